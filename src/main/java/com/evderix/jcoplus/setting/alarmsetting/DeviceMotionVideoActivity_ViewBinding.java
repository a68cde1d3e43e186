/*
 * Connects a DeviceMotionVideoActivity to its layout views: the constructor looks up each required
 * view by id, assigns it to the activity's package-visible fields and wires the save button to
 * clickSave, and unbind reverses all of this. The one-argument constructor searches the window's
 * decor view, so it must run after the activity's content view is set. unbind may run once per
 * binding, because a second call finds target null and throws.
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
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;

public class DeviceMotionVideoActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; it is set to null in unbind, which is how a
     * repeated unbind is detected.
     */
    private DeviceMotionVideoActivity target;

    /**
     * Kept apart from target.btnSave so the click listener can still be detached after the
     * activity field has been nulled.
     */
    private View btnSaveView;

    public DeviceMotionVideoActivity_ViewBinding(DeviceMotionVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceMotionVideoActivity_ViewBinding(final DeviceMotionVideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if no view with this id exists in source or it has another
        // type; the quoted string names the field in that error message.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'playerGLSurfaceView'", TextureView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
        target.areaView = Utils.findRequiredViewAsType(source, R.id.motionareaview, "field 'areaView'", MotionAreaView.class);
        target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        btnSaveView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely on one another, so a
        // quick double tap calls clickSave once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceMotionVideoActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.playerGLSurfaceView = null;
        target.progressBar = null;
        target.ivRefresh = null;
        target.rlBasic = null;
        target.areaView = null;
        target.btnTip = null;
        target.btnSave = null;

        // Removing the listener drops the anonymous class's reference to the activity, which it
        // captured through target.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
