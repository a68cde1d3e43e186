/*
 * Lets the signed-in user edit their nickname and submit it to the IoT account API. onCreate binds
 * views, wires the title bar and the text watcher, then prefills the field from UserUtil, closing
 * at once if no user info is loaded. Saving builds a request map from the text and the stored user
 * info and sends it asynchronously. The callback posts to mHandler, which on success broadcasts a
 * portrait-change action and closes the page, and on failure shows a toast.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户昵称
 */
public class UserNickActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;//标题
    @BindView(R.id.et_nick)
    ClearEditText etNick;//昵称
    @BindView(R.id.btn_save)
    Button btnSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_nick);
        // Binding must come before the init calls, because they use tlTitle, etNick and btnSave.
        ButterKnife.bind(this);
        initViews();
        // The watcher is attached before initData, so prefilling a stored nickname fires
        // afterTextChanged and enables the save button.
        addTextWatcher();
        initData();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.set_alias);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(UserNickActivity.this);
            }
        });
    }

    private void initData() {
        // Without user info, clickSave could not read the email, phone or identity, so the page
        // removes itself.
        if (UserUtil.getInstance().getUserInfo() == null) {
            ActivityStackUtil.remove(UserNickActivity.this);
            return;
        }
        if (!TextUtils.isEmpty(UserUtil.getInstance().getNickName())) {
            etNick.setText(UserUtil.getInstance().getNickName());
            // Puts the cursor after the prefilled text; for example, a 5-character nickname places
            // it at index 5.
            etNick.setSelection(etNick.getText().toString().length());
        }
    }

    private void addTextWatcher() {
        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button, including text that is only spaces;
                // clickSave repeats the emptiness check.
                if (s.length() >= 1) {
                    btnSave.setEnabled(true);
                } else {
                    btnSave.setEnabled(false);
                }
            }
        });
    }

    /**
     * The handler is created with the activity on the main thread, so request callbacks hand their
     * results back here before touching views. what 0 means success, and what 1 carries the
     * message string to show in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.set_alias_succ);
                    broadcastUpdateInfo();
                    ActivityStackUtil.remove(UserNickActivity.this);
                    break;
                case 1:
                    cancelLoading();
                    String message = (String) msg.obj;
                    ToastUtil.show(message);
                    break;
            }
        }
    };


    /**
     * 广播通知用户信息更改
     */
    private void broadcastUpdateInfo() {
        Intent intent = new Intent();
        // Every receiver registered for this exact action string is notified; the string must
        // match its filter.
        intent.setAction("ACTION_PORTRAIT_CHANGE");
        sendBroadcast(intent);
    }

    //单击完成，直接提交用户昵称
    @OnClick({R.id.btn_save})
    void clickSave() {
        if (TextUtils.isEmpty(etNick.getText().toString())) {
            ToastUtil.show(R.string.input_nickname);
            return;
        }

        String path = "/iotx/account/modifyAccount";
        final String nickName = etNick.getText().toString();
        Map<String, Object> map = new HashMap<>();
        // Reading the user info throws if it is null by now; the catch shows the same error text
        // as a network failure, before any loading state is shown.
        try {
            map.put("nickName", etNick.getText().toString());
            // Email and phone are sent only when present, so an account without a phone omits that
            // key instead of sending an empty value.
            if (!TextUtils.isEmpty(UserUtil.getInstance().getUserInfo().userEmail)) {
                map.put("email", UserUtil.getInstance().getUserInfo().userEmail);
            }
            if (!TextUtils.isEmpty(UserUtil.getInstance().getUserInfo().userPhone)) {
                map.put("phone", UserUtil.getInstance().getUserInfo().userPhone);
            }
            map.put("identityId", UserUtil.getInstance().getIdentityId());
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = mContext.getString(R.string.set_alias_error);
            mHandler.sendMessage(msg);
            return;
        }
        // Loading is shown only once the map is built; every callback path posts to mHandler, and
        // both message cases cancel it.
        loading();
        IotRequestManager requestManager = new IotRequestManager();
        // The callbacks only post messages, so all view work happens on mHandler's thread.
        requestManager.sendRequest(path, "1.0.7", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = mContext.getString(R.string.set_alias_error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                String localizedMsg = ioTResponse.getLocalizedMsg();
                // A non-200 code shows the server's localized text instead of the generic error
                // string.
                if (code != 200) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = localizedMsg;
                    mHandler.sendMessage(msg);
                    return;
                }

                // The local nickname changes only after the server accepts the request. The value
                // stored is the one read when save was clicked.
                UserUtil.getInstance().setNickName(nickName);
                mHandler.sendEmptyMessage(0);
            }
        });
    }
}
