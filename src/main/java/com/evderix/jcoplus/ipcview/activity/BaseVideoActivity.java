/*
 * Base for device video screens. It shows a toast for one network state on resume and on each
 * network change, and calls an overridable hook on pause. It also keeps full-screen state in step
 * with orientation: landscape hides the system bars and sets the full-screen flag. Pressing back
 * in landscape first asks for portrait instead of leaving the screen.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ToastUtil;

/**
 * 设备详情页面基类
 */
public abstract class BaseVideoActivity extends BaseActivity {
    public Dialog close4GDialog;
    public boolean checkAuthFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        getNetState();
    }

    protected void getNetState() {
        NetworkStatusType netState = NetworkUtil.getNetState(mContext);

        //4g，2g提示
        if (netState == NetworkStatusType.G_2_3_4) {
            // Only the G_2_3_4 state shows the toast, and it appears again on every resume and
            // every network change.
            ToastUtil.show(R.string.network_tip);
        }
    }


    @Override
    protected void networkChangeTip() {
        getNetState();
    }


    @Override
    protected void onPause() {
        super.onPause();
        setVideoOperationDisabled();
    }


    /**
     * Empty by default. onPause calls it after the base onPause, so an override runs each time the
     * screen leaves the foreground.
     */
    protected void setVideoOperationDisabled() {

    }

    @Override
    public void showError(Throwable error, IoTResponse ioTResponse) {
        super.showError(error, ioTResponse);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus changes nothing. Regaining focus in landscape hides the bars again, so the
        // full-screen layout is restored whenever this window gets focus back.
        if (!hasFocus) return;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 全屏
            hideSystemUI();
        }
    }

    @Override
    protected DisplayMetrics getDisplayMetrics() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
            hideSystemUI();
        } else {
            setFullScreen(false);
            showSystemUI();
        }
    }

    @Override
    protected void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                //布局稳定，位于状态栏和导航栏下方
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        //隐藏导航栏
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        //全屏
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    protected void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Both branches hide the system bars and differ only in the window's full-screen flag. The
     * portrait path in onConfigurationChanged calls showSystemUI after this to bring the bars
     * back.
     */
    protected void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            //全屏
            hideSystemUI();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //半屏
            hideSystemUI();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only requests user portrait and does not finish. The page closes only
        // on a back press made in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            super.onBackPressed();
            // Runs after the base back handling. It is a no-op hook that subclasses can override
            // for their own cleanup.
            finishPage();
        }
    }

    protected void finishPage() {
    }


}
