/*
 * Connects LocalLanNetworkSettingActivity's six @BindView fields to views found by id, and sets
 * them back to null on unbind. The one-argument constructor searches the activity window's decor
 * view, while the two-argument one searches any root it is given.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.JcoCheckBox;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LocalLanNetworkSettingActivity_ViewBinding implements Unbinder {
    private LocalLanNetworkSettingActivity target;

    public LocalLanNetworkSettingActivity_ViewBinding(LocalLanNetworkSettingActivity target) {
        // Delegates with the decor view as the root, so every id must be present somewhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public LocalLanNetworkSettingActivity_ViewBinding(LocalLanNetworkSettingActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the field's type. The quoted field name
        // labels the error raised when the view is absent or of another type.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.viewItemCheck = Utils.findRequiredViewAsType(source, R.id.view_item_check, "field 'viewItemCheck'", JcoCheckBox.class);
        target.etIp = Utils.findRequiredViewAsType(source, R.id.et_lan_ip, "field 'etIp'", EditText.class);
        target.etSubnetMask = Utils.findRequiredViewAsType(source, R.id.et_lan_subnet_mask, "field 'etSubnetMask'", EditText.class);
        target.etGateway = Utils.findRequiredViewAsType(source, R.id.et_lan_gateway, "field 'etGateway'", EditText.class);
        target.etPreferredDns = Utils.findRequiredViewAsType(source, R.id.et_preferred_dns, "field 'etPreferredDns'", EditText.class);
    }

    @Override
    public void unbind() {
        LocalLanNetworkSettingActivity target = this.target;
        // A second unbind throws, because the first one sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.viewItemCheck = null;
        target.etIp = null;
        target.etSubnetMask = null;
        target.etGateway = null;
        target.etPreferredDns = null;
    }
}
