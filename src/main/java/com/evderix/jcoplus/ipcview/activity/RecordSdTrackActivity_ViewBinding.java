/*
 * Binds a RecordSdTrackActivity to the views of its inflated layout, using the ButterKnife
 * helpers: each required view is stored in an activity field, and clicks are routed to activity
 * methods. The constructor looks up every view by id under one root view and casts it where the
 * field needs a concrete widget type. For each clickable view it attaches a
 * DebouncingOnClickListener and keeps the view in a private field. The normal-screen and
 * full-screen controls call the same activity methods, so both layouts drive the same playback,
 * date, zoom, record, capture and voice actions. unbind may run once, after binding, to clear the
 * activity's fields and detach every listener.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeruler.TimeRulerView;

/**
 * Meets the Unbinder contract. Creating an instance performs the binding, and unbind releases it;
 * one instance serves one activity for one bind/unbind cycle.
 */
public class RecordSdTrackActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private RecordSdTrackActivity target;

  /**
   * Each of the 27 view fields holds one view that got a click listener in the constructor. It is
   * kept only so unbind can remove that listener; views bound without a click handler are not
   * stored here. This one holds ivSnapShow.
   */
  private View view2131231058;

  private View view2131232128;

  private View view2131230880;

  /**
   * Holds ivFullMore, whose click goes to clickChannel, the same handler as btnChannel held in
   * view2131230880.
   */
  private View view2131231837;

  private View view2131231369;

  private View view2131231546;

  /**
   * Holds ivSpeed; ivFullSpeed, held in view2131231419, calls the same ivSpeed method.
   */
  private View view2131231835;

  private View view2131231239;

  private View view2131232319;

  private View view2131232315;

  private View view2131231489;

  private View view2131231523;

  private View view2131232329;

  private View view2131232310;

  private View view2131232309;

  private View view2131231485;

  /**
   * Holds ivZoomInFull; the full-screen zoom, date and control fields below pair with the
   * normal-screen ones above and call the same handlers.
   */
  private View view2131231518;

  private View view2131231419;

  private View view2131231055;

  private View view2131231054;

  private View view2131231561;

  private View view2131231560;

  private View view2131231047;

  private View view2131231487;

  private View view2131231520;

  private View view2131231240;

  private View view2131231945;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the window. The
   * activity's content view must already be set, or the required lookups fail.
   */
  public RecordSdTrackActivity_ViewBinding(RecordSdTrackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up views in a fixed order under source. The first id that is missing, or that holds the
   * wrong widget type, throws IllegalStateException naming the field (and method) from the
   * description string. Fields bound before that point stay set on the activity.
   */
  public RecordSdTrackActivity_ViewBinding(final RecordSdTrackActivity target, View source) {
    // Stored so unbind can reach the activity later. The anonymous listeners use the final target
    // parameter directly, not this field.
    this.target = target;

    // Reused for each clickable view: it holds the looked-up view just long enough to cast it,
    // store it for unbind and attach its listener.
    View view;
    // findRequiredViewAsType combines the lookup and the cast in one step, for views that need no
    // listener.
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layoutPlayer, "field 'layoutPlayer'", RelativeLayout.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", RelativeLayout.class);
    target.layoutTimeRulerView = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerView, "field 'layoutTimeRulerView'", FrameLayout.class);
    target.layoutTimeRulerViewFull = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerViewFull, "field 'layoutTimeRulerViewFull'", FrameLayout.class);
    target.timeRulerView = Utils.findRequiredViewAsType(source, R.id.timeRulerView, "field 'timeRulerView'", TimeRulerView.class);
    // Plain findRequiredView with no cast, so layoutRecord and the other fields bound this way are
    // typed as View and accept any widget at that id.
    target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
    target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
    // The description names both the field and the click method, so a failed lookup reports both
    // in its error message.
    view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
    // castView reports a wrong widget type as an error naming the field, rather than a bare
    // ClassCastException.
    target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
    view2131231058 = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier
    // debounced click is still being handled. A rapid double tap therefore calls clickPicture only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
    view2131232128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChannel, "field 'btnChannel' and method 'clickChannel'");
    target.btnChannel = Utils.castView(view, R.id.btnChannel, "field 'btnChannel'", TextView.class);
    view2131230880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChannel();
      }
    });
    // ivFullMore also triggers clickChannel, so btnChannel and ivFullMore open the same channel
    // action; changing clickChannel affects both.
    view = Utils.findRequiredView(source, R.id.ivFullMore, "field 'ivFullMore' and method 'clickChannel'");
    // Assigned without castView, so the activity's ivFullMore field is a plain View.
    target.ivFullMore = view;
    view2131231837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChannel();
      }
    });
    target.viewChannel = Utils.findRequiredView(source, R.id.viewChannel, "field 'viewChannel'");
    target.channelListView = Utils.findRequiredViewAsType(source, R.id.channelListView, "field 'channelListView'", ListView.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.layoutTop = Utils.findRequiredView(source, R.id.layoutTop, "field 'layoutTop'");
    target.ivDisk = Utils.findRequiredViewAsType(source, R.id.ivDisk, "field 'ivDisk'", ImageView.class);
    // ivDisk, just above, is bound without a listener; only ivCloud reacts to clicks here, through
    // viewCloud.
    view = Utils.findRequiredView(source, R.id.ivCloud, "field 'ivCloud' and method 'viewCloud'");
    target.ivCloud = Utils.castView(view, R.id.ivCloud, "field 'ivCloud'", ImageView.class);
    view2131231369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCloud();
      }
    });
    // This id comes from skin.support.R instead of the app's R class, so the layout must use that
    // library's scrollView id for the lookup to succeed.
    target.scrollView = Utils.findRequiredViewAsType(source, skin.support.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    // The handler method is also named ivPause, the same as the field; ivFullPause later in this
    // constructor calls it too.
    view = Utils.findRequiredView(source, R.id.ivPause, "field 'ivPause' and method 'ivPause'");
    target.ivPause = Utils.castView(view, R.id.ivPause, "field 'ivPause'", ImageView.class);
    view2131231546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSpeed, "field 'ivSpeed' and method 'ivSpeed'");
    target.ivSpeed = Utils.castView(view, R.id.ivSpeed, "field 'ivSpeed'", ImageView.class);
    view2131231835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The only handler here that receives the clicked view. Because ivFullSpeed also calls
        // ivSpeed, the argument lets the activity tell which button was pressed.
        target.ivSpeed(p0);
      }
    });
    // cbPlayAlarm and tvPlayAlarm get no listener from this binding; any reaction to them must be
    // set up by the activity itself.
    target.cbPlayAlarm = Utils.findRequiredViewAsType(source, R.id.cbPlayAlarm, "field 'cbPlayAlarm'", CheckBox.class);
    target.tvPlayAlarm = Utils.findRequiredViewAsType(source, R.id.tvPlayAlarm, "field 'tvPlayAlarm'", TextView.class);
    // ivRecord and ivFullRecord both call ivRecord, so recording starts or stops the same way from
    // either layout.
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'ivRecord'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    view2131231239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'ivCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    view2131232319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    view2131232315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    // ivFull enters full screen through clickFullScreen; ivBackFull later calls
    // clickCancelFullScreen to leave it.
    view = Utils.findRequiredView(source, R.id.ivFull, "field 'ivFull' and method 'clickFullScreen'");
    target.ivFull = Utils.castView(view, R.id.ivFull, "field 'ivFull'", ImageView.class);
    view2131231489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    // The time-info, date and zoom containers are bound for show/hide or text updates only; the
    // buttons inside them carry the clicks.
    target.layoutTimeInfo = Utils.findRequiredView(source, R.id.layoutTimeInfo, "field 'layoutTimeInfo'");
    target.tvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tvTimeInfo, "field 'tvTimeInfo'", TextView.class);
    target.layoutBottom2 = Utils.findRequiredView(source, R.id.layoutBottom2, "field 'layoutBottom2'");
    target.layoutDate = Utils.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'");
    // ivDatePre and ivDatePreFull both call ivDatePre; ivDateNext and tvDate are paired with their
    // Full counterparts the same way.
    view = Utils.findRequiredView(source, R.id.ivDatePre, "field 'ivDatePre' and method 'ivDatePre'");
    target.ivDatePre = Utils.castView(view, R.id.ivDatePre, "field 'ivDatePre'", ImageView.class);
    view2131231523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "field 'ivDateNext' and method 'ivDateNext'");
    target.ivDateNext = Utils.castView(view, R.id.ivDateNext, "field 'ivDateNext'", ImageView.class);
    view2131232329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDate'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    view2131232310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvDate();
      }
    });
    // layoutZoom groups ivZoomOut and ivZoomIn; in full screen, layoutZoomFull groups
    // ivZoomOutFull and ivZoomInFull, which call the same two methods.
    target.layoutZoom = Utils.findRequiredView(source, R.id.layoutZoom, "field 'layoutZoom'");
    view = Utils.findRequiredView(source, R.id.ivZoomOut, "field 'ivZoomOut' and method 'ivZoomOut'");
    target.ivZoomOut = Utils.castView(view, R.id.ivZoomOut, "field 'ivZoomOut'", ImageView.class);
    view2131232309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomIn, "field 'ivZoomIn' and method 'ivZoomIn'");
    target.ivZoomIn = Utils.castView(view, R.id.ivZoomIn, "field 'ivZoomIn'", ImageView.class);
    view2131231485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomIn();
      }
    });
    // From here the full-screen layout is bound. Its controls mirror the normal ones and call the
    // same activity methods, so editing one of those handlers changes both layouts.
    target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
    view = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
    // Assigned without castView, so ivBackFull is a plain View field like ivFullMore.
    target.ivBackFull = view;
    view2131231047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelFullScreen();
      }
    });
    target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
    target.layoutBottomFull = Utils.findRequiredView(source, R.id.layoutBottomFull, "field 'layoutBottomFull'");
    target.layoutDateFull = Utils.findRequiredView(source, R.id.layoutDateFull, "field 'layoutDateFull'");
    // Routed to ivDatePre, not to a full-screen variant, so date stepping keeps one
    // implementation.
    view = Utils.findRequiredView(source, R.id.ivDatePreFull, "field 'ivDatePreFull' and method 'ivDatePre'");
    target.ivDatePreFull = Utils.castView(view, R.id.ivDatePreFull, "field 'ivDatePreFull'", ImageView.class);
    view2131231520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNextFull, "field 'ivDateNextFull' and method 'ivDateNext'");
    target.ivDateNextFull = Utils.castView(view, R.id.ivDateNextFull, "field 'ivDateNextFull'", ImageView.class);
    view2131231240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDateNext();
      }
    });
    // tvDateFull calls tvDate, the same handler as the normal-screen date text.
    view = Utils.findRequiredView(source, R.id.tvDateFull, "field 'tvDateFull' and method 'tvDate'");
    target.tvDateFull = Utils.castView(view, R.id.tvDateFull, "field 'tvDateFull'", TextView.class);
    view2131231945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvDate();
      }
    });
    target.layoutZoomFull = Utils.findRequiredView(source, R.id.layoutZoomFull, "field 'layoutZoomFull'");
    view = Utils.findRequiredView(source, R.id.ivZoomOutFull, "field 'ivZoomOutFull' and method 'ivZoomOut'");
    target.ivZoomOutFull = Utils.castView(view, R.id.ivZoomOutFull, "field 'ivZoomOutFull'", ImageView.class);
    view2131231487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomInFull, "field 'ivZoomInFull' and method 'ivZoomIn'");
    target.ivZoomInFull = Utils.castView(view, R.id.ivZoomInFull, "field 'ivZoomInFull'", ImageView.class);
    view2131231518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomIn();
      }
    });
    target.layoutFullSpeed = Utils.findRequiredView(source, R.id.layoutFullSpeed, "field 'layoutFullSpeed'");
    // Passes the clicked view, here ivFullSpeed, to ivSpeed, so the handler can update the button
    // that was pressed.
    view = Utils.findRequiredView(source, R.id.ivFullSpeed, "field 'ivFullSpeed' and method 'ivSpeed'");
    target.ivFullSpeed = Utils.castView(view, R.id.ivFullSpeed, "field 'ivFullSpeed'", ImageView.class);
    view2131231419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivSpeed(p0);
      }
    });
    // layoutRightFull holds the full-screen pause, record, capture and voice buttons bound after
    // it.
    target.layoutRightFull = Utils.findRequiredView(source, R.id.layoutRightFull, "field 'layoutRightFull'");
    view = Utils.findRequiredView(source, R.id.ivFullPause, "field 'ivFullPause' and method 'ivPause'");
    target.ivFullPause = Utils.castView(view, R.id.ivFullPause, "field 'ivFullPause'", ImageView.class);
    view2131231055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullRecord, "field 'ivFullRecord' and method 'ivRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.ivFullRecord, "field 'ivFullRecord'", ImageView.class);
    view2131231054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullCapture, "field 'ivFullCapture' and method 'ivCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.ivFullCapture, "field 'ivFullCapture'", ImageView.class);
    view2131231561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCapture();
      }
    });
    // Last binding. Once it succeeds, all 27 clickable views are stored and every required field
    // on the activity is set.
    view = Utils.findRequiredView(source, R.id.ivFullVoice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.ivFullVoice, "field 'ivFullVoice'", ImageView.class);
    view2131231560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
  }

  /**
   * Undoes the constructor: clears every view field it set on the activity, then removes each of
   * the 27 click listeners it attached.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are reset.
    RecordSdTrackActivity target = this.target;
    // A second unbind call lands here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails the check above.
    this.target = null;

    // Nulls each activity field in the order it was bound. Activity code that touches these views
    // after unbind will see null and must check for it.
    target.layoutPlayer = null;
    target.playerContainer = null;
    target.layoutTimeRulerView = null;
    target.layoutTimeRulerViewFull = null;
    target.timeRulerView = null;
    target.layoutRecord = null;
    target.llRecordTime = null;
    target.tvRecordTime = null;
    target.layoutShowSnap = null;
    target.ivSnapShow = null;
    target.ivSnapPlay = null;
    target.btnChannel = null;
    target.ivFullMore = null;
    target.viewChannel = null;
    target.channelListView = null;
    target.tlTitle = null;
    target.layoutTop = null;
    target.ivDisk = null;
    target.ivCloud = null;
    target.scrollView = null;
    target.layoutBottom = null;
    target.ivPause = null;
    target.ivSpeed = null;
    target.cbPlayAlarm = null;
    target.tvPlayAlarm = null;
    target.ivRecord = null;
    target.ivCapture = null;
    target.ivVoice = null;
    target.ivFull = null;
    target.layoutTimeInfo = null;
    target.tvTimeInfo = null;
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
    target.layoutFullSpeed = null;
    target.ivFullSpeed = null;
    target.layoutRightFull = null;
    target.ivFullPause = null;
    target.ivFullRecord = null;
    target.ivFullCapture = null;
    target.ivFullVoice = null;

    // Each listener is removed because the anonymous listeners hold the activity through the
    // captured target. A view that outlived the activity would otherwise keep it reachable. The
    // stored field is nulled afterwards.
    view2131231058.setOnClickListener(null);
    view2131231058 = null;
    view2131232128.setOnClickListener(null);
    view2131232128 = null;
    view2131230880.setOnClickListener(null);
    view2131230880 = null;
    view2131231837.setOnClickListener(null);
    view2131231837 = null;
    view2131231369.setOnClickListener(null);
    view2131231369 = null;
    view2131231546.setOnClickListener(null);
    view2131231546 = null;
    view2131231835.setOnClickListener(null);
    view2131231835 = null;
    view2131231239.setOnClickListener(null);
    view2131231239 = null;
    view2131232319.setOnClickListener(null);
    view2131232319 = null;
    view2131232315.setOnClickListener(null);
    view2131232315 = null;
    view2131231489.setOnClickListener(null);
    view2131231489 = null;
    view2131231523.setOnClickListener(null);
    view2131231523 = null;
    view2131232329.setOnClickListener(null);
    view2131232329 = null;
    view2131232310.setOnClickListener(null);
    view2131232310 = null;
    view2131232309.setOnClickListener(null);
    view2131232309 = null;
    view2131231485.setOnClickListener(null);
    view2131231485 = null;
    // Detaches ivBackFull, so clickCancelFullScreen can no longer be triggered after unbind.
    view2131231047.setOnClickListener(null);
    view2131231047 = null;
    view2131231520.setOnClickListener(null);
    view2131231520 = null;
    view2131231240.setOnClickListener(null);
    view2131231240 = null;
    view2131231945.setOnClickListener(null);
    view2131231945 = null;
    view2131231487.setOnClickListener(null);
    view2131231487 = null;
    view2131231518.setOnClickListener(null);
    view2131231518 = null;
    // Detaches ivFullSpeed, the second view that calls ivSpeed with itself as argument.
    view2131231419.setOnClickListener(null);
    view2131231419 = null;
    view2131231055.setOnClickListener(null);
    view2131231055 = null;
    view2131231054.setOnClickListener(null);
    view2131231054 = null;
    view2131231561.setOnClickListener(null);
    view2131231561 = null;
    // Detaches ivFullVoice, the last stored view; after the next line this binding holds no view
    // or activity references.
    view2131231560.setOnClickListener(null);
    view2131231560 = null;
  }
}
