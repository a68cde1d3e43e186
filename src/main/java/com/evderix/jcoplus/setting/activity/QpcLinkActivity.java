/*
 * Shows a device's gun-ball link settings with two items: calibration status and link on/off. On
 * create it reads the device id from the intent and stops if the device is not in DeviceCache.
 * Otherwise it sends a calibration query through JcpHelper, and the reply handler starts the link
 * query, so the two requests always run in that order. Replies for other device ids are ignored.
 * Tapping an item opens a sub-screen for result; onActivityResult updates the shown status, and
 * the calibration state in complete is passed to every sub-screen.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

public class QpcLinkActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_qpc_calibration)
    SettingsItemView viewQpcCalibration;
    @BindView(R.id.view_qpc_link)
    SettingsItemView viewQpcLink;

    /**
     * Channel number from the "chn_no" extra, 1 when the extra is absent.
     */
    private int mChn = 1;
    private String iotId;
    private DeviceInfoBean mDevice;
    private DeviceInfoStatus deviceInfoStatus;

    private JcpHelper jcpHelper;
    /**
     * Command ids passed to sendJCPCmd and echoed back as cmd in onGetDataResult, which switches
     * on them to route each reply.
     */
    private static final int JCP_NO_CALL = -1;
    private static final int JCP_GET_ALIGN_CONFIRM = 1;//标定结果
    private static final int JCP_GET_LINK_INFO = 2;//联动开关

    /**
     * Last known calibration state; 0, 1 and 2 select the not calibrated, calibrated and
     * calibrating texts in LinkCalibrationShow. It stays 0 until a successful calibration reply or
     * a sub-screen result sets it.
     */
    private int complete;

    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {
        @Override
        public void onSetDataResult(String iotId, int cmd, boolean isSuccess) {
            if (!(TextUtils.isEmpty(iotId) || !iotId.equals(QpcLinkActivity.this.iotId))) {
            }
        }

        @Override
        public void onGetDataResult(String iotId, int cmd, boolean isSuccess, String data) {
            // True only when the reply's iotId is non-empty and equals this screen's iotId; a
            // reply for another device, or with an empty id, is dropped.
            if (!(TextUtils.isEmpty(iotId) || !iotId.equals(QpcLinkActivity.this.iotId))) {
                Map<String, String> map;
                switch (cmd) {
                    case JCP_GET_ALIGN_CONFIRM:
                        cancelLoading();
                        // The link query is sent from here, after the calibration reply arrives,
                        // so it is issued even when that reply failed or could not be parsed.
                        requestLink();
                        requestAlignCallback(isSuccess, data);
                        break;
                    case JCP_GET_LINK_INFO:
                        cancelLoading();
                        // The reply is split on ';' into a map, and a null map leaves the link
                        // item's text unchanged. An "enable" value of 1 shows on; any other value,
                        // including a missing one (fallback 0), shows off.
                        map = StringUtil.strToMap(data, ";");
                        if (map == null) {
                            return;
                        }
                        int enable = DataUtil.convertToInt(map.get("enable"), 0);
                        if (enable == 1) {
                            viewQpcLink.setRightText(R.string.on);
                        } else {
                            viewQpcLink.setRightText(R.string.off);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpc_link_setting);
        ButterKnife.bind(this);
        if (initData()) {
            initViews();
        }
    }

    /**
     * Returns false when the device id is not in DeviceCache. In that case a toast is shown, the
     * activity is removed from the stack, and onCreate skips initViews, so no query is sent.
     * jcpHelper is created only on success, so code that uses it must run after a true result.
     */
    private boolean initData() {
        iotId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = (DeviceInfoStatus) getIntent().getSerializableExtra("DeviceInfoStatus");
        if (mDevice == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }
        jcpHelper = new JcpHelper(iotId, jcpListener);
        return true;
    }

    private void initViews() {
        tlTitle.setTitle(R.string.gun_ball_link);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        viewQpcCalibration.setLeftText(R.string.link_calibration);
        viewQpcCalibration.showContent(R.string.dev_link_calibration_txt1);

        // The link item is hidden when the device does not support linking; the calibration item
        // below is shown only when getDeviceDptz returns true.
        if (DeviceConfigHelper.getInstance().getDeviceSupportLink(iotId)){
            viewQpcLink.setLeftText(R.string.gun_ball_link);
            viewQpcLink.showContent(R.string.dev_link_calibration_txt2);
        }else {
            viewQpcLink.setVisibility(View.GONE);
        }

        if (DeviceConfigHelper.getInstance().getDeviceDptz(iotId)){
            viewQpcCalibration.setVisibility(View.VISIBLE);
        }else {
            viewQpcCalibration.setVisibility(View.GONE);
        }

        // Starts the query chain; the link query follows from the reply handler.
        requestAlign();
    }

    private void requestAlign() {
        jcpHelper.sendJCPCmd(JCP_GET_ALIGN_CONFIRM, "calibrationcfg -act list", JcpDataType.GET_DATA);
    }

    private void requestLink() {
        jcpHelper.sendJCPCmd(JCP_GET_LINK_INFO, "linkagecfg -act list", JcpDataType.GET_DATA);
    }

    /**
     * Ignores failed or empty replies, leaving complete at its previous value.
     */
    private void requestAlignCallback(boolean isSuccess, String str) {
        if (isSuccess && !TextUtils.isEmpty(str)) {
            Map<String, String> map = StringUtil.strToMap(str, ";");
            if (map == null) {
                return;
            }
            complete = DataUtil.convertToInt(map.get("complete"), 0);
            LinkCalibrationShow();
        }
    }

    private void LinkCalibrationShow() {
        // Posts to the main-thread handler so the text change runs on the UI thread, whichever
        // thread delivered the result.
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Values other than 0, 1 and 2 leave the right text unchanged.
                if (complete == 0) {
                    viewQpcCalibration.setRightText(R.string.dev_not_calibrated);
                } else if (complete == 1) {
                    viewQpcCalibration.setRightText(R.string.dev_calibrated);
                } else if (complete == 2) {
                    viewQpcCalibration.setRightText(R.string.dev_calibrating);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Both the back key and the title bar's left button route here.
     */
    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    /**
     * Turns message codes into UI actions on the thread that owns this handler. CMD_LOADING shows
     * loading, CMD_CANCEL_LOADING hides it, and CMD_SHOW_TOAST shows msg.obj, which must be a
     * String.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOADING:
                    loading();
                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };

    @OnClick(R.id.view_qpc_calibration)
    void clickQpcCalibration() {
        // Devices with the newer calibration flow open LinkCalibrationActivity, with a
        // confirmation dialog first when already calibrated (complete 1). Other devices go to
        // LinkCalibrationOldActivity. Request code 10 marks calibration results in
        // onActivityResult.
        if (DeviceConfigHelper.getInstance().getDeviceSupportNewCalibartion(iotId)){
            if (complete == 1) {
                calibrateDialog();
            }else {
                Intent intent = new Intent(mContext, LinkCalibrationActivity.class);
                intent.putExtra("iotId",iotId);
                intent.putExtra("complete",complete);
                startActivityForResult(intent, 10);
            }
        }else {
            Intent intent = new Intent(mContext, LinkCalibrationOldActivity.class);
            intent.putExtra("iotId",iotId);
            intent.putExtra("complete",complete);
            startActivityForResult(intent, 10);
        }
    }

    @OnClick(R.id.view_qpc_link)
    void clickQpcLink() {
        Intent intent = new Intent(mContext, GunBallLinkActivity.class);
        intent.putExtra("iotId",iotId);
        intent.putExtra("complete",complete);
        // Request code 11 marks link results in onActivityResult.
        startActivityForResult(intent, 11);
    }

    private void calibrateDialog() {
        SureDialog.create(
                QpcLinkActivity.this,
                getResources().getString(R.string.dev_calibrated_tip),
                getResources().getString(R.string.ok),
                getResources().getString(R.string.cancel)
        ).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog sureDialog) {
                sureDialog.dismiss();
            }

            @Override
            public void onOk(SureDialog sureDialog) {
                sureDialog.dismiss();
                Intent intent = new Intent(mContext, LinkCalibrationActivity.class);
                intent.putExtra("iotId",iotId);
                intent.putExtra("complete",complete);
                startActivityForResult(intent, 10);
            }
        }).show();
    }

    private int linkEnable;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes the display; any other result code leaves the current texts as
        // they are. For code 10 the returned "complete" replaces the stored state and redraws
        // through LinkCalibrationShow. For code 11 a returned "linkEnable" of 1 shows on and
        // anything else shows off.
        switch (requestCode) {
            case 10: // 标定
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        complete = data.getIntExtra("complete",0);
                        LinkCalibrationShow();
                        break;
                    default:
                        break;
                }
                break;
            case 11: // 联动
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        linkEnable = data.getIntExtra("linkEnable",0);
                        if (linkEnable ==1){
                            viewQpcLink.setRightText(R.string.on);
                        }else {
                            viewQpcLink.setRightText(R.string.off);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }


}
