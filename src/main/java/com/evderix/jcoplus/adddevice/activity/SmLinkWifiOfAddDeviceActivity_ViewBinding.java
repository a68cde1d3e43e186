/*
 * Binds the activity's @BindView fields. The constructor finds each required view by id in the
 * source view, the window's decor view by default, and assigns it to the matching field. unbind
 * sets those fields back to null and can run only once.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SmLinkWifiOfAddDeviceActivity_ViewBinding implements Unbinder {
    private SmLinkWifiOfAddDeviceActivity target;

    public SmLinkWifiOfAddDeviceActivity_ViewBinding(SmLinkWifiOfAddDeviceActivity target) {
        // The decor view holds the content only after setContentView, which is why onCreate binds
        // after setting the layout.
        this(target, target.getWindow().getDecorView());
    }

    public SmLinkWifiOfAddDeviceActivity_ViewBinding(SmLinkWifiOfAddDeviceActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvWifiSearchNull = Utils.findRequiredViewAsType(source, R.id.tv_wifi_search_null, "field 'tvWifiSearchNull'", TextView.class);
    }

    @Override
    public void unbind() {
        SmLinkWifiOfAddDeviceActivity target = this.target;
        // target is set to null before the fields are cleared, so a second unbind throws instead
        // of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.listView = null;
        target.btnOK = null;
        target.tvRefresh = null;
        target.tvCount = null;
        target.tvWifiSearchNull = null;
    }
}
