/*
 * Binds a RecordSdQpcActivity to the views of its layout and routes their taps back to it. The
 * constructor looks up every required view by resource id, checks and casts it where the activity
 * field has a narrower type, and stores it in that field. Each clickable view gets a debounced
 * click listener that calls one of the activity's handler methods. The same view is also kept in a
 * private field here, so unbind can detach the listener after the activity's fields are cleared.
 * Construction and unbind pair up once: a second unbind throws IllegalStateException.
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
 * Holds the bound activity plus one reference for each view that received a click listener. Most
 * full-screen controls share a handler with their normal-mode twin, so both copies of a button act
 * the same.
 */
public class RecordSdQpcActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and the null value is how a
   * second unbind call is detected and rejected.
   */
  private RecordSdQpcActivity target;

  /**
   * Each view7f... field holds exactly one view that was given a listener in the constructor; this
   * one is ivSnapShow. The activity's own reference is nulled first during unbind, so these are
   * the only handles left for clearing the listeners.
   */
  private View view7f09030b;

  private View view7f09030c;

  private View view7f09030d;

  private View view7f09030a;

  private View view7f0902e7;

  private View view7f090301;

  private View view7f09030f;

  private View view7f090306;

  private View view7f0902e4;

  private View view7f090312;

  private View view7f0902f3;

  private View view7f0902ec;

  private View view7f0902ea;

  private View view7f0907b9;

  private View view7f090316;

  private View view7f090314;

  private View view7f0902e2;

  /**
   * Holds ivDatePreFull, the full-screen twin of ivDatePre; both call the same ivDatePre handler.
   */
  private View view7f0902ed;

  private View view7f0902eb;

  private View view7f0907ba;

  private View view7f090317;

  private View view7f090315;

  private View view7f0902f9;

  private View view7f0902f6;

  private View view7f0902f7;

  private View view7f0902f4;

  private View view7f0902fa;

  private View view7f0907c5;

  /**
   * Uses the whole window's decor view as the lookup root, so every bound id must already be
   * present in the activity's window, normally after its content view is set. Otherwise a required
   * lookup fails.
   */
  public RecordSdQpcActivity_ViewBinding(RecordSdQpcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds every field and listener in a fixed order. Any missing or mistyped view throws before
   * the remaining fields are assigned, which leaves the activity partly bound.
   */
  public RecordSdQpcActivity_ViewBinding(final RecordSdQpcActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable view. Each one is looked up once, cast for the
    // typed activity field, saved in the matching binder field, and then given its listener, all
    // through this same variable.
    View view;
    // findRequiredViewAsType both finds the view under source and checks it against the given
    // class. It throws if the id is absent or the type does not match. The quoted text only names
    // the field in that error message.
    target.parentPlay0 = Utils.findRequiredViewAsType(source, R.id.parentPlay0, "field 'parentPlay0'", RelativeLayout.class);
    target.parentPlay1 = Utils.findRequiredViewAsType(source, R.id.parentPlay1, "field 'parentPlay1'", RelativeLayout.class);
    target.playerContainer0 = Utils.findRequiredViewAsType(source, R.id.playerContainer0, "field 'playerContainer0'", RelativeLayout.class);
    target.playerContainer1 = Utils.findRequiredViewAsType(source, R.id.playerContainer1, "field 'playerContainer1'", RelativeLayout.class);
    target.qpcFrameView0 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView0, "field 'qpcFrameView0'", QpcFrameView.class);
    target.qpcFrameView1 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView1, "field 'qpcFrameView1'", QpcFrameView.class);
    target.qpcMoveView = Utils.findRequiredViewAsType(source, R.id.qpcMoveView, "field 'qpcMoveView'", QpcMoveView.class);
    // Bound as a plain View, so no type check is made and any view class is accepted for this id.
    target.playerSpace = Utils.findRequiredView(source, R.id.playerSpace, "field 'playerSpace'");
    target.layoutTimeRulerView = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerView, "field 'layoutTimeRulerView'", FrameLayout.class);
    target.layoutTimeRulerViewFull = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerViewFull, "field 'layoutTimeRulerViewFull'", FrameLayout.class);
    target.timeRulerView = Utils.findRequiredViewAsType(source, R.id.timeRulerView, "field 'timeRulerView'", QpcTimeRulerView.class);
    target.tvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tvTimeInfo, "field 'tvTimeInfo'", TextView.class);
    target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
    target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
    // The description names both the field and the click method, because this one view feeds a
    // field and a handler, and a failure message should point to both.
    view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
    // castView checks that the found view is an ImageView before the field assignment. A layout
    // change to another widget type fails here rather than later in the activity.
    target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
    view7f09030b = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous handled tap has
    // been re-enabled on the main thread, so a quick double tap calls clickPicture once. Its
    // enabled flag is static, so a burst across two different debounced buttons also collapses to
    // the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    // ivSnapShow0 and ivSnapShow1 also call clickPicture with no argument, so the handler cannot
    // tell which of the three snapshot views was tapped.
    view = Utils.findRequiredView(source, R.id.ivSnapShow0, "field 'ivSnapShow0' and method 'clickPicture'");
    target.ivSnapShow0 = Utils.castView(view, R.id.ivSnapShow0, "field 'ivSnapShow0'", ImageView.class);
    view7f09030c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSnapShow1, "field 'ivSnapShow1' and method 'clickPicture'");
    target.ivSnapShow1 = Utils.castView(view, R.id.ivSnapShow1, "field 'ivSnapShow1'", ImageView.class);
    view7f09030d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    // The play overlay on the snapshot area calls clickRecordPlay, which is separate from the
    // picture handler bound just above.
    view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
    view7f09030a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecordPlay();
      }
    });
    // The lookup uses the id rl_title while the field is tlTitle. Renaming either the id or the
    // field must keep this pairing.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Bound as a field only; no listener is attached, so taps on ivDisk do nothing unless the
    // activity adds one itself.
    target.ivDisk = Utils.findRequiredView(source, R.id.ivDisk, "field 'ivDisk'");
    view = Utils.findRequiredView(source, R.id.ivCloud, "field 'ivCloud' and method 'viewCloud'");
    // Stored without a cast because the field is a plain View. The binder field keeps the same
    // object, for clearing its listener.
    target.ivCloud = view;
    view7f0902e7 = view;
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
    view7f090301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivPause();
      }
    });
    // ivSpeed is looked up and cast like the other buttons, but its handler receives the tapped
    // view.
    view = Utils.findRequiredView(source, R.id.ivSpeed, "field 'ivSpeed' and method 'ivSpeed'");
    target.ivSpeed = Utils.castView(view, R.id.ivSpeed, "field 'ivSpeed'", ImageView.class);
    view7f09030f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only the two speed buttons pass the clicked view to their handler. ivSpeed(v) can
        // therefore tell the normal-mode button from ivFullSpeed, for example to update the icon
        // of whichever was tapped.
        target.ivSpeed(v);
      }
    });
    // The alarm checkbox and its label are bound as fields only; this class attaches no
    // check-change or click listener to them.
    target.cbPlayAlarm = Utils.findRequiredViewAsType(source, R.id.cbPlayAlarm, "field 'cbPlayAlarm'", CheckBox.class);
    target.tvPlayAlarm = Utils.findRequiredViewAsType(source, R.id.tvPlayAlarm, "field 'tvPlayAlarm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'ivRecord'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    view7f090306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'ivCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    view7f0902e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    view7f090312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFull, "field 'ivFull' and method 'clickFullScreen'");
    target.ivFull = Utils.castView(view, R.id.ivFull, "field 'ivFull'", ImageView.class);
    view7f0902f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFullScreen();
      }
    });
    // Layout containers in this block are bound as plain Views with no listeners; the activity
    // only reads them.
    target.layoutBottom2 = Utils.findRequiredView(source, R.id.layoutBottom2, "field 'layoutBottom2'");
    target.layoutDate = Utils.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'");
    view = Utils.findRequiredView(source, R.id.ivDatePre, "field 'ivDatePre' and method 'ivDatePre'");
    target.ivDatePre = Utils.castView(view, R.id.ivDatePre, "field 'ivDatePre'", ImageView.class);
    view7f0902ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "field 'ivDateNext' and method 'ivDateNext'");
    target.ivDateNext = Utils.castView(view, R.id.ivDateNext, "field 'ivDateNext'", ImageView.class);
    view7f0902ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDateNext();
      }
    });
    // Tapping the date text calls tvDate; tvDateFull in the full-screen bar calls the same method.
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDate'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    view7f0907b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDate();
      }
    });
    target.layoutZoom = Utils.findRequiredView(source, R.id.layoutZoom, "field 'layoutZoom'");
    view = Utils.findRequiredView(source, R.id.ivZoomOut, "field 'ivZoomOut' and method 'ivZoomOut'");
    target.ivZoomOut = Utils.castView(view, R.id.ivZoomOut, "field 'ivZoomOut'", ImageView.class);
    view7f090316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomIn, "field 'ivZoomIn' and method 'ivZoomIn'");
    target.ivZoomIn = Utils.castView(view, R.id.ivZoomIn, "field 'ivZoomIn'", ImageView.class);
    view7f090314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomIn();
      }
    });
    // From here the full-screen overlay is bound. Its date, zoom, speed, pause, record, capture
    // and voice controls reuse the handlers of the normal-mode controls. The back button has its
    // own handler.
    target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
    // Bound as a plain View and wired to clickCancelFullScreen, the counterpart of clickFullScreen
    // on ivFull.
    view = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
    target.ivBackFull = view;
    view7f0902e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancelFullScreen();
      }
    });
    target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
    target.layoutBottomFull = Utils.findRequiredView(source, R.id.layoutBottomFull, "field 'layoutBottomFull'");
    target.layoutDateFull = Utils.findRequiredView(source, R.id.layoutDateFull, "field 'layoutDateFull'");
    // Same handler as ivDatePre, so either date-back button moves the date the same way.
    view = Utils.findRequiredView(source, R.id.ivDatePreFull, "field 'ivDatePreFull' and method 'ivDatePre'");
    target.ivDatePreFull = Utils.castView(view, R.id.ivDatePreFull, "field 'ivDatePreFull'", ImageView.class);
    view7f0902ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNextFull, "field 'ivDateNextFull' and method 'ivDateNext'");
    target.ivDateNextFull = Utils.castView(view, R.id.ivDateNextFull, "field 'ivDateNextFull'", ImageView.class);
    view7f0902eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateFull, "field 'tvDateFull' and method 'tvDate'");
    target.tvDateFull = Utils.castView(view, R.id.tvDateFull, "field 'tvDateFull'", TextView.class);
    view7f0907ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDate();
      }
    });
    target.layoutZoomFull = Utils.findRequiredView(source, R.id.layoutZoomFull, "field 'layoutZoomFull'");
    view = Utils.findRequiredView(source, R.id.ivZoomOutFull, "field 'ivZoomOutFull' and method 'ivZoomOut'");
    target.ivZoomOutFull = Utils.castView(view, R.id.ivZoomOutFull, "field 'ivZoomOutFull'", ImageView.class);
    view7f090317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomInFull, "field 'ivZoomInFull' and method 'ivZoomIn'");
    target.ivZoomInFull = Utils.castView(view, R.id.ivZoomInFull, "field 'ivZoomInFull'", ImageView.class);
    view7f090315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomIn();
      }
    });
    // Shares ivSpeed with the normal-mode speed button. The passed view v is the only thing that
    // tells the two apart.
    view = Utils.findRequiredView(source, R.id.ivFullSpeed, "field 'ivFullSpeed' and method 'ivSpeed'");
    target.ivFullSpeed = Utils.castView(view, R.id.ivFullSpeed, "field 'ivFullSpeed'", ImageView.class);
    view7f0902f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivSpeed(v);
      }
    });
    target.layoutRightFull = Utils.findRequiredView(source, R.id.layoutRightFull, "field 'layoutRightFull'");
    // Full-screen pause shares ivPause with the normal bar, so pause state changes the same way in
    // either mode.
    view = Utils.findRequiredView(source, R.id.ivFullPause, "field 'ivFullPause' and method 'ivPause'");
    target.ivFullPause = Utils.castView(view, R.id.ivFullPause, "field 'ivFullPause'", ImageView.class);
    view7f0902f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullRecord, "field 'ivFullRecord' and method 'ivRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.ivFullRecord, "field 'ivFullRecord'", ImageView.class);
    view7f0902f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullCapture, "field 'ivFullCapture' and method 'ivCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.ivFullCapture, "field 'ivFullCapture'", ImageView.class);
    view7f0902f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullVoice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.ivFullVoice, "field 'ivFullVoice'", ImageView.class);
    view7f0902fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    // tvExpand is the last clickable view bound; its listener and binder field are set up like the
    // others.
    view = Utils.findRequiredView(source, R.id.tvExpand, "field 'tvExpand' and method 'tvExpand'");
    target.tvExpand = Utils.castView(view, R.id.tvExpand, "field 'tvExpand'", TextView.class);
    view7f0907c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvExpand();
      }
    });
    // The final required lookup; a missing messageRv fails only after all earlier fields and
    // listeners have been bound.
    target.messageRv = Utils.findRequiredViewAsType(source, R.id.messageRv, "field 'messageRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecordSdQpcActivity target = this.target;
    // A second call finds target already null and throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that even if a later step throws, this binder no longer
    // counts as bound.
    this.target = null;

    // Nulls each bound activity field, so code that touches these views after unbind sees null
    // instead of a stale view from a torn-down layout.
    target.parentPlay0 = null;
    target.parentPlay1 = null;
    target.playerContainer0 = null;
    target.playerContainer1 = null;
    target.qpcFrameView0 = null;
    target.qpcFrameView1 = null;
    target.qpcMoveView = null;
    target.playerSpace = null;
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

    // Each anonymous listener captured the activity as target. Removing the listeners breaks that
    // view-to-activity reference. The binder fields are used here because the activity's fields
    // were already set to null above.
    view7f09030b.setOnClickListener(null);
    // Dropping the binder's own reference too means this object no longer holds any view from the
    // unbound layout.
    view7f09030b = null;
    view7f09030c.setOnClickListener(null);
    view7f09030c = null;
    view7f09030d.setOnClickListener(null);
    view7f09030d = null;
    view7f09030a.setOnClickListener(null);
    view7f09030a = null;
    view7f0902e7.setOnClickListener(null);
    view7f0902e7 = null;
    view7f090301.setOnClickListener(null);
    view7f090301 = null;
    view7f09030f.setOnClickListener(null);
    view7f09030f = null;
    view7f090306.setOnClickListener(null);
    view7f090306 = null;
    view7f0902e4.setOnClickListener(null);
    view7f0902e4 = null;
    view7f090312.setOnClickListener(null);
    view7f090312 = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
    view7f0902ec.setOnClickListener(null);
    view7f0902ec = null;
    view7f0902ea.setOnClickListener(null);
    view7f0902ea = null;
    view7f0907b9.setOnClickListener(null);
    view7f0907b9 = null;
    view7f090316.setOnClickListener(null);
    view7f090316 = null;
    view7f090314.setOnClickListener(null);
    view7f090314 = null;
    view7f0902e2.setOnClickListener(null);
    view7f0902e2 = null;
    view7f0902ed.setOnClickListener(null);
    view7f0902ed = null;
    view7f0902eb.setOnClickListener(null);
    view7f0902eb = null;
    view7f0907ba.setOnClickListener(null);
    view7f0907ba = null;
    view7f090317.setOnClickListener(null);
    view7f090317 = null;
    view7f090315.setOnClickListener(null);
    view7f090315 = null;
    view7f0902f9.setOnClickListener(null);
    view7f0902f9 = null;
    view7f0902f6.setOnClickListener(null);
    view7f0902f6 = null;
    view7f0902f7.setOnClickListener(null);
    view7f0902f7 = null;
    view7f0902f4.setOnClickListener(null);
    view7f0902f4 = null;
    view7f0902fa.setOnClickListener(null);
    view7f0902fa = null;
    // The last saved view, tvExpand, is cleared the same way, completing the reverse of the
    // constructor's listener setup.
    view7f0907c5.setOnClickListener(null);
    view7f0907c5 = null;
  }
}
