/*
 * Connects one activity's layout to its fields and click handlers, using Butterknife's Unbinder
 * contract. The constructor looks up each required view by id under a root view and stores it in
 * the matching activity field. For clickable views it also attaches a debouncing listener that
 * calls an activity method, and keeps a private reference to that view. unbind() reverses this: it
 * nulls the activity's view fields, detaches every listener it attached and drops the private
 * references. A binding works once: a second unbind() throws. The activity's fields are only
 * populated between construction and unbind().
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
 * Adding a view binding takes matching edits in three places: a private click-view field if it is
 * clickable, a lookup in the two-argument constructor, and the nulling and listener clearing in
 * unbind().
 */
public class RecordTrackThreeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which sets it to null; unbind() uses that null as
   * its "already cleared" marker.
   */
  private RecordTrackThreeActivity target;

  /**
   * Each of these holds the same View object that was stored in the activity field. unbind() uses
   * it to remove the listener, because by then the activity field has already been nulled. Each
   * listener captures the activity, so clearing it here also releases that reference from the
   * view.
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

  private View tvAlarmTypeClickView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The activity's content must already be set before this is called; otherwise the
   * required lookups find nothing and throw.
   */
  public RecordTrackThreeActivity_ViewBinding(RecordTrackThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is "required": Butterknife throws IllegalStateException when an id is absent under
   * source or has the wrong type. The message includes the quoted description string, so those
   * strings name the field and method for diagnostics. A layout change that drops one of these ids
   * therefore fails here, not later with a NullPointerException.
   */
  public RecordTrackThreeActivity_ViewBinding(final RecordTrackThreeActivity target, View source) {
    this.target = target;

    // Scratch variable reused by each clickable binding: the same found View is cast into the
    // activity field, recorded in a click-view field, and given the listener.
    View view;
    // findRequiredViewAsType both finds the view and checks it against the given class. The
    // activity field can therefore rely on it being a RelativeLayout, a QpcFrameView and so on.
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
    // findRequiredView without a class returns a plain View, so these activity fields are typed
    // only as View, or as something a View can be assigned to.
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
    view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
    // castView checks the already found view against ImageView and throws if it is another type.
    // It returns the same object, so the field and the click-view field refer to one instance.
    target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
    ivSnapShowClickView = view;
    // Butterknife's DebouncingOnClickListener ignores a click that comes while an earlier click's
    // re-enable is still pending. That flag is shared by all such listeners, so a quick tap on one
    // bound control can swallow a tap on another. doClick receives the clicked view as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicture();
      }
    });
    // ivSnapShow, ivSnapShow0 and ivSnapShow1 all call clickPicture() with no argument. That
    // handler cannot tell which of the three was tapped.
    view = Utils.findRequiredView(source, R.id.ivSnapShow0, "field 'ivSnapShow0' and method 'clickPicture'");
    target.ivSnapShow0 = Utils.castView(view, R.id.ivSnapShow0, "field 'ivSnapShow0'", ImageView.class);
    ivSnapShow0ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSnapShow1, "field 'ivSnapShow1' and method 'clickPicture'");
    target.ivSnapShow1 = Utils.castView(view, R.id.ivSnapShow1, "field 'ivSnapShow1'", ImageView.class);
    ivSnapShow1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicture();
      }
    });
    // The snapshot play button calls clickRecordPlay(), not clickPicture(), even though it sits
    // with the snapshot views.
    view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
    ivSnapPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlay();
      }
    });
    // The layout id is rl_title but the activity field is tlTitle. Renaming either side means
    // updating this line, not just matching names.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.ivDisk = Utils.findRequiredView(source, R.id.ivDisk, "field 'ivDisk'");
    // No cast is applied, so the activity's ivCloud field holds the View exactly as it was found;
    // the same holds for ivBackFull further down.
    view = Utils.findRequiredView(source, R.id.ivCloud, "field 'ivCloud' and method 'viewCloud'");
    target.ivCloud = view;
    ivCloudClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
      public void doClick(View p0) {
        target.ivPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSpeed, "field 'ivSpeed' and method 'ivSpeed'");
    target.ivSpeed = Utils.castView(view, R.id.ivSpeed, "field 'ivSpeed'", ImageView.class);
    ivSpeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ivSpeed is the only handler that gets the clicked view. Because ivFullSpeed also passes
        // p0, the handler can tell the normal control from the full-screen one by checking which
        // view it was given.
        target.ivSpeed(p0);
      }
    });
    // cbPlayAlarm and tvPlayAlarm get no listener here. Any interaction with them must be wired by
    // the activity itself.
    target.cbPlayAlarm = Utils.findRequiredViewAsType(source, R.id.cbPlayAlarm, "field 'cbPlayAlarm'", CheckBox.class);
    target.tvPlayAlarm = Utils.findRequiredViewAsType(source, R.id.tvPlayAlarm, "field 'tvPlayAlarm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'ivRecord'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    ivRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'ivCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    ivCaptureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    ivVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    // ivFull enters full screen through clickFullScreen(). ivBackFull, bound later, leaves it
    // through clickCancelFullScreen(). Both handlers live on the activity.
    view = Utils.findRequiredView(source, R.id.ivFull, "field 'ivFull' and method 'clickFullScreen'");
    target.ivFull = Utils.castView(view, R.id.ivFull, "field 'ivFull'", ImageView.class);
    ivFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    // The date and zoom groups below appear twice, once for the normal layout and once with a Full
    // suffix. Their layout containers are bound without listeners.
    target.layoutBottom2 = Utils.findRequiredView(source, R.id.layoutBottom2, "field 'layoutBottom2'");
    target.layoutDate = Utils.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'");
    view = Utils.findRequiredView(source, R.id.ivDatePre, "field 'ivDatePre' and method 'ivDatePre'");
    target.ivDatePre = Utils.castView(view, R.id.ivDatePre, "field 'ivDatePre'", ImageView.class);
    ivDatePreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "field 'ivDateNext' and method 'ivDateNext'");
    target.ivDateNext = Utils.castView(view, R.id.ivDateNext, "field 'ivDateNext'", ImageView.class);
    ivDateNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDateNext();
      }
    });
    // Tapping the date text calls tvDate(); ivDatePre and ivDateNext call their own same-named
    // handlers.
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDate'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    tvDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvDate();
      }
    });
    target.layoutZoom = Utils.findRequiredView(source, R.id.layoutZoom, "field 'layoutZoom'");
    view = Utils.findRequiredView(source, R.id.ivZoomOut, "field 'ivZoomOut' and method 'ivZoomOut'");
    target.ivZoomOut = Utils.castView(view, R.id.ivZoomOut, "field 'ivZoomOut'", ImageView.class);
    ivZoomOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomIn, "field 'ivZoomIn' and method 'ivZoomIn'");
    target.ivZoomIn = Utils.castView(view, R.id.ivZoomIn, "field 'ivZoomIn'", ImageView.class);
    ivZoomInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomIn();
      }
    });
    target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
    // The full-screen back control is stored uncast, like ivCloud, and its click view is kept so
    // unbind() can detach it.
    view = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
    target.ivBackFull = view;
    ivBackFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelFullScreen();
      }
    });
    target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
    target.layoutBottomFull = Utils.findRequiredView(source, R.id.layoutBottomFull, "field 'layoutBottomFull'");
    target.layoutDateFull = Utils.findRequiredView(source, R.id.layoutDateFull, "field 'layoutDateFull'");
    // Each Full-suffixed control calls the same activity method as its normal twin: ivDatePreFull
    // calls ivDatePre() and tvDateFull calls tvDate(). Except for the speed handler, those methods
    // cannot tell which layout the click came from. Changing one handler changes both layouts'
    // behaviour.
    view = Utils.findRequiredView(source, R.id.ivDatePreFull, "field 'ivDatePreFull' and method 'ivDatePre'");
    target.ivDatePreFull = Utils.castView(view, R.id.ivDatePreFull, "field 'ivDatePreFull'", ImageView.class);
    ivDatePreFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNextFull, "field 'ivDateNextFull' and method 'ivDateNext'");
    target.ivDateNextFull = Utils.castView(view, R.id.ivDateNextFull, "field 'ivDateNextFull'", ImageView.class);
    ivDateNextFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateFull, "field 'tvDateFull' and method 'tvDate'");
    target.tvDateFull = Utils.castView(view, R.id.tvDateFull, "field 'tvDateFull'", TextView.class);
    tvDateFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvDate();
      }
    });
    target.layoutZoomFull = Utils.findRequiredView(source, R.id.layoutZoomFull, "field 'layoutZoomFull'");
    view = Utils.findRequiredView(source, R.id.ivZoomOutFull, "field 'ivZoomOutFull' and method 'ivZoomOut'");
    target.ivZoomOutFull = Utils.castView(view, R.id.ivZoomOutFull, "field 'ivZoomOutFull'", ImageView.class);
    ivZoomOutFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomInFull, "field 'ivZoomInFull' and method 'ivZoomIn'");
    target.ivZoomInFull = Utils.castView(view, R.id.ivZoomInFull, "field 'ivZoomInFull'", ImageView.class);
    ivZoomInFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomIn();
      }
    });
    // Same handler as ivSpeed. Because p0 is forwarded, the activity sees this view instead of
    // ivSpeed when the full-screen control is tapped.
    view = Utils.findRequiredView(source, R.id.ivFullSpeed, "field 'ivFullSpeed' and method 'ivSpeed'");
    target.ivFullSpeed = Utils.castView(view, R.id.ivFullSpeed, "field 'ivFullSpeed'", ImageView.class);
    ivFullSpeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivSpeed(p0);
      }
    });
    target.layoutRightFull = Utils.findRequiredView(source, R.id.layoutRightFull, "field 'layoutRightFull'");
    // The full-screen pause, record, capture and voice buttons below map to ivPause(), ivRecord(),
    // ivCapture() and clickVoice(), the same methods as the normal bar.
    view = Utils.findRequiredView(source, R.id.ivFullPause, "field 'ivFullPause' and method 'ivPause'");
    target.ivFullPause = Utils.castView(view, R.id.ivFullPause, "field 'ivFullPause'", ImageView.class);
    ivFullPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullRecord, "field 'ivFullRecord' and method 'ivRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.ivFullRecord, "field 'ivFullRecord'", ImageView.class);
    ivFullRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullCapture, "field 'ivFullCapture' and method 'ivCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.ivFullCapture, "field 'ivFullCapture'", ImageView.class);
    ivFullCaptureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullVoice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.ivFullVoice, "field 'ivFullVoice'", ImageView.class);
    ivFullVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExpand, "field 'tvExpand' and method 'tvExpand'");
    target.tvExpand = Utils.castView(view, R.id.tvExpand, "field 'tvExpand'", TextView.class);
    tvExpandClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvExpand();
      }
    });
    // Only the RecyclerView reference is stored; its adapter and layout manager are set elsewhere.
    target.messageRv = Utils.findRequiredViewAsType(source, R.id.messageRv, "field 'messageRv'", RecyclerView.class);
    // The last clickable binding. Its click view is cleared last in unbind().
    view = Utils.findRequiredView(source, R.id.tvAlarmType, "field 'tvAlarmType' and method 'tvAlarmType'");
    target.tvAlarmType = Utils.castView(view, R.id.tvAlarmType, "field 'tvAlarmType'", TextView.class);
    tvAlarmTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvAlarmType();
      }
    });
  }

  /**
   * Must run at most once; a second call reaches the null check and throws.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before any other work. Any failure after that
    // point still leaves the binding marked as cleared.
    RecordTrackThreeActivity target = this.target;
    // IllegalStateException on repeat calls, or on a call after the target was released, makes a
    // double unbind visible instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is nulled here. Code in the activity that
    // touches these views after unbind() must expect null.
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
    target.tvAlarmType = null;

    // Listeners are removed only after the activity fields are cleared; the retained click-view
    // fields are the only remaining way to reach these views. Each removal drops the listener's
    // captured reference to the activity, and the field is then nulled too.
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
    tvExpandClickView.setOnClickListener(null);
    tvExpandClickView = null;
    // After this line no field of this object refers to the activity or to any bound view.
    tvAlarmTypeClickView.setOnClickListener(null);
    tvAlarmTypeClickView = null;
  }
}
