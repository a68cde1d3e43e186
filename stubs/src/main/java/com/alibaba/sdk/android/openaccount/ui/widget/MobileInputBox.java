// Stand-in for the OpenAccount UI mobile-number box: the number plus the country calling code
// shown in front of it. The code starts as the calling code of IoTSmart's country (86 while none is
// set) and follows it; where the flow allows foreign numbers, a tap on the code opens the flow's
// country selector for its result, and the picked country's code (looked up by the ISO code the
// selector returns in IoTSmart's country list) stays.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.IoTSmart;

import java.util.List;

public class MobileInputBox extends InputBoxWithClear {

    public static final int COUNTRY_SELECTOR_REQUEST_CODE = 1003;

    private final TextView locationCodeView;
    /** The ISO code picked in the selector, or null while the box follows the region. */
    private String pickedIsoCode;

    public MobileInputBox(Context context) {
        this(context, null);
    }

    public MobileInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        locationCodeView = new TextView(context);
        locationCodeView.setText("+86");
        addView(locationCodeView, 0, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        followRegion();
    }

    /** Lets a tap on the code open the selector when the flow allows foreign numbers. */
    public void setCountrySelector(boolean supportForeignMobileNumbers, Class<?> selector) {
        if (supportForeignMobileNumbers && selector != null) {
            locationCodeView.setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(
                    new Intent(getContext(), selector), COUNTRY_SELECTOR_REQUEST_CODE));
        }
    }

    /** Takes the selector's pick; any other result may have changed the region the box follows. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == COUNTRY_SELECTOR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("isoCode") != null) {
                pickedIsoCode = data.getStringExtra("isoCode");
                show(pickedIsoCode);
            }
        } else if (pickedIsoCode == null) {
            followRegion();
        }
    }

    private void followRegion() {
        IoTSmart.Country region = IoTSmart.getCountry();
        show(region == null ? null : region.isoCode);
    }

    private void show(String isoCode) {
        if (isoCode == null) return;
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {
            @Override
            public void onSucess(List<IoTSmart.Country> countries) {
                for (IoTSmart.Country c : countries) {
                    if (isoCode.equals(c.isoCode) && c.code != null) {
                        locationCodeView.setText("+" + c.code);
                    }
                }
            }

            @Override
            public void onFail(String api, int code, String message) {
            }
        });
    }

    public String getMobileLocationCode() {
        return locationCodeView.getText().toString().replace("+", "").trim();
    }
}
