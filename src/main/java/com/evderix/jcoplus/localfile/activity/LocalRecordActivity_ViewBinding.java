package com.evderix.jcoplus.localfile.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Looks up the record screen's views by id across the window's decor view, stores them in the
 * activity's fields, and wires two debounced click handlers: exo_full to clickFull and
 * iv_full_back to clickCancelFullScreen. Each clickable view is also kept in its own field so that
 * unbind can remove its listener. unbind clears the target fields and both listeners and works
 * only once; a second call throws IllegalStateException.
 */
public class LocalRecordActivity_ViewBinding implements Unbinder {
  private LocalRecordActivity target;

  private View viewFull;

  private View viewFullBack;

  @UiThread
  public LocalRecordActivity_ViewBinding(LocalRecordActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run, as it does
    // before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalRecordActivity_ViewBinding(final LocalRecordActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both in any error about a missing view.
    view = Utils.findRequiredView(source, R.id.exo_full, "field 'ivFull' and method 'clickFull'");
    // castView checks the view already found against ImageView and fails with the field name if
    // the type does not match.
    target.ivFull = Utils.castView(view, R.id.exo_full, "field 'ivFull'", ImageView.class);
    viewFull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFull();
      }
    });
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.rlFullTop = Utils.findRequiredViewAsType(source, R.id.rl_full_top, "field 'rlFullTop'", RelativeLayout.class);
    target.tvFullTitle = Utils.findRequiredViewAsType(source, R.id.iv_full_title, "field 'tvFullTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'clickCancelFullScreen'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageButton.class);
    viewFullBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancelFullScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalRecordActivity target = this.target;
    // Because target is cleared first, a repeated unbind fails here and does not touch fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.playerView = null;
    target.llTop = null;
    target.ivFull = null;
    target.constraintLayout = null;
    target.rlFullTop = null;
    target.tvFullTitle = null;
    target.ivFullBack = null;

    // The listeners are detached so the stored views no longer call back into the activity once
    // the binding is cleared.
    viewFull.setOnClickListener(null);
    viewFull = null;
    viewFullBack.setOnClickListener(null);
    viewFullBack = null;
  }
}
