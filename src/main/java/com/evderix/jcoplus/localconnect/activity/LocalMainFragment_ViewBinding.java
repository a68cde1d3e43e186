/*
 * Connects LocalMainFragment's title bar, background image and player container fields to views
 * under the given root, and sets them back to null on unbind. A second unbind throws, because
 * target is set to null first.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalMainFragment_ViewBinding implements Unbinder {
    private LocalMainFragment target;

    public LocalMainFragment_ViewBinding(LocalMainFragment target, View source) {
        this.target = target;

        // An absent view, or one of another type, fails here with the quoted field name in the
        // error.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.viewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'viewBg'", ImageView.class);
        target.playerContainer = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'playerContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LocalMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.viewBg = null;
        target.playerContainer = null;
    }
}
