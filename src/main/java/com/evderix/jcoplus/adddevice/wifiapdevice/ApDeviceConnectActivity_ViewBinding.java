/*
 * Wires the activity's views to its fields by id and connects the eye icon to clickEye, then
 * undoes all of it in unbind. Each lookup goes through a required-view helper that is given a
 * description of the field for its error message. The eye view is kept in a field so its listener
 * can be removed later.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class ApDeviceConnectActivity_ViewBinding implements Unbinder {
    private ApDeviceConnectActivity target;

    private View eyeView;

    public ApDeviceConnectActivity_ViewBinding(ApDeviceConnectActivity target) {
        // Looks views up in the window's decor view, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ApDeviceConnectActivity_ViewBinding(final ApDeviceConnectActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ClearEditText.class);
        View view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'clickEye'");
        target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        eyeView = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so one
        // tap toggles the eye once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEye();
            }
        });

        target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_pwd_title, "field 'tvSetTitle'", TextView.class);
        target.tvSetTip = Utils.findRequiredViewAsType(source, R.id.tv_set_pwd_tip, "field 'tvSetTip'", TextView.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.set_access_pwd_layout, "field 'llParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ApDeviceConnectActivity target = this.target;
        // A second unbind throws because target is cleared on the first; the fields are nulled so
        // the activity's views are not held after teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.btnOK = null;
        target.etPassword = null;
        target.ivEye = null;
        target.tvSetTitle = null;
        target.tvSetTip = null;
        target.llParent = null;
        eyeView.setOnClickListener(null);
        eyeView = null;
    }
}
