/*
 * Offers the ways to finish adding a device: choosing a WLAN, or opening local video directly.
 * Local video needs a Wi-Fi IP address. Without one it sends the user to a Wi-Fi check screen.
 * With one it marks the application as logged in locally, then opens the local main screen and
 * closes this one. Pressing back closes the screen, and it also closes the local session unless
 * the stored password for the current local device is "admin".
 */
package com.evderix.jcoplus.adddevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.LocalWifiCheckActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalWlanActivity;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;

public class SelectTypeOfAddDeviceActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_set_wifi_tip1)
    TextView tvTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_select_type);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Shows a fixed step label rather than a string resource.
        tlTitle.setTitleText("3/3");
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The tip string is parsed as HTML so that its markup renders as formatting.
        tvTip.setText(Html.fromHtml(getString(R.string.set_wifi_network_tip1)));
    }

    /**
     * Public with a single View parameter, the form Android uses for click handlers named in a
     * layout.
     */
    public void clickSelectWifi(View view) {
        Intent intent = new Intent(mContext, LocalWlanActivity.class);
        startActivity(intent);
    }

    public void clickLocalVideo(View view) {
        String mWifiIp = NetworkUtil.getWifiIp(mContext);
        // Any open local session is closed first, whichever branch follows.
        LocalSessionUtils.getInstance().closeSession();
        if (TextUtils.isEmpty(mWifiIp)) {
            Intent intent = new Intent(mContext, LocalWifiCheckActivity.class);
            startActivity(intent);
        } else {
            // The local login flag is set before LocalMainActivity starts, so that screen starts
            // in local mode.
            JcoApplication.get().setLocalLogin(true);
            Intent intent = new Intent(mContext, LocalMainActivity.class);
            startActivity(intent);
            ActivityStackUtil.remove(this);

        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced: ActivityStackUtil removes the activity instead.
        ActivityStackUtil.remove(this);
        String currentDeviceId = LocalFileUtils.getLocalDeviceId();
        String currentPwd = LocalFileUtils.getDevicePassword(currentDeviceId);
        // When no password is stored, the value is null and the session is left open.
        if (currentPwd != null && !currentPwd.equals("admin"))
            LocalSessionUtils.getInstance().closeSession();
    }
}
