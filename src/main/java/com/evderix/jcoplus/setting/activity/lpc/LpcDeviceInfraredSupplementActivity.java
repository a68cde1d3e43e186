/*
 * Lets the user choose one of three night fill-light modes for one channel of a cached device:
 * infrared, smart dual light and full colour. It reads the current shinemode and the light board
 * type with "lightextcfg -act list" and writes a new mode with "lightextcfg -act set", both
 * through JcpServiceManager. The manager's callbacks post handler messages so that loading,
 * toasts, view visibility and the highlight change on the handler's looper. mCurrSelect holds the
 * selected view index. The click listeners, the get callback and REFRESH_LIST all share it;
 * lightboard decides which views stay visible.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.evderix.jcoplus.setting.view.SettingLpcInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

/**
 * 暗光补光页面（新增或减少补光模式都需不要忘记修改viewArray数组）
 */
public class LpcDeviceInfraredSupplementActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_lpc_infrared)
    SettingLpcInfraredView viewLpcInfrared;
    @BindView(R.id.view_lpc_smart_dual)
    SettingLpcInfraredView viewLpcSmartDual;
    @BindView(R.id.view_lpc_full_color)
    SettingLpcInfraredView viewLpcFullColor;

    private SettingLpcInfraredView[] viewArray;
    private JcpServiceManager jcpManager;
    private String mIotId;
    /**
     * Taken from the "chn_no" extra, 1 when absent, and sent with every command.
     */
    private int mChn;
    private DeviceInfoBean mDevice;
    int mShinemode;
    /**
     * Holds a view index (0..2), not a shinemode; onGetDataResult converts the mode before storing
     * it.
     */
    private int mCurrSelect = 0; //当前选中
    int lightboard; // 0：红外灯板卡，1：全彩灯板，

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpc_infrared_supplement);
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * When no device is found it returns before jcpManager is created, which leaves jcpManager
     * null for queryDeviceInfo to check.
     */
    private void initData() {
        mIotId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mIotId);
        if (mDevice == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return;
        }
        jcpManager = new JcpServiceManager(mIotId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success) {
                // Only ends the loading state and shows a toast. The highlight already moved on
                // click, so it stays on the new view even when the set fails.
                mHandler.sendEmptyMessage(CANCEL_LOADING);
                showToast(success ? R.string.set_success : R.string.set_fail);
            }

            @Override
            public void onGetDataResult(boolean success, String json) {
                mHandler.sendEmptyMessage(CANCEL_LOADING);
                if (success && !TextUtils.isEmpty(json)) {
                    Map<String, String> map = StringUtil.strToMap(json, ";");
                    if (map != null && map.get("shinemode") != null){
                        mShinemode = DataUtil.convertToInt(map.get("shinemode"), -1);
                        // Becomes -1 when the key is missing. lightboard is read only when
                        // shinemode is present; otherwise it keeps its last value, 0 before any
                        // reply.
                        lightboard = DataUtil.convertToInt(map.get("lightboard"), -1);
                        // shinemode 1 is view 0, 2 is view 1 and 0 is view 2
                        mCurrSelect = mShinemode == 1 ? 0 : mShinemode == 2 ? 1 : mShinemode == 0 ? 2 : mCurrSelect;
                    }
                    mHandler.sendEmptyMessage(REFRESH_LIST);
                }else{
                    showToast(R.string.get_info_error);
                }
            }
        });
    }

    private void initViews() {
        initData();

        tlTitle.setTitle(R.string.light_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LpcDeviceInfraredSupplementActivity.this);
            }
        });
        viewLpcInfrared.setTitleText(R.string.infrared_night);
        viewLpcInfrared.showContent(R.string.lpc_infrared_mode_desc);
        viewLpcInfrared.setTag(0);
        
        viewLpcSmartDual.setTitleText(R.string.smart_dual_light);
        viewLpcSmartDual.showContent(R.string.ai_two_light_supplement_desc);
        viewLpcSmartDual.setTag(1);

        viewLpcFullColor.setTitleText(R.string.full_color_night);
        viewLpcFullColor.showContent(R.string.lpc_full_color_mode_desc);
        viewLpcFullColor.setTag(2);

        viewArray = new SettingLpcInfraredView[3];
        viewArray[0] = viewLpcInfrared;
        viewArray[1] = viewLpcSmartDual;
        viewArray[2] = viewLpcFullColor;
        setSelectedView(mCurrSelect);

        for (int i = 0; i < viewArray.length; i++) {
            // Stores -(i+1), giving -1, -2 and -3 for the three views. -finalI - 1 recovers i, so
            // a click on the view that is already selected sends nothing.
            int finalI = -(i+1);
            viewArray[i].setOnCheckedChangeListener(new SettingLpcInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, int position) {
                    if (mCurrSelect == -finalI - 1){
                        return;
                    }
                    // Maps view to shinemode: view 0 saves 1, view 1 saves 2 and view 2 saves 0.
                    // This is the inverse of the mapping in onGetDataResult.
                    if (finalI == -1) {
                        mCurrSelect = 0;
                        saveDeviceInfo(1);
                    }
                    else if (finalI == -2) {
                        mCurrSelect = 1;
                        saveDeviceInfo(2);
                    }
                    else if (finalI == -3) {
                        mCurrSelect = 2;
                        saveDeviceInfo(0);
                    }
                    // With three views finalI is never -4, so each accepted click refreshes the
                    // highlight.
                    if(finalI != -4) {
                        setSelectedView(mCurrSelect);
                    }
                }
            });
        }
        // Sent after the views and listeners are set up, so REFRESH_LIST has views to update.
        queryDeviceInfo();
    }

    /**
     * Highlights only the view at pos and clears the others; a pos outside 0..2 clears all three.
     */
    private void setSelectedView(int pos) {
        for (int i = 0; i < viewArray.length; i++) {
            if (i == pos) {
                viewArray[i].setSelectedView(true);
            }
            else {
                viewArray[i].setSelectedView(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static final int REFRESH=0x0;
    private static final int CANCEL_LOADING=0x1;
    private static final int SHOW_TOAST = 0x2;
    private static final int REFRESH_LIST=0x3;

    /**
     * Looper.myLooper() is read at construction, so the JcpServiceManager callbacks change views
     * only through messages handled on that thread.
     */
    private Handler mHandler =new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case REFRESH:
                    loading();
                    break;
                case CANCEL_LOADING:
                    cancelLoading();
                    break;
                case SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                case REFRESH_LIST:
                    // lightboard 0 leaves only infrared visible, and 1 leaves only full colour;
                    // the remaining view is disabled. Any other value, such as -1, keeps all three
                    // views visible.
                    if (lightboard == 0){
                        viewLpcSmartDual.setVisibility(View.GONE);
                        viewLpcFullColor.setVisibility(View.GONE);
                        viewLpcInfrared.setEnabled(false);
                    }else if (lightboard == 1){
                        viewLpcSmartDual.setVisibility(View.GONE);
                        viewLpcInfrared.setVisibility(View.GONE);
                        viewLpcFullColor.setEnabled(false);
                    }
                    // Here mCurrSelect is read as the view index: 0 selects infrared (view
                    // 0), 2 selects full colour (view 2) and 1 selects smart dual (view 1). Other
                    // values leave the highlight unchanged.
                    if (mCurrSelect == 0 ) {
                        viewArray[0].setSelectedView(true);
                        viewArray[1].setSelectedView(false);
                        viewArray[2].setSelectedView(false);
                    }
                    else if (mCurrSelect == 2 ) {
                        viewArray[0].setSelectedView(false);
                        viewArray[1].setSelectedView(false);
                        viewArray[2].setSelectedView(true);
                    }
                    else if (mCurrSelect == 1 ){
                        viewArray[0].setSelectedView(false);
                        viewArray[1].setSelectedView(true);
                        viewArray[2].setSelectedView(false);
                    }
                    break;
            }
        }
    };

    /**
     * 查询
     */
    private void queryDeviceInfo() {
        // no manager when the device was not found; the page is already closing
        if (jcpManager == null) {
            return;
        }
        mHandler.sendEmptyMessage(REFRESH);
        // GET_DATA sends the reply to onGetDataResult.
        jcpManager.sendJCPCmd("lightextcfg -act list",mChn, JcpDataType.GET_DATA);
    }

    /**
     * 保存红外灯模式
     */
    private void saveDeviceInfo(int value) {
        mHandler.sendEmptyMessage(REFRESH);
        // For example, value 2 gives "lightextcfg -act set -shinemode 2". SET_DATA sends the
        // result to onSetDataResult.
        String cmd = String.format("lightextcfg -act set -shinemode %d", value);
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
    }

    /**
     * Resolves the text on the calling thread and then posts it, so a callback on any thread can
     * request a toast.
     */
    private void showToast(int resid) {
        Message msg = new Message();
        msg.what = SHOW_TOAST;
        msg.obj = getString(resid);
        mHandler.sendMessage(msg);
    }
}
