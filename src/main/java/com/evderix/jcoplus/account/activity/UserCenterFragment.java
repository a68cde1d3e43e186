/*
 * Drives the account tab: the profile header, the message-push switch, the Tmall Genie (Taobao)
 * binding entry, shortcuts to other screens, and logout. initData splits the work by login mode.
 * In local-login mode the profile is stripped down. Otherwise it loads the avatar and profile from
 * the server, asks UserPushHelper for the push state, and installs the push-switch listener.
 * onResume fills in the account name and nickname, and runs the Taobao binding check until a query
 * has succeeded once. Network callbacks hand their UI work to the main thread, either through
 * posted runnables or through the main-looper handler, whose message codes 0, 1 and 2 carry push
 * and avatar results.
 */
package com.evderix.jcoplus.account.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.push.PushManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.account.activity.order.MyOrderActivity;
import com.evderix.jcoplus.account.bean.EmpowerBean;
import com.evderix.jcoplus.account.bean.UserInfoBean;
import com.evderix.jcoplus.account.ui.UserQrCodeDialog;
import com.evderix.jcoplus.account.util.DemoCache;
import com.evderix.jcoplus.account.util.UserPushHelper;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.cloud.activity.CloudServiceActivity;
import com.evderix.jcoplus.device.activity.TransferDeviceActivity;
import com.evderix.jcoplus.device4g.activity.Device4GListActivity;
import com.evderix.jcoplus.lan.activity.LanSearchActivity;
import com.evderix.jcoplus.localfile.activity.LocalCloudFileListActivity;
import com.evderix.jcoplus.localfile.activity.LocalFileListActivity;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.log.LocalLog;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.HashMap;
import java.util.Map;

public class UserCenterFragment extends BaseFragment implements SettingsItemCheckView.OnCheckedChangeListener {

