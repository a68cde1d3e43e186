/*
 * Binds the detail screen's views to fields of a LanDeviceDetailInfoActivity and sends clicks on
 * three of them to its methods. The constructor looks up each view by id in the given root and
 * fails if a required view is missing or has the wrong type. It also keeps the three clickable
 * views so their listeners can be removed later. unbind undoes all of this once; a second call
 * throws because target has already been cleared.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * lan device detail info activity view binding
 */
public class LanDeviceDetailInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value means the bindings are already cleared.
     */
    private LanDeviceDetailInfoActivity target;

    /**
     * The three clickable views are also kept here because unbind nulls the target's own fields
     * before it detaches their listeners.
     */
    private View ivDeviceVersionCodeCopyView;
    private View ivDeviceIdCopyView;
    private View relativeQrView;
    public LanDeviceDetailInfoActivity_ViewBinding(LanDeviceDetailInfoActivity target) {
        // Searches the activity window's decor view, so the layout must already be set with
        // setContentView or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public LanDeviceDetailInfoActivity_ViewBinding(final LanDeviceDetailInfoActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.rlVersion = Utils.findRequiredViewAsType(source, R.id.rl_version, "field 'rlVersion'", RelativeLayout.class);
        target.tvVersionCodeCopy = Utils.findRequiredViewAsType(source, R.id.tv_version_code_copy, "field 'tvVersionCodeCopy'", TextView.class);
        target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.setting_version_code, "field 'tvVersionCode'", TextView.class);

        View view;
        // The lookup and the cast are split so the plain View can also take the click listener;
        // the description names both the field and the method, for the error raised when the id is
        // absent.
        view = Utils.findRequiredView(source, R.id.iv_device_version_code_copy, "field 'ivDeviceVersionCodeCopy' and method 'clickVersionCopy'");
        target.ivDeviceVersionCodeCopy = Utils.castView(view, R.id.iv_device_version_code_copy, "field 'ivDeviceVersionCodeCopy'", ImageView.class);
        ivDeviceVersionCodeCopyView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap reaches
        // clickVersionCopy once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVersionCopy();

            }
        });

        target.rlDeviceId = Utils.findRequiredViewAsType(source, R.id.rl_device_id, "field 'rlDeviceId'", RelativeLayout.class);
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
        target.settingDeviceId = Utils.findRequiredViewAsType(source, R.id.setting_device_id, "field 'settingDeviceId'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_device_id_copy, "field 'ivDeviceIdCopy' and method 'clickCopy'");
        target.ivDeviceIdCopy = Utils.castView(view, R.id.iv_device_id_copy, "field 'ivDeviceIdCopy'", ImageView.class);
        ivDeviceIdCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCopy();

            }
        });


        target.rlProductType = Utils.findRequiredViewAsType(source, R.id.rl_product_type, "field 'rlProductType'", RelativeLayout.class);
        target.settingProductType = Utils.findRequiredViewAsType(source, R.id.setting_product_type, "field 'settingProductType'", TextView.class);

        // The whole QR row is the click target, and a click on it calls clickDeviceId.
        view = Utils.findRequiredView(source, R.id.relative_qr, "field 'relativeQr' and method 'clickDeviceId'");
        target.relativeQr = Utils.castView(view, R.id.relative_qr, "field 'relativeQr'", RelativeLayout.class);
        relativeQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDeviceId();

            }
        });


        target.ivDeviceIdQr = Utils.findRequiredViewAsType(source, R.id.iv_device_id_qr, "field 'ivDeviceIdQr'", ImageView.class);
        target.rlLocalUpgrade = Utils.findRequiredViewAsType(source, R.id.rl_local_upgrade, "field 'rlLocalUpgrade'", RelativeLayout.class);
        target.tvDeviceLocalUpgrade = Utils.findRequiredViewAsType(source, R.id.setting_device_local_upgrade, "field 'tvDeviceLocalUpgrade'", TextView.class);
    }

    @Override
    public void unbind() {
        LanDeviceDetailInfoActivity target = this.target;
        // Blocks a second unbind, whose field clearing and listener removal have already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.rlVersion = null;
        target.tvVersionCodeCopy = null;
        target.tvVersionCode = null;
        target.ivDeviceVersionCodeCopy = null;
        target.rlDeviceId = null;
        target.tvDeviceId = null;
        target.settingDeviceId = null;
        target.ivDeviceIdCopy = null;
        target.rlProductType = null;
        target.settingProductType = null;
        target.relativeQr = null;
        target.ivDeviceIdQr = null;
        target.rlLocalUpgrade = null;
        target.tvDeviceLocalUpgrade = null;

        // Removing the listeners drops their references to the activity, so these views no longer
        // hold it.
        ivDeviceVersionCodeCopyView.setOnClickListener(null);
        ivDeviceVersionCodeCopyView = null;
        ivDeviceIdCopyView.setOnClickListener(null);
        ivDeviceIdCopyView = null;
        relativeQrView.setOnClickListener(null);
        relativeQrView = null;
    }
}
