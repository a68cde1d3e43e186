/*
 * Connects AlarmTimeTypeActivity to its layout by finding the title bar and the four time-mode
 * cards by id and storing them in the activity's fields. Unbind clears those fields and may run
 * only once.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AlarmTimeTypeActivity_ViewBinding implements Unbinder {
    private AlarmTimeTypeActivity target;

    public AlarmTimeTypeActivity_ViewBinding(AlarmTimeTypeActivity target) {
        // The decor view is the lookup root, so the activity's layout must already be set. Each
        // required lookup throws an IllegalStateException naming the field if its id is missing.
        this(target, target.getWindow().getDecorView());
    }

    public AlarmTimeTypeActivity_ViewBinding(AlarmTimeTypeActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.viewDaytime = Utils.findRequiredViewAsType(source, R.id.item_daytime, "field 'viewDaytime'", CardSelectView.class);
        target.viewNighttime = Utils.findRequiredViewAsType(source, R.id.item_nighttime, "field 'viewNighttime'", CardSelectView.class);
        target.viewFulltime = Utils.findRequiredViewAsType(source, R.id.item_fulltime, "field 'viewFulltime'", CardSelectView.class);
        target.viewTimeCustom = Utils.findRequiredViewAsType(source, R.id.item_custom, "field 'viewTimeCustom'", CardSelectView.class);
    }

    @Override
    public void unbind() {
        AlarmTimeTypeActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.viewDaytime = null;
        target.viewNighttime = null;
        target.viewFulltime = null;
        target.viewTimeCustom = null;
    }
}
