/*
 * Connects BaseDeviceNameActivity's annotated fields to the views in its layout and wires the
 * add-group click. The constructor looks up each view by id; findRequiredView throws when the id
 * is missing or the type does not match. unbind clears the fields and the listener so the views
 * can be released.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class BaseDeviceNameActivity_ViewBinding implements Unbinder {
    private BaseDeviceNameActivity target;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View addGroupView;

    /**
     * Uses the window's decor view as the root to search for every bound id.
     */
    public BaseDeviceNameActivity_ViewBinding(BaseDeviceNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseDeviceNameActivity_ViewBinding(final BaseDeviceNameActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
        target.etEditName = Utils.findRequiredViewAsType(source, R.id.etEditName, "field 'etEditName'", ClearEditText.class);
        target.nameRecyclerView = Utils.findRequiredViewAsType(source, R.id.nameRecyclerView, "field 'nameRecyclerView'", RecyclerView.class);
        target.viewSave = Utils.findRequiredView(source, R.id.viewSave, "field 'viewSave'");
        target.layoutShare = Utils.findRequiredView(source, R.id.layoutShare, "field 'layoutShare'");

        target.layoutQrCode = Utils.findRequiredView(source, R.id.layoutQrCode, "field 'layoutQrCode'");
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tvDeviceId, "field 'tvDeviceId'", TextView.class);
        target.tvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tvDeviceInfo, "field 'tvDeviceInfo'", TextView.class);
        target.viewSaveQr = Utils.findRequiredView(source, R.id.viewSaveQr, "field 'viewSaveQr'");

        addGroupView = Utils.findRequiredView(source, R.id.viewAddGroup, "field 'viewAddGroup' and method 'viewAddGroup'");
        target.viewAddGroup = addGroupView;
        // DebouncingOnClickListener drops rapid repeated taps, so a double tap starts
        // GroupAddActivity only once.
        addGroupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewAddGroup();
            }
        });
        target.groupRecyclerView = Utils.findRequiredViewAsType(source, R.id.groupRecyclerView, "field 'groupRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseDeviceNameActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tlTitle = null;
        target.tvId = null;
        target.etEditName = null;
        target.nameRecyclerView = null;
        target.viewSave = null;
        target.layoutShare = null;
        target.layoutQrCode = null;
        target.ivQrCode = null;
        target.tvDeviceId = null;
        target.tvDeviceInfo = null;
        target.viewSaveQr = null;
        target.viewAddGroup = null;
        target.groupRecyclerView = null;

        addGroupView.setOnClickListener(null);
        addGroupView = null;
    }
}
