// Stand-in for the OpenAccount SDK's send-SMS-code callback.
package com.alibaba.sdk.android.openaccount.callback;

public interface SendSMSCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
