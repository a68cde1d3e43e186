package com.evderix.jcoplus.localfile.activity;

import android.view.View;
import android.widget.ImageButton;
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
 * Looks up the activity's views by id, assigns them to its fields, and wires the full-screen back
 * button to clickCancelFullScreen through a debouncing click listener that drops rapid repeat
 * clicks. unbind undoes this and works only once; a second call throws. Only the fields listed
 * here are filled, so the activity finds each player's exo_full button itself.
 */
public class LocalQpcActivity_ViewBinding implements Unbinder {
  private LocalQpcActivity target;

  private View viewFullBack;

  @UiThread
  public LocalQpcActivity_ViewBinding(LocalQpcActivity target) {
    // Searches the window's whole decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalQpcActivity_ViewBinding(final LocalQpcActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layoutPlayer, "field 'layoutPlayer'", ConstraintLayout.class);
    target.playerView0 = Utils.findRequiredViewAsType(source, R.id.playerView0, "field 'playerView0'", PlayerView.class);
    target.playerView1 = Utils.findRequiredViewAsType(source, R.id.playerView1, "field 'playerView1'", PlayerView.class);
    target.rlFullTop = Utils.findRequiredViewAsType(source, R.id.rl_full_top, "field 'rlFullTop'", RelativeLayout.class);
    // The view is kept in viewFullBack so that unbind can detach its click listener later.
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'clickCancelFullScreen'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageButton.class);
    viewFullBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCancelFullScreen();
      }
    });
    target.tvFullTitle = Utils.findRequiredViewAsType(source, R.id.iv_full_title, "field 'tvFullTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalQpcActivity target = this.target;
    // target also records whether the binding is still active, which is why it is cleared before
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.layoutPlayer = null;
    target.playerView0 = null;
    target.playerView1 = null;
    target.rlFullTop = null;
    target.ivFullBack = null;
    target.tvFullTitle = null;

    viewFullBack.setOnClickListener(null);
    viewFullBack = null;
  }
}
