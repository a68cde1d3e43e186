/*
 * Shows a 4G device's solar panel state, voltage and battery level, and collects charge record
 * times for a record screen. onCreate reads the device id and online flag from the intent, looks
 * up the cached ICCID, then sends a list command through JcpServiceManager while a loading
 * indicator shows. The listener parses the reply into fields and posts messages to a main-looper
 * handler, which hides the indicator and fills the text views. Tapping the record row hands the
 * collected times to Device4GPowerInquiryActivity.
 */
package com.evderix.jcoplus.device4g.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device4g.util.DeviceIccidCache;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Device4GSolarPowerActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_solar_power_state)
    TextView tvSolarPowerState;
    @BindView(R.id.tv_solar_power_voltage)
    TextView tvSolarPowerVoltage;
    @BindView(R.id.tv_solar_power)
    TextView tvSolarPower;
    @BindView(R.id.view_4g_solar_power_record)
    SettingsItemView viewSolarPowerRecord;

    private String iotId;
    private String iccid;
    private boolean online;
    private JcpServiceManager jcpManager;
    /**
     * status, voltage and battery are written by the reply listener before message 1 is posted,
     * and read by the handler when it runs.
     */
    private int status;
    private float voltage;
    private int battery;

    /**
     * Collects record times from replies and is passed as Serializable to the record screen.
     */
    private List<String> solarRecordList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solar_power_state);
        ButterKnife.bind(this);
        iotId = getCurrentIntent().getStringExtra("iotId");
        online = getCurrentIntent().getBooleanExtra("online", false);
        iccid = DeviceIccidCache.getInstance().getIccidByDeviceId(iotId);
        initViews();
    }

    /**
     * Message 0 hides the loading indicator and message 1 shows the parsed values. Posting to the
     * main looper keeps every view update on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    break;
                case 1:
                    // Only the values 0, 1 and 2 map to a text; any other status or battery value
                    // leaves that view's text as it was.
                    if (status == 0) {
                        tvSolarPowerState.setText(R.string.solar_power_state_0);
                    } else if (status == 1) {
                        tvSolarPowerState.setText(R.string.solar_power_state_1);
                    } else if (status == 2) {
                        tvSolarPowerState.setText(R.string.solar_power_state_2);
                    }
                    // Float concatenation: a voltage of 12.5 shows as "12.5V", and the default 0
                    // shows as "0.0V".
                    tvSolarPowerVoltage.setText(voltage + "V");
                    if (battery == 0) {
                        tvSolarPower.setText(R.string.level_low);
                    } else if (battery == 1) {
                        tvSolarPower.setText(R.string.level_medium);
                    } else if (battery == 2) {
                        tvSolarPower.setText(R.string.level_high);
                    }
                    break;
            }
        }
    };

    private void initViews() {
        tlTitle.setTitle(R.string.solar_power_state_select);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(Device4GSolarPowerActivity.this);
            }
        });
        viewSolarPowerRecord.setLeftText(R.string.solar_power_record_tip);
        // The manager is created once; initViews runs only from onCreate.
        if (jcpManager == null) {
            jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
                @Override
                public void onSetDataResult(boolean isSuccess) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onGetDataResult(boolean isSuccess, String data) {
                    // The loading indicator is hidden whether or not the request succeeded.
                    handler.sendEmptyMessage(0);
                    if (isSuccess && data != null) {
                        // The reply is split on ";" into key/value pairs; the keys read are
                        // status, voltage, battery and time1 to time8.
                        Map<String, String> map = StringUtil.strToMap(data, ";");
                        if (map != null) {
                            status = DataUtil.convertToInt(map.get("status"), 0);
                            voltage = DataUtil.convertToFloat(map.get("voltage"), 0);
                            battery = DataUtil.convertToInt(map.get("battery"), 0);
                            handler.sendEmptyMessage(1);
                            // Checks time1 through time8 in order and keeps an entry only if it is
                            // longer than three characters. For example, time1=0800 and time2=0
                            // add only 0800.
                            for (int i = 1; i <= 8; i++) {
                                if (map.containsKey("time" + i)) {
                                    String timeStr = DataUtil.convertToString(map.get("time" + i), "");
                                    if (timeStr.length() > 3) {
                                        solarRecordList.add(timeStr);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        // The indicator shows before the command is sent, so message 0 from either callback can
        // dismiss it.
        loading();
        jcpManager.sendJCPCmd("solarpowercfg -act list", 0, JcpDataType.GET_DATA);
    }

    @OnClick(R.id.view_4g_solar_power_record)
    void click4GRecord() {
        // Passes the list as it stands now, which is empty if no reply has been parsed yet.
        Intent intent = new Intent(mContext, Device4GPowerInquiryActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("online", online);
        intent.putExtra("solarList", (Serializable) solarRecordList);
        startActivity(intent);
    }
}
