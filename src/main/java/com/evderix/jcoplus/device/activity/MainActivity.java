/*
 * Hosts the main tabbed screen after login. onCreate installs the bottom navigation fragment into
 * main_container and starts one-off queries for the newest share notice, the user's identity id,
 * product types and app upgrade status, and creates a notification channel. Network results that
 * touch views are posted back to the main thread before use. onRestart repeats the identity query,
 * and the product type query when the cached list holds "-1". onResume sends the user to login if
 * the session has ended, otherwise re-binds push and refreshes OTA information; Back asks before
 * exiting the whole app.
 */
package com.evderix.jcoplus.device.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.push.PushManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.view.UpgradeDialog;
import com.evderix.jcoplus.message.model.ShareNoticeBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.util.OtaRequestManager;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.nav.NavFragment;
import com.evderix.jcoplus.ui.nav.NavigationButton;
import com.evderix.jcoplus.ui.nav.OnTabReselectListener;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.ResultMapUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity{

    private NavFragment mNavBar;

    public static boolean mIsSupportClickEye = false;

    public static void toMainActivity(Context context, String intent, boolean flag) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        context.startActivity(mainIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fresco is initialized with the application context so it is not tied to this activity's
        // lifetime.
        Fresco.initialize(getApplicationContext());
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The nav fragment is declared in activity_main, so it exists once setContentView returns;
        // setup then swaps the tab fragments into main_container.
        mNavBar = (NavFragment) fragmentManager.findFragmentById(R.id.fag_nav);
        mNavBar.setup(this, fragmentManager,
                R.id.main_container,
                new NavFragment.OnNavigationReselectListener() {
                    @Override
                    public void onReselect(NavigationButton navigationButton) {
                        // Reselecting the current tab is forwarded only to fragments that
                        // implement OnTabReselectListener; other fragments ignore it.
                        Fragment fragment = navigationButton.getFragment();
                        if (fragment instanceof OnTabReselectListener) {
                            ((OnTabReselectListener) fragment).onTabReselect();
                        }
                    }
                });
        // Registers this activity on the shared stack; onDestroy removes it again and logout
        // clears the whole stack.
        ActivityStackUtil.add(this);
        // 查询未读消息
        queryNearestShareNotice();
        queryUserIdentityId(true);
        // Copies the SDK's current login state into preferences for code that reads it later.
        SharedPreferencesUtil.setUserIsLogin(LoginBusiness.isLogin());
        DeviceUtil.queryProductType();
        createNotificationChannel();
        checkAppUpgrade();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Product types are fetched again only when the cached cloud list is the string "-1"; any
        // other cached value is kept as it is.
        if ("-1".equals(SharedPreferencesUtil.getJcoProductType("product_type_cloud_list"))){
            DeviceUtil.queryProductType();
        }
        queryUserIdentityId(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a session that ends while the app is in the background sends
        // the user to login on return.
        if (!LoginBusiness.isLogin()) {
            logout();
        } else {
            PushManager.getInstance().bindUser();
            OtaRequestManager.getInstance().queryOtaServiceUrl();
            OtaRequestManager.getInstance().queryVersionSupportOTA();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackUtil.remove(this);
    }

    /**
     * Clears the logout cache, opens the login screen, then clears the activity stack that this
     * activity joined in onCreate.
     */
    private void logout() {
        AppHelper.clearLogoutCache();
        startActivity(new Intent(this, OALoginActivity.class));
        ActivityStackUtil.clearAll();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly; only OK in the confirmation dialog exits,
        // through JcoApplication.appExit.
        SureDialog.create(this, getResources().getString(R.string.exit_app_sure)).
                setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dlg) {
                dlg.dismiss();
            }

            @Override
            public void onOk(SureDialog dlg) {
                dlg.dismiss();
                JcoApplication.get().appExit();
            }
        }).show();
    }

    /**
     * Looks up the user's identity id by phone when one is set (opType 2), otherwise by email
     * (opType 3). With no user info, or with neither field set, no request is sent. A 401 response
     * is shown as an error; other responses go through AppHelper.iotResponse, whose handler stores
     * identityId in UserUtil. Failures are ignored.
     */
    private void queryUserIdentityId(boolean isCached) {
        Map<String, Object> params = new HashMap<>();
        UserInfo userInfo = UserUtil.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if(!StringUtil.isEmpty(userInfo.userPhone)) {
            //手机号
            params.put("opType", 2);
            params.put("phone", userInfo.userPhone);
        } else if(!StringUtil.isEmpty(userInfo.userEmail)) {
            //邮箱
            params.put("opType", 3);
            params.put("email", userInfo.userEmail);
        } else {
            return;
        }

        IotRequestManager requestUtil = new IotRequestManager();
        requestUtil.sendRequest("/user/account/identity/query", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (401 == response.getCode()) {
                    ResultMapUtils.showError(MainActivity.this, null, response);
                } else {
                    AppHelper.iotResponse(ioTRequest, response, iotResponse -> {
                        String identityId = iotResponse.getString("identityId");
                        UserUtil.getInstance().setIdentityId(identityId);
                        return null;
                    });
                }
            }
        });
    }

    /**
     * The dot lives in the nav fragment's views, so the update is posted to the main thread
     * because callers run inside network callbacks.
     */
    private void showMessageIcon(boolean isShow) {
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mNavBar.showMessageDot(isShow);
            }
        });
    }

    /**
     * Fetches only the newest share notice, page 1 with size 1. The message dot is shown when that
     * notice has a nonzero isReceiver or a non-null receiverAlias and its status is -1. Nothing
     * here ever hides the dot, and failures or non-200 codes leave it unchanged.
     */
    private void queryNearestShareNotice() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 1);

        IotRequestManager requestUtil = new IotRequestManager();
        requestUtil.sendRequest("/uc/getShareNoticeList", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    JSONObject result = (JSONObject)ioTResponse.getData();
                    try {
                        // When total is 0, the data array is never parsed and list.get(0) is never
                        // reached.
                        if (result.getInt("total") > 0) {
                            List<ShareNoticeBean> list = JSON.parseArray(result.getJSONArray("data").toString(), ShareNoticeBean.class);
                            ShareNoticeBean bean = list.get(0);
                            // For example, isReceiver 0 with a null alias shows no dot even when
                            // status is -1, while isReceiver 1 with status -1 shows it.
                            if (bean.getIsReceiver() != 0
                                    || bean.getReceiverAlias() != null) {
                                if (bean.getStatus() == -1) {
                                    showMessageIcon(true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the app server for an upgrade status and, on a successful response, reads data as the
     * status plus msg and version. These are passed to UpgradeDialog on the UI thread. The
     * activity may be closing by the time the reply arrives, so the dialog is skipped if the
     * activity is finishing or destroyed, and any exception the dialog throws is swallowed.
     */
    private void checkAppUpgrade() {
        ServerRequestUtil.request("/userInfoTask/v2/getAppUpgradeStatus", new ParamKeyValue[]{}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                //无需作处理
            }

            @Override
            public void onCallResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                if (AppHelper.httpResponse(jsonObject)) {
                    int status = jsonObject.getIntValue("data");
                    String description = jsonObject.getString("msg");
                    String version = jsonObject.getString("version");
                    runOnUiThread(() -> {
                        try {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            } else {
                                UpgradeDialog.checkUpgrade(MainActivity.this, status, description, version);
                            }
                        } catch (Exception ex) {
                            //不处理
                        }
                    });
                }
            }
        });
    }

    /**
     * Notification channels exist only from Android O (API 26), so older versions create nothing.
     * Creating a channel whose id already exists only updates its name, so repeating this on every
     * onCreate is harmless.
     */
    private void createNotificationChannel() {
        try {
            // 创建通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 用户可以看到的通知渠道的名字.
                String name = getString(R.string.operational_messages);
                // 通知渠道的id
                NotificationChannel mChannel = new NotificationChannel("CHANNEL_OPERATE", name, NotificationManager.IMPORTANCE_DEFAULT);
                getApplicationContext().getSystemService(NotificationManager.class).createNotificationChannel(mChannel);
            }
        } catch (Exception ex) {
            //不处理
        }
    }
}
