/*
 * Lets the user enter the phone number or email of the account to transfer to, and checks with the
 * server that it is registered. A registered account is returned to the caller as the "userName"
 * extra with RESULT_OK. The OK button is enabled only while the input is longer than five
 * characters. A tap runs local checks for empty input and the current user's own name before the
 * regcheck request. Failure and not-found results go through mHandler to dismiss loading and show
 * a toast.
 */
package com.evderix.jcoplus.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;

public class TransferAccountActivity extends BaseActivity {

    @BindView(R.id.ivScan)
    ImageView ivScan;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.viewOk)
    View viewOk;
    /**
     * Created in a field initializer on the main thread, so messages sent from network callbacks
     * are handled there. CHECK_SUCCESS is sent when the request succeeded but data was not true,
     * and it shows transfer_account_not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_SUCCESS:
                    cancelLoading();
                    ToastUtil.show(R.string.transfer_account_not);
                    break;
                // CHECK_FAILED carries the text to show in msg.obj, either the server's localized
                // message or operation_exception.
                case CHECK_FAILED:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }

    };

    private static final int CHECK_SUCCESS = 0;

    private static final int CHECK_FAILED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_account);
        ButterKnife.bind(this);
        tlTitle.setTitle(R.string.transfer_account_title);
        tlTitle.setLeftButtonListener(view -> {
            ActivityStackUtil.remove(TransferAccountActivity.this);
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = etInput.getText().toString();
                // For example, five characters leave OK disabled and a sixth enables it; deleting
                // back to five disables it again.
                viewOk.setEnabled(input.length() > 5);
            }
        });
    }

    @OnClick(R.id.viewOk)
    void viewOk() {
        if (TextUtils.isEmpty(etInput.getText().toString())) {
            ToastUtil.show(R.string.qr_no_input);
            return;
        }
        oaCheck(etInput.getText().toString());
    }

    /**
     * 检查要转让的账号
     */
    private void oaCheck(String input) {
        // Repeats viewOk's empty check, so oaCheck also rejects empty input when called directly.
        if (TextUtils.isEmpty(input)) {
            ToastUtil.show(R.string.qr_no_input);
            return;
        }

        //自己转让给自己，提示错误
        if (UserUtil.getInstance().getUserName() != null && UserUtil.getInstance().getUserName().equals(input)) {
            ToastUtil.show(R.string.transfer_self);
            return;
        }

        // Loading starts only after the local checks pass, so the early returns never leave a
        // spinner to cancel.
        loading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (UserUtil.getInstance().isEmail(input)) {
            params.put("email", input);
        } else {
            params.put("phone", input);
        }

        IotRequestManager requestUtil = new IotRequestManager();
        requestUtil.sendRequest("/user/account/regcheck", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A network failure shows the generic operation_exception text through the
                // handler.
                Message msg = Message.obtain();
                msg.what = CHECK_FAILED;
                msg.obj = mContext.getString(R.string.operation_exception);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                String msg = ioTResponse.getLocalizedMsg();
                // Boolean.TRUE.equals turns null or non-Boolean data into false, so a 200 response
                // like that is treated as an unregistered account.
                boolean data = Boolean.TRUE.equals(ioTResponse.getData());
                if (code != 200) {
                    Message message = Message.obtain();
                    message.what = CHECK_FAILED;
                    message.obj = msg;
                    mHandler.sendMessage(message);
                } else {
                    if (data) {
                        // A registered account bypasses the handler: loading is cancelled and the
                        // activity finishes with the input as its result.
                        cancelLoading();
                        inputCallback(input);
                    } else {
                        mHandler.sendEmptyMessage(CHECK_SUCCESS);
                    }
                }
            }
        });
    }

    /**
     * 账号存在，返回指定的账号
     */
    private void inputCallback(String userName) {
        // The caller reads the account from the "userName" extra, and finish() hands this result
        // back to it.
        Intent intent = new Intent();
        intent.putExtra("userName", userName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
