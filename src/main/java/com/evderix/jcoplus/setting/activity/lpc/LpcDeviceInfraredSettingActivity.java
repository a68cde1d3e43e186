/*
 * Lets the user switch a LAN device between two night-light modes, infrared and full colour. It
 * reads the current shine mode with "ircfg -act list" and writes a new one with "ircfg -act set",
 * both sent through the JcpProxy obtained from LanDevHelper. Replies come back to jcpListener,
 * which tells the query (key 0) from the save (key 1). The listener posts handler messages so that
 * loading, toasts and highlight changes run on the handler's looper. mCurrSelect is shared by the
 * click listeners, the reply listener and the handler, and it decides which view is highlighted.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.content.Intent;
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
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.setting.view.SettingLpcInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.Map;

/**
 * 暗光补光页面（新增或减少补光模式都需不要忘记修改viewArray数组）
 */
public class LpcDeviceInfraredSettingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_lpc_infrared)
    SettingLpcInfraredView viewLpcInfrared;
    @BindView(R.id.view_lpc_full_color)
    SettingLpcInfraredView viewLpcFullColor;

    /**
     * Index 0 is infrared and index 1 is full colour; the highlight loops and the click mapping
     * depend on this order.
     */
    private SettingLpcInfraredView[] viewArray;
    private JcpProxy jcpHelper;
    private String iotId;
    private int mShinemode;
    /**
     * After a click it holds the position the view reports; after a successful query it holds the
     * raw shinemode, which REFRESH_LIST maps back to a view.
     */
    private int mCurrSelect = 0; //当前选中

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpc_infrared_night_mode);
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * Creates jcpHelper, so it must run before any command is sent. jcpListener is already set,
     * because field initialisers run when the activity is constructed, before onCreate.
     */
    private void initData() {
        Intent intent = getIntent() != null ? getIntent() : new Intent();
        iotId = intent.getStringExtra("iotId");
        Object device = LanDevHelper.getDevice(iotId);
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);
        if (device == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        initData();

        tlTitle.setTitle(R.string.light_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LpcDeviceInfraredSettingActivity.this);
            }
        });
        viewLpcInfrared.setTitleText(R.string.infrared_night);
        viewLpcInfrared.showContent(R.string.lpc_infrared_mode_desc);
        viewLpcInfrared.setTag(0);
        
        viewLpcFullColor.setTitleText(R.string.full_color_night);
        viewLpcFullColor.showContent(R.string.lpc_full_color_mode_desc);
        viewLpcFullColor.setTag(1);

        viewArray = new SettingLpcInfraredView[2];
        viewArray[0] = viewLpcInfrared;
        viewArray[1] = viewLpcFullColor;
        setSelectedView(mCurrSelect);

        for (int i = 0; i < viewArray.length; i++) {
            int finalI = i;
            viewArray[i].setOnCheckedChangeListener(new SettingLpcInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, int position) {
                    mCurrSelect = position;
                    setSelectedView(mCurrSelect);
                    // The view index maps inversely to shinemode: clicking infrared (view 0) saves
                    // 1, and clicking full colour (view 1) saves 0.
                    if (finalI == 0) {
                        saveDeviceInfo(1);
                    }
                    else {
                        saveDeviceInfo(0);
                    }
                }
            });
        }
        queryDeviceInfo();
    }

    /**
     * Highlights only the view at pos and clears the others; a pos outside 0..1 clears both.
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
     * Looper.myLooper() is read at construction, so messages run on that thread; the reply
     * callbacks go through here to touch views.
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
                // Reads mCurrSelect as a shinemode, matching saveDeviceInfo: 1 highlights view 0
                // and 0 highlights view 1. A -1 from an unparsable value leaves the highlight
                // unchanged.
                case REFRESH_LIST:
                    if (mCurrSelect == 1 ) {
                        viewArray[0].setSelectedView(true);
                        viewArray[1].setSelectedView(false);
                    }
                    else if (mCurrSelect == 0 ) {
                        viewArray[1].setSelectedView(true);
                        viewArray[0].setSelectedView(false);
                    }
                    break;
            }
        }
    };

    /**
     * 查询
     */
    private void queryDeviceInfo() {
        mHandler.sendEmptyMessage(REFRESH);
        // Key 0 makes jcpListener treat the reply as the query result.
        jcpHelper.sendJCPCmd(0, "ircfg -act list");
    }

    /**
     * 保存红外灯模式
     */
    private void saveDeviceInfo(int value) {
        mHandler.sendEmptyMessage(REFRESH);
        // For example, value 1 gives "ircfg -act set -shinemode 1"; key 1 routes the reply to the
        // set-result branch.
        String cmd = String.format("ircfg -act set -shinemode %d", value);
        jcpHelper.sendJCPCmd(1, cmd);
    }

    /**
     * Resolves the text on the calling thread and then posts it, so a toast can be requested from
     * any thread.
     */
    private void showToast(int resid) {
        Message msg = new Message();
        msg.what = SHOW_TOAST;
        msg.obj = getString(resid);
        mHandler.sendMessage(msg);
    }

    private JcpListener jcpListener = (key, success, result) -> {
        if (key == 0) {
            mHandler.sendEmptyMessage(CANCEL_LOADING);
            if (success && !TextUtils.isEmpty(result)) {
                // The reply is split on ";" into key-value pairs. When shinemode is missing,
                // mCurrSelect keeps its value, yet REFRESH_LIST is still posted.
                Map<String, String> map = StringUtil.strToMap(result, ";");
                if (map != null && map.get("shinemode") != null){
                    mShinemode = DataUtil.convertToInt(map.get("shinemode"), -1);
                    mCurrSelect = mShinemode;
                }
                mHandler.sendEmptyMessage(REFRESH_LIST);
            }else{
                showToast(R.string.get_info_error);
            }
        } else if (key == 1) {
            mHandler.sendEmptyMessage(CANCEL_LOADING);
            showToast(success ? R.string.set_success : R.string.set_fail);
        }
    };
}
