/*
 * Binds the title bar of OnlineServiceActivity to its tlTitle field, failing if R.id.rl_title is
 * missing, and clears the field on unbind.
 */
package com.evderix.jcoplus.account.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class OnlineServiceActivity_ViewBinding implements Unbinder {
    private OnlineServiceActivity target;

    public OnlineServiceActivity_ViewBinding(OnlineServiceActivity target) {
        // Defaults the lookup root to the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public OnlineServiceActivity_ViewBinding(OnlineServiceActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    }

    @Override
    public void unbind() {
        OnlineServiceActivity target = this.target;
        // target is cleared before the field is nulled, so a repeated unbind throws instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
    }
}
