/*
 * Shows one switch for a device's indicator LED and keeps it matched to the device using JCP
 * commands. On start it sends a "gpio -act list" read. The reply's index_led value is stored in
 * status and applied to the switch. Toggling the switch sends a gpio set with index_led 1 or 0,
 * and a failed set triggers a fresh read. Every listener callback passes its UI work to the
 * main-looper handler as message 0 (hide loading), 1 (apply status) or 2 (toast).
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

public class IndicatorStatusActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_indicator)
    SettingsItemCheckView viewIndicator;

    private String iotId;
    /**
     * Last index_led value parsed from a read reply: 0 shows the switch off, 1 shows it on, and
     * any other number leaves the switch as it was.
     */
    private int status;
    private JcpServiceManager jcpManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_status);
        ButterKnife.bind(this);

        // The device id comes from the "iotId" extra and must be read before initViews, which
        // hands it to JcpServiceManager.
        iotId = getCurrentIntent().getStringExtra("iotId");

        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.indicator_status_tip);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(IndicatorStatusActivity.this);
            }
        });
        viewIndicator.setLeftText(R.string.indicator_status_tip);
        viewIndicator.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                // Each toggle shows the loading indicator, and message 0 from the set reply hides
                // it; the channel argument is 0 for every command on this screen.
                if (isChecked) {
                    loading();
                    jcpManager.sendJCPCmd("gpio -act set -index_led 1", 0, JcpDataType.SET_DATA);
                } else {
                    loading();
                    jcpManager.sendJCPCmd("gpio -act set -index_led 0", 0, JcpDataType.SET_DATA);
                }
            }
        });
        // Created only once. The listener picks its UI work by reply kind (set or get), not by a
        // stored operation code.
        if (jcpManager == null) {
            jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
                @Override
                public void onSetDataResult(boolean isSuccess) {
                    handler.sendEmptyMessage(0);
                    showToast(isSuccess ? R.string.set_success : R.string.set_fail);
                    if (!isSuccess) {
                        // Read the device value again so the switch shows what the device holds.
                        jcpManager.sendJCPCmd("gpio -act list", 0, JcpDataType.GET_DATA);
                    }
                }

                @Override
                public void onGetDataResult(boolean isSuccess, String data) {
                    handler.sendEmptyMessage(0);
                    if (isSuccess && data != null) {
                        Map<String, String> dataMap = StringUtil.strToMap(data, ";");
                        if (dataMap != null) {
                            // convertToInt gets 0 as its fallback argument. For example, index_led
                            // "1" gives status 1, and message 1 then checks the switch.
                            status = DataUtil.convertToInt(dataMap.get("index_led"), 0);
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            });
        }
        // Initial read: its reply fills status, and message 1 sets the switch to match.
        loading();
        jcpManager.sendJCPCmd("gpio -act list", 0, JcpDataType.GET_DATA);
    }

    /**
     * Bound to the main looper, so view changes and toasts run on the UI thread whichever thread
     * calls the listener. As a field initializer it exists before onCreate, so initViews can
     * already use it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    break;
                case 1:
                    if (status == 0) {
                        viewIndicator.setRightCheck(false);
                    } else if (status == 1) {
                        viewIndicator.setRightCheck(true);
                    }
                    break;
                case 2:
                    ToastUtil.show((String) msg.obj);
            }
        }
    };

    /**
     * Resolves the string now and posts it as message 2, so onSetDataResult never shows the toast
     * itself.
     */
    private void showToast(int id) {
        Message message = new Message();
        message.what = 2;
        message.obj = getString(id);
        handler.sendMessage(message);
    }
}
