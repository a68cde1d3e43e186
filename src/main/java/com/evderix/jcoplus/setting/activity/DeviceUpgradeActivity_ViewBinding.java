/*
 * Connects DeviceUpgradeActivity's annotated view fields to its layout and routes btn_update taps
 * to clickUpdate. The constructor looks up each id under the given root and fails if a view is
 * missing or of the wrong type. unbind clears those fields and the click listener, releasing the
 * activity's views.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceUpgradeActivity_ViewBinding implements Unbinder {
    private DeviceUpgradeActivity target;

    private View viewBtnUpdate;

    public DeviceUpgradeActivity_ViewBinding(DeviceUpgradeActivity target) {
        // Without an explicit root, lookups start from the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceUpgradeActivity_ViewBinding(final DeviceUpgradeActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'clickUpdate'");
        target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
        viewBtnUpdate = view;
        // DebouncingOnClickListener suppresses taps that arrive in quick succession, so a burst of
        // taps triggers clickUpdate only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View view) {
                                        target.clickUpdate();
                                    }
                                }
        );
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_update_tip, "field 'tvTip'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'tvContent'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'tvInfo'", TextView.class);
        target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_content_title, "field 'tvContentTitle'", TextView.class);
        target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_info_title, "field 'tvInfoTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceUpgradeActivity target = this.target;
        // A second unbind is an error, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.btnUpdate = null;
        target.tvTip = null;
        target.tvContent = null;
        target.tvInfo = null;
        target.tvContentTitle = null;
        target.tvInfoTitle = null;

        // The listener holds the activity, so clearing it drops that reference.
        viewBtnUpdate.setOnClickListener(null);
        viewBtnUpdate = null;
    }
}
