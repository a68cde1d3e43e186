/*
 * Lets the user choose a time range and a record type, pages through the device's cloud recordings
 * that overlap that range, and deletes the ticked ones after a confirmation dialog. The title-bar
 * query button checks the range, resets paging and calls queryRecord. Scrolling to the end of the
 * list fetches the next page while hasMore is set. The delete button collects the checked file
 * names, which deleteRecord sends in one batch request. Both request callbacks report through
 * mHandler, which switches between the empty view and the list, refreshes the adapter, or drops
 * the checked items after a delete. mRecordList is handed to the adapter and is read or changed by
 * the list listeners, both callbacks and the handler.
 */
package com.evderix.jcoplus.cloud.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.adapter.DeleteRecordAdapter;
import com.evderix.jcoplus.cloud.util.CloudRecordTypeUtil;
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
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：云存储管理 - 删除云存储视频
 */
public class CloudDeleteManageActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.start_time)
    SettingsItemView startTimeView;
    @BindView(R.id.end_time)
    SettingsItemView endTimeView;
    @BindView(R.id.record_type)
    SettingsItemView recordTypeView;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.listview)
    ListView listView;

    /**
     * Rows requested per page. A reply that holds at least this many records sets hasMore, so the
     * next scroll to the bottom asks for another page.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Failed queries and failed deletes both use QUERY_ERROR, with the toast text carried in
     * msg.obj.
     */
    private static final int MSG_WHAT_QUERY_ERROR = 0;
    private static final int MSG_WHAT_QUERY_SUCC = 1;
    private static final int MSG_WHAT_DELETE_SUCC = 2;

    /**
     * Device id taken from the intent extra and sent with every query and delete request.
     */
    private String iotId;
    /**
     * Sent as recordType and used as the selected index in the type dialog. The labels set in
     * initViews show 0 as continuous recording and any other value as event recording.
     */
    private int mRecordType;
    /**
     * Zero-based page index sent as pageStart. Each new query resets it to 0, and each scroll
     * fetch adds one.
     */
    private int mCurrPage = 0;

    /**
     * Cleared when every query starts and set again only when a full page comes back. Because of
     * this, a second idle scroll event that arrives before the reply cannot request the same page
     * twice.
     */
    private boolean hasMore;
    /**
     * Range of the last accepted query, in seconds. It is also used to filter the files each reply
     * returns.
     */
    private long lStartTime, lEndTime;
    /**
     * Seconds subtracted from the begin time of each request, so a recording that started before
     * the range but runs into it is still returned. The query button sets it to 30 or 1800 every
     * time it is pressed.
     */
    private long aheadOfTime = 1800;

    private boolean mIsRecordPlan, mIsEventPlan;
    /**
     * Records collected across pages; a new query clears it. The tick state of each row is kept on
     * its item.
     */
    private List<CloudRecordFileVO> mRecordList = new ArrayList<>();

    private DeleteRecordAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_delete_manage);
        ButterKnife.bind(this);

        // The extras are read before initViews, because the record-type label set there depends on
        // mRecordType.
        iotId = getIntent().getStringExtra("iotId");
        mIsEventPlan = getIntent().getBooleanExtra("isEventPlan", false);
        mIsRecordPlan = getIntent().getBooleanExtra("isRecordPlan", false);
        // The record plan is checked first, so with both flags true the first branch gives 0. With
        // neither flag set, mRecordType keeps its default of 0.
        if(mIsRecordPlan) {
            mRecordType = 0;
        } else if(mIsEventPlan) {
            mRecordType = 1;
        } else if(mIsRecordPlan && mIsEventPlan) {
            mRecordType = 0;
        }

        // Runs after ButterKnife.bind, because it uses the bound views.
        initViews();
    }

    private void initViews() {
        //标题栏
        tlTitle.setTitle(R.string.delete_cloud_storage_video);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(CloudDeleteManageActivity.this);
            }
        });
        //查询按钮
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.query);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验开始时间与结束时间
                String starttime = startTimeView.getRightTextView().getText().toString();
                String endtime = endTimeView.getRightTextView().getText().toString();
                if(StringUtil.isEmpty(starttime) || StringUtil.isEmpty(endtime)) {
                    return;
                }
                // The pickers show minutes only, so seconds are added to include the whole first
                // and last minute. For example, 10:00 to 10:05 becomes 10:00:00 to 10:05:59.
                starttime += ":00";
                endtime += ":59";
                // Dividing by 1000 gives seconds, the unit for every time stored or sent here.
                long lNewStartTime = DateTimeUtil.convertStringTimeToLong(starttime, "yyyy-MM-dd HH:mm:ss") / 1000;
                long lNewEndTime = DateTimeUtil.convertStringTimeToLong(endtime, "yyyy-MM-dd HH:mm:ss") / 1000;
                long timeInterval = lNewEndTime - lNewStartTime;
                // Equal start and end minutes still pass, because the padding makes 10:00 to 10:00
                // span 59 seconds. Only an end before the start fails: 09:59:59 minus 10:00:00 is
                // -1.
                if(timeInterval <= 0) {
                    ToastUtil.show(R.string.endtime_must_bigger_than_starttime);
                    return;
                }
                if(mRecordType == 1) {
                    aheadOfTime = 30;  //查询开始时间的前置缓冲时长，事件录像设置为30秒
                } else {
                    aheadOfTime = 60*30;  //查询开始时间的前置缓冲时长，普通录像设置为30分钟
                }
                // The new range is stored only after it passes the check, so a rejected range
                // leaves the current list and paging unchanged.
                lStartTime = lNewStartTime;
                lEndTime = lNewEndTime;
                mCurrPage = 0;
                if(mRecordList != null) {
                    mRecordList.clear();
                }
                // Each of the three messages mHandler handles calls cancelLoading, so every
                // request outcome closes this indicator.
                loading();
                queryRecord();
            }
        });

        //时间
        startTimeView.setLeftText(R.string.start_time);
        endTimeView.setLeftText(R.string.end_time);

        //录像类型
        recordTypeView.setLeftText(R.string.record_type);
        // Only 0 gets the continuous label; any other value shows the event label.
        if(mRecordType == 0) recordTypeView.setRightText(R.string.record_continuous);
        else recordTypeView.setRightText(R.string.record_event);

        //时间显示
        String startDate = DateUtil.getCurrFormatDateStr("yyyy-MM-dd");
        String stopDate = startDate + " 00:00";
        startTimeView.setRightText(stopDate);
        startDate = DateUtil.getCurrFormatDateStr("yyyy-MM-dd HH:mm");
        endTimeView.setRightText(startDate);

        //列表
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the tick flag on the item itself, and deleteCloud and the
                // delete-success branch read that flag.
                mRecordList.get(position).setCheck(!mRecordList.get(position).isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is idle. A page is fetched only when scrolling stops with the
                // last row visible and the previous page was full.
                if ((scrollState == 0) && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                    if(hasMore) {
                        mCurrPage++;
                        loading(getString(R.string.load_more));
                        queryRecord();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter receives the same list object that the callbacks fill.
        mAdapter = new DeleteRecordAdapter(mRecordList, mContext);
        listView.setAdapter(mAdapter);
    }

    /**
     * 选择录像类型
     */
    @OnClick(R.id.record_type)
    void selectRecordType() {
        // The dialog opens with the current type selected. A choice changes mRecordType and its
        // label but does not reload the list until the query button is pressed.
        CommonSelectDialog.create(mContext, CloudRecordTypeUtil.getInstance().getRecordTypeList(),
                getString(R.string.record_type), mRecordType).
                setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int selectIndex) {
                        dialog.dismiss();
                        mRecordType = selectIndex;
                        recordTypeView.setRightText(CloudRecordTypeUtil.getInstance().getRecordTypeList().get(mRecordType));
                    }
                }).
                show();
    }

    /**
     * 选择开始时间
     */
    @OnClick(R.id.start_time)
    void startTime() {
        // The picker is limited to the range from initTime to 23:59 today and opens at the time
        // currently shown. The chosen value becomes the label text that the query button parses as
        // yyyy-MM-dd HH:mm.
        String initTime = DateUtil.getFormatTime(DateUtil.getCurrTimePlusDateTime(-365), "yyyy-MM-dd HH:mm");
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                startTimeView.setRightText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, initTime, DateUtil.getCurrFormatDateStr("yyyy-MM-dd") + " 23:59");
        customDatePicker.setCancelable(true);
        customDatePicker.setCanShowPreciseTime(true);
        customDatePicker.setScrollLoop(true);
        customDatePicker.setCanShowAnim(true);
        customDatePicker.show(startTimeView.getRightTextView().getText().toString());
    }

    /**
     * 选择结束时间
     */
    @OnClick(R.id.end_time)
    void endTime() {
        // Same picker setup as startTime, but it writes the end time label.
        String initTime = DateUtil.getFormatTime(DateUtil.getCurrTimePlusDateTime(-365), "yyyy-MM-dd HH:mm");
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                endTimeView.setRightText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, initTime, DateUtil.getCurrFormatDateStr("yyyy-MM-dd") + " 23:59");
        customDatePicker.setCancelable(true);
        customDatePicker.setCanShowPreciseTime(true);
        customDatePicker.setScrollLoop(true);
        customDatePicker.setCanShowAnim(true);
        customDatePicker.show(endTimeView.getRightTextView().getText().toString());
    }

    /**
     * 删除云存储
     */
    @OnClick(R.id.btn_delete)
    void deleteCloud() {
        // With nothing loaded, the button does nothing and shows no message.
        if(DataUtil.isEmpty(mRecordList)) {
            return;
        }
        final List<String> fileList = new ArrayList<>();
        for(CloudRecordFileVO vo : mRecordList) {
            if(vo.isCheck()) {
                fileList.add(vo.getFileName());
            }
        }
        if(DataUtil.isEmpty(fileList)) {
            ToastUtil.show(R.string.select_file);
            return;
        }
        // More than 100 checked files are refused before any request is sent; exactly 100 is
        // allowed.
        if(fileList.size() > 100) {
            ToastUtil.show(R.string.delete_data_100);
            return;
        }
        // Nothing is deleted until OK is pressed. fileList is final so the dialog callback can
        // pass it on.
        SureDialog.create(mContext, getResources().getString(R.string.delete_files_sure)).
                setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        deleteRecord(fileList);
                    }
                }).show();
    }

    /**
     *  删除录像
     * @param fileList
     */
    private void deleteRecord(List<String> fileList) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("iotId", iotId);
        param.put("fileNameList", fileList);
        // Every outcome of the request below posts a message whose handler closes this indicator.
        loading();
        new IotRequestManager().sendRequest("/vision/customer/record/batchdelete", "2.0.0", param, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_QUERY_ERROR;
                // A timeout gets its own message text, and every other failure shows the general
                // network error.
                if(e.getMessage() != null && e.getMessage().equals("timeout")) msg.obj = mContext.getString(R.string.connect_timeout);
                else msg.obj = mContext.getString(R.string.network_error0);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                boolean requestSuccess = false;
                // Success needs HTTP 200, a JSONObject body and a deletedCount above zero. A count
                // of zero or a missing field leads to the request-exception toast.
                if(response.getCode() == HttpURLConnection.HTTP_OK) {
                    Object obj = response.getData();
                    if(obj != null && obj instanceof JSONObject) {
                        try {
                            JSONObject jsonObj = (JSONObject) obj;
                            int deletedCount = jsonObj.getInt("deletedCount");
                            requestSuccess = deletedCount > 0 ? true : false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // On success the handler removes the checked items from the list in place instead
                // of querying again.
                if(requestSuccess) mHandler.sendEmptyMessage(MSG_WHAT_DELETE_SUCC);
                else {
                    Message msg = Message.obtain();
                    msg.what = MSG_WHAT_QUERY_ERROR;
                    msg.obj = mContext.getString(R.string.request_exception);
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 查询录像文件
     */
    private void queryRecord() {
        hasMore = false;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("iotId", iotId);
        // The begin time is moved back by aheadOfTime. For continuous recordings, a range starting
        // at 10:00:00 asks from 09:30:00; for event recordings it asks from 09:59:30.
        param.put("beginTime", lStartTime - aheadOfTime);
        param.put("endTime", lEndTime);
        param.put("pageStart", mCurrPage);
        param.put("pageSize", PAGE_SIZE);
        param.put("recordType", mRecordType);
        param.put("needSnapshot", true);  //是否需要封面图片

        new IotRequestManager().sendRequest("/vision/customer/record/query", "2.1.1", param, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_QUERY_ERROR;
                if(e.getMessage() != null && e.getMessage().equals("timeout")) msg.obj = mContext.getString(R.string.connect_timeout);
                else msg.obj = mContext.getString(R.string.network_error0);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // The answer comes on the request thread; mRecordList and hasMore belong to the
                // adapter and the scroll listener, so it is handled on mHandler's thread.
                if(Looper.myLooper() != mHandler.getLooper()) {
                    mHandler.post(() -> onResponse(request, response));
                    return;
                }
                boolean requestSuccess = false;
                if(response.getCode() == HttpURLConnection.HTTP_OK) {
                    Object obj = response.getData();
                    if(obj != null && obj instanceof JSONObject) {
                        try {
                            JSONObject jsonObj = (JSONObject) obj;
                            JSONArray records = jsonObj.getJSONArray("recordFileList");
                            if(records != null && records.length() > 0) {
                                String jsonStr = records.toString();
                                List<CloudRecordFileVO> fileList = JSON.parseArray(jsonStr, CloudRecordFileVO.class);
                                // hasMore is judged by the raw page size before filtering, so
                                // paging continues even when most rows on the page are filtered
                                // out.
                                if(fileList.size() >= PAGE_SIZE) hasMore = true;
                                int repeatCount = 0;
                                for(CloudRecordFileVO recordVO : fileList) {
                                    long lBeginTime = DateTimeUtil.convertStringTimeToLong(recordVO.getBeginTime(), "yyyy-MM-dd HH:mm:ss") / 1000;
                                    long lFileEndTime = DateTimeUtil.convertStringTimeToLong(recordVO.getEndTime(), "yyyy-MM-dd HH:mm:ss") / 1000;
                                    // Only files that overlap the real range are kept, because the
                                    // request reaches back by aheadOfTime. With a 10:00:00 start,
                                    // a file from 09:40 to 09:55 is dropped and one from 09:50 to
                                    // 10:10 is kept.
                                    if((lFileEndTime > lStartTime) && (lBeginTime < lEndTime)) {
                                        if(repeatCount == 0 && DataUtil.isNotEmpty(mRecordList)) {  //如果上一页最后一条录像文件与当前这一页的第一条录像文件是同一个，则忽略它
                                            String lastFileName = mRecordList.get(mRecordList.size() - 1).getFileName();
                                            String currFileName = recordVO.getFileName();
                                            if(!lastFileName.equals(currFileName)) mRecordList.add(recordVO);
                                        } else {
                                            mRecordList.add(recordVO);
                                        }
                                        // Counts kept files, so only the first kept file of each
                                        // page is compared with the last entry already in the
                                        // list.
                                        repeatCount++;
                                    }
                                }
                            }
                            // An empty array still counts as success and shows the empty view when
                            // nothing was loaded before. A missing recordFileList throws, is
                            // caught and ends in the error toast.
                            requestSuccess = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(requestSuccess) mHandler.sendEmptyMessage(MSG_WHAT_QUERY_SUCC);
                else {
                    Message msg = Message.obtain();
                    msg.what = MSG_WHAT_QUERY_ERROR;
                    msg.obj = mContext.getString(R.string.request_exception);
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The handler is created during activity construction, so it uses the main thread's looper.
     * The looper check in queryRecord and every view change in the branches below depend on that.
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
                    // With no records left, the list and the delete button are hidden and the
                    // empty layout is shown.
                    if(DataUtil.isEmpty(mRecordList)) {
                        rlEmpty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.GONE);
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        btnDelete.setVisibility(View.VISIBLE);
                        // The adapter gets the list again before it is notified, so the rows that
                        // were just loaded are displayed.
                        mAdapter.updateList(mRecordList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_WHAT_DELETE_SUCC:
                    cancelLoading();
                    // An empty list returns early, so neither the view update nor the success
                    // toast happens.
                    if(DataUtil.isEmpty(mRecordList)) return;
                    List<CloudRecordFileVO> deleteRecordList = new ArrayList<>();
                    for(CloudRecordFileVO vo : mRecordList) {
                        if(vo.isCheck()) deleteRecordList.add(vo);
                    }
                    // Removes the items still ticked in the list. These are the same items whose
                    // names were sent, unless rows were toggled while the request was running.
                    mRecordList.removeAll(deleteRecordList);
                    // The query-success branch is reused to refresh the views, so deleting the
                    // last rows switches to the empty layout.
                    mHandler.sendEmptyMessage(MSG_WHAT_QUERY_SUCC);
                    ToastUtil.show(R.string.delete_success);
                    break;
                default:
                    break;
            }
        }
    };

}
