// Stand-in for the OpenAccount UI mobile-number box: the number plus the country calling code
// shown in front of it (86 unless the text is changed).
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class MobileInputBox extends InputBoxWithClear {

    private final TextView locationCodeView;

    public MobileInputBox(Context context) {
        this(context, null);
    }

    public MobileInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        locationCodeView = new TextView(context);
        locationCodeView.setText("+86");
        addView(locationCodeView, 0, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public String getMobileLocationCode() {
        return locationCodeView.getText().toString().replace("+", "").trim();
    }
}
