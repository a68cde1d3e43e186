/*
 * Shows the SD card of a locally connected device and formats it, all through text commands sent
 * over a device session. When the "from_setting" extra is true the session comes from
 * LocalSessionUtils, and otherwise from the static session and connection flag on
 * LocalSDRecordActivity. Every command callback and timer tick only posts a message to myHandler,
 * which runs on the main looper and does all view updates and state changes. A format runs in
 * steps: a confirm dialog, the format command, progress polling on a Timer, a five-tick success
 * delay, and then a fresh info query to redraw the card.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.bean.SDCardBean;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SdCardView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SD卡格式化
 */
public class LocalSDFormatActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields through LocalSDFormatActivity_ViewBinding,
     * so each id must exist in activity_sd_info.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.sd_card_view)
    SdCardView mSdCardView;
    @BindView(R.id.tv_capacity)
    TextView mTvCapacity;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_recorded)
    TextView mTvRecorded;
    @BindView(R.id.tv_remaining)
    TextView mTvRemaining;
    @BindView(R.id.content)
    View mContent;

    @BindView(R.id.rl_capacity)
    RelativeLayout rlCapacity;

    /**
     * Counts failed progress polls during one format; the third one ends the format with
     * MSG_SD_FORMAT_ERROR. It is reset only by the error and success-delay handlers, not by a good
     * reply.
     */
    private int mTimeoutCount;
    private View mEmptyView;
    /**
     * Chooses which timer startTimer builds: true gives the progress-polling timer, false gives
     * the one-second success-delay timer.
     */
    private boolean isFormatting;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set only when MSG_SD_INFO_SUCCESS is handled, and appended to the format and progress
     * commands.
     */
    private String diskName;
    private boolean hasSDCard;
    private boolean fromSetting;
    private int formatSuccessDelayTime;//格式化成功后的延时计数
    /**
     * Message codes posted to myHandler from session callbacks and Timer threads.
     */
    private static final int MSG_TOAST = 0;
    private static final int MSG_SD_INFO_SUCCESS = 1;
    private static final int MSG_SD_IS_FORMATTING = 2;
    private static final int MSG_SD_FORMAT_PROGRESS = 3;
    private static final int MSG_SD_FORMAT_ERROR = 4;
    private static final int MSG_SD_FORMAT_SUCCESS = 5;
    private static final int MSG_SD_FORMAT_SUCCESS_DELAY = 6;
    private static final int MSG_SD_INFO_ERROR = 7;
    private static final int MSG_NO_SD_CARD = 8;

    private boolean hideTFCapacity; //是否隐藏TF卡容量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initViews touches them, initData must set
        // hideTFCapacity before initViews reads it, and loadData needs mEmptyView, which initViews
        // inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_info);
        ButterKnife.bind(this);
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras default to false, so a caller that omits "has_sdcard" gets the empty view
        // and no query.
        hasSDCard = intent.getBooleanExtra("has_sdcard", false);
        fromSetting = intent.getBooleanExtra("from_setting", false);

        String deviceId = LocalFileUtils.getLocalDeviceId();
        if (DeviceConfigHelper.getInstance().getDeviceSupportCloseTFCapacityShow(deviceId)){
            hideTFCapacity = true;
        }
    }

    private void initViews() {

        tlTitle.setTitle(R.string.sd_manage);

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        tlTitle.setRightText(R.string.format);
        tlTitle.setRightBackground(0);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formatSDCard();
            }
        });

        // A ViewStub can be inflated only once, which holds because initViews runs once from
        // onCreate.
        mEmptyView = ((ViewStub) findViewById(R.id.empty_content)).inflate();

        if (hideTFCapacity) {  //根据设备功能决定是否隐藏TF卡容量
            rlCapacity.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // With a card, the content is shown and a loading indicator stays up until a query message
        // cancels it.
        if (hasSDCard) {
            mEmptyView.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);

            loading();
            querySDCardInfo();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Both the back key and the title's left button come here instead of the default back
     * handling.
     */
    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops new ticks, and clearing the handler drops queued messages so
        // none of them touches views after destroy.
        stopTimer();
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 查询sd卡信息
    private void querySDCardInfo() {
        // The same session choice is repeated in doFormatSDCard and queryFormatProgress.
        if (fromSetting) {
            if (LocalSessionUtils.getInstance().getDeviceIsConnect() && LocalSessionUtils.getInstance().getSession() != null) {
                LocalSessionUtils.getInstance().getSession().jcpCmd("devrecordcfg -act list", new IJcpCallback() {
                    @Override
                    public void onResult(int nStatusType, int nStatusValue, String result) {
                        queryCallback(result);
                    }
                });
            } else {
                // Without a connected session no command is sent, and MSG_TOAST cancels loading
                // and shows a connection-error toast.
                myHandler.sendEmptyMessage(MSG_TOAST);
            }
        } else {
            if (LocalSDRecordActivity.mQuerySession != null && LocalSDRecordActivity.isDeviceConnect) {
                LocalSDRecordActivity.mQuerySession.jcpCmd("devrecordcfg -act list", new IJcpCallback() {
                    @Override
                    public void onResult(int nStatusType, int nStatusValue, String result) {
                        queryCallback(result);
                    }
                });
            } else {
                myHandler.sendEmptyMessage(MSG_TOAST);
            }
        }
    }

    private void queryCallback(String result) {
        LogUtils.d(result == null ? "null" : result);
        // substring(9) removes the nine characters of "[Success]", so the parse assumes the reply
        // starts with that marker.
        if (result != null && result.indexOf("[Success]") >= 0) {
            String statusStr = result.substring(9);
            Map<String, String> sdStatusMap = StringUtil.strToMap(statusStr, ";");
            SDCardBean sdBean = null;
            Message mes;
            // Slot 0 is tried before slot 1, and a slot whose name contains "samba" or "nfs" is
            // skipped.
            if (sdStatusMap.get("diskname0") != null && !sdStatusMap.get("diskname0").contains("samba") && !sdStatusMap.get("diskname0").contains("nfs")) {
                sdBean = new SDCardBean();
                sdBean.setDiskName(sdStatusMap.get("diskname0"));
                // Sizes are scaled by 1024*1024; for example, disktotal0=30000 gives
                // 31,457,280,000. A missing or unparsable value becomes 0, which makes
                // localSDCardStatus show the failure toast.
                sdBean.setTotalSize(DataUtil.convertToLong(sdStatusMap.get("disktotal0"), 0L) * 1024L * 1024L);
                sdBean.setFreeSize(DataUtil.convertToLong(sdStatusMap.get("diskfree0"), 0L) * 1024L * 1024L);
                mes = new Message();
                mes.what = MSG_SD_INFO_SUCCESS;
                mes.obj = sdBean;
                myHandler.sendMessage(mes);
            } else if (sdStatusMap.get("diskname1") != null && !sdStatusMap.get("diskname1").contains("samba") && !sdStatusMap.get("diskname1").contains("nfs")) {
                sdBean = new SDCardBean();
                sdBean.setDiskName(sdStatusMap.get("diskname1"));
                sdBean.setTotalSize(DataUtil.convertToLong(sdStatusMap.get("disktotal1"), 0L) * 1024L * 1024L);
                sdBean.setFreeSize(DataUtil.convertToLong(sdStatusMap.get("diskfree1"), 0L) * 1024L * 1024L);
                mes = new Message();
                mes.what = MSG_SD_INFO_SUCCESS;
                mes.obj = sdBean;
                myHandler.sendMessage(mes);
            } else {
                // When neither slot is usable, the handler swaps the content for the empty view.
                myHandler.sendEmptyMessage(MSG_NO_SD_CARD);
            }
        } else {
            myHandler.sendEmptyMessage(MSG_SD_INFO_ERROR);
        }
    }

    /**
     * A "[Success]" reply only starts the polling, through MSG_SD_IS_FORMATTING; the real
     * completion comes from queryFormatProgress.
     */
    private void doFormatSDCard() {
        if (fromSetting) {
            if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
                LocalSessionUtils.getInstance().getSession().jcpCmd("format -name " + diskName + " -enable 1", new IJcpCallback() {
                    @Override
                    public void onResult(int nStatusType, int nStatusValue, String result) {
                        LogUtils.e(result == null ? "null" : result);
                        if (result != null && result.indexOf("[Success]") >= 0) {
                            // Sets the static formatedSD flag on LocalSDRecordActivity once the
                            // device accepts the format command.
                            LocalSDRecordActivity.formatedSD = true;
                            myHandler.sendEmptyMessage(MSG_SD_IS_FORMATTING);
                        } else {
                            myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                        }
                    }
                });
            } else {
                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
            }
        } else {
            if (LocalSDRecordActivity.mQuerySession != null && LocalSDRecordActivity.isDeviceConnect) {
                LocalSDRecordActivity.mQuerySession.jcpCmd("format -name " + diskName + " -enable 1", new IJcpCallback() {
                    @Override
                    public void onResult(int nStatusType, int nStatusValue, String result) {
                        LogUtils.e(result == null ? "null" : result);
                        if (result != null && result.indexOf("[Success]") >= 0) {
                            LocalSDRecordActivity.formatedSD = true;
                            myHandler.sendEmptyMessage(MSG_SD_IS_FORMATTING);
                        } else {
                            myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                        }
                    }
                });
            } else {
                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
            }
        }
    }

    /**
     * On OK, the Format button is hidden so it cannot be pressed again mid-format. The
     * "formatting" loading indicator stays up until the error handler or the success-delay handler
     * cancels it.
     */
    private void formatSDCard() {
        SureDialog.create(LocalSDFormatActivity.this, getResources().getString(R.string.setting_init_sd))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog self) {
                        self.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog self) {
                        self.dismiss();
                        tlTitle.setRightVisibility(View.GONE);
                        loading(getString(R.string.formatting), false);
                        doFormatSDCard();
                    }
                }).show();
    }

    /**
     * A total size of 0 or less goes to the toast branch, which also avoids dividing by zero.
     */
    private void localSDCardStatus(SDCardBean sdBean) {
        if (sdBean != null && sdBean.getTotalSize() > 0) {

            String capacity = StringUtil.formatFileSizeFF(sdBean.getTotalSize());

            // The sizes are turned into doubles so the ratio is not an integer division.
            double f1= Double.parseDouble(""+sdBean.getFreeSize());
            double f2= Double.parseDouble(""+sdBean.getTotalSize());
            // recorded holds the free share and remaining the used share, both truncated. For
            // example, total 32000 and free 8000 give recorded 25, remaining 75, and progress
            // 75/100*360 = 270.
            int recorded = (int)(f1/f2 * 100);

            int remaining = 100 - recorded;
            int progress = (int) (remaining * 1.0f / 100.0f * 360);
            mSdCardView.setProgress(progress, capacity, hideTFCapacity);

            mTvCapacity.setText(capacity);
            mTvStatus.setText(R.string.normal);
            // mTvRecorded shows the used percentage and mTvRemaining shows the free one.
            mTvRecorded.setText(remaining + "%");
            mTvRemaining.setText(recorded + "%");

            tlTitle.setRightVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(R.string.get_sd_information_fail);
        }
    }

    /**
     * Runs once per MSG_SD_FORMAT_PROGRESS tick and uses diskName from the last successful query.
     * When the chosen session is not connected, no command is sent and the tick counts as a failed
     * poll.
     */
    private void queryFormatProgress() {
        if (fromSetting) {
            if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
                LocalSessionUtils.getInstance().getSession().jcpCmd("mkdosfsprogbar -act list -progbar " + diskName, new IJcpCallback() {
                    @Override
                    public void onResult(int nStatusType, int nStatusValue, String result) {
                        LogUtils.e(result == null ? "null" : result);
                        // A reply counts as good only if it has both the success marker and a
                        // "progbar" field.
                        if (result != null && result.indexOf("[Success]") >= 0 && result.contains("progbar")) {
                            String statusStr = result.substring(9);
                            Map<String, String> mkdosfsProgStatusMap = StringUtil.strToMap(statusStr, ";");

                            // A missing progbar value becomes 0, so it keeps polling without
                            // counting as a failure. Only 100 (done) and -1 (error) end the
                            // polling.
                            int progbarStatus = DataUtil.convertToInt(mkdosfsProgStatusMap.get("progbar"), 0);
                            if (progbarStatus == 100) {
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_SUCCESS);
                            } else if (progbarStatus == -1) {
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                            }
                            // 否则继续轮询
                        } else {
                            // Failures add up over the whole format, so the third failed reply in
                            // total stops it, even if good replies came in between.
                            mTimeoutCount++;
                            if (mTimeoutCount >= 3) {
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                            }
                        }
                    }
                });
            } else {
                // A tick with no connected session counts as a failed poll in the same way.
                mTimeoutCount++;
                if (mTimeoutCount >= 3) {
                    myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                }
            }
        } else {
            if (LocalSDRecordActivity.mQuerySession != null && LocalSDRecordActivity.isDeviceConnect) {
                LocalSDRecordActivity.mQuerySession.jcpCmd("mkdosfsprogbar -act list -progbar " + diskName, new IJcpCallback() {
                    @Override
                    public void onResult(int nStatusType, int nStatusValue, String result) {
                        LogUtils.e(result == null ? "null" : result);
                        if (result != null && result.indexOf("[Success]") >= 0 && result.contains("progbar")) {
                            String statusStr = result.substring(9);
                            Map<String, String> mkdosfsProgStatusMap = StringUtil.strToMap(statusStr, ";");

                            int progbarStatus = DataUtil.convertToInt(mkdosfsProgStatusMap.get("progbar"), 0);
                            if (progbarStatus == 100) {
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_SUCCESS);
                            } else if (progbarStatus == -1) {
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                            }
                            // 否则继续轮询
                        } else {
                            mTimeoutCount++;
                            if (mTimeoutCount >= 3) {
                                myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                            }
                        }
                    }
                });
            } else {
                mTimeoutCount++;
                if (mTimeoutCount >= 3) {
                    myHandler.sendEmptyMessage(MSG_SD_FORMAT_ERROR);
                }
            }
        }
    }

    /**
     * Each call builds a new Timer and overwrites the fields, so no timer may be running when it
     * is called; MSG_SD_FORMAT_SUCCESS calls stopTimer first for this reason. The TimerTask runs
     * on the Timer's own thread, so it only posts a message.
     */
    private void startTimer() {
        if (isFormatting) { // 表示标志量已设置,在格式化中
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(MSG_SD_FORMAT_PROGRESS);
                }
            };

            mTimer = new Timer();
            // 延迟5s后开始轮询,每隔3s轮询一次
            mTimer.schedule(mTimerTask, 5000, 3000);
        } else {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(MSG_SD_FORMAT_SUCCESS_DELAY);
                }
            };

            mTimer = new Timer();
            // 立即开始计时,每隔1s计数一次
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }


    /**
     * Fields are nulled after cancelling, so a repeat call does nothing.
     */
    private void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * It is bound to the main looper, so view changes and the shared counters are handled on the
     * UI thread in posting order.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    cancelLoading();
                    ToastUtil.show(R.string.local_device_conn_error);
                    break;
                case MSG_SD_INFO_SUCCESS:
                    cancelLoading();
                    SDCardBean curSDBean = (SDCardBean) msg.obj;
                    // diskName is stored before rendering so a later format targets the disk just
                    // reported.
                    diskName = curSDBean.getDiskName();
                    localSDCardStatus(curSDBean);
                    break;
                case MSG_SD_IS_FORMATTING:
                    isFormatting = true;
                    startTimer();
                    break;
                case MSG_SD_FORMAT_PROGRESS:
                    queryFormatProgress();
                    break;
                case MSG_SD_FORMAT_ERROR:
                    cancelLoading();
                    tlTitle.setRightVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.format_sd_card_fail);
                    // Both counters are reset and the Format button is shown again, so a new
                    // attempt starts clean.
                    mTimeoutCount = 0;
                    formatSuccessDelayTime = 0;
                    stopTimer();
                    break;
                case MSG_SD_FORMAT_SUCCESS:
                    // Switches from the polling timer to the success-delay timer by clearing
                    // isFormatting before startTimer.
                    stopTimer();
                    isFormatting = false;
                    startTimer();
                    break;
                case MSG_SD_INFO_ERROR:
                    cancelLoading();
                    ToastUtil.show(R.string.get_sd_information_fail);
                    break;

                case MSG_NO_SD_CARD:
                    cancelLoading();
                    // The device reported no usable local disk, so the content is hidden behind
                    // the empty view.
                    mContent.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    break;

                case MSG_SD_FORMAT_SUCCESS_DELAY:
                    formatSuccessDelayTime++;
                    if (formatSuccessDelayTime >= 5){
                        stopTimer();
                        cancelLoading();
                        tlTitle.setRightVisibility(View.VISIBLE);
                        mTimeoutCount = 0;
                        formatSuccessDelayTime = 0;
                        ToastUtil.show(R.string.format_sd_card_success);
                        // Re-queries without a new loading indicator, and a success reply redraws
                        // the card with the post-format sizes.
                        querySDCardInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
