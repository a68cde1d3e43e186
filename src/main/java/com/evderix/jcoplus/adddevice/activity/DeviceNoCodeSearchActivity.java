/*
 * Runs the no-code device search screen: it reads the Wi-Fi name, password and device id from the
 * launching intent, starts a device search through a presenter, and lists each found device whose
 * product key and device name pair is not already listed or in the device cache. Two timers post
 * messages to a main-thread handler, one counting down the search time and one rotating four dot
 * images; when the countdown reaches zero, everything stops and a help dialog opens. Tapping a
 * device stops the timers and search and binds it. On success the page registers the binding,
 * sends a time-zone command and opens the naming screen.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.adddevice.adapter.DeviceSearchAdapter;
import com.evderix.jcoplus.adddevice.listener.OnBindDeviceCompletedListener;
import com.evderix.jcoplus.adddevice.present.IDeviceBindPresenter;
import com.evderix.jcoplus.adddevice.present.ISearchDevPresenter;
import com.evderix.jcoplus.adddevice.present.impl.DeviceBindPresenterImpl;
import com.evderix.jcoplus.adddevice.present.impl.SearchDevPresenterImpl;
import com.evderix.jcoplus.adddevice.wifidevice.NetworkConnectErrorActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.Device;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.view.ISearchDevView;
import com.evderix.jcoplus.iotservice.util.IotConstants;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 描述：无码设备扫描页
 * <p>
 *
 * */
