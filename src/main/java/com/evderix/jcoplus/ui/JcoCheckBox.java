/*
 * A check box that can change its checked state either with or without notifying its change
 * listener. It keeps its own copy of the listener so it can detach it for a silent change and then
 * put the same one back.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

public class JcoCheckBox extends AppCompatCheckBox {
    private OnCheckedChangeListener mListener;
    public JcoCheckBox(Context context) {
        super(context);
    }

    public JcoCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JcoCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Every listener set here is remembered, so the silent paths below restore the latest one.
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * With fromUser false the listener is detached around the change, so it does not fire; with
     * true the normal callback runs. toggle follows the same rule.
     */
    public void setChecked(boolean checked, boolean fromUser){
        if(fromUser){
            super.setChecked(checked);
        } else {
            //暂时取消回调，设置完成后再恢复
            super.setOnCheckedChangeListener(null);
            super.setChecked(checked);
            super.setOnCheckedChangeListener(mListener);
        }
    }

    public void toggle(boolean fromUser){
        if(!fromUser){
            super.setOnCheckedChangeListener(null);
            super.toggle();
            super.setOnCheckedChangeListener(mListener);
        } else {
            super.toggle();
        }
    }

}
