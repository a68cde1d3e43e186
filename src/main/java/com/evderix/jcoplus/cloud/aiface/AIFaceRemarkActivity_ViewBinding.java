/*
 * Binds the title bar, name field and save button of AIFaceRemarkActivity to its fields. It
 * attaches debounced click listeners to the save button and the eight preset buttons, each calling
 * one handler on the activity. Only those three fields are assigned; the preset buttons are kept
 * solely in private fields so that unbind can detach their listeners. unbind clears the fields,
 * removes all nine listeners and can run only once.
 */
package com.evderix.jcoplus.cloud.aiface;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AIFaceRemarkActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private AIFaceRemarkActivity target;

  /**
   * Each of the nine View fields holds one clickable view, used only to clear its listener in
   * unbind.
   */
  private View view7f0900f1;

  private View view7f0900de;

  private View view7f0900df;

  private View view7f0900e4;

  private View view7f0900e0;

  private View view7f0900dc;

  private View view7f0900e6;

  private View view7f0900e5;

  private View view7f0900e7;

  public AIFaceRemarkActivity_ViewBinding(AIFaceRemarkActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AIFaceRemarkActivity_ViewBinding(final AIFaceRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Required lookups throw, naming the field, if the id is missing or the view is not a
    // ClearEditText.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_add_name, "field 'etName'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_nick_save, "field 'btnSave' and method 'onclickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_nick_save, "field 'btnSave'", Button.class);
    view7f0900f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSave();
      }
    });
    // Preset buttons use findRequiredView without castView because no field receives them. The
    // button btn_location_father calls clickLocationBedroom.
    view = Utils.findRequiredView(source, R.id.btn_location_father, "method 'clickLocationBedroom'");
    view7f0900de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationBedroom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_mom, "method 'clickLocationMom'");
    // Fields are filled in lookup order, not in declaration order; this one holds the mom button.
    // When adding a button, match each id to its field by this assignment, not by position.
    view7f0900e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationMom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_grandfather, "method 'clickLocationGrandfather'");
    view7f0900df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationGrandfather();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_grandmother, "method 'clickLocationGrandmother'");
    view7f0900e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationGrandmother();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_self, "method 'clickLocationSelf'");
    view7f0900e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationSelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_spouse, "method 'clickLocationSpouse'");
    view7f0900e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationSpouse();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_son, "method 'clickLocationSon'");
    view7f0900e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationSon();
      }
    });
    // The btn_location_courtyard button calls clickLocationCcourtyard.
    view = Utils.findRequiredView(source, R.id.btn_location_courtyard, "method 'clickLocationCcourtyard'");
    view7f0900dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationCcourtyard();
      }
    });
  }

  @Override
  public void unbind() {
    AIFaceRemarkActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.etName = null;
    target.btnSave = null;

    // Each listener is removed before its field is dropped, so the views stop referencing the
    // activity through the anonymous listeners.
    view7f0900f1.setOnClickListener(null);
    view7f0900f1 = null;
    view7f0900de.setOnClickListener(null);
    view7f0900de = null;
    view7f0900e4.setOnClickListener(null);
    view7f0900e4 = null;
    view7f0900df.setOnClickListener(null);
    view7f0900df = null;
    view7f0900e0.setOnClickListener(null);
    view7f0900e0 = null;
    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;
    view7f0900e7.setOnClickListener(null);
    view7f0900e7 = null;
    view7f0900e6.setOnClickListener(null);
    view7f0900e6 = null;
    view7f0900dc.setOnClickListener(null);
    view7f0900dc = null;
  }
}
