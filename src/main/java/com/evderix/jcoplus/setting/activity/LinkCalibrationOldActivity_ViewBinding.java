/*
 * Binds the views of a LinkCalibrationOldActivity layout to the activity's fields and sends clicks
 * on four views to its speed and alignment handlers. The constructor resolves each id under a root
 * view, enforcing that the view exists and, for typed fields, its class. It then attaches
 * debounced listeners and keeps each clickable view in a private field. unbind releases all of it
 * exactly once; calling it again throws.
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

public class LinkCalibrationOldActivity_ViewBinding implements Unbinder {
  /**
   * Target activity; non-null between construction and the first unbind, which uses null to detect
   * a repeat call.
   */
  private LinkCalibrationOldActivity target;

  /**
   * speedView, alignView, autoAlignView and manualAlignView hold the clickable views only so
   * unbind can detach their listeners.
   */
  private View speedView;

  private View alignView;

  private View autoAlignView;

  private View manualAlignView;

  public LinkCalibrationOldActivity_ViewBinding(LinkCalibrationOldActivity target) {
    // Uses the window's decor view as root, so the activity's content must already hold every id
    // looked up below.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a mismatched class throws with a message built from
   * the quoted field description, so the layout must contain all of these views.
   */
  public LinkCalibrationOldActivity_ViewBinding(LinkCalibrationOldActivity target, View source) {
    this.target = target;

    View view;
    target.parentPlay0 = Utils.findRequiredViewAsType(source, R.id.parentPlay0, "field 'parentPlay0'", RelativeLayout.class);
    target.parentPlay1 = Utils.findRequiredViewAsType(source, R.id.parentPlay1, "field 'parentPlay1'", RelativeLayout.class);
    target.playerContainer0 = Utils.findRequiredViewAsType(source, R.id.playerContainer0, "field 'playerContainer0'", RelativeLayout.class);
    target.playerContainer1 = Utils.findRequiredViewAsType(source, R.id.playerContainer1, "field 'playerContainer1'", RelativeLayout.class);
    target.qpcMoveView = Utils.findRequiredViewAsType(source, R.id.qpcMoveView, "field 'qpcMoveView'", QpcMoveView.class);
    target.layoutFun = Utils.findRequiredView(source, R.id.layoutFun, "field 'layoutFun'");
    target.layoutPtz = Utils.findRequiredView(source, R.id.layoutPtz, "field 'layoutPtz'");
    // tlTitle is filled from the id rl_title and must be a TitleBarRelativeLayout.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    target.layoutPtzAll = Utils.findRequiredView(source, R.id.layoutPtzAll, "field 'layoutPtzAll'");
    // rl_position is cast to RelativeLayout here, so the layout must declare that view as a
    // RelativeLayout or binding throws.
    target.rlPosition = Utils.findRequiredViewAsType(source, R.id.rl_position, "field 'rlPosition'", RelativeLayout.class);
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
    // Each clickable view is found untyped, cast into its field, stored raw and given a listener,
    // in that order, so the same object serves the field, the listener and later detachment.
    view = Utils.findRequiredView(source, R.id.iv_curise_speed, "field 'ivCuriseSpeed' and method 'clickSpeed'");
    target.ivCuriseSpeed = Utils.castView(view, R.id.iv_curise_speed, "field 'ivCuriseSpeed'", ImageView.class);
    speedView = view;
    // The debouncing listener drops clicks that arrive before its pending re-enable runs on the
    // main thread, so a burst of taps reaches clickSpeed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor parameter, so the activity stays reachable from
        // this view until unbind removes the listener.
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
    // The bound method is clickManuelAlign, spelled as the activity declares it; renaming one side
    // breaks compilation of this call.
    view = Utils.findRequiredView(source, R.id.btn_manual_align, "field 'btnManualAlign' and method 'clickManuelAlign'");
    target.btnManualAlign = Utils.castView(view, R.id.btn_manual_align, "field 'btnManualAlign'", Button.class);
    manualAlignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManuelAlign();
      }
    });
    // qpcLinkageView is bound last and gets no listener, so unbind only clears its field.
    target.qpcLinkageView = Utils.findRequiredViewAsType(source, R.id.qpcLinkageView, "field 'qpcLinkageView'", QpcLinkageView.class);
  }

  @Override
  public void unbind() {
    // Read into a local and null the field before clearing, so a second unbind throws
    // IllegalStateException at once.
    LinkCalibrationOldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree, so later access
    // to these fields throws NullPointerException instead of reaching released views.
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

    // Detaching each listener releases the activity that the listeners capture; the four
    // references are non-null because the constructor assigns all of them.
    speedView.setOnClickListener(null);
    speedView = null;
    alignView.setOnClickListener(null);
    alignView = null;
    autoAlignView.setOnClickListener(null);
    autoAlignView = null;
    manualAlignView.setOnClickListener(null);
    manualAlignView = null;
  }
}
