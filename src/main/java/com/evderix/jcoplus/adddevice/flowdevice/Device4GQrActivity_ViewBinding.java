/*
 * Fills Device4GQrActivity's five view fields from views found by id under a root, the window's
 * decor view by default, and nulls them in unbind. Each lookup uses ButterKnife's required-view
 * helpers, which fail when the id is missing or the view has another type, so the layout must
 * contain all five.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircularProgressBar;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.warkiz.widget.IndicatorSeekBar;

public class Device4GQrActivity_ViewBinding implements Unbinder {
    private Device4GQrActivity target;


    public Device4GQrActivity_ViewBinding(Device4GQrActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Device4GQrActivity_ViewBinding(Device4GQrActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", IndicatorSeekBar.class);
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.ivQr, "field 'ivQr'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.viewProgress, "field 'progressBar'", CircularProgressBar.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        // Target is cleared before the fields, so a repeated unbind throws instead of silently
        // running twice.
        Device4GQrActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.seekBar = null;
        target.ivQr = null;
        target.progressBar = null;
        target.tvTime = null;
    }
}
