/*
 * Lets the user choose one of three night-mode light control options for the device named by the
 * "iotId" extra. onCreate binds the views and runs initViews, which loads the intent data and
 * command proxy, wires the three option views and queries the device with command id 0.
 * jcpListener parses the reply's "lightcontrol" value into mCurrSelect, the selection index shared
 * by all methods, and redraws through mHandler. A tap updates that index and saves it at once with
 * command id 1, or, when "callJcp" is true, returns the command string to the caller and finishes.
 */
package com.evderix.jcoplus.setting.activity.light;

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
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.Map;

public class NewDeviceInfraredNightModeActivity extends BaseActivity
{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle; // 标题栏

    @BindView(R.id.view_switch)
    SettingsDeviceInfraredView viewSwitch;

    @BindView(R.id.view_on)
    SettingsDeviceInfraredView viewOn;

    @BindView(R.id.view_off)
    SettingsDeviceInfraredView viewOff;

    /**
     * Index i holds the option whose lightcontrol value is i, matching the tag each view gets in
     * initViews.
     */
    private SettingsDeviceInfraredView[] viewArray;
    private String iotId;
    private JcpProxy jcpHelper;

    /**
     * When true, saving never reaches the device; the command goes back to the caller as the "jcp"
     * result extra.
     */
    private boolean callJcp = false;

    /**
     * Doubles as the viewArray index to highlight and the number written after -lightcontrol.
     */
    private int mCurrSelect = 0; // 控制模式

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_infrared_night_mode_new);
        ButterKnife.bind(this);
        // initViews reads the bound view fields and loads the intent data itself, so it must run
        // after ButterKnife.bind.
        initViews();
    }

    private void initData()
    {
        Intent data = getIntent()==null?new Intent():getIntent();
        iotId = data.getStringExtra("iotId");
        callJcp = data.getBooleanExtra("callJcp", false);

        Object device = LanDevHelper.getDevice(iotId);
        jcpHelper    = LanDevHelper.getJcpHelper(device, jcpListener);

        if(device==null)
        {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews()
    {
        initData();

        tlTitle.setTitle(R.string.infrared_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                ActivityStackUtil.remove(NewDeviceInfraredNightModeActivity.this);
            }
        });

        viewSwitch.setTitleText(R.string.auto_switch_night_mode); // 手动/自动-切换
        viewSwitch.setContentText(R.string.auto_switch_night_mode_detail); // 手动/自动-切换
        viewSwitch.setTag(0);

        viewOn.setTitleText(R.string.always_on_night_mode); // 始终-打开
        viewOn.setContentText(R.string.always_on_night_mode_detail); // 始终-打开
        viewOn.setTag(1);

        viewOff.setTitleText(R.string.always_off_night_mode); // 始终-关闭
        viewOff.setContentText(R.string.always_off_night_mode_detail); // 始终-关闭
        viewOff.setTag(2);

        viewArray = new SettingsDeviceInfraredView[3];
        viewArray[0] = viewSwitch;
        viewArray[1] = viewOn;
        viewArray[2] = viewOff;
        // Highlights option 0 until the device reply sets the real value.
        setSelectedView(mCurrSelect);

        for (int i = 0; i < viewArray.length; i++)
        {
            // Each pick updates the shared index, redraws and saves immediately; this page has no
            // separate save button.
            viewArray[i].setOnCheckedChangeListener(new SettingsDeviceInfraredView.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(View v, int pos) 
                {
                    mCurrSelect = pos;
                    setSelectedView(mCurrSelect);
                    saveDeviceInfo();
                }
            });
        }

        // Runs last, so viewArray exists before any reply triggers setSelectedView.
        queryDeviceInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void queryDeviceInfo()
    {
        mHandler.sendEmptyMessage(0);
        jcpHelper.sendJCPCmd(0, "lightextcfg -act list");
    }

    // 保存设备信息
    private  void saveDeviceInfo()
    {
        // Example: picking the second option sets mCurrSelect to 1, giving "lightextcfg -act set
        // -lightcontrol 1".
        String jcp_cmd_temp = String.format("lightextcfg -act set -lightcontrol %d", mCurrSelect);
        if (callJcp)
        {
            Intent data = new Intent();
            data.putExtra("jcp", jcp_cmd_temp);
            setResult(RESULT_OK, data);
            finish();
        }
        else
        {
            mHandler.sendEmptyMessage(0);
            jcpHelper.sendJCPCmd(1, jcp_cmd_temp);
        }
    }

    // 0: 加载中, 1: 取消加载, 2: 提示, 3: 刷新选中状态
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Listener code only posts these ids, so loading, toasts and redraws run on the looper
            // this handler was built with.
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    break;
                case 2:
                    ToastUtil.show((String)msg.obj);
                    break;
                case 3:
                    setSelectedView(mCurrSelect);
                    break;
            }
        }
    };

    /**
     * Routes replies by the id given to sendJCPCmd: 0 is the query, 1 the save; both first stop
     * loading.
     */
    private JcpListener jcpListener = (jcpCmd, succeed, result) ->
    {
        if (jcpCmd == 0) 
        {
            // 获取信息
            mHandler.sendEmptyMessage(1);
            if (succeed && !TextUtils.isEmpty(result)) 
            {
                // A missing lightcontrol key keeps the current index; a present value goes through
                // convertToInt with fallback 0, and a redraw is posted either way.
                Map<String, String> irDataMap = StringUtil.strToMap(result, ";");
                if (irDataMap != null && irDataMap.get("lightcontrol") != null) 
                {
                    mCurrSelect = DataUtil.convertToInt(irDataMap.get("lightcontrol"), 0);
                }
                mHandler.sendEmptyMessage(3);
            } 
            else 
            {
                showToast(R.string.get_info_error);
            }

        } 
        else if (jcpCmd == 1) 
        {
            // 保存信息
            mHandler.sendEmptyMessage(1);
            showToast(succeed ? R.string.set_success : R.string.set_fail);
        }
    };

    /**
     * 设置状态
     */
    private void setSelectedView(int index)
    {
        // Index 0 to 2 selects exactly one view; any other index clears all three.
        for (int i = 0; i < viewArray.length; i++)
        {
            viewArray[i].setSelectedView(i == index);
        }
    }

    /**
     * 提示信息
     *
     * @param strId 提示信息ID
     */
    private void showToast(int strId)
    {
        // The text is resolved here and posted as message 2 so the toast itself is shown by
        // mHandler.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(strId);
        mHandler.sendMessage(msg);
    }
}
