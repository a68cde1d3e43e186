/*
 * Binds the three views of DeviceOfflineHelpActivity by id into its package-private fields and
 * clears them again. The one-argument constructor searches the activity's decor view.
 * Utils.findRequiredViewAsType fails when an id is absent or has the wrong view type.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceOfflineHelpActivity_ViewBinding implements Unbinder
{
    private DeviceOfflineHelpActivity target;

    public DeviceOfflineHelpActivity_ViewBinding(DeviceOfflineHelpActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceOfflineHelpActivity_ViewBinding(DeviceOfflineHelpActivity target, View source)
    {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_online_status, "field 'tvStatus'", TextView.class);
        target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_link_network, "field 'tvNetwork'", TextView.class);
    }

    @Override
    public void unbind()
    {
        DeviceOfflineHelpActivity target = this.target;
        // Because target is cleared before the fields are nulled, a second unbind call throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.tvStatus = null;
        target.tvNetwork = null;
    }
}
