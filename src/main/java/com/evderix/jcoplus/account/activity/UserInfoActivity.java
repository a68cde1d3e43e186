/*
 * Shows the signed-in user's account name, nickname and avatar, and lets the user change the
 * avatar, open the nickname, QR code, account safety and password-reset screens. Changing the
 * avatar runs as a chain: storage permission, then a camera-or-album dialog, then PhotoPicker
 * returns a cropped file to onResult. The file then goes through a signature request, a form
 * upload to the returned storage host, and a modifyAccount call with the new URL, and finally the
 * URL is saved to preferences and redrawn by loadHead. Network callbacks report back through
 * mHandler's numeric message codes, and finishPage hands mIsChangePic back to the caller as the
 * result.
 */
package com.evderix.jcoplus.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oauth.taobao.Taobao2ndOauthServiceProviderImpl;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.EmailRestActivity;
import com.evderix.jcoplus.account.activity.login.PhoneRestActivity;
import com.evderix.jcoplus.account.bean.OssInfoBean;
import com.evderix.jcoplus.account.bean.UserInfoBean;
import com.evderix.jcoplus.account.ui.UserQrCodeDialog;
import com.evderix.jcoplus.account.util.AppSupportUserCancelUtil;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PortraitDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.PhotoPicker;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringEncrypt;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitGrantedAllListener;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.Response;


/**
 * Implements PhotoPicker.PhotoListener so that the picker, once it has processed a camera, album
 * or crop result, calls onResult with the cropped file or an error.
 */
public class UserInfoActivity extends BaseActivity implements PhotoPicker.PhotoListener {




    @BindView(R.id.rl_app_logout)
    RelativeLayout rlAppLogout;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;



    @BindView(R.id.tv_user_account)
    TextView tvAccount;// 账户

    @BindView(R.id.tv_user_nick)
    TextView tvNick;//昵称

    @BindView(R.id.iv_user_head)
    CircleImageView myHead;//头像

    private PhotoPicker photoPicker;

    private String mOaid;

    /**
     * Set to true only after modifyAccount accepts a new avatar URL; finishPage returns it under
     * the extra key "mIsChangePic".
     */
    private boolean mIsChangePic = false;

    private Timer timeTimer;

