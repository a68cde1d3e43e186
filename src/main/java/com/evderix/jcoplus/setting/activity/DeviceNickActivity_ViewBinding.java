/*
 * Binds the nickname screen's title bar, text field and save button to the activity, and routes
 * save-button taps through a debounced listener to clickSave; unbind releases all of this and may
 * run only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceNickActivity_ViewBinding implements Unbinder {

    private DeviceNickActivity target;

    private View btnSaveView;

    public DeviceNickActivity_ViewBinding(DeviceNickActivity target) {
        // Searches the window's decor view, so all three ids must be in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceNickActivity_ViewBinding(final DeviceNickActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);

        target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNick'", ClearEditText.class);

        // The button is looked up once and serves both as the field and as the click source; it is
        // also kept in btnSaveView so unbind can remove its listener.
        View view = Utils.findRequiredView(source, R.id.btn_nick_save, "field 'btnSave' and method 'clickSave'");
        target.btnSave = Utils.castView(view, R.id.btn_nick_save, "field 'btnSave'", Button.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.clickSave(); }
        });
    }

    @Override
    public void unbind() {
        DeviceNickActivity target = this.target;
        // Guards against a second unbind once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.etNick = null;
        target.btnSave = null;

        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
