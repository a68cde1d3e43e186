/*
 * Binds the title bar and add button of AIFaceAddTipActivity to its fields and sends debounced
 * clicks on the button to clickFaceStart. unbind clears both fields and the listener, and can run
 * only once.
 */
package com.evderix.jcoplus.cloud.aiface;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AIFaceAddTipActivity_ViewBinding implements Unbinder {
  private AIFaceAddTipActivity target;

  private View view7f0900ce;

  public AIFaceAddTipActivity_ViewBinding(AIFaceAddTipActivity target) {
    // The decor view is the lookup root, so this constructor only works after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  public AIFaceAddTipActivity_ViewBinding(final AIFaceAddTipActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The message names both the field and the method, so a missing button reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.btn_face_add, "field 'btnFaceAdd' and method 'clickFaceStart'");
    target.btnFaceAdd = Utils.castView(view, R.id.btn_face_add, "field 'btnFaceAdd'", Button.class);
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFaceStart();
      }
    });
  }

  @Override
  public void unbind() {
    AIFaceAddTipActivity target = this.target;
    // target is null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.btnFaceAdd = null;

    // Removing the listener drops its reference to the activity held through the anonymous class.
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
  }
}