public class DeviceNoCodeSearchActivity extends BaseActivity implements ISearchDevView, DeviceSearchAdapter.OnItemClickListener {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.iv_dot_1)
    ImageView ivDot1;
    @BindView(R.id.iv_dot_2)
    ImageView ivDot2;
    @BindView(R.id.iv_dot_3)
    ImageView ivDot3;
    @BindView(R.id.iv_dot_4)
    ImageView ivDot4;
    @BindView(R.id.tv_search_count)
    TextView tvSearchCount;
    @BindView(R.id.tv_search_time)
    TextView tvSearchTime;

    @BindView(R.id.lv_device)
    ListView lvDevice;

    /**
     * Each timer field is null while its timer is not running. The start methods create a timer
     * only when the field is null, and the stop methods cancel it and null it, so a start can be
     * repeated without stacking timers.
     */
    private Timer timeTimer;
    private Timer progressTimer;
    /**
     * Seconds left, lowered once per timeTimer tick; the help dialog opens when it reaches 0.
     */
    private int mCurrTime = 150;     // 扫描剩余时间
    /**
     * Only its value modulo 4 is used, to pick one of four dot patterns.
     */
    private int mCurrProgress;          // 扫描进行度
    private String ssid;                // 当前绑定wifi名称
    private String pwd;                 // 当前绑定wifi密码
    private String mDeviceId;           // 设备id
    private String mIotId;              // 设备返回id
    private DeviceSearchAdapter mAdapter;
    /**
     * Device names bound from this page, collected from results with request code 100 and handed
     * to the adapter.
     */
    private List<String> mAddedList = new ArrayList<>();
    /**
     * The adapter gets this same list instance, so rows appear by appending here and calling
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<DeviceInfo> mInfoList = new ArrayList<>();     // 搜索到的设备集合
    private ISearchDevPresenter mSearchPresenter;
    private IDeviceBindPresenter deviceBindPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_no_code_search);
        // Binding must come before initViews, which writes to the bound views.
        ButterKnife.bind(this);

        // initData must run before startSearch, and initViews creates the presenter that
        // startSearch then reuses.
        initData();
        initViews();
        startSearch();

    }

    private void initViews() {
        tlTitle.setTitle(R.string.connect_network);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button ends in onDestroy, which stops the timers and the
                // search.
                ActivityStackUtil.remove(DeviceNoCodeSearchActivity.this);
            }
        });

        tvSearchTime.setText(getString(R.string.tip_device_network_register) + "(" + mCurrTime + ")");
        tvSearchCount.setText(String.format(getResources().getString(R.string.search_dev_count), 0));

        // Both timers start with zero delay, so the first countdown tick and the first dot step
        // happen at once.
        startProgressTimer();
        startTimeTimer();

        mAdapter = new DeviceSearchAdapter(mContext, mInfoList);
        lvDevice.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mSearchPresenter = new SearchDevPresenterImpl(this);
    }

    private void initData() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
        }

        ssid = getIntent().getStringExtra("wifi_ssid");
        pwd = getIntent().getStringExtra("wifi_pwd");
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        WifiInfoEntity wifiInfoEntity = new WifiInfoEntity();
        wifiInfoEntity.setSsid(ssid);
        wifiInfoEntity.setPassword(pwd);
        if (mSearchPresenter == null) {
            mSearchPresenter = new SearchDevPresenterImpl(this);
        }
        // The presenter was built with this activity as its view, so results come back through
        // onSearchDeviceInfoResultBack.
        mSearchPresenter.startSearchDevice();
    }

    /**
     * 停止搜索
     */
    private void stopSearch() {
        if (mSearchPresenter != null) {
            mSearchPresenter.stopSearchDevice();
            // Nulling the presenter makes a second call do nothing and lets startSearch build a
            // fresh one.
            mSearchPresenter = null;
        }
    }

    /**
     * 开始搜索时间定时器
     */
    private void startTimeTimer() {
        if (timeTimer == null) {
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the timer's own thread, so it only posts message 0; mHandler
                    // was created on the main thread, and its handleMessage changes the views
                    // there.
                    mHandler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * 开始动画进度定时器
     */
    private void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Posts message 1 every 200 ms, so the four-step dot cycle repeats every 800
                    // ms.
                    mHandler.sendEmptyMessage(1);
                }
            }, 0, 200);
        }
    }

    /**
     * 停止时间定时器
     */
    private void stopTimeTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * 停止动画进度定时器
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here keeps the timer threads from posting to mHandler after the activity is
        // gone.
        stopTimer();
        stopSearch();
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        stopTimeTimer();
        stopProgressTimer();
    }

    /**
     * 弹出帮助对话框
     */
    private void popHelpDialog() {
        // Timers and search stop before the dialog shows. Cancel only dismisses the dialog, so the
        // page stays without a countdown or a search.
        stopTimer();
        stopSearch();
        SureDialog.create(mContext, getString(R.string.no_add_device_help), getString(R.string.help))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                Intent intent=new Intent(DeviceNoCodeSearchActivity.this,NetworkConnectErrorActivity.class);
                // Forwards the same three extras this page received.
                intent.putExtra("device_id", mDeviceId);
                intent.putExtra("wifi_ssid", ssid);
                intent.putExtra("wifi_pwd", pwd);
                startActivity(intent);
                ActivityStackUtil.remove(DeviceNoCodeSearchActivity.this);
            }
        }).show();

    }

    /**
     * 判断设备是否存在
     */
    private boolean deviceIsExist(DeviceInfo info) {
        if(info == null) {
            return false;
        }
        if(!DataUtil.isEmpty(mInfoList)) {
            // 已搜索到的设备
            for (DeviceInfo deviceInfoBean : mInfoList) {
                // Devices are treated as equal when both productKey and deviceName match.
                if (deviceInfoBean.productKey.equals(info.productKey) && deviceInfoBean.deviceName.equals(info.deviceName)) {
                    return true;
                }
            }
        }

        // Devices already in the device cache also count as existing, so they are not offered
        // again.
        List<DeviceInfoBean> deviceCacheList=DeviceCache.getInstance().getDeviceCacheList();
        // 设备库设备
        if(!DataUtil.isEmpty(deviceCacheList)) {
            for (DeviceInfoBean deviceInfoBean : deviceCacheList) {
                if (deviceInfoBean.getDeviceName().equals(info.deviceName) && deviceInfoBean.getProductKey().equals(info.productKey)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 搜索设备结果返回
     * @param deviceInfoList    已搜索到的设备集合
     */
    @Override
    public void onSearchDeviceInfoResultBack(List<DeviceInfo> deviceInfoList) {
        if (!DataUtil.isEmpty(deviceInfoList)) {
            for (DeviceInfo deviceInfo : deviceInfoList) {
                // Each accepted device is appended before the next one is checked, so duplicates
                // inside one batch are dropped too.
                if (!TextUtils.isEmpty(deviceInfo.productKey) && !deviceIsExist(deviceInfo)) {     // 过滤设备为空的数据
                    mInfoList.add(deviceInfo);
                }
            }

            // The count text changes only when the list is non-empty; otherwise it keeps the 0 set
            // in initViews.
            if (mInfoList.size() > 0) {
                tvSearchCount.setText(String.format(getResources().getString(R.string.search_dev_count), mInfoList.size()));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartSearchingDevice() {
        LogUtils.e("onStartSearchingDevice");
    }

    @Override
    public void onStopSearchingDevice() {
        LogUtils.e("onStopSearchingDevice");
    }

    /**
     * 点击添加设备
     */
    @Override
    public void onClickAdd(DeviceInfo deviceInfo) {
        // Stopping first keeps the countdown from opening the help dialog while a bind is in
        // progress.
        stopTimer();
        stopSearch();
        bindDevice(deviceInfo.productKey, deviceInfo.deviceName);
        stopTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 100 with both a product key and a device name
        // is handled.
        if (data != null && requestCode == 100 && resultCode == RESULT_OK) {
            String productKey = data.getStringExtra("productKey");
            String deviceName = data.getStringExtra("deviceName");
            if(!TextUtils.isEmpty(productKey) && !TextUtils.isEmpty(deviceName)) {
                // The timers restart, but mCurrTime is not reset, so the countdown resumes from
                // where it stopped.
                startProgressTimer();
                startTimeTimer();
                mAddedList.add(deviceName);
                mAdapter.setAdddedList(mAddedList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 绑定设备
     */
    private void bindDevice(final String productKey, final String deviceName) {
        // The bind presenter is created on first use and reused for later binds.
        if(deviceBindPresenter == null) {
            deviceBindPresenter = new DeviceBindPresenterImpl();
        }
        Device device = new Device();
        device.pk = productKey;
        device.dn = deviceName;
        deviceBindPresenter.bindDevice(device, false, new OnBindDeviceCompletedListener() {
            @Override
            public void onSuccess(String iotId) {
                mIotId = iotId;

                // jcpManager must be set before updateDeviceZoneAndTime, which sends its command
                // through it.
                jcpManager = new JcpServiceManager(mIotId, new JcpServiceManager.JcpListener() {
                    @Override
                    public void onSetDataResult(boolean isSuccess) {
                    }

                    @Override
                    public void onGetDataResult(boolean isSuccess, String data) {

                    }

                });
                ServerRequestManger.bindDevice(UserUtil.getInstance().getUserName() , mIotId, productKey, deviceName);

                ShareIotHelper.getInstance().cleanSharePermission(mIotId,productKey);

                updateDeviceZoneAndTime(iotId);

                // The naming screen gets the new iotId; this page then removes itself from the
                // stack.
                Intent intent = new Intent(mContext, DeviceNameActivity.class);
                intent.putExtra("productKey", productKey);
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("iotId", mIotId);
                mContext.startActivity(intent);

                ActivityStackUtil.remove(DeviceNoCodeSearchActivity.this);

            }

            @Override
            public void onFailed(Exception e) {
                Message message = Message.obtain();
                message.what = 2;
                // Falls back to fixed text when the exception has no message; handler case 2
                // cancels loading and shows the text.
                message.obj = e.getMessage() == null ? "bind device failed" : e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailed(int code, String msg, final String errorMessage) {
                // The timeout and unsupported-version codes only show a toast through
                // runOnUiThread. All other codes go through mHandler, where cancelLoading also
                // runs.
                if(code == IotConstants.IOT_CODE_DEVICE_BIND_TIMEOUT) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.restart_device);
                        }
                    });
                }else if(code == IotConstants.IOT_CODE_DEVICE_VERSION_NOT_SUPPORT) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.device_bind_error_code);
                        }
                    });
                }else {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = errorMessage;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
    private String[] stringArray;
    /**
     * Stays -1 until a time-zone entry matches.
     */
    private int timeZoneIndex = -1;
    private JcpServiceManager jcpManager;

    /**
     * Finds the first entry of time_area_local that starts with the current time-zone string and
     * sends its index plus the current epoch seconds as a set command. The channel comes from the
     * chn_no extra, default 1. If nothing matches, the index keeps its previous value, which is -1
     * at first.
     */
    private void updateDeviceZoneAndTime( String iotId){
        if (TextUtils.isEmpty(iotId)) {
            return;
        }
        stringArray = getResources().getStringArray(R.array.time_area_local);
        String currentTimeZone = LanguageUtil.getCurrentTimeZone();
        int chnNo=getIntent().getIntExtra("chn_no",1);
        for (int i = 0; i < stringArray.length; i++) {
            if (stringArray[i].startsWith(currentTimeZone)) {
                timeZoneIndex = i;
                break;
            }
        }
        // Example: a match at index 5 at 12345678 ms gives "timecfg -act set -timezone 5 -time
        // 12345".
        String cmd = "timecfg -act set -timezone " + timeZoneIndex + " -time "+ System.currentTimeMillis()/1000;
        jcpManager.sendJCPCmd(cmd,chnNo, JcpDataType.SET_DATA);
    }

    /**
     * Runs on the main thread. Message 0 is a countdown tick, 1 is a dot step, and 2 is a bind
     * failure whose obj holds the text to show.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Starting from 150, the immediate first tick shows 149, and the count reaches
                    // 0 at the tick 149 seconds later.
                    mCurrTime--;
                    tvSearchTime.setText(getString(R.string.tip_device_network_register) + "(" + mCurrTime + ")");
                    if(mCurrTime == 0) {
                        popHelpDialog();
                    }
                    break;
                case 1:
                    mCurrProgress++;
                    // Each step shifts the four images one view to the right. Progress 1 gives
                    // dots 1,2,3,4 and progress 2 gives 4,1,2,3, wrapping back after four steps.
                    if (mCurrProgress % 4 == 1) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_1);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_2);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_3);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_4);
                    } else if (mCurrProgress % 4 == 2) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_4);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_1);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_2);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_3);
                    } else if (mCurrProgress % 4 == 3) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_3);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_4);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_1);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_2);
                    } else if(mCurrProgress%4==0){
                        ivDot1.setBackgroundResource(R.drawable.img_dot_2);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_3);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_4);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_1);
                    }
                    break;
                case 2:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };

}
