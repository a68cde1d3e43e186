/*
 * Assigns UpdatePasswordActivity's title bar, three password views and save button from views
 * looked up by id. Clicks on the button reach clickSave through a DebouncingOnClickListener.
 * saveView keeps the button so unbind can detach that listener. unbind nulls every bound field and
 * throws IllegalStateException on a second call.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
    private UpdatePasswordActivity target;

    /**
     * Kept only so unbind can remove the click listener from the button.
     */
    private View saveView;

    public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.piv_oldpwd, "field 'etOldPwd'", PasswordItemView.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.piv_pwd, "field 'etPwd'", PasswordItemView.class);
        target.etPwdOk = Utils.findRequiredViewAsType(source, R.id.piv_pwd_ok, "field 'etPwdOk'", PasswordItemView.class);
        // A single lookup serves both the field and the click method, and the text names both for
        // the error message if the view is missing.
        View view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        saveView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap does not run clickSave twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave();
            }
        });
    }

    @Override
    public void unbind() {
        UpdatePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.etOldPwd = null;
        target.etPwd = null;
        target.etPwdOk = null;
        target.btnSave = null;

        // Removes the listener before dropping the reference, so the button no longer holds the
        // activity through the listener.
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
