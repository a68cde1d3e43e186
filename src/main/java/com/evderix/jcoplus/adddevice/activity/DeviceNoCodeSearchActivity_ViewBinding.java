/*
 * Connects DeviceNoCodeSearchActivity's annotated view fields to views in a layout. The
 * constructors look up each id with findRequiredViewAsType, which fails if a view is missing or of
 * another type. unbind nulls the same eight fields and the stored target.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceNoCodeSearchActivity_ViewBinding implements Unbinder {
    private DeviceNoCodeSearchActivity target;

    public DeviceNoCodeSearchActivity_ViewBinding(DeviceNoCodeSearchActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set, as onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceNoCodeSearchActivity_ViewBinding(DeviceNoCodeSearchActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.ivDot1 = Utils.findRequiredViewAsType(source, R.id.iv_dot_1, "field 'ivDot1'", ImageView.class);
        target.ivDot2 = Utils.findRequiredViewAsType(source, R.id.iv_dot_2, "field 'ivDot2'", ImageView.class);
        target.ivDot3 = Utils.findRequiredViewAsType(source, R.id.iv_dot_3, "field 'ivDot3'", ImageView.class);
        target.ivDot4 = Utils.findRequiredViewAsType(source, R.id.iv_dot_4, "field 'ivDot4'", ImageView.class);
        target.tvSearchCount = Utils.findRequiredViewAsType(source, R.id.tv_search_count, "field 'tvSearchCount'", TextView.class);
        target.tvSearchTime = Utils.findRequiredViewAsType(source, R.id.tv_search_time, "field 'tvSearchTime'", TextView.class);
        target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ListView.class);
    }

    @Override
    public void unbind() {
        DeviceNoCodeSearchActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.ivDot1 = null;
        target.ivDot2 = null;
        target.ivDot3 = null;
        target.ivDot4 = null;
        target.tvSearchCount = null;
        target.tvSearchTime = null;
        target.lvDevice = null;
    }
}
