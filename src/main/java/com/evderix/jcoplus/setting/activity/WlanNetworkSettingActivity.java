/*
 * Lets the user choose which Wi-Fi network a LAN device should join, using text commands sent
 * through a JcpProxy whose replies reach jcpListener tagged with the request type. On start it
 * asks the device for the networks it can see. Once that list is handled, message 2 on mHandler
 * asks for the device's own Wi-Fi state, and message 6 then fills the header and passes the
 * connected name to the adapter. Tapping a row opens a password dialog and sends a set command. On
 * success the chosen name goes back to the caller as "ssid_name" and the activity is removed
 * through ActivityStackUtil.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WlanNetworkSettingActivity extends BaseActivity {
    private String iotId;

    /**
     * Request tags passed to sendJCPCmd and handed back as the type argument of jcpListener, which
     * uses them to route each reply to list, info or set handling.
     */
    private static final int NETWORK_LIST_TYPE = 0;
    private static final int NETWORK_INFO_TYPE = 1;
    private static final int NETWORK_SET_TYPE = 2;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.setting_wlan_lv)
    ListView listView;

    @BindView(R.id.setting_wlan_swl)
    SwipeRefreshLayout refreshSwl;
    /*当前设备记录的SSID*/
    private String mSsid = "TP-LINK_FF78";

    @BindView(R.id.iv_select_ok)
    ImageView ivSelectOk;
    @BindView(R.id.wifi_name)
    TextView wifiName;
    @BindView(R.id.iv_suo)
    ImageView ivSuo;
    @BindView(R.id.relative_ok)
    RelativeLayout relativeOk;
    @BindView(R.id.wifi_signal_strength)
    ImageView ivWifiSignal;
    @BindView(R.id.tv_other_tip)
    TextView tvOtherTip;

    private JcpProxy jcpHelper;
    /*WIFI列表信息*/
    private List<String[]> mDeviceWifiList;
    /*连接状态*/
    private int status;
    /*ip地址*/
    private String mIp;
    private DevWifiAdapter mAdapter;
    /**
     * Key/value pairs from the last successful info reply; null until one has been parsed.
     */
    private Map<String, String> networkInfoMap;
    /**
     * True only when the last info reply had status 1 and a non-empty ip.
     */
    boolean mWifiConnSucc;//是否连接WIFI成功

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_setting_wlan);
        ButterKnife.bind(this);

        // initData must run before prepareData, because it creates jcpHelper, which prepareData
        // uses to send the first list request.
        initData();
        initViews();
        prepareData();
    }

    private void initData() {
        // A missing intent is replaced by an empty one, so the lookups below see a null iotId
        // instead of throwing.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        Object device = LanDevHelper.getDevice(iotId);
        // The listener is registered here, so every reply to a command sent through jcpHelper
        // arrives in jcpListener.
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);

        if (device == null) {
            // Without a device the screen shows an error and calls finish.
            ToastUtil.show(R.string.platform_error_code_0);
            finish();
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.setting_setwifi);
        tlTitle.setLeftButtonListener(v -> finish());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks are ignored during a pull refresh, because requestWifiList has just emptied
            // mDeviceWifiList and the tapped position could be past its end.
            if (!refreshSwl.isRefreshing()) {
                showWifiDialog(position);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is at the top, so a downward
                // swipe further into the list scrolls it instead of reloading.
                if (firstVisibleItem == 0) {
                    refreshSwl.setEnabled(true);
                } else {
                    refreshSwl.setEnabled(false);
                }
            }
        });

        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshSwl.setRefreshing(true);
                requestWifiList();
            }
        });
    }

    /**
     * Asks the device for its current Wi-Fi state, and wifiInfoCallback handles the reply. It is
     * called only from message 2, so it always follows a handled list reply.
     */
    private void WifiInfo() {

        jcpHelper.sendJCPCmd(NETWORK_INFO_TYPE, "wificfg -act list");
    }

    private void wifiInfoCallback(boolean success, String response) {


        // A failed or empty reply changes nothing and posts no message, so the header keeps what
        // it showed before.
        if (success && !TextUtils.isEmpty(response)) {
            networkInfoMap = StringUtil.strToMap(response, ";");
            if (networkInfoMap == null) {
                return;
            }

            mSsid = DataUtil.convertToString(networkInfoMap.get("ssid"), "");
            // A missing status falls back to -1, which counts as not connected.
            status = DataUtil.convertToInt(networkInfoMap.get("status"), -1);
            mIp = DataUtil.convertToString(networkInfoMap.get("ip"), "");

            // Connected needs both status 1 and an ip, so status 1 with an empty ip counts as not
            // connected. Either way, message 6 redraws the header and list on the handler thread.
            if ((status == 1) && !TextUtils.isEmpty(mIp)) {
                mWifiConnSucc = true;
                mHandler.sendEmptyMessage(6);

            } else {
                mWifiConnSucc = false;
                mHandler.sendEmptyMessage(6);

            }
        }
    }

    /**
     * Returns the info value for key, or an empty string when the key is absent. It needs a parsed
     * info reply first, because networkInfoMap is null until then. Its String parameter keeps it
     * apart from Activity.getString(int), which message 6 uses for resource text.
     */
    public String getString(String key) {
        if (networkInfoMap.get(key) != null) {
            if (networkInfoMap.get(key) instanceof String)
                return networkInfoMap.get(key);
            else
                return null;
        } else {
            return "";
        }

    }

    /**
     * Shows a title-only notice whose OK button just closes it.
     */
    private void showWarnDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.wifi_setted).setPositiveButton(R.string.ok, null).create().show();
    }

    private void showWifiDialog(final int position) {
        // The position indexes mDeviceWifiList, whose order matches the adapter rows. An empty
        // name is shown as "unknown".
        final String wifiNameStr = mDeviceWifiList.get(position)[0];
        PasswordDialog.createSSID(this, TextUtils.isEmpty(wifiNameStr) ? "unknown" : wifiNameStr)
                .setOnDialogCallback(new PasswordDialog.OnDialogCallback() {

                    @Override
                    public void onCancel(PasswordDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(PasswordDialog dialog, String text) {
                        dialog.dismiss();
                        // setWifiInfo receives the display name, but the command it builds uses
                        // the raw name from the list entry.
                        setWifiInfo(text, position, TextUtils.isEmpty(wifiNameStr) ? "unknown" : wifiNameStr);
                    }
                }).show();
    }

    /**
     * Display name of the network chosen last; message 4 returns it to the caller as "ssid_name".
     */
    public String updateSsid;

    /**
     * Sends the selected network and its password to the device.
     */
    private void setWifiInfo(String password, int position, String updateSsid) {
        loading();

        String[] netInfo = mDeviceWifiList.get(position);
        this.updateSsid = updateSsid;

        // The raw name from the list entry is used instead of updateSsid, so a network with an
        // empty name is not sent as "unknown". Both values go through StringUtil.cmdQuoted, and
        // the reply comes back as NETWORK_SET_TYPE.
        String cmd = "wificfg -act set -mode 1 -ssid " + StringUtil.cmdQuoted(netInfo[0], "") + " -weppasswd " + StringUtil.cmdQuoted(password, "");
        jcpHelper.sendJCPCmd(NETWORK_SET_TYPE, cmd);
    }


    private void prepareData() {
        // The adapter reads mDeviceWifiList directly, so later changes to that list need only
        // notifyDataSetChanged.
        mAdapter = new DevWifiAdapter();
        listView.setAdapter(mAdapter);
        requestWifiList();
    }

    private void requestWifiList() {
        // The same list object is reused and emptied, and the adapter is told at once, so old rows
        // vanish while the new list loads.
        if (mDeviceWifiList == null) {
            mDeviceWifiList = new ArrayList<String[]>();
        } else {
            mDeviceWifiList.clear();
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        loading();
        jcpHelper.sendJCPCmd(NETWORK_LIST_TYPE, "wifilist -act list");
    }

    private void wifiListCallback(boolean success, String response) {
        if (success && !TextUtils.isEmpty(response)) {
            // The reply is ';'-separated entries of '='-separated fields, with field 0 the name
            // and field 1 the signal value. For example, "A=60=x;B=30=y" gives [A,60,x] and
            // [B,30,y]. An entry is dropped if it has fewer than three fields, an empty name, or a
            // name that NetworkUtil.checkWifiMatch accepts.
            String[] wifiSrc = response.split(";");
            String[] currentSaveWifi = null;
            int len = wifiSrc.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    if (!TextUtils.isEmpty(wifiSrc[i])) {
                        String[] wifis = wifiSrc[i].split("=");
                        if (wifis.length > 2 && !TextUtils.isEmpty(wifis[0]) && !NetworkUtil.checkWifiMatch(wifis[0])) {
                            /*设备正在连接wifi*/
                            if (i > 0 && mSsid != null && mSsid.equals(wifis[0])) {
                                currentSaveWifi = wifis;
                            }
                            mDeviceWifiList.add(wifis);
                        }
                    }
                }

                // The entry matching mSsid is moved to the top, and if several match, the last one
                // wins. A match in the first reply entry is not picked, since it is already first.
                // mSsid still holds the previous info reply, because the info request is sent only
                // after this list is handled. remove compares arrays by identity, so only that one
                // entry moves.
                if (currentSaveWifi != null) {
                    mDeviceWifiList.remove(currentSaveWifi);
                    mDeviceWifiList.add(0, currentSaveWifi);
                }
            }
            // Message 2 hides the loading indicator, ends any refresh and requests the Wi-Fi
            // state, while message 0 reports a fetch error.
            mHandler.sendEmptyMessage(2);
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    private void requestWifiInfo() {
        loading();
    }


    /**
     * Created while the activity is constructed, so it is bound to that thread's looper, and every
     * view change below runs there, whatever thread posted the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 list fetch failed, 1 reload list, 2 list loaded, 3 and 4 set succeeded (4
            // also returns the chosen name), 5 set failed, 6 info parsed.
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case 1:
                    requestWifiList();
                    break;
                case 2:
                    cancelLoading();
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }

                    WifiInfo();
                    mAdapter.notifyDataSetChanged();
                    break;

                case 3:
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    ActivityStackUtil.remove(WlanNetworkSettingActivity.this);

                    break;
                case 4:
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    Intent intent = new Intent();
                    // The caller gets the display name of the chosen network, which is "unknown"
                    // when the name was empty.
                    intent.putExtra("ssid_name", updateSsid);
                    setResult(RESULT_OK, intent);
                    ActivityStackUtil.remove(WlanNetworkSettingActivity.this);

                    break;
                case 5:
                    cancelLoading();
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    ToastUtil.show(R.string.set_fail);

                    break;
                case 6:

                    try {

                        // A name of "anonymous" is shown as not connected, in orange, with the
                        // check, lock and signal icons hidden.
                        if (mSsid != null && mSsid.equals("anonymous")) {
                            ivSelectOk.setVisibility(View.GONE);
                            ivSuo.setVisibility(View.GONE);
                            ivWifiSignal.setVisibility(View.GONE);
                            wifiName.setText(getString(R.string.not_wifi_connect_network));
                            wifiName.setTextColor(getResources().getColor(R.color.orange));
                        } else {
                            // For the row matching mSsid, the header icons are shown and the
                            // signal is read from field 1. Below 1 gives level 0, below 26 level
                            // 1, below 51 level 2, and anything higher level 3; for example, 40
                            // gives level 2. If no row matches, the icons keep their earlier
                            // visibility.
                            for (int i = 0; i < mDeviceWifiList.size(); i++) {
                                String[] netInfo = mDeviceWifiList.get(i);
                                String ssid = netInfo[0];
                                if (mSsid != null && mSsid.equals(ssid)) {
                                    //设备已连接wifi
                                    ivSelectOk.setVisibility(View.VISIBLE);
                                    ivSuo.setVisibility(View.VISIBLE);
                                    ivWifiSignal.setVisibility(View.VISIBLE);
                                    wifiName.setTextColor(getResources().getColor(R.color.font_333333));
                                    int signal = DataUtil.convertToInt(netInfo[1], 0);
                                    if (signal < 1) {
                                        ivWifiSignal.setImageResource(R.drawable.ic_signal_strength_0);
                                    } else if (signal < 26) {
                                        ivWifiSignal.setImageResource(R.drawable.ic_signal_strength_1);
                                    } else if (signal < 51) {
                                        ivWifiSignal.setImageResource(R.drawable.ic_signal_strength_2);
                                    } else if (signal < 76) {
                                        ivWifiSignal.setImageResource(R.drawable.ic_signal_strength_3);
                                    } else {
                                        ivWifiSignal.setImageResource(R.drawable.ic_signal_strength_3);
                                    }
                                }
                            }
                            wifiName.setText(TextUtils.isEmpty(mSsid) ? "unknown" : mSsid);
                        }

                    } catch (Exception e) {

                    }
                    // Runs even after an exception above, so the adapter always learns the current
                    // name and blanks that network's row.
                    mAdapter.setVisible(mSsid, mWifiConnSucc);
                    mAdapter.notifyDataSetChanged();
                    break;

            }
        }

    };

    /**
     * Holds a row's child views so that a recycled row skips findViewById; it is stored as the
     * row's tag.
     */
    private final class ViewHolder {
        RelativeLayout mReyoutVisible;
        TextView mWifiNameTv;
        ImageView mWifiCheckedImg;
        ImageView mWifiSignalStrength;

    }

    /**
     * Routes each reply by the type it was sent with. List and info replies are parsed here and
     * then posted to mHandler, and a set result becomes message 4 or 5.
     */
    private JcpListener jcpListener = (type, success, message) -> {
        switch (type) {
            case NETWORK_LIST_TYPE:
                wifiListCallback(success, message);
                break;
            case NETWORK_INFO_TYPE:
                wifiInfoCallback(success, message);
                break;
            case NETWORK_SET_TYPE:
                if (success) {
                    mHandler.sendEmptyMessage(4);
                } else {
                    mHandler.sendEmptyMessage(5);
                }
                break;
        }
    };


    private class DevWifiAdapter extends BaseAdapter {

        private String mSsids;
        private boolean mRStatus;

        /**
         * Stores the connected network's name so that getView can blank its row; the connected
         * flag is only stored.
         */
        public void setVisible(String ssid, boolean connected) {
            this.mSsids = ssid;
            this.mRStatus = connected;
        }

        @Override
        public int getCount() {
            // The count includes the connected network, whose row is drawn as an empty view.
            return mDeviceWifiList == null ? 0 : mDeviceWifiList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDeviceWifiList == null ? null : mDeviceWifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder vh;
                // a recycled placeholder view carries no holder
                if (convertView == null || convertView.getTag() == null) {
                    vh = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.item_device_wifi, null);
                    vh.mReyoutVisible = (RelativeLayout) convertView.findViewById(R.id.reyout_visible);
                    vh.mWifiNameTv = (TextView) convertView.findViewById(R.id.wifi_name);
                    vh.mWifiCheckedImg = (ImageView) convertView.findViewById(R.id.wifi_checked_img);
                    vh.mWifiSignalStrength = (ImageView) convertView.findViewById(R.id.wifi_signal_strength);
                    convertView.setTag(vh);

                } else {
                    vh = (ViewHolder) convertView.getTag();
                }

                String[] netInfo = mDeviceWifiList.get(position);

                String ssid = netInfo[0];

                // the connected network is shown in the header, so its row is left empty
                if (mSsids != null && mSsids.equals(ssid)) {
                    return new View(getApplicationContext());
                }
                vh.mWifiNameTv.setText(TextUtils.isEmpty(ssid) ? "unknown" : ssid);

                int signal = DataUtil.convertToInt(netInfo[1], 0);

                // Same levels as the header: below 1 gives level 0, below 26 level 1, below 51
                // level 2, and anything higher level 3.
                if (signal < 1) {
                    vh.mWifiSignalStrength.setImageResource(R.drawable.ic_signal_strength_0);
                } else if (signal < 26) {
                    vh.mWifiSignalStrength.setImageResource(R.drawable.ic_signal_strength_1);
                } else if (signal < 51) {
                    vh.mWifiSignalStrength.setImageResource(R.drawable.ic_signal_strength_2);
                } else if (signal < 76) {
                    vh.mWifiSignalStrength.setImageResource(R.drawable.ic_signal_strength_3);
                } else {
                    vh.mWifiSignalStrength.setImageResource(R.drawable.ic_signal_strength_3);
                }

            } catch (Exception e) {

            }


            // Any exception above is swallowed, and whatever convertView holds at that point is
            // returned.
            return convertView;
        }
    }
}
