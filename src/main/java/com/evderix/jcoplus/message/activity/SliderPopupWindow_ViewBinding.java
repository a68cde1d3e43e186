/*
 * Connects SliderPopupWindow's annotated fields and click methods to the views in its layout. The
 * constructor looks up each id under the source view, casts it into the matching target field, and
 * sets a DebouncingOnClickListener on each clickable view that calls the target's handler. Each
 * clickable view is also kept in a field so that unbind can clear both the target's view fields
 * and every listener it set.
 */
package com.evderix.jcoplus.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;

public class SliderPopupWindow_ViewBinding implements Unbinder {
  private SliderPopupWindow target;

  /**
   * These fields exist only so that unbind can reach the clickable views again and remove their
   * listeners.
   */
  private View view2131297927;

  private View view2131297745;

  private View view2131296465;

  private View view2131296504;

  private View view2131296510;

  private View view2131296500;

  public SliderPopupWindow_ViewBinding(SliderPopupWindow target) {
    // Uses the window's decor view as the search root, so the layout must already be set with
    // setContentView when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SliderPopupWindow_ViewBinding(final SliderPopupWindow target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error ButterKnife raises when the id is missing or has
    // the wrong type.
    target.layoutQpc = Utils.findRequiredViewAsType(source, R.id.layout_qpc, "field 'layoutQpc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_fixed, "field 'btnFixed' and method 'ClickFixed'");
    target.btnFixed = Utils.castView(view, R.id.btn_fixed, "field 'btnFixed'", Button.class);
    view2131296465 = view;
    // Debouncing drops a click that arrives right after another one, so a quick double tap does
    // not run a handler such as ClickOk twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickFixed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ptz, "field 'btnPtz' and method 'ClickPtz'");
    target.btnPtz = Utils.castView(view, R.id.btn_ptz, "field 'btnPtz'", Button.class);
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickPtz();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'ClickReset'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'ClickOk'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickOk();
      }
    });
    // The backdrop and panel views are looked up only to attach listeners; the activity has no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.rootView, "method 'rootView'");
    view2131297927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rootView();
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_layout, "method 'popLayout'");
    view2131297745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.popLayout();
      }
    });
  }

  @Override
  public void unbind() {
    SliderPopupWindow target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutQpc = null;
    target.btnFixed = null;
    target.btnPtz = null;
    target.recyclerView = null;
    target.btnReset = null;
    target.btnOk = null;

    // Removing the listeners drops the inner classes' references to the target activity, and
    // nulling the fields drops the views.
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131297927.setOnClickListener(null);
    view2131297927 = null;
    view2131297745.setOnClickListener(null);
    view2131297745 = null;
  }
}
