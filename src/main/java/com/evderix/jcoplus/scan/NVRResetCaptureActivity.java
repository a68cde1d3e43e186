/*
 * Scan screen for an NVR reset code that hides the manual input and returns any non-empty decoded
 * text to the caller under the "code" extra with RESULT_OK, then closes.
 */
package com.evderix.jcoplus.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ToastUtil;

public class NVRResetCaptureActivity extends CaptureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With type 2, the base Next button does not call verifyCode, so only decoded results
        // reach it.
        scanType = 2;
        etScanInput.setVisibility(View.GONE);
        tvScanTip.setText(R.string.scan_nvr_code);
    }

    @Override
    protected void verifyCode(String intputCode) {
        if (TextUtils.isEmpty(intputCode)) {
            ToastUtil.show(R.string.scan_nvr_code);
        } else {
            inputCallback(intputCode);
        }
    }

    /**
     * Camera and gallery decodes both go through verifyCode, so empty text shows the prompt toast
     * instead of returning.
     */
    @Override
    protected void handlerDecodeCallback(String result) {
        verifyCode(result);
    }

    private void inputCallback(String intputCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("code", intputCode);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
