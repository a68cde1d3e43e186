/*
 * Base activity for the app's screens. It tracks paused and destroyed state in two volatile flags.
 * It closes a new instance when the top activity in ActivityStackUtil has the same class, reports
 * each page visit, and listens for connectivity broadcasts to call the networkChangeTip hook.
 * Loading dialogs go through LoadingDialog under one fixed id, which is how cancelLoading, onPause
 * and onDestroy find the dialog that loading opened. Network failure types become localized
 * strings that are posted to a caller's Handler.
 */
package com.evderix.jcoplus.base.context;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.message.activity.DeviceMessageActivity;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ResultMapUtils;
import com.evderix.jcoplus.util.ServerRequestManger;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Key passed to both LoadingDialog.createDefault and getDialog, which is what links loading to
     * cancelLoading; the fragment base passes 10000 instead.
     */
    private static final int TOAST_ID = 10001;
    protected Context mContext;
    protected volatile boolean isActivityDestroyed;
    protected volatile boolean isActivityPaused;
    /**
     * Broadcasts that arrive while the activity is paused or destroyed are dropped. Otherwise the
     * first one received only sets networkChanged, so the broadcast that arrives first after
     * registration produces no tip, and each later one calls networkChangeTip.
     */
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isActivityDestroyed || isActivityPaused) return;

                if (networkChanged) {
                    networkChangeTip();
                } else {
                    networkChanged = true;
                }
            }
        }
    };
    /**
     * Starts false and is set to true once by the receiver; nothing in this class sets it back to
     * false.
     */
    private boolean networkChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isActivityDestroyed = false;
        currentIntent = getIntent();
        // If the top activity in ActivityStackUtil has this same class, the new instance finishes
        // at once, unless it is DeviceMessageActivity. Returning here skips adding it to the
        // stack, registering the receiver and reporting the page visit.
        Activity activity = ActivityStackUtil.getTop();
        if (activity != null && activity.getClass() == this.getClass()) {
            if (this.getClass() != DeviceMessageActivity.class) {
                finish();
                return;
            }
        }

        ActivityStackUtil.add(this);
        registerReceiver(mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // getSimpleName gives the name of the concrete subclass, not BaseActivity, so each screen
        // reports under its own name.
        ServerRequestManger.userAccessAppPage(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPaused = false;
    }

    /**
     * Set to the launch intent in onCreate and replaced by each onNewIntent, while getIntent keeps
     * returning the launch intent.
     */
    private Intent currentIntent;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currentIntent = intent;
    }


    public Intent getCurrentIntent() {

        return currentIntent;
    }

    // 触发该Activity所请求的Intent 或者 createNewIntent
    protected Intent getExitIntent() {

        // Falls back to a new empty Intent when getIntent returns null, so callers always get a
        // non-null value.
        return getIntent() == null ? new Intent() : getIntent();
    }


    //在这里处理所有页面主动切换到后台的情况
    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        // Dismisses any loading dialog when the page goes to the background; loading also refuses
        // to show one while paused.
        cancelLoading();
    }

    public void loading() {

        loading(true, null);
    }

    public void loading(String msg) {

        loading(true, msg);
    }

    public void loading(String msg, boolean cancelable) {
        loading(cancelable, msg);
    }

    protected void loading(boolean cancelable) {

        loading(cancelable, null);
    }

    /**
     * Shows nothing once the activity is paused or destroyed, or when createDefault returns null.
     * A null msg is passed through to setMessage unchanged.
     */
    private void loading(boolean cancelable, String msg) {
        if (!isActivityPaused && !isActivityDestroyed) {
            LoadingDialog dialog = LoadingDialog.createDefault(this, TOAST_ID);
            if (dialog != null) {
                dialog.setMessage(msg);
                dialog.setCancelable(cancelable);
                dialog.show();
            }
        }
    }


    public void cancelLoading() {
        try {
            if (isActivityDestroyed) return;
            LoadingDialog dialog = LoadingDialog.getDialog(TOAST_ID);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        try {
            LoadingDialog dialog = LoadingDialog.getDialog(TOAST_ID);
            // Only dismisses the dialog under TOAST_ID if this activity created it. Destroying one
            // page therefore leaves open a dialog that another page opened under the same id.
            if (dialog != null && dialog.isShowing() && dialog.getInitContext() == this)
                dialog.dismiss();
        } catch (Exception e) {
        }

        try {
            // Set before unregistering, so from here on cancelLoading and the receiver return
            // early.
            isActivityDestroyed = true;
            if (mNetworkStateReceiver != null) unregisterReceiverSafe(mNetworkStateReceiver);
            ActivityStackUtil.remove(this);
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    protected void unregisterReceiverSafe(BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, as when onCreate finished early; that exception is ignored here.
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    protected void showError(Throwable throwable, @Nullable IoTResponse response) {

        ResultMapUtils.showError(this, throwable, response);
    }

    //    退出应用
    protected void exitApp() {
        JcoApplication.get().appExit();
    }

    //    获取屏幕显示信息
    protected DisplayMetrics getDisplayMetrics() {
        WindowManager manager = (WindowManager) JcoApplication.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills in the metrics of the default display, read through the application's
        // WindowManager rather than this activity's.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    protected void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    protected void showSystemUI() {
        // Clearing all flags ends the immersive, fullscreen and layout flags that hideSystemUI
        // set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    protected void reqestExceptionCallback(Handler handker, int tag, LinkExceptionEnum type) {
        if (handker == null)
            return;

        // Message.obtain takes a pooled message. what carries the caller's tag, and obj carries
        // the localized text from getExceptionMessage.
        Message message = Message.obtain();
        message.what = tag;
        message.obj = getExceptionMessage(type);
        handker.sendMessage(message);
    }

    protected String getExceptionMessage(LinkExceptionEnum type) {
        // network_error0 is used for a null type and for any value without a case here; for
        // example, ETIMEDOUT maps to connect_timeout.
        int resId = R.string.network_error0;
        if (type != null)
            switch (type) {
                case ECONNREFUSED:
                    resId = R.string.link_service_error;
                    break;
                case ETIMEDOUT:
                    resId = R.string.connect_timeout;
                    break;
                case ELINKERROR:
                    resId = R.string.request_exception;
            }
        return getString(resId);
    }

    /**
     * Empty hook, called for every connectivity broadcast after the first while the activity is
     * neither paused nor destroyed.
     */
    protected void networkChangeTip() {

    }
}
