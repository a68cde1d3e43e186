/*
 * Hosts the local-connection screens. A bottom navigation fragment swaps tab fragments into
 * R.id.main_container, a connectivity receiver warns when the phone has no usable Wi-Fi, and a
 * confirm dialog guards leaving the app. The receiver uses isActivityPaused, kept by onResume and
 * onPause, together with networkChanged to decide when a broadcast counts. The receiver is
 * unregistered in onDestroy or in exitApp, whichever runs first; both set the field to null, so
 * the other one skips it.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.nav.LocalConnectNavFragment;
import com.evderix.jcoplus.ui.nav.NavigationButton;
import com.evderix.jcoplus.ui.nav.OnTabReselectListener;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ToastUtil;

public class LocalMainActivity extends AppCompatActivity implements LocalConnectNavFragment.OnNavigationReselectListener {
    private LocalConnectNavFragment mNavBar;

    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while paused neither warn nor arm the receiver. Once armed,
            // networkChanged stays true, so every later broadcast received while resumed is
            // checked.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkStatusType type = NetworkUtil.getNetState(context);
                boolean changed = false;
                if (!isActivityPaused) {
                    // the first broadcast after registering only marks the receiver as armed
                    if (networkChanged) {
                        changed = true;
                    } else {
                        networkChanged = true;
                    }
                }
                if (changed) {
                    // The warning appears for no network, for the G_2_3_4 type, and for Wi-Fi that
                    // reports no IP address.
                    if (type == NetworkStatusType.NONE
                            || type == NetworkStatusType.G_2_3_4
                            || (type == NetworkStatusType.WIFI && NetworkUtil.getWifiIp(LocalMainActivity.this) == null)) {
                        ToastUtil.show(R.string.local_connect_wifi);
                    }
                }
            }
        }
    };
    private boolean networkChanged;

    protected volatile boolean isActivityPaused;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_main);
        ButterKnife.bind(this);
        initWidget();
        // Registration happens in onCreate, so the receiver stays registered across pauses until
        // onDestroy or exitApp.
        ActivityStackUtil.add(this);
        registerReceiver(mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initWidget() {
        // 初始化底部导航
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The layout must contain the navigation fragment under R.id.fag_nav. setup then receives
        // this activity as the reselect listener.
        mNavBar = (LocalConnectNavFragment) fragmentManager.findFragmentById(R.id.fag_nav);

        // 初始化底部导航事件
        mNavBar.setup(this, fragmentManager, R.id.main_container, this);
    }

    protected void onDestroy() {
        // An IllegalArgumentException from unregistering a receiver that is not registered is
        // ignored, so destruction continues.
        try {
            if (mNetworkStateReceiver != null) {
                unregisterReceiver(mNetworkStateReceiver);
                mNetworkStateReceiver = null;
            }
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

    @Override
    public void onReselect(NavigationButton navigationButton) {
        // A reselected tab is forwarded only when its fragment implements OnTabReselectListener;
        // other fragments receive nothing.
        final Fragment fragment = navigationButton.getFragment();
        if (fragment != null && fragment instanceof OnTabReselectListener) {
            // 调用OnTabReselectListener的onTabReselect
            OnTabReselectListener listener = (OnTabReselectListener) fragment;
            listener.onTabReselect();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly; only OK in the dialog leads to exitApp.
        SureDialog
                .create(LocalMainActivity.this, getResources().getString(R.string.exit_app_sure))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        exitApp();
                    }
                })
                .show();
    }

    private void exitApp() {
        try {
            if (mNetworkStateReceiver != null) {
                unregisterReceiver(mNetworkStateReceiver);
                mNetworkStateReceiver = null;
            }
        } catch (Exception e) {
        }
        // Clears the local login flag and every tracked activity before System.exit(0) ends the
        // whole process, so no code after it runs.
        JcoApplication.get().setLocalLogin(false);
        ActivityStackUtil.clearAll();
        System.exit(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
    }
}
