/*
 * Binds a LanVideoEncodeActivity's layout views to its fields and routes clicks on the device
 * selector, the two groups of venc/fps/bps/codec items and the save button to the same-named
 * methods on the activity. The constructor looks up each view by id, fails if a required view is
 * absent or of the wrong type, and casts it to the field's type. Each clickable view is also kept
 * in a field of this class so that unbind can detach its listener. unbind clears every bound field
 * on the activity and every listener, and can be called only once.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LanVideoEncodeActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private LanVideoEncodeActivity target;

    /**
     * Clickable views are held here so that unbind can remove the listeners set on them, since the
     * activity's own fields are nulled first.
     */
    private View selectDeviceView;
    private View venc0View;
    private View fps0View;
    private View bps0View;
    private View codec0View;
    private View venc1View;
    private View fps1View;
    private View bps1View;
    private View codec1View;
    private View saveView;

    public LanVideoEncodeActivity_ViewBinding(LanVideoEncodeActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout; the content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public LanVideoEncodeActivity_ViewBinding(final LanVideoEncodeActivity target, View source) {
        this.target = target;

        // The title bar is only looked up and gets no click handler.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        View view;
        // The description string names both the field and the method, and ButterKnife uses it in
        // the error it raises when the view is missing.
        view = Utils.findRequiredView(source, R.id.itemSelectDevice, "field 'itemSelectDevice' and method 'itemSelectDevice'");
        target.itemSelectDevice = Utils.castView(view, R.id.itemSelectDevice, "field 'itemSelectDevice'", SettingsItemView.class);
        selectDeviceView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been re-enabled, so a fast double tap calls itemSelectDevice only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemSelectDevice();
            }
        });
        // layoutContent, layoutItem0 and layoutItem1 are bound as plain Views with no handlers.
        target.layoutContent = Utils.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
        target.layoutItem0 = Utils.findRequiredView(source, R.id.layoutItem0, "field 'layoutItem0'");
        // Group 0 items (venc, fps, bps, codec) each call a matching method on the activity; group
        // 1 from itemVenc1 repeats the same pattern.
        view = Utils.findRequiredView(source, R.id.itemVenc0, "field 'itemVenc0' and method 'itemVenc0'");
        target.itemVenc0 = Utils.castView(view, R.id.itemVenc0, "field 'itemVenc0'", SettingsItemView.class);
        venc0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemVenc0();
            }
        });
        view = Utils.findRequiredView(source, R.id.itemFps0, "field 'itemFps0' and method 'itemFps0'");
        target.itemFps0 = Utils.castView(view, R.id.itemFps0, "field 'itemFps0'", SettingsItemView.class);
        fps0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemFps0();
            }
        });
        view = Utils.findRequiredView(source, R.id.itemBps0, "field 'itemBps0' and method 'itemBps0'");
        target.itemBps0 = Utils.castView(view, R.id.itemBps0, "field 'itemBps0'", SettingsItemView.class);
        bps0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemBps0();
            }
        });
        view = Utils.findRequiredView(source, R.id.itemCodec0, "field 'itemCodec0' and method 'itemCodec0'");
        target.itemCodec0 = Utils.castView(view, R.id.itemCodec0, "field 'itemCodec0'", SettingsItemView.class);
        codec0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemCodec0();
            }
        });
        target.layoutItem1 = Utils.findRequiredView(source, R.id.layoutItem1, "field 'layoutItem1'");
        view = Utils.findRequiredView(source, R.id.itemVenc1, "field 'itemVenc1' and method 'itemVenc1'");
        target.itemVenc1 = Utils.castView(view, R.id.itemVenc1, "field 'itemVenc1'", SettingsItemView.class);
        venc1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemVenc1();
            }
        });
        view = Utils.findRequiredView(source, R.id.itemFps1, "field 'itemFps1' and method 'itemFps1'");
        target.itemFps1 = Utils.castView(view, R.id.itemFps1, "field 'itemFps1'", SettingsItemView.class);
        fps1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemFps1();
            }
        });
        view = Utils.findRequiredView(source, R.id.itemBps1, "field 'itemBps1' and method 'itemBps1'");
        target.itemBps1 = Utils.castView(view, R.id.itemBps1, "field 'itemBps1'", SettingsItemView.class);
        bps1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemBps1();
            }
        });
        view = Utils.findRequiredView(source, R.id.itemCodec1, "field 'itemCodec1' and method 'itemCodec1'");
        target.itemCodec1 = Utils.castView(view, R.id.itemCodec1, "field 'itemCodec1'", SettingsItemView.class);
        codec1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemCodec1();
            }
        });
        // The save view is cast to Button, so the layout must declare a Button or a subclass of it
        // under this id.
        view = Utils.findRequiredView(source, R.id.viewSave, "field 'viewSave' and method 'viewSave'");
        target.viewSave = Utils.castView(view, R.id.viewSave, "field 'viewSave'", Button.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewSave();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before clearing, so any later
        // call finds null and throws IllegalStateException.
        LanVideoEncodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets it drop its references to the layout views.
        target.tlTitle = null;
        target.itemSelectDevice = null;
        target.layoutContent = null;
        target.layoutItem0 = null;
        target.itemVenc0 = null;
        target.itemFps0 = null;
        target.itemBps0 = null;
        target.itemCodec0 = null;
        target.layoutItem1 = null;
        target.itemVenc1 = null;
        target.itemFps1 = null;
        target.itemBps1 = null;
        target.itemCodec1 = null;
        target.viewSave = null;

        // Each listener captures the activity, so it is removed from its view and the view
        // reference dropped here.
        selectDeviceView.setOnClickListener(null);
        selectDeviceView = null;
        venc0View.setOnClickListener(null);
        venc0View = null;
        fps0View.setOnClickListener(null);
        fps0View = null;
        bps0View.setOnClickListener(null);
        bps0View = null;
        codec0View.setOnClickListener(null);
        codec0View = null;
        venc1View.setOnClickListener(null);
        venc1View = null;
        fps1View.setOnClickListener(null);
        fps1View = null;
        bps1View.setOnClickListener(null);
        bps1View = null;
        codec1View.setOnClickListener(null);
        codec1View = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
