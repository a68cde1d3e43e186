/*
 * Binds the title bar view of LocalWifiCheckActivity to its tlTitle field and clears it again on
 * unbind.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalWifiCheckActivity_ViewBinding implements Unbinder {
    private LocalWifiCheckActivity target;

    public LocalWifiCheckActivity_ViewBinding(LocalWifiCheckActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public LocalWifiCheckActivity_ViewBinding(LocalWifiCheckActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    }

    @Override
    public void unbind() {
        LocalWifiCheckActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
    }
}
