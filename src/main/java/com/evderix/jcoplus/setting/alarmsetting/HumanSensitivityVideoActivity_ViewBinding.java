/*
 * Binds HumanSensitivityVideoActivity to its layout. The constructor stores each required view
 * from a source view into the activity's fields, and it routes debounced clicks on the save button
 * to clickSave and on the size item to clickHumanDistance. Those two clickable views are also kept
 * here so that unbind can remove their listeners. unbind nulls every bound field and may run only
 * once.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class HumanSensitivityVideoActivity_ViewBinding implements Unbinder {
    /**
     * Nulled at the start of unbind; a null value signals that the bindings are already cleared
     * and makes a repeat call throw.
     */
    private HumanSensitivityVideoActivity target;

    /**
     * These views are kept so their click listeners can be removed in unbind after the activity's
     * fields are nulled.
     */
    private View view7f090102;
    private View view7f090d4c;

    /**
     * Searches the window's decor view, so the activity must have set its content view before
     * binding.
     */
    public HumanSensitivityVideoActivity_ViewBinding(HumanSensitivityVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HumanSensitivityVideoActivity_ViewBinding(final HumanSensitivityVideoActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted field, when the id is missing or has the
        // wrong view type.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'playerGLSurfaceView'", TextureView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
        target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
        view7f090102 = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
        target.btnSave = Utils.castView(view7f090102, R.id.btn_save, "field 'btnSave'", Button.class);
        view7f090102.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave();
            }
        });
        // The size item's clicks go to clickHumanDistance, which opens the level dialog.
        view7f090d4c = Utils.findRequiredView(source, R.id.view_human_size, "field 'viewHumanSize' and method 'clickHumanDistance'");
        target.viewHumanSize = Utils.castView(view7f090d4c, R.id.view_human_size, "field 'viewHumanSize'", SettingsItemView.class);
        // Debounced, so a quick double tap does not open a second dialog.
        view7f090d4c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHumanDistance();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before the field is nulled, so the activity's fields can still be
        // cleared after the unbound state is recorded.
        HumanSensitivityVideoActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tlTitle = null;
        target.playerGLSurfaceView = null;
        target.progressBar = null;
        target.ivRefresh = null;
        target.rlBasic = null;
        target.btnTip = null;
        target.btnSave = null;
        target.viewHumanSize = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        view7f090102.setOnClickListener(null);
        view7f090102 = null;
        view7f090d4c.setOnClickListener(null);
        view7f090d4c = null;
    }
}
