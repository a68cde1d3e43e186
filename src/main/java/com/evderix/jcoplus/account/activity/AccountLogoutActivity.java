/*
 * Deletes the signed-in account. The button opens a confirm dialog, and OK calls closeMyUser,
 * which shows loading and sends an "account/unregister" IoT request. A response code of 200 hides
 * loading on the main thread, passes the user name and identity id to
 * ServerRequestManger.unregisterUser, and runs logoutCallback. logoutCallback clears the
 * local-login flag, opens the login screen and clears the activity stack. A failure or any other
 * code hides loading and shows a failure toast, both posted to the main thread.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.ToastUtil;

public class AccountLogoutActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.btn_logout_account)
    Button btnLogoutAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_logout);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.account_logout);  //账户注销
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(AccountLogoutActivity.this);
            }
        });
    }


    @OnClick({R.id.btn_logout_account})
    void clickLogout() {
        // The title, message and OK text come from string resources; the last two arguments are
        // passed to SureDialog as given.
        SureDialog.create(this,
                getResources().getString(R.string.account_logout_confirm),  //账户注销确认
                getResources().getString(R.string.account_logout_content),
                getResources().getString(R.string.ok),
                1 + 10, true)
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request starts, so the loading
                        // indicator replaces it.
                        closeMyUser();
                    }
                }).show();
    }

    private void closeMyUser() {
        loading();
        IotRequestManager iotReqManager = new IotRequestManager();
        // The path and version string go to sendRequest unchanged; the callback below handles both
        // transport failure and a server reply.
        iotReqManager.sendRequest("account/unregister"
                ,  "1.0.6"
                ,  new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        // Posting through the main-thread handler keeps cancelLoading and the
                        // toast on the UI thread, whichever thread calls the callback.
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoading();
                                //账户注销失败
                                ToastUtil.show(R.string.close_account_failed);
                            }
                        });
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        // Only code 200 counts as success; any other code, such as 401 or 500,
                        // takes the failure branch with the same toast as onFailure.
                        if (ioTResponse.getCode() == 200) {
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    cancelLoading();
                                }
                            });
                            //用户账户注销
                            ServerRequestManger.unregisterUser(UserUtil.getInstance().getUserName(),
                                    UserUtil.getInstance().getIdentityId());
                            logoutCallback();
                        } else {
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    cancelLoading();
                                    //账户注销失败
                                    ToastUtil.show(R.string.close_account_failed);
                                }
                            });
                        }
                    }
                });
    }

    private void logoutCallback() {
        // The local-login flag is cleared before the login screen starts, which receives
        // local_login set to 1.
        JcoApplication.get().setLocalLogin(false);
        Intent intent = new Intent(this, OALoginActivity.class);
        intent.putExtra("local_login", 1);
        startActivity(intent);
        ActivityStackUtil.clearAll();
    }

}
