/*
 * Binds the four views of DeviceSearchActivity by id into its package-private fields, and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view; the
 * two-argument one searches the given view. Utils.findRequiredViewAsType fails when an id is
 * absent or holds a view of another type.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceSearchActivity_ViewBinding implements Unbinder
{
    private DeviceSearchActivity target;

    public DeviceSearchActivity_ViewBinding(DeviceSearchActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSearchActivity_ViewBinding(DeviceSearchActivity target, View source)
    {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tlTitle, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.tvSearchNum = Utils.findRequiredViewAsType(source, R.id.tvSearchNum, "field 'tvSearchNum'", TextView.class);
        target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchRecyclerView, "field 'searchRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        DeviceSearchActivity target = this.target;
        // Because target is cleared before the fields are nulled, calling unbind twice throws
        // IllegalStateException instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.etSearch = null;
        target.tvSearchNum = null;
        target.searchRecyclerView = null;
    }
}
