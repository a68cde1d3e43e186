/*
 * Lets the user type or scan an account, checks with the backend that it is registered, and
 * returns it to the calling activity as the "user_name" extra of an OK result. Typed input enables
 * the confirm button once it is longer than five characters. Confirming sends a registration
 * check. Its callbacks either post to mHandler to dismiss loading and show a toast, or, for a
 * registered account, call inputCallback directly. Scanning starts UserCaptureActivity with
 * request code 120, and a non-null "user_name" it returns is passed straight back without the
 * check.
 */
package com.evderix.jcoplus.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.evderix.jcoplus.scan.UserCaptureActivity;
import com.evderix.jcoplus.ui.NormalEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;

public class ShareAccountActivity extends BaseActivity {


    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_scan_input)
    NormalEditText etScanInput;
    @BindView(R.id.et_qr_code)
    ImageView etQrCode;
    @BindView(R.id.view_input_ok)
    Button viewInputOk;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_account);
        // ButterKnife.bind must run before initViews, which uses the bound title bar, input and
        // button; calling it later would leave those fields null.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.system_message_share);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen without calling setResult, so the caller
                // receives no account.
                ActivityStackUtil.remove(ShareAccountActivity.this);
            }
        });
        initData();
    }

    private void initData() {
        if (getCurrentIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        etScanInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length test counts every character, spaces included: "12345" keeps the
                // button disabled, while "123456" enables it.
                if (etScanInput.getText().toString().length() > 5) {
                    viewInputOk.setEnabled(true);
                } else {
                    viewInputOk.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.et_qr_code)
    void clickQrCode() {
        Intent intent = new Intent(mContext, UserCaptureActivity.class);
        // Request code 120 is matched again in onActivityResult.
        startActivityForResult(intent, 120);
    }

    @OnClick(R.id.view_input_ok)
    void clickShare() {
        // Empty text shows a toast instead of sending a request.
        if (TextUtils.isEmpty(etScanInput.getText().toString())) {
            ToastUtil.show(R.string.qr_no_input);
        } else {
            oaCheck(etScanInput.getText().toString());
        }
    }

    private void oaCheck(final String input) {
        if (TextUtils.isEmpty(input)) {
            ToastUtil.show(R.string.qr_no_input);
            return;
        }
        loading();
        HashMap<String, Object> params = new HashMap<>();
        // Input that the UserUtil email check accepts is sent under "email"; anything else goes
        // under "phone", so the server decides whether it exists.
        if (UserUtil.getInstance().isEmail(input)) {
            params.put("email", input);
        } else {
            params.put("phone", input);
        }
        IotRequestManager iotRequestManager = new IotRequestManager();
        // A failure or a non-200 code posts message 1 with the toast text. A 200 reply whose data
        // is not Boolean TRUE posts message 0.
        iotRequestManager.sendRequest("/user/account/regcheck", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = mContext.getString(R.string.operation_exception);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                String meg = ioTResponse.getLocalizedMsg();
                // Boolean.TRUE.equals treats null or non-Boolean data as "not registered", so a
                // missing field reports an unknown user.
                boolean exist = Boolean.TRUE.equals(ioTResponse.getData());
                if (code == 200) {
                    if (!exist) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        // For a registered account, loading is dismissed here and the result is
                        // returned directly, without going through mHandler.
                        cancelLoading();
                        inputCallback(input);
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = meg;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Message 0 means the account is not registered. Message 1 carries a String in obj to toast.
     * Both dismiss loading, and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.user_not_exist_tip);
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Returns the account in a Bundle under "user_name" with RESULT_OK and finishes, so the caller
     * reads it from the returned intent.
     */
    private void inputCallback(String account) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("user_name", account);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, such as one from a cancelled scan, is ignored.
        if (null != data) {
            switch (requestCode) {
                case 120:
                    // Scanned accounts are returned without the registration check that typed
                    // input goes through.
                    if (resultCode == RESULT_OK && null != data.getStringExtra("user_name")) {
                        inputCallback(data.getStringExtra("user_name"));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
