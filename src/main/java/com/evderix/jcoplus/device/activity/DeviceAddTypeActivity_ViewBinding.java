/*
 * Binds DeviceAddTypeActivity's title bar and RecyclerView fields to views found by id, and clears
 * them on unbind. The one-argument constructor searches the window's decor view. If a view is
 * missing or has the wrong type, findRequiredViewAsType throws, and the error names the field.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceAddTypeActivity_ViewBinding implements Unbinder {
    private DeviceAddTypeActivity target;

    public DeviceAddTypeActivity_ViewBinding(DeviceAddTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceAddTypeActivity_ViewBinding(DeviceAddTypeActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DeviceAddTypeActivity target = this.target;
        // unbind can run only once. A second call throws because target was set to null by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.recyclerView = null;
    }
}