    /**
     * Request code for UserInfoActivity; onActivityResult reloads the avatar only when the
     * returned intent carries "mIsChangePic" set to true.
     */
    private static final int REQUEST_CHANGE_HEAD_CODE = 951;
    /**
     * Request code for TMallGenieWebViewActivity; its OK result carries an "AuthCode" extra, which
     * is passed to bindAccount.
     */
    private static final int REQUEST_AUTHORIZATION_CODE = 16;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.my_head)
    CircleImageView myHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_acount)
    TextView tvAccount;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.layout_qr_code)
    LinearLayout layoutQrCode;
    @BindView(R.id.view_push)
    SettingsItemCheckView viewPush;
    @BindView(R.id.view_localfile)
    SettingsItemView viewLocalFile;
    @BindView(R.id.view_message)
    SettingsItemView viewMessage;
    @BindView(R.id.view_cloud_video_file)
    SettingsItemView viewCloudVideoFile;
    @BindView(R.id.view_transfer)
    SettingsItemView viewTransfer;
    @BindView(R.id.view_lan)
    SettingsItemView viewLan;
    @BindView(R.id.view_permit)
    SettingsItemView viewPermit;
    @BindView(R.id.view_taobao_empower)
    SettingsItemView viewTaobaoEmpower;
    @BindView(R.id.view_about)
    SettingsItemView viewAbout;
    @BindView(R.id.view_online_service)
    SettingsItemView viewOnlineService;
    @BindView(R.id.view_help)
    SettingsItemView viewHelp;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    /**
     * Whether a Taobao account is bound, which decides what clickEmpower does. It becomes true
     * after a successful bind or a query that finds a binding, and false after an unbind or a
     * query that finds none. It is written only inside runnables posted to the main thread.
     */
    private boolean mIsBind;
    /**
     * State the push switch returns to if the server rejects a change, always the opposite of the
     * requested state. Example: the user turns the switch on, "MESSAGE_AND_NOTICE" is requested,
     * this becomes false, and a failed reply (what 1, obj false) turns the switch back off.
     */
    private boolean mClickPush;
    private boolean mClickFloat;
    /**
     * Becomes true once a binding query returns code 200, even if its body then fails to parse;
     * onResume then stops repeating the query.
     */
    private boolean mQueryTaobaoPermission;

    /**
     * Bound to the main looper, so UserPushHelper results and the avatar sync can update views
     * from any thread. For messages 0 and 1, msg.obj must be a Boolean, because it is unboxed by a
     * cast.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Answer to queryPushType from initData; obj is the current push-enabled
                    // state.
                    boolean pushOpen = (boolean) msg.obj;
                    viewPush.setRightCheck(pushOpen);
                    break;
                case 1:
                    // Answer to setPushType; closes the loading indicator that the switch listener
                    // opened.
                    cancelLoading();
                    boolean success = (boolean) msg.obj;
                    if (success) {
                        ToastUtil.show(R.string.set_success);
                    } else {
                        ToastUtil.show(R.string.set_fail);
                        // Puts the switch back to where it was before the user's tap.
                        viewPush.setRightCheck(mClickPush);
                    }
                    break;
                case 2://同步客服界面头像
                    // Message 2 is sent after the identity query stores an avatar URL. It pushes
                    // that URL into the customer-service UI customization, and only when a URL is
                    // stored; any exception is swallowed so the handler keeps running.
                    if (!TextUtils.isEmpty(SharedPreferencesUtil.getJcoUserHeaderPic())){
                        try {
                            DemoCache.ysfOptions.uiCustomization = uiCustomization();
                        }catch (Exception e){

                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initWidget(View root) {
        // The title bar has no back button, and its right button opens the settings screen.
        tlTitle.setTitle(R.string.user);
        tlTitle.setLeftVisibility(View.GONE);
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.icon_set);
        tlTitle.setRightButtonListener((View v)-> clickUserSetting());

        LocalLog.init(tlTitle.getTvTitle());//初始化本地日志

        viewLocalFile.setLeftText(R.string.mine_album_tip);
        viewPush.setLeftText(R.string.message_push_tip);

        // When a Wi-Fi IP string is reported, the customer-service entry is hidden; when it is
        // empty, the entry is shown. The cloud-video entry is set to GONE in both branches.
        if(!TextUtils.isEmpty(NetworkUtil.getWifiIp(getActivity()))){
            viewCloudVideoFile.setVisibility(View.GONE);
            viewOnlineService.setVisibility(View.GONE);
        }else {
            viewOnlineService.setVisibility(View.VISIBLE);
            viewCloudVideoFile.setVisibility(View.GONE);
            viewCloudVideoFile.setLeftText(R.string.local_cloud_video);
        }

        viewPush.setIcon(R.drawable.icon_user_msg);
        viewLocalFile.setIcon(R.drawable.icon_user_album);
        viewTransfer.setIcon(R.drawable.icon_user_transfer);
        viewLan.setIcon(R.drawable.icon_user_lan);
        viewPermit.setIcon(R.drawable.icon_user_permit);
        viewTaobaoEmpower.setIcon(R.drawable.icon_user_tm);
        viewHelp.setIcon(R.drawable.icon_user_help);
        viewAbout.setIcon(R.drawable.icon_user_about);
        viewOnlineService.setIcon(R.drawable.icon_user_service);

        viewTransfer.setLeftText(R.string.transfer_device);
        viewLan.setLeftText(R.string.lan_device_title);
        viewTaobaoEmpower.setLeftText(R.string.account_empower_wb);
        viewPermit.setLeftText(R.string.sys_permission_manage);
        viewAbout.setLeftText(R.string.about);

        viewOnlineService.setLeftTextColor(R.color.button_press);
        viewOnlineService.setLeftText(R.string.contact_customer_service);

        viewHelp.setLeftText(R.string.help_and_feedback);
    }

    private void clickUserSetting(){
        startActivity(new Intent(mContext, UserSettingsActivity.class));//设置中心
    }

    /**
     * Needs a cached user info. It shows the stored avatar first, then refreshes identity,
     * nickname and avatar from the server, and the server reply loads the avatar again.
     */
    private void loadUserInfo() {
        if (UserUtil.getInstance().getUserInfo() == null) return;
        loadHead();
        queryUserIdentityId();
    }

    @OnClick(R.id.rl_user)
    void clickUserInfo(){
       // Profile editing opens only for cloud accounts; its result comes back under
       // REQUEST_CHANGE_HEAD_CODE.
       if(!JcoApplication.get().isLocalLogin()){
           startActivityForResult(new Intent(getActivity(), UserInfoActivity.class),REQUEST_CHANGE_HEAD_CODE);//编辑个人信息
       }
    }

    @OnClick(R.id.layout_recharge)
    void clickRecharge(){
        startActivity(new Intent(getActivity(), Device4GListActivity.class));//流量充值
    }

    @OnClick(R.id.layout_cloud)
    void clickCloud(){
        startActivity(new Intent(getActivity(), CloudServiceActivity.class));//云服务
    }

    @OnClick(R.id.layout_order)
    void clickMyOrder(){
        startActivity(new Intent(getActivity(), MyOrderActivity.class));//我的订单
    }

    @OnClick(R.id.layout_qr_code)
    void clickQrCode() {
        // The QR dialog is built from the cached user info, so a tap before that info exists does
        // nothing.
        if (UserUtil.getInstance().getUserInfo() == null) return;
        UserQrCodeDialog.create(getActivity(), UserUtil.getInstance().getUserInfo()).show();//二维码
    }

    @OnClick(R.id.view_localfile)
    void clickLocalFile() {//本地相册
        Intent intent = new Intent(getActivity(), LocalFileListActivity.class);
        // Asks the album screen to list both image kinds.
        intent.putExtra("IMAGE_TYPE", ImageType.BOTH);
        startActivity(intent);
    }

    @OnClick(R.id.view_cloud_video_file)
    void cloudFile() {
        Intent intent = new Intent(mContext, LocalCloudFileListActivity.class);
        intent.putExtra("IMAGE_TYPE", ImageType.BOTH);
        startActivity(intent);
    }

    @OnClick(R.id.view_transfer)
    void viewTransfer() {//转让设备
        startActivity(new Intent(mContext, TransferDeviceActivity.class));
    }

    @OnClick(R.id.view_lan)
    void vieLan() {//局域网
        startActivity(new Intent(mContext, LanSearchActivity.class));
    }

    @OnClick(R.id.view_permit)
    void viewPermit() {//权限管理
        startActivity(new Intent(mContext, PermitSettingActivity.class));
    }

    @OnClick(R.id.view_online_service)
    void clickService() {//联系客服
        // The customer-service session opens only when PermitUtil.request returns true for audio
        // permission.
        if(PermitUtil.request(getActivity(), PermitType.AUDIO)){
            service();
        }
    }

    @OnClick(R.id.view_about)
    void clickAbout() {//关于
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @OnClick(R.id.view_help)
    void clickHelp(){
        startActivity(new Intent(getActivity(), HelpActivity.class));//帮助反馈
    }

    @OnClick(R.id.view_taobao_empower)
    void clickEmpower() {//淘宝接入，对接天猫精灵

        // If already bound, asks to confirm unbinding; otherwise opens the authorization page,
        // whose result arrives in onActivityResult.
        if (mIsBind) {
            cancelEmpower();
        } else {
            startActivityForResult(new Intent(getActivity(), TMallGenieWebViewActivity.class), REQUEST_AUTHORIZATION_CODE);
        }
    }

    @OnClick(R.id.btn_logout)
    void clickLogout() {
        // Local-login users have no cloud session, so they go through localExit instead.
        if(!JcoApplication.get().isLocalLogin()){
            SureDialog.create(getActivity(),getResources().getString(R.string.exit_login_sure))
                    .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(SureDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOk(SureDialog dialog) {
                            dialog.dismiss();
                            // With an SDK session, it shows loading, logs the logout on the server
                            // (type 1), unbinds push, and then ends the session. Without a
                            // session, it goes straight to clearing the cache and returning to
                            // login.
                            if (LoginBusiness.isLogin()) {
                                loading();
                                ServerRequestManger.userLoginLog(UserUtil.getInstance().getUserName(), 1);
                                PushManager.getInstance().unbindUser();
                                LoginBusiness.logout(new ILogoutCallback() {
                                    @Override
                                    public void onLogoutSuccess() {
                                        cancelLoading();
                                        logoutCallback(true);
                                    }

                                    @Override
                                    public void onLogoutFailed(int code, String message) {
                                        cancelLoading();
                                        // On failure the user stays on this page, and the SDK
                                        // message is appended to the toast.
                                        ToastUtil.show(getContext().getString(R.string.account_logout_failed) + message);
                                    }
                                });
                            } else {
                                logoutCallback(true);
                            }
                        }
                    }).show();
        }else{
            localExit();
        }
    }

    /**
     * After confirmation, clears the local-login flag, starts StartActivity with extra "login"=1,
     * and then clears the activity stack through ActivityStackUtil.
     */
    private void localExit(){
        SureDialog.create(getActivity(),getResources().getString(R.string.exit_login_sure))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();

                        JcoApplication.get().setLocalLogin(false);
                        Intent intent = new Intent(getActivity(), StartActivity.class);
                        intent.putExtra("login", 1);
                        getActivity().startActivity(intent);
                        ActivityStackUtil.clearAll();
                    }
                }).show();
    }

    private void logoutCallback(boolean status) {
        // Cache clearing runs even when the fragment is detached; the jump to OALoginActivity and
        // the stack clearing need an attached activity.
        AppHelper.clearLogoutCache();

        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), OALoginActivity.class);
        getActivity().startActivity(intent);
        ActivityStackUtil.clearAll();
    }

    @Override
    public void onCheckedChanged(View view, boolean checked) {
        try {
            if (view == viewPush) {
                if (checked) {
                    loading();
                    // On maps to "MESSAGE_AND_NOTICE" and off maps to "MESSAGE"; the outcome comes
                    // back as handler message 1.
                    UserPushHelper.getInstance().setPushType("MESSAGE_AND_NOTICE", handler,1);
                    mClickPush = false;
                } else {
                    loading();
                    UserPushHelper.getInstance().setPushType("MESSAGE", handler,1);
                    mClickPush = true;
                }
            }

        } catch (Exception e){
            LogUtils.e("userCenter Exception:"+e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK with a non-null intent, so a cancelled authorization or profile
        // edit leaves everything as it was.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == REQUEST_AUTHORIZATION_CODE) {
            String authCode = data.getStringExtra("AuthCode");
            bindAccount(authCode);
        }else if(data != null && resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHANGE_HEAD_CODE){
            // A missing extra defaults to false, so the avatar is not reloaded.
            boolean isChangePic = data.getBooleanExtra("mIsChangePic",false);
            if(isChangePic){
                loadHead();
            }
        }
    }

    /**
     * 绑定淘宝账号
     * @param authCode 淘宝授权码
     */
    public void bindAccount(String authCode) {
        // Without an authCode the request is still sent, just with no authCode parameter. The SDK
        // request uses iotAuth, API 1.0.5 and HTTPS. The callbacks post their UI work to the main
        // thread handler rather than touching views directly.
        JSONObject params = new JSONObject();
        if (authCode != null) {
            params.put("authCode", authCode);
        }
        Map<String, Object> request = params.getInnerMap();
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setApiVersion("1.0.5")
                .setPath("/account/taobao/bind")
                .setParams(request)
                .setScheme(Scheme.HTTPS)
                .build();

        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        ToastUtil.show(R.string.set_fail);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Code 200 marks the account bound and shows the authorized label. Any other code
                // shows the response data as a toast, which requires that data to be a String.
                if (ioTResponse.getCode() == 200) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mIsBind = true;
                            viewTaobaoEmpower.setRightVisisble(View.GONE);
                            viewTaobaoEmpower.setRightText(R.string.tm_authorized);
                            ToastUtil.show(R.string.tm_empower_success);
                        }
                    });
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            ToastUtil.show((String)ioTResponse.getData());
                        }
                    });
                }
            }
        });
    }

    /**
     * Confirmation dialog; OK starts unbindEmpower, and cancel leaves the binding as it is.
     */
    private void cancelEmpower() {
        SureDialog.create(getActivity(),getResources().getString(R.string.tm_empower_tip),getResources().getString(R.string.unbind_empower))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        unbindEmpower();
                    }
                }).show();
    }

    /**
     * Queries the TAOBAO third-party link through IotRequestManager. A transport failure is
     * ignored, so mIsBind and the entry keep their current state and onResume will ask again.
     */
    private void checkIsEmpower(){
        Map<String, Object> request = new HashMap<>();
        request.put("accountType", "TAOBAO");

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/account/thirdparty/get", "1.0.5", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    mQueryTaobaoPermission = true;
                    Object o = ioTResponse.getData();
                    // Data is parsed only when it arrives as an org.json.JSONObject. It is turned
                    // into a string and parsed by fastjson into EmpowerBean; parse errors are
                    // logged and change no state.
                    if (o != null && o instanceof org.json.JSONObject) {
                        try {
                            EmpowerBean bean = JSON.parseObject(((org.json.JSONObject) o).toString(), EmpowerBean.class);
                            // Counts as bound only when accountId, accountType and linkIndentityId
                            // are all non-empty. For example, an accountId with an empty
                            // linkIndentityId is treated as unbound.
                            if(!TextUtils.isEmpty(bean.getAccountId())
                                    && !TextUtils.isEmpty(bean.getAccountType())
                                    && !TextUtils.isEmpty(bean.getLinkIndentityId())){//已绑定

                                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mIsBind = true;
                                        viewTaobaoEmpower.setRightVisisble(View.GONE);
                                        viewTaobaoEmpower.setRightText(R.string.tm_authorized);
                                    }
                                });
                            }else{
                                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mIsBind = false;
                                        viewTaobaoEmpower.setRightVisisble(View.GONE);
                                    }
                                });
                            }
                        } catch (Exception e){
                            LogUtils.e("Exception:"+e.getMessage());
                        }

                    }
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            ToastUtil.show((String)ioTResponse.getData());
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the TAOBAO unbind. Code 200 clears mIsBind and the right text, so the next tap on the
     * entry opens the authorization page again; any other outcome only shows a failure toast.
     */
    private void unbindEmpower() {
        Map<String, Object> request = new HashMap<>();
        request.put("accountType", "TAOBAO");

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/account/thirdparty/unbind", "1.0.5", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.unbind_empower_fail);
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            ToastUtil.show(R.string.unbind_empower_success);
                            mIsBind = false;
                            viewTaobaoEmpower.setRightText("");
                        }
                    });
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            ToastUtil.show(R.string.unbind_empower_fail);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void queryUserIdentityId(){
        // The caller must ensure cached user info exists (loadUserInfo checks it). Phone takes
        // priority: opType 2 with the phone number. Otherwise opType 3 with the email. With
        // neither, an empty parameter map is sent.
        Map<String, Object> request = new HashMap<>();
        if(!StringUtil.isEmpty(UserUtil.getInstance().getUserInfo().userPhone)){
            request.put("opType", 2);
            request.put("phone", UserUtil.getInstance().getUserInfo().userPhone);
        }else if(!StringUtil.isEmpty(UserUtil.getInstance().getUserInfo().userEmail)){
            request.put("opType", 3);
            request.put("email", UserUtil.getInstance().getUserInfo().userEmail);
        }

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/user/account/identity/query", "1.0.0", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Failures and non-200 replies are ignored, so the header keeps its cached
                // nickname and avatar.
                if(ioTResponse.getCode() != 200){
                    return;
                }
                Object o = ioTResponse.getData();
                if(o != null && o instanceof org.json.JSONObject){
                    try {
                        org.json.JSONObject data = (org.json.JSONObject) o;
                        UserInfoBean bean = JSON.parseObject(data.toString(), UserInfoBean.class);
                        // The identity id is always stored. The avatar URL is saved only when
                        // present, so a reply without one keeps the previously stored picture.
                        UserUtil.getInstance().setIdentityId(bean.getIdentityId());
                        if(bean.getAvatarUrl() != null){
                            SharedPreferencesUtil.setJcoUserHeaderPic(bean.getAvatarUrl());
                        }
                        // Asks the handler to copy the stored avatar into the customer-service UI.
                        handler.sendEmptyMessage(2);
                        // Read from the raw JSON; org.json getString throws when the key is
                        // missing. In that case the catch below skips the nickname update, but
                        // identity and avatar have already been saved.
                        String nickName = data.getString("nickName");

                        // The view and nickname updates run inside runOnUiThread.
                        getActivity().runOnUiThread(()->{
                            tvNick.setText(nickName);
                            UserUtil.getInstance().setNickName(nickName);
                            loadHead();
                        });
                    } catch (Exception e){

                        LogUtils.e("Exception:"+e.getMessage());
                    }
                }
            }
        });
    }

    private void loadHead() {
        // Skipped when detached or destroyed, since the views and Glide.with both need a live host
        // activity.
        if(getActivity() == null || getActivity().isDestroyed()) return;
        String headerUrl = SharedPreferencesUtil.getJcoUserHeaderPic();
        if(TextUtils.isEmpty(headerUrl)){
            myHead.setImageResource(R.drawable.default_header);
        }else {
            // The signature joins the stored key to the URL in Glide's cache key. Changing that
            // key forces a fresh download even when the URL is unchanged, and otherwise the memory
            // and disk caches are reused.
            Glide.with(mContext).load(headerUrl).signature(new ObjectKey(SharedPreferencesUtil.getJcoUserHeaderPicKey())).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(myHead);
        }
    }

    @Override
    protected void initData() {
        // Local login shows "go login" on the button, hides editing and Taobao, and enlarges the
        // default avatar to a centered square of 100 dp. For example, a density of 3.0 gives 300 ×
        // 300 px.
        if(JcoApplication.get().isLocalLogin()){
            btnLogout.setText(R.string.go_login);
            ivEdit.setVisibility(View.GONE);
            viewTaobaoEmpower.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.width = (int)(100* ScreenUtil.getScreenDensity(getContext()));
            lp.height = lp.width;
            myHead.setLayoutParams(lp);
            myHead.setBackgroundResource(R.drawable.default_header);
        }else {
            // Cloud accounts registered outside China do not get the Taobao entry.
            if (!CountryUtils.userIsChinaRegister()) {//国外账户屏蔽淘宝授权
                viewTaobaoEmpower.setVisibility(View.GONE);
            }
            loadUserInfo();
            // The push state comes back as handler message 0 and sets the switch.
            UserPushHelper.getInstance().queryPushType(handler,0);

            // This listener is installed only for cloud login; local-login mode installs none
            // here.
            viewPush.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, boolean checked) {
                    if (checked) {
                        loading();
                        UserPushHelper.getInstance().setPushType("MESSAGE_AND_NOTICE", handler,1);
                        mClickPush = false;
                    } else {
                        loading();
                        UserPushHelper.getInstance().setPushType("MESSAGE", handler,1);
                        mClickPush = true;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when getWifiIp returns null; a cached user info is required before filling the
        // header.
        if(NetworkUtil.getWifiIp(mContext) == null){
            if(UserUtil.getInstance().getUserInfo() == null) return;
            tvAccount.setText(UserUtil.getInstance().getUserName());
            String name = UserUtil.getInstance().getNickName();
            if(name != null){
                tvNick.setText(name);
            }
            // The binding check runs for China-registered accounts until one query has returned
            // code 200.
            if(CountryUtils.userIsChinaRegister() && !mQueryTaobaoPermission){//国外账户不处理
                checkIsEmpower();
            }
        }
    }

    /**
     * When it receives "ACTION_PORTRAIT_CHANGE", reloads the avatar and the server profile.
     */
    class PortraitBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_PORTRAIT_CHANGE")) {
                loadUserInfo();
            }
        }
    }

    /**
     * 在线客服
     */
    private void service() {
        // The user name is passed as the first ConsultSource argument, and the localized
        // online-service string as the title.
        String userId = UserUtil.getInstance().getUserName();
        ConsultSource source = new ConsultSource(userId,getString(R.string.online_service),"custom information string");
        Unicorn.openServiceActivity(getActivity(), getString(R.string.hbgk_customer_service), source);
    }

    /**
     * Creates the shared UICustomization in DemoCache.ysfOptions on first use and sets its
     * right-side avatar to the stored header URL. It returns that same shared instance, so the
     * handler's assignment stores the object the field already holds.
     */
    private UICustomization uiCustomization() {
        if (DemoCache.ysfOptions.uiCustomization == null) {
            DemoCache.ysfOptions.uiCustomization = new UICustomization();
        }
        UICustomization uiCustomization = DemoCache.ysfOptions.uiCustomization;
        uiCustomization.rightAvatar = SharedPreferencesUtil.getJcoUserHeaderPic();

        return uiCustomization;
    }
}
