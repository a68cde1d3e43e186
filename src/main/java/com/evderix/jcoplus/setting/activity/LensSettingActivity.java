/*
 * Lets the user switch a camera's digital zoom lens on or off through JCP commands. onCreate reads
 * the device and channel and builds the switch. queryLens then creates jcpManager and sends
 * "x4x8ctrl -act list"; the reply's x8 value sets the switch through CMD_GET_LENS_INFO. Toggling
 * the switch records checkedState and sends a pelcod20ctrl set whose cmd is 1 for on and 3 for
 * off. mOptType marks the pending request (0 read, 1 or 2 set), and each reply callback acts only
 * on its own codes.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

/** 镜头设置 */
public class LensSettingActivity extends BaseActivity implements SettingsItemCheckView.OnCheckedChangeListener {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.multi_view_lens)
    SettingsItemCheckView multiViewLens;

    /**
     * Message codes for mHandler. The read reply sends CMD_GET_LENS_INFO on success and
     * CMD_CANCEL_LOADING otherwise.
     */
    private final static int CMD_LOADING = 0;
    private final static int CMD_CANCEL_LOADING = 1;
    private final static int CMD_SHOW_TOAST = 2;
    private final static int CMD_GET_LENS_INFO = 3;//获取数字镜头状态

    private String mDeviceId;
    private int mChn = 1;
    private DeviceInfoBean mDevice;

    private Map<String, String> mLensMap;

    /** 镜头开启或关闭的判断标志 */
    private boolean checkedState;

    /**
     * 0 while the lens read is pending, 1 after an on request, 2 after an off request. Once a set
     * has been sent, later read replies are ignored.
     */
    private int mOptType;

    private JcpServiceManager jcpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lens_setting);
        ButterKnife.bind(this);
        initData();
        initViews();
        queryLens();
    }

    private void initData() {
        // This screen takes its id from the "device_id" extra, and the channel defaults to 1.
        mDeviceId = getIntent().getStringExtra("device_id");
        mChn = getIntent().getIntExtra("chn_no", 1);

        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);

        if (mDevice == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.lens_settings);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        multiViewLens.setLeftText(R.string.digital_zoom);
        multiViewLens.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void queryLens() {
        // jcpManager is created here, so switchLens depends on queryLens having run first;
        // onCreate calls it before the switch can be used.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {
                // Both set codes are handled the same way: hide the loading shown by switchLens
                // and toast the outcome.
                if (mOptType == 1) {
                    cancelLoading();
                    ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                } else if (mOptType == 2) {
                    cancelLoading();
                    ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                }
            }

            @Override
            public void onGetDataResult(boolean isSuccess, String data) {
                // Only replies that arrive while mOptType is 0 update mLensMap. A failed or empty
                // reply only hides the loading.
                if (mOptType == 0) {
                    if (isSuccess && !TextUtils.isEmpty(data)) {
                        mLensMap = StringUtil.strToMap(data, ";");
                        mHandler.sendEmptyMessage(CMD_GET_LENS_INFO);
                    } else {
                        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    }
                }
            }
        });

        loading();
        mOptType = 0;
        jcpManager.sendJCPCmd("x4x8ctrl -act list", mChn, JcpDataType.GET_DATA);
    }

    /**
     * Sends the command for the state stored by onCheckedChanged. The loading indicator stays
     * until the set reply arrives.
     */
    private void switchLens() {
        loading();
        if (checkedState) {
            mOptType = 1;
            jcpManager.sendJCPCmd("pelcod20ctrl -type 2 -cmd 1 -data2 255", mChn, JcpDataType.SET_DATA);
        }else {
            mOptType = 2;
            jcpManager.sendJCPCmd("pelcod20ctrl -type 2 -cmd 3 -data2 255", mChn, JcpDataType.SET_DATA);
        }
    }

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
                    String info = (String) msg.obj;
                    ToastUtil.show(info);
                    break;
                case CMD_GET_LENS_INFO:
                    cancelLoading();
                    //开关状态需要更新
                    if (mLensMap == null) {
                        // With no parsed map, the switch is shown off and the handler returns
                        // early.
                        multiViewLens.setRightCheck(false);
                        return;
                    }
                    // x8 is parsed with fallback 0. A value of "1" checks the switch; any other or
                    // missing value unchecks it.
                    int status = DataUtil.convertToInt(mLensMap.get("x8"), 0);
                    if (status == 1) {
                        multiViewLens.setRightCheck(true);
                    } else {
                        multiViewLens.setRightCheck(false);
                    }
                    break;
            }
        }
    };

    /**
     * Posts a resolved string as CMD_SHOW_TOAST so that mHandler shows the toast.
     */
    private void showToast(int id) {
        Message message = new Message();
        message.what = CMD_SHOW_TOAST;
        message.obj = getString(id);
        mHandler.sendMessage(message);
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        // Both branches store the new state before switchLens reads it to choose the command.
        if (isChecked) {
            checkedState = true;
            switchLens();
        } else {
            checkedState = false;
            switchLens();
        }
    }
}
