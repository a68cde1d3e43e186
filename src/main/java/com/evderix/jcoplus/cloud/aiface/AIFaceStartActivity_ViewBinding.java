/*
 * Binds AIFaceStartActivity's annotated fields to views by id, and connects the checkbox and start
 * button taps to clickIscheck and clickFaceStart. Each lookup is required, so a missing view fails
 * with a message naming the field. The two clickable views are kept so unbind can detach their
 * listeners. unbind clears every field and works only once.
 */
package com.evderix.jcoplus.cloud.aiface;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AIFaceStartActivity_ViewBinding implements Unbinder {
    private AIFaceStartActivity target;

    private View view2131297187;
    private View view2131296464;

    public AIFaceStartActivity_ViewBinding(AIFaceStartActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public AIFaceStartActivity_ViewBinding(final AIFaceStartActivity target, View source) {
        this.target = target;

        View view;
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        // The view is looked up once, cast into the field, and also kept here so unbind can remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.iv_select, "field 'ivSelect' and method 'clickIscheck'");
        target.ivSelect = Utils.castView(view, R.id.iv_select, "field 'ivSelect'", ImageView.class);
        view2131297187 = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a double tap calls clickIscheck once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickIscheck();
            }
        });
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.linearShowTip = Utils.findRequiredViewAsType(source, R.id.linear_show_tip, "field 'linearShowTip'", LinearLayout.class);
        target.rvFaceShow = Utils.findRequiredViewAsType(source, R.id.rv_face_show, "field 'rvFaceShow'", RecyclerView.class);
        target.linearPactShow = Utils.findRequiredViewAsType(source, R.id.linear_pact_show, "field 'linearPactShow'", LinearLayout.class);
        target.scrollLayoutFace = Utils.findRequiredViewAsType(source, R.id.scroll_layout_face, "field 'scrollLayoutFace'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.btn_face_start, "field 'btnFaceStart' and method 'clickFaceStart'");
        target.btnFaceStart = Utils.castView(view, R.id.btn_face_start, "field 'btnFaceStart'", Button.class);
        view2131296464 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFaceStart();
            }
        });
    }

    @Override
    public void unbind() {
        AIFaceStartActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.ivSelect = null;
        target.tvInfo = null;
        target.linearShowTip = null;
        target.rvFaceShow = null;
        target.linearPactShow = null;
        target.scrollLayoutFace = null;
        target.btnFaceStart = null;

        // Detaching the listeners drops the views' references to the activity through the
        // anonymous listeners.
        view2131297187.setOnClickListener(null);
        view2131297187 = null;
        view2131296464.setOnClickListener(null);
        view2131296464 = null;
    }
}
