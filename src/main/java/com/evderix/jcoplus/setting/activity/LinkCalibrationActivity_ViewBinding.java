/*
 * Wires the views of a LinkCalibrationActivity layout into the activity's fields and routes six
 * clickable views to its click methods. The constructor looks up each id under a root view, checks
 * that the view exists and, for typed fields, its class, then stores it on the target. It also
 * keeps raw references to the clickable views in its own fields. unbind is meant to be called once
 * after binding, to null the activity's fields and detach the listeners; a second call throws.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.setting.view.QpcLinkageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.biggerview.BiggerView;

public class LinkCalibrationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; set in the constructor and cleared by unbind, where
   * null marks the bindings as already released.
   */
  private LinkCalibrationActivity target;

  /**
   * Raw reference to the iv_curise_speed view, kept only so unbind can remove the click listener
   * installed on it; the other five View fields play the same role for their ids.
   */
  private View speedView;

  private View alignView;

  private View autoAlignView;

  private View manualAlignView;

  private View backCenterView;

  private View okView;

  public LinkCalibrationActivity_ViewBinding(LinkCalibrationActivity target) {
    // Binds against the activity's window decor view, so every id must be found somewhere in the
    // window's full view hierarchy; binding before the content view holds these ids makes the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source parameter lets the same bindings run against any root view that contains these ids.
   * Each lookup below is required, so a missing id or a view of the wrong class throws an
   * exception naming the field from its description string instead of leaving the field null.
   */
  public LinkCalibrationActivity_ViewBinding(LinkCalibrationActivity target, View source) {
    this.target = target;

    View view;
    target.parentPlay0 = Utils.findRequiredViewAsType(source, R.id.parentPlay0, "field 'parentPlay0'", RelativeLayout.class);
    target.parentPlay1 = Utils.findRequiredViewAsType(source, R.id.parentPlay1, "field 'parentPlay1'", RelativeLayout.class);
    target.playerContainer0 = Utils.findRequiredViewAsType(source, R.id.playerContainer0, "field 'playerContainer0'", RelativeLayout.class);
    target.playerContainer1 = Utils.findRequiredViewAsType(source, R.id.playerContainer1, "field 'playerContainer1'", RelativeLayout.class);
    target.qpcMoveView = Utils.findRequiredViewAsType(source, R.id.qpcMoveView, "field 'qpcMoveView'", QpcMoveView.class);
    // Fields bound through findRequiredView without a type stay plain View, so the layout may use
    // any view class for layoutFun, layoutPtz, layoutPtzAll, rlPosition, viewPositionTop and
    // layoutPan.
    target.layoutFun = Utils.findRequiredView(source, R.id.layoutFun, "field 'layoutFun'");
    target.layoutPtz = Utils.findRequiredView(source, R.id.layoutPtz, "field 'layoutPtz'");
    // The field name differs from its id here: tlTitle receives the view with id rl_title, which
    // must be a TitleBarRelativeLayout.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    target.layoutPtzAll = Utils.findRequiredView(source, R.id.layoutPtzAll, "field 'layoutPtzAll'");
    target.rlPosition = Utils.findRequiredView(source, R.id.rl_position, "field 'rlPosition'");
    target.viewPositionTop = Utils.findRequiredView(source, R.id.ll_position_tip, "field 'viewPositionTop'");
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.ivCruise = Utils.findRequiredViewAsType(source, R.id.iv_cruise, "field 'ivCruise'", ImageView.class);
    target.ivDeletePositon = Utils.findRequiredViewAsType(source, R.id.iv_delete_positon, "field 'ivDeletePositon'", ImageView.class);
    target.linearList = Utils.findRequiredViewAsType(source, R.id.linear_list, "field 'linearList'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.layoutPan = Utils.findRequiredView(source, R.id.layoutPan, "field 'layoutPan'");
    target.rlPtz = Utils.findRequiredViewAsType(source, R.id.rl_ptz, "field 'rlPtz'", RelativeLayout.class);
    target.ivPanLeftVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_left_vertical, "field 'ivPanLeftVertical'", ImageView.class);
    target.ivPanRightVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_right_vertical, "field 'ivPanRightVertical'", ImageView.class);
    target.ivPanTopVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_top_vertical, "field 'ivPanTopVertical'", ImageView.class);
    target.ivPanBottomVertical = Utils.findRequiredViewAsType(source, R.id.iv_pan_bottom_vertical, "field 'ivPanBottomVertical'", ImageView.class);
    // Clickable views are found untyped first and then cast into the field, so the same View
    // object can be kept for unbind and also receive the listener; the description names the
    // method too, so an error for a missing view reports both.
    view = Utils.findRequiredView(source, R.id.iv_curise_speed, "field 'ivCuriseSpeed' and method 'clickSpeed'");
    target.ivCuriseSpeed = Utils.castView(view, R.id.iv_curise_speed, "field 'ivCuriseSpeed'", ImageView.class);
    speedView = view;
    // The debouncing listener drops clicks that arrive before its pending re-enable runs on the
    // main thread, which stops a burst of taps within one pass from reaching clickSpeed more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the constructor's target parameter, not the field, so it keeps
        // reaching the activity even after unbind clears this.target; only detaching it in unbind
        // breaks that link.
        target.clickSpeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ptz_align, "field 'llPtzAlign' and method 'clickAlign'");
    target.llPtzAlign = Utils.castView(view, R.id.ll_ptz_align, "field 'llPtzAlign'", LinearLayout.class);
    alignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlign();
      }
    });
    target.ivPtzRest = Utils.findRequiredViewAsType(source, R.id.iv_ptz_rest, "field 'ivPtzRest'", ImageView.class);
    target.tvPtzDes = Utils.findRequiredViewAsType(source, R.id.tv_ptz_des, "field 'tvPtzDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_auto_align, "field 'btnAutoAlign' and method 'clickAutoAlign'");
    target.btnAutoAlign = Utils.castView(view, R.id.btn_auto_align, "field 'btnAutoAlign'", Button.class);
    autoAlignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAutoAlign();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_manual_align, "field 'btnManualAlign' and method 'clickManuelAlign'");
    target.btnManualAlign = Utils.castView(view, R.id.btn_manual_align, "field 'btnManualAlign'", Button.class);
    manualAlignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManuelAlign();
      }
    });
    target.qpcLinkageView = Utils.findRequiredViewAsType(source, R.id.qpcLinkageView, "field 'qpcLinkageView'", QpcLinkageView.class);
    target.layoutChecking = Utils.findRequiredViewAsType(source, R.id.layout_checking, "field 'layoutChecking'", LinearLayout.class);
    target.tvCheckNum = Utils.findRequiredViewAsType(source, R.id.tv_check_num, "field 'tvCheckNum'", TextView.class);
    target.layoutCheckFinish = Utils.findRequiredViewAsType(source, R.id.layout_check_finish, "field 'layoutCheckFinish'", RelativeLayout.class);
    target.parentPlaypic0 = Utils.findRequiredViewAsType(source, R.id.parentPlaypic0, "field 'parentPlaypic0'", RelativeLayout.class);
    target.parentPlaypic1 = Utils.findRequiredViewAsType(source, R.id.parentPlaypic1, "field 'parentPlaypic1'", RelativeLayout.class);
    target.qpcLinkageBigView0 = Utils.findRequiredViewAsType(source, R.id.qpcLinkageBigView0, "field 'qpcLinkageBigView0'", BiggerView.class);
    // The view with id qpcLinkageBigView1 is bound to imageView1 and need only be an ImageView,
    // while the view bound just above must be a BiggerView.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.qpcLinkageBigView1, "field 'imageView1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back_center, "field 'btnBackCenter' and method 'clickBackCenter'");
    target.btnBackCenter = Utils.castView(view, R.id.btn_back_center, "field 'btnBackCenter'", Button.class);
    backCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickOk'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
  }

  @Override
  public void unbind() {
    // Copy to a local and null the field first, so a repeated unbind fails fast with
    // IllegalStateException before touching any view.
    LinkCalibrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's references to the view tree, and later use
    // of these fields throws NullPointerException rather than acting on released views.
    target.parentPlay0 = null;
    target.parentPlay1 = null;
    target.playerContainer0 = null;
    target.playerContainer1 = null;
    target.qpcMoveView = null;
    target.layoutFun = null;
    target.layoutPtz = null;
    target.tlTitle = null;
    target.ivPlayPanLeft = null;
    target.ivPlayPanUp = null;
    target.ivPlayPanRight = null;
    target.ivPlayPanDown = null;
    target.layoutPtzAll = null;
    target.rlPosition = null;
    target.viewPositionTop = null;
    target.tvPosition = null;
    target.tvFinish = null;
    target.ivCruise = null;
    target.ivDeletePositon = null;
    target.linearList = null;
    target.rv = null;
    target.layoutPan = null;
    target.rlPtz = null;
    target.ivPanLeftVertical = null;
    target.ivPanRightVertical = null;
    target.ivPanTopVertical = null;
    target.ivPanBottomVertical = null;
    target.ivCuriseSpeed = null;
    target.llPtzAlign = null;
    target.ivPtzRest = null;
    target.tvPtzDes = null;
    target.btnAutoAlign = null;
    target.btnManualAlign = null;
    target.qpcLinkageView = null;
    target.layoutChecking = null;
    target.tvCheckNum = null;
    target.layoutCheckFinish = null;
    target.parentPlaypic0 = null;
    target.parentPlaypic1 = null;
    target.qpcLinkageBigView0 = null;
    target.imageView1 = null;
    target.btnBackCenter = null;
    target.btnOk = null;

    // Removing each listener is needed because the listeners hold the activity; the six raw
    // references are non-null here since the constructor sets all of them before returning.
    speedView.setOnClickListener(null);
    speedView = null;
    alignView.setOnClickListener(null);
    alignView = null;
    autoAlignView.setOnClickListener(null);
    autoAlignView = null;
    manualAlignView.setOnClickListener(null);
    manualAlignView = null;
    backCenterView.setOnClickListener(null);
    backCenterView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
