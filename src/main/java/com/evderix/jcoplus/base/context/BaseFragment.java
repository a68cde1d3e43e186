/*
 * Base fragment that inflates its layout once, keeps the root view across view recreation, binds
 * it with ButterKnife and runs the subclass hooks in a fixed order. It tracks paused and destroyed
 * state in volatile flags, shows and hides a LoadingDialog under its own id, and posts localized
 * network error text to a Handler. The context from onAttach is held until onDetach, so methods
 * that use mContext need the fragment to be attached.
 */
package com.evderix.jcoplus.base.context;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.util.ResultMapUtils;
import com.evderix.jcoplus.util.ServerRequestManger;

public abstract class BaseFragment extends Fragment {

    /**
     * Key shared by the loading methods and cancelLoading; BaseActivity uses 10001.
     */
    private static final int TOAST_ID = 10000;
    protected volatile boolean isActivityDestroyed;
    protected Bundle mBundle;
    protected volatile boolean isActivityPaused;
    protected View mRoot;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no arguments were set, so initBundle receives null in
        // that case.
        mBundle = getArguments();
        initBundle(mBundle);
    }

    protected void initBundle(Bundle bundle) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later view creations the cached root is removed from its old parent and returned.
        // Inflation, binding, the init hooks and the page report therefore run only on the first
        // call.
        if (mRoot != null) {
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
        } else {
            View root = inflater.inflate(getLayoutId(), container, false);
            mRoot = root;
            mInflater = inflater;
            // onBindViewBefore sees the freshly inflated view, then ButterKnife fills the bound
            // fields, so initWidget and initData can use them.
            onBindViewBefore(mRoot);
            unbinder = ButterKnife.bind(this, mRoot);
            initWidget(mRoot);
            initData();
            ServerRequestManger.userAccessAppPage(getClass().getSimpleName());
        }
        return mRoot;
    }


    protected abstract int getLayoutId();

    protected void onBindViewBefore(View view) {
    }

    protected void initWidget(View root) {
    }

    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBundle = null;
        // onResume sets this back to false, so it holds only between onDestroy and a later resume.
        isActivityDestroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityPaused = false;
        isActivityDestroyed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityPaused = true;
    }

    protected void loading(Activity initActivity) {
        // Uses the activity it is given and skips the isAdded check, so it does not depend on
        // mContext.
        LoadingDialog dialog = LoadingDialog.createDefault(initActivity, TOAST_ID);
        if (dialog != null) {
            dialog.show();
        }
    }

    protected void loading() {

        // mContext is null before onAttach and after onDetach; the isAdded check keeps the dialog
        // from being created then.
        if (!isAdded()) return;
        LoadingDialog dialog = LoadingDialog.createDefault(mContext, TOAST_ID);
        if (dialog != null) {
            dialog.show();
        }
    }

    protected void loading(String msg, boolean cancelable) {
        if (!isAdded()) return;
        LoadingDialog dialog = LoadingDialog.createDefault(mContext, TOAST_ID);
        if (dialog != null) {
            // setMessage is skipped for a null msg, unlike in BaseActivity.
            if (msg != null) {
                dialog.setMessage(msg);
            }
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    protected void cancelLoading() {

        if (isActivityDestroyed) return;

        try {
            LoadingDialog dialog = LoadingDialog.getDialog(TOAST_ID);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


    protected void showError(Throwable throwable, @Nullable IoTResponse response) {
        ResultMapUtils.showError(getActivity(), throwable, response);
    }

    protected void unregisterReceiverSafe(BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                // Uses the attached context, so the fragment must be attached. An
                // IllegalArgumentException for a receiver that is not registered is ignored.
                mContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    //    获取屏幕显示信息
    protected DisplayMetrics getDisplayMetrics() {
        WindowManager manager = (WindowManager) JcoApplication.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    protected void reqestExceptionCallback(Handler handler, int tag, LinkExceptionEnum type) {
        if (handler == null) return;
        // Same mapping as BaseActivity.getExceptionMessage, with network_error0 for a null or
        // unmatched type. The text comes from the application rather than the fragment.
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

        Message message = Message.obtain();
        message.what = tag;
        message.obj = JcoApplication.get().getString(resId);
        handler.sendMessage(message);
    }
}
