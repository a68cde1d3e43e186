/*
 * Binds the views of RecordSdThreeActivity's layout to the activity's fields and wires their
 * clicks to its handler methods, using ButterKnife's runtime helpers. The constructor looks up
 * each view by resource id under a root view, checks or casts its type, stores it in the matching
 * target field, and for clickable views attaches a DebouncingOnClickListener that calls a
 * no-argument handler on the activity, except the speed buttons, whose handler gets the clicked
 * view. Each view with a listener is also kept in a private field of this binding. unbind()
 * reverses all of this: it nulls the activity's fields, removes every listener and drops the kept
 * views. It must be called at most once, after construction.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ipcview.view.QpcFrameView;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeruler.QpcTimeRulerView;

/**
 * One instance serves one activity. The clicked-view fields below exist only so unbind() can reach
 * the views that got listeners; the activity's own fields are not used for that.
 */
public class RecordSdThreeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind(); a null value marks the bindings as already
   * released, which is how a second unbind() call is detected.
   */
  private RecordSdThreeActivity target;

  /**
   * Each of the 28 fields here holds exactly one view that received a click listener. They are
   * stored as plain View, with no cast, because they are only used to call
   * setOnClickListener(null) during unbind.
   */
  private View ivSnapShowClickView;
  private View ivSnapShow0ClickView;
  private View ivSnapShow1ClickView;
  private View ivSnapPlayClickView;
  private View ivCloudClickView;
  private View ivPauseClickView;
  private View ivSpeedClickView;
  private View ivRecordClickView;
  private View ivCaptureClickView;
  private View ivVoiceClickView;
  private View ivFullClickView;
  private View ivDatePreClickView;
  private View ivDateNextClickView;
  private View tvDateClickView;
  private View ivZoomOutClickView;
  private View ivZoomInClickView;
  private View ivBackFullClickView;
  private View ivDatePreFullClickView;
  private View ivDateNextFullClickView;
  private View tvDateFullClickView;
  private View ivZoomOutFullClickView;
  private View ivZoomInFullClickView;
  private View ivFullSpeedClickView;
  private View ivFullPauseClickView;
  private View ivFullRecordClickView;
  private View ivFullCaptureClickView;
  private View ivFullVoiceClickView;
  private View tvExpandClickView;

  /**
   * Uses the window's decor view as the lookup root, so any id in the activity's whole window can
   * be found. The content view must already be set when this runs, otherwise the required lookups
   * below throw.
   */
  public RecordSdThreeActivity_ViewBinding(RecordSdThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is "required": ButterKnife throws an IllegalStateException naming the quoted
   * description if the id is absent, so a layout change that removes or renames one of these views
   * fails here at bind time rather than later with a null field.
   */
  public RecordSdThreeActivity_ViewBinding(final RecordSdThreeActivity target, View source) {
    this.target = target;

    // Scratch reference reused by every clickable view: it holds the found view while it is cast
    // into the target field, recorded for unbind, and given its listener.
    View view;
    // findRequiredViewAsType also checks the class, so a view whose layout type is not
    // RelativeLayout fails here with the description in the message. The three play areas,
    // containers and frame views come in matching 0, 1 and 2 sets.
    target.parentPlay0 = Utils.findRequiredViewAsType(source, R.id.parentPlay0, "field 'parentPlay0'", RelativeLayout.class);
    target.parentPlay1 = Utils.findRequiredViewAsType(source, R.id.parentPlay1, "field 'parentPlay1'", RelativeLayout.class);
    target.parentPlay2 = Utils.findRequiredViewAsType(source, R.id.parentPlay2, "field 'parentPlay2'", RelativeLayout.class);
    target.playerContainer0 = Utils.findRequiredViewAsType(source, R.id.playerContainer0, "field 'playerContainer0'", RelativeLayout.class);
    target.playerContainer1 = Utils.findRequiredViewAsType(source, R.id.playerContainer1, "field 'playerContainer1'", RelativeLayout.class);
    target.playerContainer2 = Utils.findRequiredViewAsType(source, R.id.playerContainer2, "field 'playerContainer2'", RelativeLayout.class);
    target.qpcFrameView0 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView0, "field 'qpcFrameView0'", QpcFrameView.class);
    target.qpcFrameView1 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView1, "field 'qpcFrameView1'", QpcFrameView.class);
    target.qpcFrameView2 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView2, "field 'qpcFrameView2'", QpcFrameView.class);
    target.qpcMoveView = Utils.findRequiredViewAsType(source, R.id.qpcMoveView, "field 'qpcMoveView'", QpcMoveView.class);
    // Bound without a cast, so the field keeps the plain View type and any layout element with
    // this id is accepted.
    target.playerSpace = Utils.findRequiredView(source, R.id.playerSpace, "field 'playerSpace'");
    target.playerSpace2 = Utils.findRequiredView(source, R.id.playerSpace2, "field 'playerSpace2'");
    target.layoutTimeRulerView = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerView, "field 'layoutTimeRulerView'", FrameLayout.class);
    target.layoutTimeRulerViewFull = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerViewFull, "field 'layoutTimeRulerViewFull'", FrameLayout.class);
    target.timeRulerView = Utils.findRequiredViewAsType(source, R.id.timeRulerView, "field 'timeRulerView'", QpcTimeRulerView.class);
    target.tvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tvTimeInfo, "field 'tvTimeInfo'", TextView.class);
    target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
    target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
    // Pattern for every clickable view: find it, cast it into the activity field, remember it for
    // unbind, then attach the listener. The description names both the field and the handler so a
    // missing id reports what depended on it.
    view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
    ivSnapShowClickView = view;
    // The debouncing listener swallows a repeated click that arrives before it re-enables itself,
    // so fast double taps do not run the handler twice; doClick is where the forwarding happens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    // ivSnapShow, ivSnapShow0 and ivSnapShow1 all call the same clickPicture() with no arguments,
    // so the handler cannot tell which of the three was tapped.
    view = Utils.findRequiredView(source, R.id.ivSnapShow0, "field 'ivSnapShow0' and method 'clickPicture'");
    target.ivSnapShow0 = Utils.castView(view, R.id.ivSnapShow0, "field 'ivSnapShow0'", ImageView.class);
    ivSnapShow0ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSnapShow1, "field 'ivSnapShow1' and method 'clickPicture'");
    target.ivSnapShow1 = Utils.castView(view, R.id.ivSnapShow1, "field 'ivSnapShow1'", ImageView.class);
    ivSnapShow1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    // The snapshot play button forwards to clickRecordPlay(), a different handler from the three
    // picture views above it.
    view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
    ivSnapPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecordPlay();
      }
    });
    // The layout id is rl_title while the field is tlTitle; the description string uses the field
    // name, so an error message refers to the field, not the id.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.ivDisk = Utils.findRequiredView(source, R.id.ivDisk, "field 'ivDisk'");
    // ivCloud is clickable but kept as a plain View, with no cast, since its field is typed View.
    view = Utils.findRequiredView(source, R.id.ivCloud, "field 'ivCloud' and method 'viewCloud'");
    target.ivCloud = view;
    ivCloudClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewCloud();
      }
    });
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
    view = Utils.findRequiredView(source, R.id.ivPause, "field 'ivPause' and method 'ivPause'");
    target.ivPause = Utils.castView(view, R.id.ivPause, "field 'ivPause'", ImageView.class);
    ivPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivPause();
      }
    });
    // The speed button is the only handler that receives the clicked view: ivSpeed(v) is also
    // called from ivFullSpeed, and the argument is the one thing that tells the two buttons apart.
    view = Utils.findRequiredView(source, R.id.ivSpeed, "field 'ivSpeed' and method 'ivSpeed'");
    target.ivSpeed = Utils.castView(view, R.id.ivSpeed, "field 'ivSpeed'", ImageView.class);
    ivSpeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivSpeed(v);
      }
    });
    // The alarm check box and its label are bound as fields only; this binding attaches no
    // listener to either.
    target.cbPlayAlarm = Utils.findRequiredViewAsType(source, R.id.cbPlayAlarm, "field 'cbPlayAlarm'", CheckBox.class);
    target.tvPlayAlarm = Utils.findRequiredViewAsType(source, R.id.tvPlayAlarm, "field 'tvPlayAlarm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'ivRecord'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    ivRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'ivCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    ivCaptureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivCapture();
      }
    });
    // Voice toggle in the normal layout; ivFullVoice further down calls the same clickVoice(), so
    // both buttons drive one handler.
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    ivVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    // Enters full screen; its counterpart ivBackFull below calls clickCancelFullScreen() to leave
    // it.
    view = Utils.findRequiredView(source, R.id.ivFull, "field 'ivFull' and method 'clickFullScreen'");
    target.ivFull = Utils.castView(view, R.id.ivFull, "field 'ivFull'", ImageView.class);
    ivFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFullScreen();
      }
    });
    target.layoutBottom2 = Utils.findRequiredView(source, R.id.layoutBottom2, "field 'layoutBottom2'");
    target.layoutDate = Utils.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'");
    // Previous and next day buttons and the date label have full-screen twins further down that
    // call the same ivDatePre(), ivDateNext() and tvDate() handlers.
    view = Utils.findRequiredView(source, R.id.ivDatePre, "field 'ivDatePre' and method 'ivDatePre'");
    target.ivDatePre = Utils.castView(view, R.id.ivDatePre, "field 'ivDatePre'", ImageView.class);
    ivDatePreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "field 'ivDateNext' and method 'ivDateNext'");
    target.ivDateNext = Utils.castView(view, R.id.ivDateNext, "field 'ivDateNext'", ImageView.class);
    ivDateNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDate'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    tvDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDate();
      }
    });
    // Zoom container and its two buttons; ivZoomOutFull and ivZoomInFull further down reuse
    // ivZoomOut() and ivZoomIn().
    target.layoutZoom = Utils.findRequiredView(source, R.id.layoutZoom, "field 'layoutZoom'");
    view = Utils.findRequiredView(source, R.id.ivZoomOut, "field 'ivZoomOut' and method 'ivZoomOut'");
    target.ivZoomOut = Utils.castView(view, R.id.ivZoomOut, "field 'ivZoomOut'", ImageView.class);
    ivZoomOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomIn, "field 'ivZoomIn' and method 'ivZoomIn'");
    target.ivZoomIn = Utils.castView(view, R.id.ivZoomIn, "field 'ivZoomIn'", ImageView.class);
    ivZoomInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomIn();
      }
    });
    // Start of the full-screen controls. Each one mirrors a normal-layout control and forwards to
    // the same activity method, so any state those handlers change is shared by both layouts.
    target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
    // The back button is kept as a plain View, like ivCloud, and is the only full-screen control
    // whose handler differs from the normal layout's.
    view = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
    target.ivBackFull = view;
    ivBackFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancelFullScreen();
      }
    });
    target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
    target.layoutBottomFull = Utils.findRequiredView(source, R.id.layoutBottomFull, "field 'layoutBottomFull'");
    target.layoutDateFull = Utils.findRequiredView(source, R.id.layoutDateFull, "field 'layoutDateFull'");
    // Handler names in these descriptions are the shared ones, for example 'ivDatePre' for
    // ivDatePreFull, which matches the method actually called in doClick.
    view = Utils.findRequiredView(source, R.id.ivDatePreFull, "field 'ivDatePreFull' and method 'ivDatePre'");
    target.ivDatePreFull = Utils.castView(view, R.id.ivDatePreFull, "field 'ivDatePreFull'", ImageView.class);
    ivDatePreFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNextFull, "field 'ivDateNextFull' and method 'ivDateNext'");
    target.ivDateNextFull = Utils.castView(view, R.id.ivDateNextFull, "field 'ivDateNextFull'", ImageView.class);
    ivDateNextFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateFull, "field 'tvDateFull' and method 'tvDate'");
    target.tvDateFull = Utils.castView(view, R.id.tvDateFull, "field 'tvDateFull'", TextView.class);
    tvDateFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDate();
      }
    });
    // Full-screen zoom group; its buttons call the same zoom handlers as layoutZoom's.
    target.layoutZoomFull = Utils.findRequiredView(source, R.id.layoutZoomFull, "field 'layoutZoomFull'");
    view = Utils.findRequiredView(source, R.id.ivZoomOutFull, "field 'ivZoomOutFull' and method 'ivZoomOut'");
    target.ivZoomOutFull = Utils.castView(view, R.id.ivZoomOutFull, "field 'ivZoomOutFull'", ImageView.class);
    ivZoomOutFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomInFull, "field 'ivZoomInFull' and method 'ivZoomIn'");
    target.ivZoomInFull = Utils.castView(view, R.id.ivZoomInFull, "field 'ivZoomInFull'", ImageView.class);
    ivZoomInFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomIn();
      }
    });
    // Same ivSpeed(v) handler as the normal speed button; v here is ivFullSpeed, which is how the
    // handler sees which layout was used.
    view = Utils.findRequiredView(source, R.id.ivFullSpeed, "field 'ivFullSpeed' and method 'ivSpeed'");
    target.ivFullSpeed = Utils.castView(view, R.id.ivFullSpeed, "field 'ivFullSpeed'", ImageView.class);
    ivFullSpeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivSpeed(v);
      }
    });
    // Container for the full-screen side controls, bound as a field only.
    target.layoutRightFull = Utils.findRequiredView(source, R.id.layoutRightFull, "field 'layoutRightFull'");
    // Full-screen pause, record, capture and voice call ivPause(), ivRecord(), ivCapture() and
    // clickVoice(), the same handlers as the bottom-bar buttons.
    view = Utils.findRequiredView(source, R.id.ivFullPause, "field 'ivFullPause' and method 'ivPause'");
    target.ivFullPause = Utils.castView(view, R.id.ivFullPause, "field 'ivFullPause'", ImageView.class);
    ivFullPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullRecord, "field 'ivFullRecord' and method 'ivRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.ivFullRecord, "field 'ivFullRecord'", ImageView.class);
    ivFullRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullCapture, "field 'ivFullCapture' and method 'ivCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.ivFullCapture, "field 'ivFullCapture'", ImageView.class);
    ivFullCaptureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullVoice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.ivFullVoice, "field 'ivFullVoice'", ImageView.class);
    ivFullVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    // Only tvExpand calls tvExpand(); it has no full-screen twin.
    view = Utils.findRequiredView(source, R.id.tvExpand, "field 'tvExpand' and method 'tvExpand'");
    target.tvExpand = Utils.castView(view, R.id.tvExpand, "field 'tvExpand'", TextView.class);
    tvExpandClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvExpand();
      }
    });
    // Last lookup, with no listener; any adapter or layout manager is not set by this binding.
    target.messageRv = Utils.findRequiredViewAsType(source, R.id.messageRv, "field 'messageRv'", RecyclerView.class);
  }

  /**
   * Releases the activity's view references and listeners. It must run at most once, since the
   * second call finds target null and throws.
   */
  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields can still be nulled through
    // the local.
    RecordSdThreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so even if a later step throws, a repeat call still reports
    // the bindings as cleared rather than running again.
    this.target = null;

    // Nulling the activity's fields means any later use of them fails fast with a
    // NullPointerException instead of touching views from a discarded layout.
    target.parentPlay0 = null;
    target.parentPlay1 = null;
    target.parentPlay2 = null;
    target.playerContainer0 = null;
    target.playerContainer1 = null;
    target.playerContainer2 = null;
    target.qpcFrameView0 = null;
    target.qpcFrameView1 = null;
    target.qpcFrameView2 = null;
    target.qpcMoveView = null;
    target.playerSpace = null;
    target.playerSpace2 = null;
    target.layoutTimeRulerView = null;
    target.layoutTimeRulerViewFull = null;
    target.timeRulerView = null;
    target.tvTimeInfo = null;
    target.layoutRecord = null;
    target.llRecordTime = null;
    target.tvRecordTime = null;
    target.layoutShowSnap = null;
    target.ivSnapShow = null;
    target.ivSnapShow0 = null;
    target.ivSnapShow1 = null;
    target.ivSnapPlay = null;
    target.tlTitle = null;
    target.ivDisk = null;
    target.ivCloud = null;
    target.layoutBottom = null;
    target.layoutVideoFun = null;
    target.ivPause = null;
    target.ivSpeed = null;
    target.cbPlayAlarm = null;
    target.tvPlayAlarm = null;
    target.ivRecord = null;
    target.ivCapture = null;
    target.ivVoice = null;
    target.ivFull = null;
    target.layoutBottom2 = null;
    target.layoutDate = null;
    target.ivDatePre = null;
    target.ivDateNext = null;
    target.tvDate = null;
    target.layoutZoom = null;
    target.ivZoomOut = null;
    target.ivZoomIn = null;
    target.layoutTopFull = null;
    target.ivBackFull = null;
    target.tvTitleFull = null;
    target.layoutBottomFull = null;
    target.layoutDateFull = null;
    target.ivDatePreFull = null;
    target.ivDateNextFull = null;
    target.tvDateFull = null;
    target.layoutZoomFull = null;
    target.ivZoomOutFull = null;
    target.ivZoomInFull = null;
    target.ivFullSpeed = null;
    target.layoutRightFull = null;
    target.ivFullPause = null;
    target.ivFullRecord = null;
    target.ivFullCapture = null;
    target.ivFullVoice = null;
    target.tvExpand = null;
    target.messageRv = null;

    // Each anonymous listener captured the final target parameter, so a view that kept its
    // listener would still reach the activity. Removing the listener, then dropping the kept view,
    // breaks that link from both sides.
    ivSnapShowClickView.setOnClickListener(null);
    ivSnapShowClickView = null;
    ivSnapShow0ClickView.setOnClickListener(null);
    ivSnapShow0ClickView = null;
    ivSnapShow1ClickView.setOnClickListener(null);
    ivSnapShow1ClickView = null;
    ivSnapPlayClickView.setOnClickListener(null);
    ivSnapPlayClickView = null;
    ivCloudClickView.setOnClickListener(null);
    ivCloudClickView = null;
    ivPauseClickView.setOnClickListener(null);
    ivPauseClickView = null;
    ivSpeedClickView.setOnClickListener(null);
    ivSpeedClickView = null;
    ivRecordClickView.setOnClickListener(null);
    ivRecordClickView = null;
    ivCaptureClickView.setOnClickListener(null);
    ivCaptureClickView = null;
    ivVoiceClickView.setOnClickListener(null);
    ivVoiceClickView = null;
    ivFullClickView.setOnClickListener(null);
    ivFullClickView = null;
    ivDatePreClickView.setOnClickListener(null);
    ivDatePreClickView = null;
    ivDateNextClickView.setOnClickListener(null);
    ivDateNextClickView = null;
    tvDateClickView.setOnClickListener(null);
    tvDateClickView = null;
    ivZoomOutClickView.setOnClickListener(null);
    ivZoomOutClickView = null;
    ivZoomInClickView.setOnClickListener(null);
    ivZoomInClickView = null;
    // The back button's listener is removed like the rest even though its field was stored without
    // a cast; the clicked-view fields are all plain View.
    ivBackFullClickView.setOnClickListener(null);
    ivBackFullClickView = null;
    ivDatePreFullClickView.setOnClickListener(null);
    ivDatePreFullClickView = null;
    ivDateNextFullClickView.setOnClickListener(null);
    ivDateNextFullClickView = null;
    tvDateFullClickView.setOnClickListener(null);
    tvDateFullClickView = null;
    ivZoomOutFullClickView.setOnClickListener(null);
    ivZoomOutFullClickView = null;
    ivZoomInFullClickView.setOnClickListener(null);
    ivZoomInFullClickView = null;
    ivFullSpeedClickView.setOnClickListener(null);
    ivFullSpeedClickView = null;
    ivFullPauseClickView.setOnClickListener(null);
    ivFullPauseClickView = null;
    ivFullRecordClickView.setOnClickListener(null);
    ivFullRecordClickView = null;
    ivFullCaptureClickView.setOnClickListener(null);
    ivFullCaptureClickView = null;
    ivFullVoiceClickView.setOnClickListener(null);
    ivFullVoiceClickView = null;
    // Last of the 28 listener removals. The set removed here matches the set attached in the
    // constructor, so adding a clickable view there needs a matching field and removal here.
    tvExpandClickView.setOnClickListener(null);
    tvExpandClickView = null;
  }
}
