/*
 * Lets the user choose a time range and record type for one device (the iotId from the intent),
 * pages through its cloud recording files from a remote query, and downloads any of them through a
 * bound DownloadService. Query results are merged into mRecordList on mHandler's thread, and the
 * adapter shows them from there. Scrolling to the bottom asks for the next page while the last
 * page came back full. A download click hands the file's identity and mHandler to the service
 * binder, whose progress and results come back as the public MSG_* codes that drive the progress
 * dialog. mHasDown marks an active download, so the dialog is shown again on resume and the
 * download is cancelled on destroy.
 */
package com.evderix.jcoplus.cloud.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.adapter.DownloadRecordAdapter;
import com.evderix.jcoplus.cloud.service.DownloadService;
import com.evderix.jcoplus.cloud.util.CloudRecordTypeUtil;
import com.evderix.jcoplus.cloud.view.DownloadProgressDialog;
import com.evderix.jcoplus.cloud.vo.CloudRecordFileVO;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.datepicker.CustomDatePicker;
import com.evderix.jcoplus.ui.datepicker.DateFormatUtils;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudDownloadManageActivity extends BaseActivity {


    private static final String TAG = CloudDownloadManageActivity.class.getSimpleName();


    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.start_time)
    SettingsItemView startTimeView;
    @BindView(R.id.end_time)
    SettingsItemView endTimeView;
    @BindView(R.id.record_type)
    SettingsItemView recordTypeView;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    /**
     * Device id read from the "iotId" intent extra and sent with every query and download request.
     */
    private String iotId;

    /**
     * Query range start in seconds since the epoch, set only when the query button's validation
     * passes; it is used both in the request and in the client-side filter.
     */
    private long lStartTime;

    private long lEndTime;

    /**
     * 0 means continuous recording and 1 means event recording, as the query code assumes. The
     * value is also the index into CloudRecordTypeUtil's type list and is sent as recordType.
     */
    private int mRecordType;

    /**
     * Zero-based page index sent as pageStart. A new query resets it to 0 and each
     * scroll-triggered load adds one.
     */
    private int mCurrPage = 0;

    /**
     * A response holding at least this many files sets hasMore, so another page may be requested.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Cleared at the start of every query, so scroll events that arrive while a request is in
     * flight do not start a second load.
     */
    private boolean hasMore;

    private List<CloudRecordFileVO> mRecordList = new ArrayList<>();

    /**
     * The two plan flags come from the intent and only choose the initial mRecordType.
     */
    private boolean mIsEventPlan;

    private boolean mIsRecordPlan;

    /**
     * Seconds subtracted from lStartTime in the request so that files which began before the range
     * but run into it are still returned. The query button sets 30 for event type and 1800
     * otherwise.
     */
    private long aheadOfTime = 1800;

    /**
     * Private message codes that only this class posts to mHandler. MSG_VISIBLE_PROGRESS just
     * refreshes the adapter.
     */
    private static final int MSG_WHAT_QUERY_ERROR = 0;
    private static final int MSG_WHAT_QUERY_SUCC = 1;
    private static final int MSG_VISIBLE_PROGRESS = 2;

    private DownloadRecordAdapter mAdapter;


    /**
     * Public because mHandler is passed to the service binder in getDownLoadUrl, so code outside
     * this class can post these codes to it.
     */
    public static final int MSG_DOWNLOAD_PROGRESS = 4;

    public static final int MSG_RECORDING = 5;
    public static final int MSG_DOWNLOAD_FAIL = 6;
    public static final int MSG_DOWNLOAD_SUCC = 7;
    public static final int MSG_CANCEL_DOWNLOAD_SUCC = 8;


    /**
     * Posted by deleteFiles with a 100 ms delay. The handler then deletes the files at filePath
     * and imgFilePath.
     */
    private static final int MSG_WHAT_DELETE = 3;

    private DownloadProgressDialog progressDialog;

    /**
     * Null until onServiceConnected runs, and download clicks are ignored until then.
     */
    private DownloadService.DownloadBinder mBinder;
    /**
     * True from a download click until success, failure or a confirmed cancel; onResume and
     * onDestroy both read it.
     */
    private boolean mHasDown;
    private boolean mIsDownSuc;
    /**
     * Set by deleteFiles and read later by the MSG_WHAT_DELETE case, so they hold the paths of the
     * most recent click.
     */
    private String filePath;
    private String imgFilePath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_download_manage);
        ButterKnife.bind(this);
        iotId = getIntent().getStringExtra("iotId");
        mIsEventPlan = getIntent().getBooleanExtra("isEventPlan", false);
        mIsRecordPlan = getIntent().getBooleanExtra("isRecordPlan", false);
        // Initial type: a record plan gives 0, an event plan alone gives 1, and neither leaves the
        // field default of 0.
        if (mIsRecordPlan) {
            mRecordType = 0;
        } else if (mIsEventPlan) {
            mRecordType = 1;
        } else if (mIsRecordPlan && mIsEventPlan) {
            mRecordType = 0;
        }
        // Must run after mRecordType is chosen, because initViews sets the type label from it.
        initViews();
        mHasDown=false;
        // The binder arrives asynchronously through mConnection, so mBinder may still be null
        // right after this call.
        bindProgressService();
        // Storage permission is requested up front, and the download click checks it again.
        PermitUtil.request(this, PermitType.STORAGE);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.download_cloud_video);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(CloudDownloadManageActivity.this);
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.query);
        // Query button: it turns the two minute-precision texts into a second-based range, resets
        // paging and starts a fresh query.
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTime = startTimeView.getRightTextView().getText().toString();
                String endTime = endTimeView.getRightTextView().getText().toString();
                if (!StringUtil.isEmpty(startTime) && !StringUtil.isEmpty(endTime)) {
                    // The texts carry minutes only. Appending ":00" and ":59" makes both ends
                    // inclusive, so 08:00 to 09:30 becomes 08:00:00 to 09:30:59.
                    startTime += ":00";
                    endTime += ":59";
                    long startTime2 = DateTimeUtil.convertStringTimeToLong(startTime, "yyyy-MM-dd HH:mm:ss");
                    long endTime2 = DateTimeUtil.convertStringTimeToLong(endTime, "yyyy-MM-dd HH:mm:ss");
                    // Converted from milliseconds to seconds, the unit used by the request map and
                    // by the file filter.
                    startTime2 = startTime2 / 1000;
                    endTime2 = endTime2 / 1000;
                    // Reversed or equal ranges are rejected. Equal minute texts still pass,
                    // because the end gains 59 seconds.
                    if (endTime2 <= startTime2) {
                        ToastUtil.show(R.string.endtime_must_bigger_than_starttime);
                        return;
                    }
                    if (mRecordType == 1) {//事件报警录像 TYPE=1
                        aheadOfTime = 30;
                    } else {//连续录像 TYPE=0
                        aheadOfTime = 30 * 60;
                    }
                    lStartTime = startTime2;
                    lEndTime = endTime2;
                    // A new search starts at page 0 and empties the shared list before loading.
                    // The adapter holds that same list instance.
                    mCurrPage = 0;
                    if (mRecordList != null) {
                        mRecordList.clear();
                    }
                    loading();
                    queryRecord();
                }
            }
        });
        startTimeView.setLeftText(R.string.start_time);
        endTimeView.setLeftText(R.string.end_time);
        recordTypeView.setLeftText(R.string.record_type);
        if (mRecordType == 0) { //连续录像
            recordTypeView.setRightText(R.string.record_continuous);
        } else {
            recordTypeView.setRightText(R.string.record_event);
        }


        // Default range runs from today at 00:00 to the current minute.
        startTimeView.setRightText(DateUtil.getCurrFormatDateStr("yyyy-MM-dd") + " 00:00");
        endTimeView.setRightText(DateUtil.getCurrFormatDateStr("yyyy-MM-dd HH:mm"));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // When scrolling stops with the last row visible, the next page is loaded only if hasMore
        // is set.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //加载更多功能的代码
                        if (hasMore) {
                            mCurrPage++;
                            loading(getString(R.string.load_more));
                            queryRecord();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The adapter receives the same mRecordList instance that queryRecord fills.
        mAdapter = new DownloadRecordAdapter(mRecordList, mContext);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new DownloadRecordAdapter.OnItemClickListener() {

            @Override
            public void onDownloadClickListener(int position, CloudRecordFileVO cloudRecordFileVO) {
                // Clicks made before the service is bound are dropped rather than queued.
                if (mBinder == null) {
                    return;
                }
                // If the permission request returns false the click is dropped, and the user must
                // tap again after granting.
                if (!PermitUtil.request(CloudDownloadManageActivity.this, PermitType.STORAGE)) {
                    return;
                }
                // The file's begin time in milliseconds is also the local file name stem.
                // deleteFiles removes any earlier copy before the new download starts.
                long time = DateTimeUtil.convertStringTimeToLong(cloudRecordFileVO.getBeginTime(),"yyyy-MM-dd HH:mm:ss");
                deleteFiles(time);
                mHasDown = true;
                showProgressDialog();
                LogUtils.e( "showProgressDialog");
                // The binder receives mHandler, so progress and outcome come back as
                // MSG_DOWNLOAD_* and MSG_RECORDING messages.
                mBinder.getDownLoadUrl(iotId, cloudRecordFileVO.getFileName(), cloudRecordFileVO.getBeginTime(),CloudDownloadManageActivity.this,mHandler);

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    private void showProgressDialog() {

        // The dialog is created once and reused across downloads. Cancelling it goes through the
        // backPage confirmation rather than stopping the download at once.
        if (progressDialog == null) {
            progressDialog = DownloadProgressDialog.create(this)
                    .setOnDialogCallback(new DownloadProgressDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(DownloadProgressDialog dialog) {
                                backPage();
                        }
                    });
        }
        progressDialog.show();
        // Resets the bar left over from a previous download.
        progressDialog.updateProgress(0);
    }

    private void bindProgressService() {
        // Starting the service as well as binding it keeps it running after unbindService in
        // onDestroy, because a started service runs until it is stopped.
        Intent startIntent = new Intent(this, DownloadService.class);
        startService(startIntent);
        bindService(startIntent, mConnection, BIND_AUTO_CREATE);
    }


    @OnClick(R.id.record_type)
    void selectRecordType() {
        // The chosen index becomes mRecordType directly, so the list order must put continuous at
        // 0 and event at 1. The change takes effect at the next query.
        CommonSelectDialog.create(mContext, CloudRecordTypeUtil.getInstance().getRecordTypeList(), getString(R.string.record_type), mRecordType).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                mRecordType = index;
                recordTypeView.setRightText(CloudRecordTypeUtil.getInstance().getRecordTypeList().get(mRecordType));
            }
        }).show();
    }

    @OnClick(R.id.start_time)
    void startTime() {
        // Picker range runs from 365 days ago to today at 23:59, opening at the current text. Only
        // text is written back, and it is parsed when the query runs.
        String startTime = DateUtil.getFormatTime(DateUtil.getCurrTimePlusDateTime(-365), "yyyy-MM-dd HH:mm");
        CustomDatePicker picker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                startTimeView.setRightText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, startTime, DateUtil.getCurrFormatDateStr("yyyy-MM-dd") + " 23:59");
        picker.setCancelable(true);
        picker.setCanShowPreciseTime(true);
        picker.setScrollLoop(true);
        picker.setCanShowAnim(true);

        picker.show(startTimeView.getRightTextView().getText().toString());
    }

    @OnClick(R.id.end_time)
    void endTime() {
        // Same range as the start picker. The end value is checked against the start only when the
        // query button is pressed.
        String startTime = DateUtil.getFormatTime(DateUtil.getCurrTimePlusDateTime(-365), "yyyy-MM-dd HH:mm");
        LogUtils.e( startTime);
        CustomDatePicker picker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                endTimeView.setRightText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, startTime, DateUtil.getCurrFormatDateStr("yyyy-MM-dd") + " 23:59");
        picker.setCancelable(true);
        picker.setCanShowPreciseTime(true);
        picker.setScrollLoop(true);
        picker.setCanShowAnim(true);
        picker.show(endTimeView.getRightTextView().getText().toString());
    }

    private void queryRecord() {
        // Cleared before sending, so the scroll listener cannot trigger another load until a full
        // page arrives.
        hasMore = false;
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        // For example, lStartTime 1,000,000 with continuous type sends beginTime 998,200, which is
        // 1800 seconds earlier.
        map.put("beginTime", lStartTime - aheadOfTime);
        map.put("endTime", lEndTime);
        map.put("pageStart", mCurrPage);
        map.put("pageSize", PAGE_SIZE);
        map.put("recordType", mRecordType);
        map.put("needSnapshot", true);

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/vision/customer/record/query", "2.1.1", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_QUERY_ERROR;
                // Only an exception message of exactly "timeout" gets the timeout text, and every
                // other failure shows the generic network error.
                if (e.getMessage() != null && e.getMessage().equals("timeout")) {
                    msg.obj = mContext.getString(R.string.connect_timeout);
                } else {
                    msg.obj = mContext.getString(R.string.network_error0);
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // The answer comes on the request thread; mRecordList and hasMore belong to the
                // adapter and the scroll listener, so it is handled on mHandler's thread.
                if (Looper.myLooper() != mHandler.getLooper()) {
                    mHandler.post(() -> onResponse(ioTRequest, ioTResponse));
                    return;
                }
                boolean result = false;
                int code = ioTResponse.getCode();
                LogUtils.d("CloudPlanHelper", "query plan " + (code == 200 ? "successfully" : "error"));
                if (code == 200) {
                    Object response = ioTResponse.getData();
                    if (response != null && response instanceof JSONObject) {
                        try {
                            JSONArray planList = ((JSONObject) response).getJSONArray("recordFileList");
                            if (planList != null && planList.length() > 0) {
                                List<CloudRecordFileVO> recordFileList = JSON.parseArray(planList.toString(), CloudRecordFileVO.class);
                                // Decided from the raw count before filtering, so a full page
                                // still allows another load even if most of its files are filtered
                                // out.
                                if (recordFileList.size() >= PAGE_SIZE) {
                                    hasMore = true;
                                }
                                int index = 0;
                                for (CloudRecordFileVO vo : recordFileList) {

                                    // Keeps only files that overlap the chosen range. With a range
                                    // from 10:00, a file from 09:50 to 10:05 is kept, and one from
                                    // 09:20 to 09:50 is dropped, even though the widened request
                                    // returned it.
                                    long filterStartTime = DateTimeUtil.convertStringTimeToLong(vo.getBeginTime(), "yyyy-MM-dd HH:mm:ss") / 1000;
                                    long filterEndTime = DateTimeUtil.convertStringTimeToLong(vo.getEndTime(), "yyyy-MM-dd HH:mm:ss") / 1000;
                                    //排除不在查询的起始时间内容
                                    if (lStartTime >= filterEndTime || lEndTime <= filterStartTime) {
                                        continue;
                                    } else {
                                        // Only the first kept file of a page is compared with the
                                        // list's last entry by fileName. This drops a file
                                        // repeated across a page boundary.
                                        if (index == 0 && DataUtil.isNotEmpty(mRecordList)) {
                                            if (!mRecordList.get(mRecordList.size() - 1).getFileName().equals(vo.getFileName())) {
                                                mRecordList.add(vo);
                                            }

                                        } else {
                                            mRecordList.add(vo);
                                        }
                                        index++;
                                    }
                                }

                            }
                            // Reached even when the list is absent or empty, so an empty page
                            // counts as success and can show the empty view.
                            result = true;
                        } catch (Exception e) {
                            // A parse failure leaves result false, and the user sees
                            // request_exception.
                            e.printStackTrace();
                        }

                    }
                }
                if (result) {
                    mHandler.sendEmptyMessage(MSG_WHAT_QUERY_SUCC);
                } else {
                    Message msg = Message.obtain();
                    msg.what = MSG_WHAT_QUERY_ERROR;
                    msg.obj = mContext.getString(R.string.request_exception);
                    mHandler.sendMessage(msg);
                }
            }
        });
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs it, which is the
     * main thread for an activity field. UI work and list changes posted here therefore run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_QUERY_ERROR:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                case MSG_WHAT_QUERY_SUCC:
                    cancelLoading();
                    // With nothing accumulated across pages, the empty view replaces the list.
                    if (DataUtil.isEmpty(mRecordList)) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        return;
                    }

                    rlEmpty.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    mAdapter.updateList(mRecordList);
                    mAdapter.notifyDataSetChanged();

                    break;
                case MSG_VISIBLE_PROGRESS:
                    mAdapter.updateList(mRecordList);
                    mAdapter.notifyDataSetChanged();
                    break;

                case MSG_DOWNLOAD_SUCC: {
                    downSuccess();
                    return;
                }

                case MSG_DOWNLOAD_PROGRESS: {
                    // The sender must put a boxed Integer in obj, because any other type makes
                    // this cast throw.
                    int progress = (int) msg.obj;
                    if (progressDialog!=null) {
                        progressDialog.updateProgress(progress);
                    }

                    return;
                }

                // Removes the video and snapshot left by an earlier download of the same begin
                // time.
                case MSG_WHAT_DELETE: {
                    File beanFile = new File(filePath);
                    File imgFile = new File(imgFilePath);
                    if (beanFile.exists()) {
                        beanFile.delete();
                    }
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    return;
                }

                // The service reported that recording is in progress, so the dialog is hidden
                // without changing mHasDown.
                case MSG_RECORDING: {
                    ToastUtil.show(R.string.recording_in_progress);
                    if (progressDialog!=null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }

                case MSG_DOWNLOAD_FAIL: {
                    ToastUtil.show(R.string.down_file_fail);
                    // cancelDownload also clears mHasDown, so onResume will not show the dialog
                    // again.
                    cancelDownload();
                    cancelLoading();
                    if (progressDialog!=null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }

                // Ends the "canceling" indicator that backPage showed.
                case MSG_CANCEL_DOWNLOAD_SUCC: {

                    cancelLoading();
                    if (progressDialog!=null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
            }
        }
    };

    /**
     * Clearing mHasDown stops onResume from showing the dialog again and onDestroy from
     * cancelling.
     */
    public void downSuccess() {
        mHasDown = false;
        cancelLoading();
        ToastUtil.show(R.string.down_file_success);
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes through ActivityStackUtil instead of the default back handling.
        ActivityStackUtil.remove(this);
    }


    /**
     * Asks for confirmation when the progress dialog is cancelled. OK cancels the download and
     * waits for MSG_CANCEL_DOWNLOAD_SUCC to hide the indicator.
     */
    private void backPage() {
        SureDialog.create(this, getResources().getString(R.string.cancel_downloads)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                if (progressDialog!=null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                loading(getString(R.string.download_canceling),false);
                cancelDownload();
            }

            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
                // Declining keeps the download marked active, so onResume shows the dialog again.
                mHasDown = true;

            }
        }).show();

    }

    private void cancelDownload() {
        mHasDown =false;
        // mBinder is non-null here, because a download only starts after the binder check in the
        // click handler.
        mBinder.cancelDownLoad();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shows the dialog again after the activity returns to the foreground during an active
        // download.
        if (mHasDown) {
            if (progressDialog!=null && !progressDialog.isShowing()){
                progressDialog.show();
            }
        }

    }

    /**
     * Activity被覆盖到下面或者锁屏
     */
    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog!=null && !isFinishing()){
            progressDialog.dismiss();
        }
        // An active download is cancelled so the service stops posting to this activity's handler.
        if (mHasDown && mBinder!=null){
            mBinder.cancelDownLoad();
        }

        // Pairs with bindService in onCreate. The service stays started because of startService.
        unbindService(mConnection);
    }


    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // This cast holds because the binding targets DownloadService.
            mBinder = (DownloadService.DownloadBinder) iBinder;

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Zero is skipped as a begin time. Otherwise it builds "<ms>.mp4" and "<ms>.png" in the user's
     * cloud record directory and deletes them on mHandler after 100 ms.
     */
    private void deleteFiles(long fileTime) {
        if (fileTime==0){
            return;
        }
        FileHelper fileHelper = FileHelper.getInstance();
        String dir = fileHelper.getCloudRecordDir(UserUtil.getInstance().getUserName()).getAbsolutePath();
        String recordName = "/" + fileTime + ".mp4";
        String recordImgName = "/" + fileTime + ".png";
        filePath = dir + recordName;
        imgFilePath = dir + recordImgName;
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_DELETE,100);
    }
}
