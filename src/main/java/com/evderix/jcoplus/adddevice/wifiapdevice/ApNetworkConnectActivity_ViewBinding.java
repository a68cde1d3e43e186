/*
 * Wires the six bound views of ApNetworkConnectActivity into its fields and sends taps on tv_more
 * and btn_next to onclickMore and onclickNext. Those two views are kept in fields so that unbind
 * can remove their listeners. DebouncingOnClickListener ignores a tap that follows another too
 * closely, so a double tap on next does not start two searches. findRequiredView and castView
 * throw when an id is missing or has the wrong class.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class ApNetworkConnectActivity_ViewBinding implements Unbinder {
    private ApNetworkConnectActivity target;

    private View viewMore;
    private View viewNext;

    public ApNetworkConnectActivity_ViewBinding(ApNetworkConnectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ApNetworkConnectActivity_ViewBinding(final ApNetworkConnectActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.tvSSID = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSSID'", TextView.class);
        // A single lookup gives tv_more both its field and its click handler; the description
        // string names both for the error message.
        viewMore = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onclickMore'");
        target.tvMore = Utils.castView(viewMore, R.id.tv_more, "field 'tvMore'", TextView.class);
        viewMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickMore();
            }
        });
        target.tvSwitchWifi = Utils.findRequiredViewAsType(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
        viewNext = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onclickNext'");
        target.nextButton = Utils.castView(viewNext, R.id.btn_next, "field 'nextButton'", Button.class);
        viewNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickNext();
            }
        });
    }

    @Override
    public void unbind() {
        ApNetworkConnectActivity target = this.target;
        // A second call throws. After the first call, the fields and listeners are cleared, so
        // this object no longer holds the activity's views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.etPwd = null;
        target.tvSSID = null;
        target.tvMore = null;
        target.tvSwitchWifi = null;
        target.nextButton = null;

        viewMore.setOnClickListener(null);
        viewMore = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
