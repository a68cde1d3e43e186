/*
 * Looks up the three views of ApLinkWifiHighVersionActivity by id, stores them in its fields, and
 * clears them again on unbind. findRequiredViewAsType throws when a view is missing or has another
 * type, so a layout change must keep these ids and classes. The one-argument constructor searches
 * the whole window decor view.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class ApLinkWifiHighVersionActivity_ViewBinding implements Unbinder {
    private ApLinkWifiHighVersionActivity target;

    public ApLinkWifiHighVersionActivity_ViewBinding(ApLinkWifiHighVersionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ApLinkWifiHighVersionActivity_ViewBinding(ApLinkWifiHighVersionActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
        target.tvWifiSearchNull = Utils.findRequiredViewAsType(source, R.id.tv_wifi_search_null, "field 'tvWifiSearchNull'", TextView.class);
    }

    @Override
    public void unbind() {
        ApLinkWifiHighVersionActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.btnOK = null;
        target.tvWifiSearchNull = null;
    }
}
