/*
 * Runs a timed LAN search for devices and lists the ones found, then binds the device the user
 * taps and moves on to naming it. onCreate reads the Wi-Fi extras, builds the views, the adapter
 * and a 140-second countdown, and then starts the search presenter. The presenter's results come
 * back through onSearchDeviceInfoResultBack. They are filtered into mInfoList, which the list
 * adapter shares. Tapping an item stops the search and binds through DeviceBindPresenterImpl. On
 * success the activity records the binding with the server, clears share permissions, pushes the
 * phone's time zone and clock to the device over JCP, and then opens DeviceNameActivity. Failures
 * are shown as toasts, and some of them are routed through mHandler.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.adddevice.adapter.DeviceSearchAdapter;
import com.evderix.jcoplus.adddevice.listener.OnBindDeviceCompletedListener;
import com.evderix.jcoplus.adddevice.present.IDeviceBindPresenter;
import com.evderix.jcoplus.adddevice.present.ISearchDevPresenter;
import com.evderix.jcoplus.adddevice.present.impl.DeviceBindPresenterImpl;
import com.evderix.jcoplus.adddevice.present.impl.SearchDevPresenterImpl;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.Device;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.view.ISearchDevView;
import com.evderix.jcoplus.iotservice.util.IotConstants;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.ui.CircularProgressBar;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.NotFindDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.CountDown;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchLanNetworkActivity extends BaseActivity implements ISearchDevView, DeviceSearchAdapter.OnItemClickListener {
    /**
     * Message code that mHandler recognises for a bind failure whose text is carried in msg.obj.
     */
    private static final int BIND_DEVICE_FAIL = 0;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.viewProgress)
    CircularProgressBar viewProgress;
    @BindView(R.id.tv_search_time)
    TextView tvSearchTime;
    @BindView(R.id.tv_search_count)
    TextView tvSearchCount;
    @BindView(R.id.lv_device)
    ListView lvDevice;
    @BindView(R.id.tv_not_find_device)
    TextView tvNotFindDevice;
    @BindView(R.id.btn_rest_search)
    Button btnRestSearch;

    /**
     * Holds mInfoList, so every change to that list must be followed by notifyDataSetChanged.
     */
    private DeviceSearchAdapter mAdapter;
    private CountDown countDown;
    private String ssid, pwd, mIotId;
    private String mDeviceId;
    private JcpServiceManager jcpManager;
    private IDeviceBindPresenter deviceBindPresenter;
    private List<String> mAddedList = new ArrayList<>();
    /**
     * Backing list shared with mAdapter; it holds only devices with a product key that are not
     * already listed or cached as bound.
     */
    private List<DeviceInfo> mInfoList = new ArrayList<>();
    private ISearchDevPresenter mSearchPresenter;
    /**
     * Stays -1 unless updateDeviceZoneAndTime finds a time zone entry matching the phone's zone,
     * and -1 is then sent as is.
     */
    private int timeZoneIndex = -1;
    private String[] stringArray;
    /**
     * Created with the no-argument constructor during activity construction, so it is bound to
     * that thread's looper and can run cancelLoading and the toast there when a bind callback
     * arrives on another thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BIND_DEVICE_FAIL) {
                cancelLoading();
                ToastUtil.show((String) msg.obj);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lan_network);
        ButterKnife.bind(this);

        // initData must run first so that ssid and pwd are set before startSearch, and initViews
        // must run before startSearch because it creates the presenter.
        initData();
        initViews();
        startSearch();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.device_search_add);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(SearchLanNetworkActivity.this);
            }
        });

        // Shows a count of 0 until the first non-empty result batch arrives.
        tvSearchCount.setText(String.format(getResources().getString(R.string.device_searched), 0));

        viewProgress.setProgress(0);
        // The maximum is 140 so that one progress step matches one second of the 140 000 ms
        // countdown ticking every 1000 ms.
        viewProgress.setProgressMax(140);
        countDown = new CountDown(140 * 1000, 1000, millis -> onTimeTick(millis),
                () -> onTimeEnd());
        countDown.start();

        mAdapter = new DeviceSearchAdapter(mContext, mInfoList);
        lvDevice.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mSearchPresenter = new SearchDevPresenterImpl(this);
        String str = getResources().getString(R.string.can_not_find);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(str);
        // Underlines the whole prompt; the tap itself is handled by clickNotFind.
        spannableString.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvNotFindDevice.setText(spannableString);
        tvNotFindDevice.setMovementMethod(LinkMovementMethod.getInstance());
        tvNotFindDevice.setHighlightColor(getResources().getColor(R.color.bg_red));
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
     * Rounds the remaining time to the nearest whole second, because (millis + 500) / 1000 is long
     * division. For example, 139 400 ms gives 139, shown as "139s" with progress 1, and 499 ms
     * gives 0 with progress 140.
     */
    private void onTimeTick(long millis) {
        int pro = (int) Math.floor((millis + 500) / 1000);
        tvSearchTime.setText(pro + "s");
        viewProgress.setProgress(140 - pro);
    }

    private void onTimeEnd() {
        viewProgress.setProgress(140);
        tvSearchTime.setText("0" + "s");
        stopSearch();
        // The help dialog appears automatically only when the search ended without any unbound
        // device being found.
        if (mInfoList != null && mInfoList.size() == 0) {
            notFindDialog();
        }
        countDown.cancel();

    }

    private void startSearch() {
        WifiInfoEntity wifiInfoEntity = new WifiInfoEntity();
        wifiInfoEntity.setSsid(ssid);
        wifiInfoEntity.setPassword(pwd);
        // stopSearch sets the presenter to null, so a restarted search needs a fresh instance
        // here.
        if (mSearchPresenter == null) {
            mSearchPresenter = new SearchDevPresenterImpl(this);
        }
        mSearchPresenter.startSearchDevice();
    }

    private void stopSearch() {
        if (mSearchPresenter != null) {
            mSearchPresenter.stopSearchDevice();
            // Clearing the reference lets a second stop be a no-op and signals startSearch to
            // rebuild the presenter.
            mSearchPresenter = null;
        }

    }


    @OnClick(R.id.tv_not_find_device)
    void clickNotFind() {
        notFindDialog();
    }

    @OnClick(R.id.btn_rest_search)
    void clickRest() {
        // The old countdown is cancelled before a new one is created, so only one timer drives the
        // progress view. Without the cancel, two timers would write alternating values.
        startSearch();
        countDown.cancel();
        viewProgress.setProgress(0);
        viewProgress.setProgressMax(140);
        countDown = new CountDown(140 * 1000, 1000, millis -> onTimeTick(millis),
                () -> onTimeEnd());
        countDown.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the search and the timer so that no results or ticks reach views of a destroyed
        // activity.
        stopSearch();
        countDown.cancel();
    }


    private void notFindDialog() {

        NotFindDialog dialog = NotFindDialog.create(mContext, getString(R.string.no_add_device_help));
        dialog.setOnDialogCallback(new NotFindDialog.OnDialogCallback() {
            @Override
            public void onOk(NotFindDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 判断搜索到设备是否已绑定
     */
    private boolean deviceIsExist(DeviceInfo info) {
        // A device counts as existing when both productKey and deviceName match an entry that is
        // already in the result list or in DeviceCache's cached devices. A null info is never
        // treated as existing.
        if (info == null) return false;

        if (!DataUtil.isEmpty(mInfoList)) {
            for (DeviceInfo deviceInfo : mInfoList) {
                if (deviceInfo.productKey.equals(info.productKey) &&
                        deviceInfo.deviceName.equals(info.deviceName)) {
                    return true;
                }
            }
        }

        List<DeviceInfoBean> cacheList = DeviceCache.getInstance().getDeviceCacheList();
        if (!DataUtil.isEmpty(cacheList)) {
            for (DeviceInfoBean deviceInfoBean : cacheList) {
                if (deviceInfoBean.getDeviceName().equals(info.deviceName) &&
                        deviceInfoBean.getProductKey().equals(info.productKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSearchDeviceInfoResultBack(List<DeviceInfo> infoList) {
        if (!DataUtil.isEmpty(infoList)) {
            for (DeviceInfo info : infoList) {
                // Entries with an empty productKey are dropped. Because each accepted entry is
                // added to mInfoList before the next one is checked, duplicates within one batch
                // are also kept out.
                if (!TextUtils.isEmpty(info.productKey) && !deviceIsExist(info)) {
                    mInfoList.add(info);
                }
            }

            // The count label is only updated when at least one device is listed, so an empty
            // batch leaves the previous text.
            if (mInfoList.size() > 0) {
                tvSearchCount.setText(String.format(getResources().getString(R.string.device_searched), mInfoList.size()));
            }
        }
        // Called even for an empty or null batch; in that case it simply redraws the unchanged
        // list.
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

    @Override
    public void onClickAdd(DeviceInfo info) {
        // Stops scanning so that no new results change the list while the bind is in progress.
        stopSearch();
        bindDevice(info.productKey, info.deviceName);
    }

    private void bindDevice(String productKey, String deviceName) {
        if (deviceBindPresenter == null) {
            deviceBindPresenter = new DeviceBindPresenterImpl();
        }
        Device device = new Device();
        device.pk = productKey;
        device.dn = deviceName;
        deviceBindPresenter.bindDevice(device, false, new OnBindDeviceCompletedListener() {
            @Override
            public void onSuccess(String iotId) {
                mIotId = iotId;
                // jcpManager must be assigned before updateDeviceZoneAndTime runs, because that
                // method sends its command through it. Both listener callbacks ignore the result.
                jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
                    @Override
                    public void onGetDataResult(boolean success, String data) {
                    }

                    @Override
                    public void onSetDataResult(boolean success) {
                    }
                });
                // Registers the new binding for the current user with the server, then resets
                // share permissions for this iotId and product key.
                ServerRequestManger.bindDevice(UserUtil.getInstance().getUserName(), mIotId, productKey, deviceName);
                ShareIotHelper.getInstance().cleanSharePermission(mIotId, productKey);
                updateDeviceZoneAndTime(iotId);
                Intent intent = new Intent(mContext, DeviceNameActivity.class);
                intent.putExtra("productKey", productKey);
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("iotId", mIotId);
                mContext.startActivity(intent);
                // Removes this screen once the naming screen has started, so going back does not
                // return to the search.
                ActivityStackUtil.remove(SearchLanNetworkActivity.this);
            }

            @Override
            public void onFailed(Exception e) {
                Message msg = Message.obtain();
                msg.what = BIND_DEVICE_FAIL;
                // A null exception message is replaced with fixed text, so the handler always
                // casts and shows a non-null String.
                msg.obj = e.getMessage() == null ? "bind device failed" : e.getMessage();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailed(int errorCode, String rawMessage, String alinkMessage) {
                // Timeout and unsupported-version errors show their own fixed toasts on the UI
                // thread. Only other error codes go through mHandler, and only that path also
                // calls cancelLoading.
                if (errorCode == IotConstants.IOT_CODE_DEVICE_BIND_TIMEOUT) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.restart_device);
                        }
                    });
                } else if (errorCode == IotConstants.IOT_CODE_DEVICE_VERSION_NOT_SUPPORT) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.device_bind_error_code);
                        }
                    });
                } else {
                    Message msg = Message.obtain();
                    msg.what = BIND_DEVICE_FAIL;
                    msg.obj = alinkMessage;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }


    private void updateDeviceZoneAndTime(String iotId) {
        // Without an iotId there is no bound device to configure, so nothing is sent.
        if (TextUtils.isEmpty(iotId)) return;
        stringArray = getResources().getStringArray(R.array.time_area_local);
        String timZone = LanguageUtil.getCurrentTimeZone();
        // The channel number comes from the launching intent and defaults to 1 when it is absent.
        int chn = getIntent().getIntExtra("chn_no", 1);
        for (int i = 0; i < stringArray.length; i++) {
            // The first entry whose text starts with the current time zone string wins. If the
            // third entry matches, the index is 2.
            if (stringArray[i].startsWith(timZone)) {
                timeZoneIndex = i;
                break;
            }
        }
        // The time is sent in whole seconds since the epoch. For example, index 2 produces
        // "timecfg -act set -timezone 2 -time <seconds>", sent as a SET_DATA command.
        String JCPCmd = "timecfg -act set -timezone " + timeZoneIndex + " -time " + System.currentTimeMillis() / 1000;
        jcpManager.sendJCPCmd(JCPCmd, chn, JcpDataType.SET_DATA);
    }

}
