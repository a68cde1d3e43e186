/*
 * Looks up each annotated view of the activity by id and assigns it to the matching field, then
 * clears those fields on unbind. Utils.findRequiredViewAsType names the field in its error when a
 * view is missing or of the wrong type.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class WlanNetworkSettingActivity_ViewBinding implements Unbinder {
    private WlanNetworkSettingActivity target;

    /**
     * Searches from the window's decor view, so setContentView must have run before binding.
     */
    public WlanNetworkSettingActivity_ViewBinding(WlanNetworkSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WlanNetworkSettingActivity_ViewBinding(WlanNetworkSettingActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.setting_wlan_lv, "field 'listView'", ListView.class);
        target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.setting_wlan_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
        target.relativeOk = Utils.findRequiredViewAsType(source, R.id.relative_ok, "field 'relativeOk'", RelativeLayout.class);
        target.ivSelectOk = Utils.findRequiredViewAsType(source, R.id.iv_select_ok, "field 'ivSelectOk'", ImageView.class);
        target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
        target.ivSuo = Utils.findRequiredViewAsType(source, R.id.iv_suo, "field 'ivSuo'", ImageView.class);
        target.ivWifiSignal = Utils.findRequiredViewAsType(source, R.id.wifi_signal_strength, "field 'ivWifiSignal'", ImageView.class);
        target.tvOtherTip = Utils.findRequiredViewAsType(source, R.id.tv_other_tip, "field 'tvOtherTip'", TextView.class);
    }

    @Override
    public void unbind() {
        WlanNetworkSettingActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Afterwards the activity no longer refers to these views, so they must not be used after
        // unbind.
        target.tlTitle = null;
        target.listView = null;
        target.refreshSwl = null;
        target.relativeOk = null;
        target.ivSelectOk = null;
        target.wifiName = null;
        target.ivSuo = null;
        target.ivWifiSignal = null;
        target.tvOtherTip = null;
    }
}