    private int mCurrTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must come before initViews and initData, because the @BindView fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this);
        initViews();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The nickname is read again on every resume, so an edit made in UserNickActivity shows up
        // on return; a null name leaves the current text in place.
        String nickName = UserUtil.getInstance().getNickName();
        if (nickName != null) {
            tvNick.setText(nickName);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.user_center);
        // The title bar's back button goes through finishPage, the same path as the hardware back
        // key, so both set the same result.
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void initData() {
        String userName = UserUtil.getInstance().getUserName();
        // An empty user name leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(userName)) {
            tvAccount.setText(userName);
        }
        loadHead();
        // The identity id fetched here is read later by updateUrl when the new avatar URL is sent.
        queryUserIdentityId();// 查询identityID

        File selectFile = FileHelper.getInstance().getSelectFile();
        File cropFile = FileHelper.getInstance().getCropFile();
        // The picker gets the shared select and crop files, a content authority made of the
        // package name plus ".provider", and this activity as listener, so its results come back
        // through onResult.
        photoPicker = new PhotoPicker(this, selectFile, cropFile,
                this.mContext.getApplicationContext().getPackageName() + ".provider", 200, 200, this);


    }


    /**
     * 查询是否能注销用户
     */
    private void querySupportUserCancel() {

        //1.查询服务端是否支持注销

        ServerRequestUtil.request("/userInfoTask/v2/supportUserCancel", new ParamKeyValue[]{
                        new ParamKeyValue("packageName", JcoApplication.get().getPackageName()),
                        new ParamKeyValue("version", StringEncrypt.getAppVersionName(JcoApplication.get())),
                },
                new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject resp) {

                if (resp != null) {
                    int code = 0;
                    // A missing or non-numeric code converts to 0, so only an explicit 200 with
                    // non-null data is acted on.
                    code = DataUtil.convertToInt(resp.get("code"),0);

                    if (code == 200 && resp.get("data") != null) {
                        boolean supportUserCancel = false;
                        // Data that cannot be read as a boolean counts as false; the queried flag
                        // and the value are both kept in the shared AppSupportUserCancelUtil
                        // singleton.
                        supportUserCancel = DataUtil.convertToBoolean(resp.get("data"), false);
                        AppSupportUserCancelUtil.getInstance().setHasQueryed(true);
                        AppSupportUserCancelUtil.getInstance().setSupportUserCancel(supportUserCancel);
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }


            }

            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {

            }
        });


    }


    /**
     * 查询identityId
     */
    private void queryUserIdentityId() {
        Map<String, Object> map = new HashMap<>();

        // Without cached user info no query is sent, and the identity id stays whatever UserUtil
        // already holds.
        if (UserUtil.getInstance().getUserInfo() == null) {
            return;
        }

        //user/account/identity/query
        if (!StringUtil.isEmpty(UserUtil.getInstance().getUserInfo().userPhone)) {
            map.put("opType", 2);
            map.put("phone", UserUtil.getInstance().getUserInfo().userPhone);
        } else if (!StringUtil.isEmpty(UserUtil.getInstance().getUserInfo().userEmail)) {
            map.put("opType", 3);
            map.put("email", UserUtil.getInstance().getUserInfo().userEmail);

        } else {
            return;
        }

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/user/account/identity/query", "1.0.0", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {


            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {

                int code = response.getCode();
                // Non-200 responses and onFailure are both ignored, so a failed lookup leaves the
                // stored identity id unchanged.
                if (code != 200) {
                    return;
                }
                Object obj = response.getData();

                // The data must be an org.json.JSONObject. The id is first taken straight from its
                // "identityId" key and then overwritten with the value parsed into UserInfoBean
                // from the same JSON. If the key is missing, getString throws before either value
                // is set.
                if (obj != null && obj instanceof org.json.JSONObject) {
                    try {
                        UserUtil.getInstance().setIdentityId(((org.json.JSONObject) obj).getString("identityId"));
                        UserInfoBean  bean = JSON.parseObject(obj.toString(), UserInfoBean.class);
                        UserUtil.getInstance().setIdentityId(bean.getIdentityId());
                    } catch (Exception e) {
                        LogUtils.e("Exception:" + e.getMessage());

                    }
                }
            }
        });


    }





    /**
     * 修改头像点击事件
     * 判断修改头像的权限
     */
    @OnClick(R.id.iv_user_head)
    void clickHead() {
        // Storage permission is asked for first; storageListener opens the photo-source dialog
        // only when every requested permission is granted.
        PermitUtil.request(this, PermitType.STORAGE, storageListener);
    }

    /**
     * 选择相机
     */
    private void takePhoto() {
        // Camera permission is requested only after the user picks the camera in the dialog, so an
        // album-only flow never asks for it.
        PermitUtil.request(this, PermitType.CAMERA_PHOTO, cameraListener);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed once for each permission type together with its listener, so
        // whichever of the two requests produced it can reach the matching listener.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE, storageListener);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.CAMERA_PHOTO, cameraListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera, album and crop results all go to the picker, which calls onResult once it has a
        // cropped file or an error.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    private PermitGrantedAllListener storageListener = new PermitGrantedAllListener() {
        @Override
        public void onGrantedAll(List<String> currPermitList) {
            tipDialog();
        }
    };

    /**
     * 打开弹框，去选择图片
     */
    private void tipDialog() {
        PortraitDialog.create(this).setOnDialogCallback(new PortraitDialog.OnDialogCallback() {
            @Override
            public void onTakePhoto(PortraitDialog dialog) {
                dialog.dismiss();
                takePhoto();
            }

            @Override
            public void onAlbum(PortraitDialog dialog) {
                dialog.dismiss();
                photoPicker.openGallery();
            }

            @Override
            public void onCancel(PortraitDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private PermitGrantedAllListener cameraListener = new PermitGrantedAllListener() {
        @Override
        public void onGrantedAll(List<String> currPermitList) {
            photoPicker.openCamera();
        }
    };

    @OnClick(R.id.rl_app_nick)
    void clickNick() {
        Intent intent = new Intent(this, UserNickActivity.class);
        startActivity(intent);
    }


    /**
     * 账号安全
     */
    @OnClick(R.id.rl_app_logout)
    void clickLogout() {

        Intent intent = new Intent(this, AccountSafetyActivity.class);
        startActivity(intent);


    }

    @OnClick(R.id.rl_app_qrcode)
    void clickCode() {
        if (UserUtil.getInstance().getUserInfo() == null) {
            return;
        }

        UserQrCodeDialog.create(this, UserUtil.getInstance().getUserInfo()).show();
    }




    @OnClick(R.id.rl_modify_pwd)
    void clickUpdatePwd() {

        //修改密码
        String username = UserUtil.getInstance().getUserName();
        // The account type is derived from the user name: "EMAIL" opens the email reset flow,
        // "MOBILE" the phone flow, and any other value, including null, does nothing.
        String userAccountAttrType = UserUtil.getInstance().getUserAccountAttrType(username);

        if ("EMAIL".equals(userAccountAttrType)) {
            forgetMailPassword();
        } else if ("MOBILE".equals(userAccountAttrType)) {
            forgetPhonePassword();
        }
    }

    public void forgetPhonePassword() {
        OpenAccountUIServiceImpl openAccountUIService = OpenAccountSDK.getService(OpenAccountUIServiceImpl.class);

        // The reset callback goes into a static field of the UI service before the reset screen
        // starts, so it is already in place when that screen reports an outcome.
        OpenAccountUIServiceImpl._resetPasswordCallback = getResetPasswordLoginCallback();

        Intent intent = new Intent(this, PhoneRestActivity.class);
        startActivity(intent);

    }

    public void forgetMailPassword() {

        OpenAccountUIServiceImpl openAccountUIService = OpenAccountSDK.getService(OpenAccountUIServiceImpl.class);
        // Same pattern as the phone flow, but through the email-specific static callback field.
        OpenAccountUIServiceImpl._emailResetPasswordCallback = getEmailResetPasswordCallback();

        Intent intent = new Intent(this, EmailRestActivity.class);
        startActivity(intent);

    }

    /**
     * Both outcomes are forwarded to the login callback currently held by the OAuth provider
     * class; when none is registered, the result is dropped.
     */
    protected LoginCallback getResetPasswordLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onFailure(int code, String msg) {
                LoginCallback loginCallback = Taobao2ndOauthServiceProviderImpl.getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onFailure(code, msg);
                }

            }

            @Override
            public void onSuccess(OpenAccountSession session) {

                LoginCallback loginCallback = Taobao2ndOauthServiceProviderImpl.getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onSuccess(session);
                }

            }
        };
    }


    /**
     * Success and failure are forwarded the same way as in getResetPasswordLoginCallback; only
     * onEmailSent is handled locally.
     */
    private EmailResetPasswordCallback getEmailResetPasswordCallback() {
        return new EmailResetPasswordCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                LoginCallback loginCallback = Taobao2ndOauthServiceProviderImpl.getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onSuccess(session);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                LoginCallback loginCallback = Taobao2ndOauthServiceProviderImpl.getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onFailure(code, msg);
                }

            }

            @Override
            public void onEmailSent(String account) {
                // The account is shown as a long toast; the "" + prefix turns a null account into
                // the text "null" instead of throwing.
                Toast.makeText(getApplicationContext(), "" + account, Toast.LENGTH_LONG).show();
            }
        };
    }

    @Override
    protected void showError(Throwable throwable, IoTResponse result) {
        // The loading indicator is dismissed first, so it does not stay on screen behind the error
        // shown by the base class.
        cancelLoading();
        super.showError(throwable, result);
    }

    private void showToast(String msg) {
        // Posting code 4 makes the toast and cancelLoading run on the handler's thread, which lets
        // network callbacks on other threads call this.
        Message message = new Message();
        message.what = 4;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every case below runs on the UI thread. Codes: 0 shows loading, 1 reports success, 2 only
     * hides loading, 3 passes an IoTResponse to showError, 4 shows a text toast, 5 reports
     * failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    break;
                case 2:
                    cancelLoading();
                    break;
                case 3:
                    cancelLoading();
                    if (msg.obj instanceof IoTResponse) {
                        UserInfoActivity.this.showError(null, (IoTResponse) msg.obj);
                    }
                    break;
                case 4:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                case 5:
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
            }
        }
    };

    @Override
    public void onResult(final File cropFile, PhotoPicker.PhotoErr photoErr) {

        // Only an existing regular file starts the upload. Otherwise a non-null error shows the
        // failure text, a colon and the error's ordinal, for example ordinal 2 gives "…:2". If
        // both arguments are null, nothing happens.
        if (cropFile != null && cropFile.isFile()) {
            mHandler.sendEmptyMessage(0);
            uploadHeadInfo(cropFile);
        } else if (photoErr != null) {
            ToastUtil.show(getString(R.string.set_fail) + ":" + photoErr.ordinal());
        }
    }

    /**
     * 更新头像
     *
     * @param outFile
     */
    private void uploadHeadInfo(final File outFile) {
        mHandler.sendEmptyMessage(0);

        Map<String, Object> map = new HashMap<>();
        // The byte size goes into the signature request so the returned upload policy matches this
        // file.
        map.put("fileSize", outFile.length());

        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A larger file hides the loading
        // indicator (code 2), shows a tip and sends no request.
        if (outFile.length() > 10 * 1024 * 1024) {
            mHandler.sendEmptyMessage(2);
            ToastUtil.show(R.string.user_info_header_tip);
            return;
        }

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/living/user/avatar/upload/signature/get", "1.0.0", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

                mHandler.sendEmptyMessage(5);

            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                int code = response.getCode();
                if (code == 200) {
                    Object obj = response.getData();
                    // A 200 response whose data is not an org.json.JSONObject, or whose JSON fails
                    // to parse into OssInfoBean, ends with failure code 5.
                    if (obj != null && obj instanceof org.json.JSONObject) {
                        try {
                            OssInfoBean bean = JSON.parseObject(obj.toString(), OssInfoBean.class);
                            uploadHead(outFile, bean.getHost(), bean.getAccessKey(), bean.getPolicy(), bean.getSignature(), bean.getDir());
                        } catch (Exception e) {
                            LogUtils.e("Exception:" + e.getMessage());
                            mHandler.sendEmptyMessage(5);
                        }
                    } else {
                        mHandler.sendEmptyMessage(5);
                    }
                } else if (401 == code || 29003 == code) {
                    mHandler.sendMessage(mHandler.obtainMessage(3, response));
                } else {
                    showToast(response.getLocalizedMsg());
                }
            }
        });

    }

    private void uploadHead(final File outFile, final String host, final String accessKeyId, final String policy, final String signature, final String dir) {
        // Only the host comes from the signature response; the scheme is always https.
        String url = "https://" + host;
        OkhttpPost.postImageForm(url, accessKeyId, policy, signature, dir, outFile, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(5);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String key = dir.replaceAll("\\\\", "");
                    String imageUrl = "https://" + host + "/" + key ;
                    updateUrl(imageUrl);
                } else {
                    // Any upload status other than 200, like a transport failure, reports code 5
                    // and skips updateUrl.
                    mHandler.sendEmptyMessage(5);
                }
            }
        });

    }

    /**
     * 更新头像 到服务器
     *
     * @param url
     */
    private void updateUrl(final String url) {
        Map<String, Object> map = new HashMap<>();
        // If getUserInfo returns null, the resulting NullPointerException is caught here, failure
        // code 5 is sent and no request goes out.
        try {
            // Email and phone are included only when non-empty; identityId comes from the earlier
            // queryUserIdentityId lookup and may be null if that lookup failed.
            if (!TextUtils.isEmpty(UserUtil.getInstance().getUserInfo().userEmail)) {
                map.put("email", UserUtil.getInstance().getUserInfo().userEmail);
            }
            if (!TextUtils.isEmpty(UserUtil.getInstance().getUserInfo().userPhone)) {
                map.put("phone", UserUtil.getInstance().getUserInfo().userPhone);
            }
            map.put("avatarUrl", url);
            map.put("identityId", UserUtil.getInstance().getIdentityId());
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(5);
            return;
        }
        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/iotx/account/modifyAccount", "1.0.7", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mHandler.sendEmptyMessage(5);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {

                int code = response.getCode();
                String msg = response.getLocalizedMsg();

                // A non-200 reply shows the server's localized message through code 4 and leaves
                // the stored avatar unchanged.
                if (code != 200) {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = msg;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(1);
                    mIsChangePic = true;
                    // The preference writes and loadHead run on the UI thread because loadHead
                    // touches the image view. loadHead passes the stored key to Glide as the
                    // signature, so when the key changes Glide treats the image as a new cache
                    // entry even if the URL is unchanged.
                    runOnUiThread(() -> {
                        SharedPreferencesUtil.setJcoUserHeaderPic(url);
                        SharedPreferencesUtil.setJcoUserHeaderPicKey();
                        loadHead();
                    });

                }
            }
        });
    }

    /**
     * 加载头像
     */
    private void loadHead() {
        // A network callback can arrive after the activity is gone, and returning here avoids
        // loading into a destroyed activity.
        if (isDestroyed()) {
            return;
        }
        String url = SharedPreferencesUtil.getJcoUserHeaderPic();
        // An empty saved URL shows the bundled default avatar, which also serves as the
        // placeholder while a remote image loads.
        if (TextUtils.isEmpty(url)) {
            myHead.setImageResource(R.drawable.default_header);
        } else {
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_header)
                    .signature(new ObjectKey(SharedPreferencesUtil.getJcoUserHeaderPicKey()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(myHead);

        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        Intent data = new Intent();
        // The result is always RESULT_OK; the caller tells whether the avatar changed from the
        // boolean extra.
        data.putExtra("mIsChangePic", mIsChangePic);
        setResult(Activity.RESULT_OK, data);
        // The activity is closed through ActivityStackUtil so the app's own activity stack stays
        // in step.
        ActivityStackUtil.remove(UserInfoActivity.this);
    }

    private void closeMyUser() {
        mHandler.sendEmptyMessage(0);
        IotRequestManager iotRequestManager = new IotRequestManager();
        // Only a 200 reply counts as success. The app server is then told to unregister the same
        // user name and identity id, and logoutCallback runs. A failure or any other code shows
        // the close-account-failed toast on the main thread.
        iotRequestManager.sendRequest("account/unregister", "1.0.6", new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        ToastUtil.show(R.string.close_account_failed);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() == 200) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                        }
                    });
                    ServerRequestManger.unregisterUser(UserUtil.getInstance().getUserName(), UserUtil.getInstance().getIdentityId());

                    logoutCallback();
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            ToastUtil.show(R.string.close_account_failed);
                        }
                    });
                }
            }
        });
    }

    private void logoutCallback() {
        // Local login is cleared before StartActivity starts with extra "login" = 1, and every
        // activity in the stack is cleared afterwards, so no signed-in screen stays reachable with
        // back.
        JcoApplication.get().setLocalLogin(false);
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra("login", 1);
        startActivity(intent);
        ActivityStackUtil.clearAll();
    }
}
