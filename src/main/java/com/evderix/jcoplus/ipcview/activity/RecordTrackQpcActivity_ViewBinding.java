/*
 * Binds a RecordTrackQpcActivity to its inflated layout through ButterKnife's Unbinder contract.
 * The constructor looks up each required view by id, casts it to the widget type of the matching
 * activity field and stores it there. It also attaches a debounced click listener to 29 of those
 * views, each forwarding to a no-argument activity method, except the speed buttons, which pass
 * the clicked view. The normal and full-screen control sets share handlers, so both layouts drive
 * the same activity logic. unbind() reverses every assignment and listener, and only its first
 * call succeeds.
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
 * Holds the activity reference and a second copy of every clickable view, so that unbind() can
 * still reach those views after the activity's own fields have been set to null.
 */
public class RecordTrackQpcActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written; unbind() sets it to null, and that null is the only marker
   * that the bindings have already been released.
   */
  private RecordTrackQpcActivity target;

  /**
   * Each field named with a View suffix keeps the clickable view from the matching lookup, so
   * unbind() can remove its listener without reading the activity field it has just cleared.
   */
  private View ivSnapShowView;

  private View ivSnapShow0View;

  private View ivSnapShow1View;

  private View ivSnapPlayView;

  private View ivCloudView;

  private View ivPauseView;

  private View ivSpeedView;

  private View ivRecordView;

  private View ivCaptureView;

  private View ivVoiceView;

  private View ivFullView;

  private View ivDatePreView;

  private View ivDateNextView;

  private View tvDateView;

  private View ivZoomOutView;

  private View ivZoomInView;

  private View ivBackFullView;

  private View ivDatePreFullView;

  private View ivDateNextFullView;

  private View tvDateFullView;

  private View ivZoomOutFullView;

  private View ivZoomInFullView;

  private View ivFullSpeedView;

  private View ivFullPauseView;

  private View ivFullRecordView;

  private View ivFullCaptureView;

  private View ivFullVoiceView;

  private View tvExpandView;

  private View tvAlarmTypeView;

  /**
   * Uses the window's decor view as the search root, so every id must already exist in the window;
   * binding before the content view is inflated fails at the first lookup.
   */
  public RecordTrackQpcActivity_ViewBinding(RecordTrackQpcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view tree holding all the ids can serve as source. Lookups run top to bottom, so a missing
   * id or wrong widget type throws part way through, leaving earlier activity fields assigned and
   * no binding object to unbind them.
   */
  public RecordTrackQpcActivity_ViewBinding(final RecordTrackQpcActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once untyped, cast for the typed activity field, saved
    // for unbind(), and then given its listener.
    View view;
    // Views bound without a click handler use findRequiredViewAsType, which does the lookup and
    // the cast in one call; the quoted text only names the field in the error message.
    target.parentPlay0 = Utils.findRequiredViewAsType(source, R.id.parentPlay0, "field 'parentPlay0'", RelativeLayout.class);
    target.parentPlay1 = Utils.findRequiredViewAsType(source, R.id.parentPlay1, "field 'parentPlay1'", RelativeLayout.class);
    target.playerContainer0 = Utils.findRequiredViewAsType(source, R.id.playerContainer0, "field 'playerContainer0'", RelativeLayout.class);
    target.playerContainer1 = Utils.findRequiredViewAsType(source, R.id.playerContainer1, "field 'playerContainer1'", RelativeLayout.class);
    target.qpcFrameView0 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView0, "field 'qpcFrameView0'", QpcFrameView.class);
    target.qpcFrameView1 = Utils.findRequiredViewAsType(source, R.id.qpcFrameView1, "field 'qpcFrameView1'", QpcFrameView.class);
    target.qpcMoveView = Utils.findRequiredViewAsType(source, R.id.qpcMoveView, "field 'qpcMoveView'", QpcMoveView.class);
    // The playerSpace field is a plain View, so no cast is applied; the same holds for the other
    // fields bound with findRequiredView alone.
    target.playerSpace = Utils.findRequiredView(source, R.id.playerSpace, "field 'playerSpace'");
    target.layoutTimeRulerView = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerView, "field 'layoutTimeRulerView'", FrameLayout.class);
    target.layoutTimeRulerViewFull = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerViewFull, "field 'layoutTimeRulerViewFull'", FrameLayout.class);
    target.timeRulerView = Utils.findRequiredViewAsType(source, R.id.timeRulerView, "field 'timeRulerView'", QpcTimeRulerView.class);
    target.tvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tvTimeInfo, "field 'tvTimeInfo'", TextView.class);
    target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
    target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
    // The description names both the field and the method clickPicture, so a failed lookup reports
    // which binding needed the view.
    view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
    ivSnapShowView = view;
    // ButterKnife's DebouncingOnClickListener shares one enable flag across all its instances and
    // re-enables it in a runnable posted to the main thread. A second tap on any bound control
    // before that runnable runs is dropped, so doClick fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    // All three snapshot image views forward to the same clickPicture() call with no argument, so
    // the activity cannot learn from the call which one was tapped.
    view = Utils.findRequiredView(source, R.id.ivSnapShow0, "field 'ivSnapShow0' and method 'clickPicture'");
    target.ivSnapShow0 = Utils.castView(view, R.id.ivSnapShow0, "field 'ivSnapShow0'", ImageView.class);
    ivSnapShow0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSnapShow1, "field 'ivSnapShow1' and method 'clickPicture'");
    target.ivSnapShow1 = Utils.castView(view, R.id.ivSnapShow1, "field 'ivSnapShow1'", ImageView.class);
    ivSnapShow1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    // The play overlay is wired separately from the snapshot images and calls clickRecordPlay().
    view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
    ivSnapPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecordPlay();
      }
    });
    // The activity field is named tlTitle, but the layout id looked up is rl_title.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The disk icon is bound without a listener, unlike the cloud icon next to it.
    target.ivDisk = Utils.findRequiredView(source, R.id.ivDisk, "field 'ivDisk'");
    // The cloud field is typed View, so the looked-up view is assigned directly with no castView
    // step.
    view = Utils.findRequiredView(source, R.id.ivCloud, "field 'ivCloud' and method 'viewCloud'");
    target.ivCloud = view;
    ivCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewCloud();
      }
    });
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutVideoFun = Utils.findRequiredView(source, R.id.layoutVideoFun, "field 'layoutVideoFun'");
    // The method shares its name with the field; ivPause() here is the handler, while ivPause on
    // the left side is the ImageView.
    view = Utils.findRequiredView(source, R.id.ivPause, "field 'ivPause' and method 'ivPause'");
    target.ivPause = Utils.castView(view, R.id.ivPause, "field 'ivPause'", ImageView.class);
    ivPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivPause();
      }
    });
    // The speed buttons are the only handlers that receive the clicked view. ivSpeed and
    // ivFullSpeed both call ivSpeed(v), so v is the only thing that tells the two calls apart.
    view = Utils.findRequiredView(source, R.id.ivSpeed, "field 'ivSpeed' and method 'ivSpeed'");
    target.ivSpeed = Utils.castView(view, R.id.ivSpeed, "field 'ivSpeed'", ImageView.class);
    ivSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivSpeed(v);
      }
    });
    // The checkbox and its label only get field references; no listener is attached here, so
    // toggling it triggers nothing from this binding.
    target.cbPlayAlarm = Utils.findRequiredViewAsType(source, R.id.cbPlayAlarm, "field 'cbPlayAlarm'", CheckBox.class);
    target.tvPlayAlarm = Utils.findRequiredViewAsType(source, R.id.tvPlayAlarm, "field 'tvPlayAlarm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'ivRecord'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'ivCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivCapture();
      }
    });
    // The voice button maps to clickVoice(); ivFullVoice later maps to the same method.
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    // Enters full screen; ivBackFull below is the matching way back through
    // clickCancelFullScreen().
    view = Utils.findRequiredView(source, R.id.ivFull, "field 'ivFull' and method 'clickFullScreen'");
    target.ivFull = Utils.castView(view, R.id.ivFull, "field 'ivFull'", ImageView.class);
    ivFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFullScreen();
      }
    });
    target.layoutBottom2 = Utils.findRequiredView(source, R.id.layoutBottom2, "field 'layoutBottom2'");
    target.layoutDate = Utils.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'");
    // Previous and next date buttons call ivDatePre() and ivDateNext(); the full-screen copies
    // bound later call the same two methods.
    view = Utils.findRequiredView(source, R.id.ivDatePre, "field 'ivDatePre' and method 'ivDatePre'");
    target.ivDatePre = Utils.castView(view, R.id.ivDatePre, "field 'ivDatePre'", ImageView.class);
    ivDatePreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "field 'ivDateNext' and method 'ivDateNext'");
    target.ivDateNext = Utils.castView(view, R.id.ivDateNext, "field 'ivDateNext'", ImageView.class);
    ivDateNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDateNext();
      }
    });
    // Tapping the date text calls tvDate(), and tvDateFull does the same in full screen.
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDate'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDate();
      }
    });
    target.layoutZoom = Utils.findRequiredView(source, R.id.layoutZoom, "field 'layoutZoom'");
    // The zoom buttons forward to ivZoomOut() and ivZoomIn(); the full-screen zoom pair repeats
    // this mapping.
    view = Utils.findRequiredView(source, R.id.ivZoomOut, "field 'ivZoomOut' and method 'ivZoomOut'");
    target.ivZoomOut = Utils.castView(view, R.id.ivZoomOut, "field 'ivZoomOut'", ImageView.class);
    ivZoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomIn, "field 'ivZoomIn' and method 'ivZoomIn'");
    target.ivZoomIn = Utils.castView(view, R.id.ivZoomIn, "field 'ivZoomIn'", ImageView.class);
    ivZoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomIn();
      }
    });
    target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
    // ivBackFull is kept as a plain View, like ivCloud, so it is assigned without casting.
    view = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
    target.ivBackFull = view;
    ivBackFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancelFullScreen();
      }
    });
    target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
    target.layoutBottomFull = Utils.findRequiredView(source, R.id.layoutBottomFull, "field 'layoutBottomFull'");
    target.layoutDateFull = Utils.findRequiredView(source, R.id.layoutDateFull, "field 'layoutDateFull'");
    // From here on, the full-screen controls reuse the handlers of the normal layout. For example,
    // ivDatePreFull and ivDatePre both end in ivDatePre(), so date state changed in one mode holds
    // in the other.
    view = Utils.findRequiredView(source, R.id.ivDatePreFull, "field 'ivDatePreFull' and method 'ivDatePre'");
    target.ivDatePreFull = Utils.castView(view, R.id.ivDatePreFull, "field 'ivDatePreFull'", ImageView.class);
    ivDatePreFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNextFull, "field 'ivDateNextFull' and method 'ivDateNext'");
    target.ivDateNextFull = Utils.castView(view, R.id.ivDateNextFull, "field 'ivDateNextFull'", ImageView.class);
    ivDateNextFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateFull, "field 'tvDateFull' and method 'tvDate'");
    target.tvDateFull = Utils.castView(view, R.id.tvDateFull, "field 'tvDateFull'", TextView.class);
    tvDateFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDate();
      }
    });
    target.layoutZoomFull = Utils.findRequiredView(source, R.id.layoutZoomFull, "field 'layoutZoomFull'");
    view = Utils.findRequiredView(source, R.id.ivZoomOutFull, "field 'ivZoomOutFull' and method 'ivZoomOut'");
    target.ivZoomOutFull = Utils.castView(view, R.id.ivZoomOutFull, "field 'ivZoomOutFull'", ImageView.class);
    ivZoomOutFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomInFull, "field 'ivZoomInFull' and method 'ivZoomIn'");
    target.ivZoomInFull = Utils.castView(view, R.id.ivZoomInFull, "field 'ivZoomInFull'", ImageView.class);
    ivZoomInFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivZoomIn();
      }
    });
    // Passes v just like the normal speed button, so ivSpeed(View) receives ivFullSpeed here and
    // ivSpeed in the other mode.
    view = Utils.findRequiredView(source, R.id.ivFullSpeed, "field 'ivFullSpeed' and method 'ivSpeed'");
    target.ivFullSpeed = Utils.castView(view, R.id.ivFullSpeed, "field 'ivFullSpeed'", ImageView.class);
    ivFullSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivSpeed(v);
      }
    });
    target.layoutRightFull = Utils.findRequiredView(source, R.id.layoutRightFull, "field 'layoutRightFull'");
    // The right-hand full-screen column repeats pause, record, capture and voice, each calling the
    // same method as its normal counterpart.
    view = Utils.findRequiredView(source, R.id.ivFullPause, "field 'ivFullPause' and method 'ivPause'");
    target.ivFullPause = Utils.castView(view, R.id.ivFullPause, "field 'ivFullPause'", ImageView.class);
    ivFullPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullRecord, "field 'ivFullRecord' and method 'ivRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.ivFullRecord, "field 'ivFullRecord'", ImageView.class);
    ivFullRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullCapture, "field 'ivFullCapture' and method 'ivCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.ivFullCapture, "field 'ivFullCapture'", ImageView.class);
    ivFullCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullVoice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.ivFullVoice, "field 'ivFullVoice'", ImageView.class);
    ivFullVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    // The expand text calls tvExpand(); nothing else in this binding calls that method.
    view = Utils.findRequiredView(source, R.id.tvExpand, "field 'tvExpand' and method 'tvExpand'");
    target.tvExpand = Utils.castView(view, R.id.tvExpand, "field 'tvExpand'", TextView.class);
    tvExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvExpand();
      }
    });
    // The message list is only looked up; its adapter and layout manager are not set by this
    // binding.
    target.messageRv = Utils.findRequiredViewAsType(source, R.id.messageRv, "field 'messageRv'", RecyclerView.class);
    // Last lookup; if it throws, every field bound above is already assigned.
    view = Utils.findRequiredView(source, R.id.tvAlarmType, "field 'tvAlarmType' and method 'tvAlarmType'");
    target.tvAlarmType = Utils.castView(view, R.id.tvAlarmType, "field 'tvAlarmType'", TextView.class);
    tvAlarmTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvAlarmType();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the rest of the method still
    // has a reference while this object no longer holds one.
    RecordTrackQpcActivity target = this.target;
    // A second unbind() fails here with a clear message instead of a NullPointerException on the
    // listener fields, which are null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 61 view fields on the activity so it no longer holds views after release; code
    // that reads them afterward gets null.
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
    target.tvAlarmType = null;

    // Each anonymous listener captures the activity, so removing it breaks the path from the view
    // back to the activity. These fields cannot be null on a first call, because a constructor
    // that returns has assigned every one.
    ivSnapShowView.setOnClickListener(null);
    ivSnapShowView = null;
    ivSnapShow0View.setOnClickListener(null);
    ivSnapShow0View = null;
    ivSnapShow1View.setOnClickListener(null);
    ivSnapShow1View = null;
    ivSnapPlayView.setOnClickListener(null);
    ivSnapPlayView = null;
    ivCloudView.setOnClickListener(null);
    ivCloudView = null;
    ivPauseView.setOnClickListener(null);
    ivPauseView = null;
    ivSpeedView.setOnClickListener(null);
    ivSpeedView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    ivCaptureView.setOnClickListener(null);
    ivCaptureView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivFullView.setOnClickListener(null);
    ivFullView = null;
    ivDatePreView.setOnClickListener(null);
    ivDatePreView = null;
    ivDateNextView.setOnClickListener(null);
    ivDateNextView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    ivZoomOutView.setOnClickListener(null);
    ivZoomOutView = null;
    ivZoomInView.setOnClickListener(null);
    ivZoomInView = null;
    ivBackFullView.setOnClickListener(null);
    ivBackFullView = null;
    ivDatePreFullView.setOnClickListener(null);
    ivDatePreFullView = null;
    ivDateNextFullView.setOnClickListener(null);
    ivDateNextFullView = null;
    tvDateFullView.setOnClickListener(null);
    tvDateFullView = null;
    ivZoomOutFullView.setOnClickListener(null);
    ivZoomOutFullView = null;
    ivZoomInFullView.setOnClickListener(null);
    ivZoomInFullView = null;
    ivFullSpeedView.setOnClickListener(null);
    ivFullSpeedView = null;
    ivFullPauseView.setOnClickListener(null);
    ivFullPauseView = null;
    ivFullRecordView.setOnClickListener(null);
    ivFullRecordView = null;
    ivFullCaptureView.setOnClickListener(null);
    ivFullCaptureView = null;
    ivFullVoiceView.setOnClickListener(null);
    ivFullVoiceView = null;
    tvExpandView.setOnClickListener(null);
    tvExpandView = null;
    // Last pair; once it runs, this object holds no views and no activity, and only the throw
    // above is left for any later call.
    tvAlarmTypeView.setOnClickListener(null);
    tvAlarmTypeView = null;
  }
}
