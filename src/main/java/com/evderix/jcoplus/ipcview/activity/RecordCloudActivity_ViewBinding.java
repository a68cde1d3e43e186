/*
 * Connects a RecordCloudActivity's view fields and click handlers to the views found under a root
 * view, and can undo that connection later. The constructor looks up each view by resource id. It
 * stores the view in the activity's field, casting where the field has a specific type. For
 * clickable views it attaches a debouncing listener that forwards to an activity method. Most
 * full-screen controls share a handler with their normal-mode twin, so the same activity method
 * runs from either layout. unbind() is single-use: it nulls every activity field set here,
 * detaches every listener this class attached, and throws on a second call.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeruler.TimeRulerView;

/**
 * Implements Butter Knife's Unbinder so the activity can keep this object and release its view
 * references when it is done with them. A null target is the marker that unbinding has already
 * happened.
 */
public class RecordCloudActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() reads it once and then clears it.
   */
  private RecordCloudActivity target;

  // Views holding click listeners, kept so unbind() can detach them
  private View ivSnapShowClickView;
  /**
   * Each of these is assigned exactly once in the constructor, to the same instance that received
   * the listener. unbind() relies on that and calls setOnClickListener(null) on each one without a
   * null check.
   */
  private View ivSnapPlayClickView;
  private View btnChannelClickView;
  private View ivFullMoreClickView;
  private View ivDiskClickView;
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

  /**
   * Binds against the window's decor view, so every id is searched across the whole activity
   * window. Call this only after the activity's content view is set; otherwise the required
   * lookups below cannot find their views.
   */
  public RecordCloudActivity_ViewBinding(RecordCloudActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that every id is searched under. Each lookup is Butter Knife's required
   * kind: a missing id raises IllegalStateException whose message includes the description string.
   * The typed variants also fail when the view found is not of the requested class. So the layout
   * must contain every id used here with a matching view type.
   */
  public RecordCloudActivity_ViewBinding(final RecordCloudActivity target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view, so one looked-up instance is cast into the
    // activity field, remembered for unbind() and given the listener.
    View view;
    // Plain lookups with no listener come first. Each just fills one activity field.
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layoutPlayer, "field 'layoutPlayer'", RelativeLayout.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", RelativeLayout.class);
    target.layoutTimeRulerView = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerView, "field 'layoutTimeRulerView'", FrameLayout.class);
    target.layoutTimeRulerViewFull = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerViewFull, "field 'layoutTimeRulerViewFull'", FrameLayout.class);
    target.timeRulerView = Utils.findRequiredViewAsType(source, R.id.timeRulerView, "field 'timeRulerView'", TimeRulerView.class);
    target.tvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tvTimeInfo, "field 'tvTimeInfo'", TextView.class);
    // The untyped findRequiredView is used where the activity field is declared as a plain View,
    // so no cast is needed.
    target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
    target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
    // The description names both the field and the handler, so a missing-id error says which click
    // binding failed. The view is then cast separately because the field is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
    ivSnapShowClickView = view;
    // Butter Knife's debouncer ignores further clicks, on this view or any other debounced view,
    // until a re-enable posted to the main thread runs. Two taps arriving in the same pass
    // therefore produce one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
    ivSnapPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecordPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChannel, "field 'btnChannel' and method 'clickChannel'");
    target.btnChannel = Utils.castView(view, R.id.btnChannel, "field 'btnChannel'", TextView.class);
    btnChannelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChannel();
      }
    });
    // ivFullMore stays an uncast View and calls the same clickChannel handler as btnChannel above.
    // Both controls lead into one method, which gets no argument telling it which was tapped.
    view = Utils.findRequiredView(source, R.id.ivFullMore, "field 'ivFullMore' and method 'clickChannel'");
    target.ivFullMore = view;
    ivFullMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChannel();
      }
    });
    target.viewChannel = Utils.findRequiredView(source, R.id.viewChannel, "field 'viewChannel'");
    target.channelListView = Utils.findRequiredViewAsType(source, R.id.channelListView, "field 'channelListView'", ListView.class);
    // The field is tlTitle, but the id searched for is rl_title. The layout must keep that id
    // name, whatever the field is called.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // ivDisk is bound as a plain View, so viewDisk() is reached through the uncast view.
    view = Utils.findRequiredView(source, R.id.ivDisk, "field 'ivDisk' and method 'viewDisk'");
    target.ivDisk = view;
    ivDiskClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewDisk();
      }
    });
    // ivCloud, layoutBottom and layoutVideoFun get field assignments only; this binding attaches
    // no listener to them.
    target.ivCloud = Utils.findRequiredView(source, R.id.ivCloud, "field 'ivCloud'");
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
    view = Utils.findRequiredView(source, R.id.ivSpeed, "field 'ivSpeed' and method 'ivSpeed'");
    target.ivSpeed = Utils.castView(view, R.id.ivSpeed, "field 'ivSpeed'", ImageView.class);
    ivSpeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike most handlers here, ivSpeed receives the clicked view. ivFullSpeed, bound further
        // down, calls the same method, so v is the only way the handler can tell which of the two
        // buttons was tapped.
        target.ivSpeed(v);
      }
    });
    // The checkbox is bound without any listener from this class. Its state changes are not routed
    // through this binding.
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
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    ivVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVoice();
      }
    });
    // clickFullScreen is the entry to the full-screen controls bound below. ivBackFull's
    // clickCancelFullScreen is its counterpart.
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
    // The previous-date, next-date and date-label controls here each call a handler. The
    // full-screen copies bound later call the same three handlers.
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
    target.layoutZoom = Utils.findRequiredView(source, R.id.layoutZoom, "field 'layoutZoom'");
    // Zoom-out and zoom-in are paired with ivZoomOutFull and ivZoomInFull below, which invoke the
    // identical methods.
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
    // From here on, the views with a Full suffix mirror the normal-mode controls. Apart from
    // ivBackFull, each calls the same handler as its twin above, with no argument apart from
    // ivSpeed's.
    target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
    // ivBackFull is kept as an uncast View. It is the only full-screen control whose handler has
    // no normal-mode twin.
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
    // Routes to ivDatePre(), exactly as the normal-mode ivDatePre does. Changing that handler
    // affects both layouts.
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
    // The full-screen date label calls tvDate(), the same handler as the normal date label.
    view = Utils.findRequiredView(source, R.id.tvDateFull, "field 'tvDateFull' and method 'tvDate'");
    target.tvDateFull = Utils.castView(view, R.id.tvDateFull, "field 'tvDateFull'", TextView.class);
    tvDateFullClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDate();
      }
    });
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
    target.layoutFullSpeed = Utils.findRequiredView(source, R.id.layoutFullSpeed, "field 'layoutFullSpeed'");
    // Both speed buttons share ivSpeed(v). Here v is the ivFullSpeed view rather than ivSpeed.
    view = Utils.findRequiredView(source, R.id.ivFullSpeed, "field 'ivFullSpeed' and method 'ivSpeed'");
    target.ivFullSpeed = Utils.castView(view, R.id.ivFullSpeed, "field 'ivFullSpeed'", ImageView.class);
    ivFullSpeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivSpeed(v);
      }
    });
    target.layoutRightFull = Utils.findRequiredView(source, R.id.layoutRightFull, "field 'layoutRightFull'");
    // ivFullPause, ivFullRecord, ivFullCapture and ivFullVoice below each reuse the handler of
    // their normal-mode button.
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
    // This is the last required lookup. If it is missing, the exception is thrown after every
    // earlier field and listener has already been set.
    target.messageRv = Utils.findRequiredViewAsType(source, R.id.messageRv, "field 'messageRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still null the activity's fields.
    RecordCloudActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing. The caller must invoke it at
    // most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so the guard above trips on any later call, even
    // if something below throws.
    this.target = null;

    // Every field the constructor assigned is set back to null, so the activity no longer holds
    // these views. Activity code that reads them after unbind() sees null.
    target.layoutPlayer = null;
    target.playerContainer = null;
    target.layoutTimeRulerView = null;
    target.layoutTimeRulerViewFull = null;
    target.timeRulerView = null;
    target.tvTimeInfo = null;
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
    target.layoutFullSpeed = null;
    target.ivFullSpeed = null;
    target.layoutRightFull = null;
    target.ivFullPause = null;
    target.ivFullRecord = null;
    target.ivFullCapture = null;
    target.ivFullVoice = null;
    target.messageRv = null;

    // Each anonymous listener captures the final target parameter. Removing it stops the views
    // from keeping the activity reachable. The field is then nulled so this object drops the view
    // too.
    ivSnapShowClickView.setOnClickListener(null);
    ivSnapShowClickView = null;
    ivSnapPlayClickView.setOnClickListener(null);
    ivSnapPlayClickView = null;
    btnChannelClickView.setOnClickListener(null);
    btnChannelClickView = null;
    // ivFullMore's listener is removed separately from btnChannel's, even though both call
    // clickChannel, because each view received its own listener instance.
    ivFullMoreClickView.setOnClickListener(null);
    ivFullMoreClickView = null;
    ivDiskClickView.setOnClickListener(null);
    ivDiskClickView = null;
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
    // ivBackFull's listener goes the same way. After this, clicking the view does nothing until it
    // is bound again with a new instance.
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
    // This is the last listener attached in the constructor. After this, the binding holds no
    // views and no target, and can only throw if unbind() is called again.
    ivFullVoiceClickView.setOnClickListener(null);
    ivFullVoiceClickView = null;
  }
}
