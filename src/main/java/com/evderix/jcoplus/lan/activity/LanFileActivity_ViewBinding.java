/*
 * Binds LanFileActivity's title bar, list and action button from the given root view and sends
 * debounced button clicks to its viewBtn method. unbind clears those fields and the listener once;
 * calling it again throws IllegalStateException.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * lan file activity view binding
 */
public class LanFileActivity_ViewBinding implements Unbinder {
    private LanFileActivity target;

    /**
     * Kept separately because unbind nulls target.viewBtn before it removes the listener.
     */
    private View viewBtnView;

    public LanFileActivity_ViewBinding(LanFileActivity target) {
        // Searches the activity's decor view, so the content view must already be set, as
        // LanFileActivity does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public LanFileActivity_ViewBinding(final LanFileActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        View view;
        // The only lookup split from its cast, so the plain View can take the click listener.
        view = Utils.findRequiredView(source, R.id.viewBtn, "field 'viewBtn' and method 'viewBtn'");
        target.viewBtn = Utils.castView(view, R.id.viewBtn, "field 'viewBtn'", Button.class);
        viewBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewBtn();

            }
        });
    }

    @Override
    public void unbind() {
        LanFileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.recyclerView = null;
        target.viewBtn = null;

        viewBtnView.setOnClickListener(null);
        viewBtnView = null;
    }
}
