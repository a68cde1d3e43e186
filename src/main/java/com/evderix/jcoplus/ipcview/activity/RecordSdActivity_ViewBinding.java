/*
 * Connects a RecordSdActivity to the widgets of its layout and routes their clicks to the
 * activity's handler methods. The constructor looks up every required view under a root view and
 * writes it into the activity's fields. For each clickable view it installs a debouncing listener
 * and keeps its own reference to that view. Normal-screen and full-screen controls that do the
 * same job call the same activity method. unbind() must be called once, after binding, to clear
 * the activity's fields and detach every listener; a second call throws.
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
 * Holds the activity and the 27 clickable views it wired, so that unbind() can undo exactly what
 * the constructor did.
 */
public class RecordSdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(). unbind() uses a null value here to
   * detect a repeated call.
   */
  private RecordSdActivity target;

  /**
   * Each view7f… field keeps the clickable view that the constructor assigned to it, so unbind()
   * can remove that view's listener after the activity's own field has been set to null. A
   * duplicate control such as the full-screen pause button gets its own field even though it calls
   * the same method as its normal-screen twin.
   */
  private View view7f09030b;

  private View view7f09030a;

  private View view7f0900a8;

  private View view7f0902f5;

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

  /**
   * Binds against the activity window's decor view, so every lookup searches the whole window. The
   * activity's content must already be set, otherwise the required lookups fail and the
   * constructor throws.
   */
  public RecordSdActivity_ViewBinding(RecordSdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Works through the layout in one pass. A view that only needs a field is looked up and
   * assigned. A clickable view is looked up, cast, stored in its view7f… field and then given a
   * listener. A missing or mistyped view makes the constructor throw, and the activity is then
   * left only partly bound.
   */
  public RecordSdActivity_ViewBinding(final RecordSdActivity target, View source) {
    this.target = target;

    // Reused for every clickable view so the same value can be cast, stored in a view7f… field and
    // given a listener in sequence.
    View view;
    // findRequiredViewAsType fails when the id is absent under source or the view is not a
    // RelativeLayout. The quoted text names the field so the error says which binding failed.
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layoutPlayer, "field 'layoutPlayer'", RelativeLayout.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", RelativeLayout.class);
    target.layoutTimeRulerView = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerView, "field 'layoutTimeRulerView'", FrameLayout.class);
    target.layoutTimeRulerViewFull = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerViewFull, "field 'layoutTimeRulerViewFull'", FrameLayout.class);
    target.timeRulerView = Utils.findRequiredViewAsType(source, R.id.timeRulerView, "field 'timeRulerView'", TimeRulerView.class);
    target.tvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tvTimeInfo, "field 'tvTimeInfo'", TextView.class);
    // Fields such as layoutRecord take no cast and accept any View, so only the presence of the id
    // is checked.
    target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
    target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
    // The description names both the field and the click method, so a failure message shows that
    // both bindings depend on this view.
    view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
    // castView checks the already-found view against ImageView. This keeps the lookup separate
    // from the type check, so the raw View can still be stored below even when the field is typed
    // more narrowly.
    target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
    view7f09030b = view;
    // DebouncingOnClickListener discards a click that arrives while an earlier debounced click is
    // still being handled. Rapid taps therefore reach clickPicture at most once in that window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
    view7f09030a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecordPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChannel, "field 'btnChannel' and method 'clickChannel'");
    target.btnChannel = Utils.castView(view, R.id.btnChannel, "field 'btnChannel'", TextView.class);
    view7f0900a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChannel();
      }
    });
    // ivFullMore opens the same channel handler as btnChannel. Its field is a plain View, so no
    // cast is applied.
    view = Utils.findRequiredView(source, R.id.ivFullMore, "field 'ivFullMore' and method 'clickChannel'");
    target.ivFullMore = view;
    view7f0902f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChannel();
      }
    });
    target.viewChannel = Utils.findRequiredView(source, R.id.viewChannel, "field 'viewChannel'");
    target.channelListView = Utils.findRequiredViewAsType(source, R.id.channelListView, "field 'channelListView'", ListView.class);
    // The field name tlTitle differs from the id rl_title. The error text uses the field name, so
    // a missing rl_title is reported as field 'tlTitle'.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.ivDisk = Utils.findRequiredView(source, R.id.ivDisk, "field 'ivDisk'");
    // ivCloud is stored as a plain View and its clicks go to viewCloud.
    view = Utils.findRequiredView(source, R.id.ivCloud, "field 'ivCloud' and method 'viewCloud'");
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
    // Unlike most handlers, ivSpeed receives the clicked view. Because ivFullSpeed also calls
    // ivSpeed(v), the activity can tell which of the two buttons was pressed.
    view = Utils.findRequiredView(source, R.id.ivSpeed, "field 'ivSpeed' and method 'ivSpeed'");
    target.ivSpeed = Utils.castView(view, R.id.ivSpeed, "field 'ivSpeed'", ImageView.class);
    view7f09030f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivSpeed(v);
      }
    });
    // cbPlayAlarm and tvPlayAlarm get no listener here. Any reaction to the checkbox must be set
    // up by the activity itself.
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
    // layoutBottom2 and layoutDate are containers only. The date controls bound next live inside
    // the activity's separate fields.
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
    // The date text itself is clickable and calls tvDate, as does tvDateFull later.
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDate'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    view7f0907b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDate();
      }
    });
    // The zoom pair follows. ivZoomOut and ivZoomIn each have a full-screen twin bound further
    // down that calls the same method.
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
    // From here the full-screen layout is bound. Its controls mirror the normal ones and call the
    // same handlers, so handler logic does not need to know which layout was used, except through
    // the view passed to ivSpeed.
    target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
    // ivBackFull is a plain View whose click calls clickCancelFullScreen, the counterpart of
    // clickFullScreen on ivFull.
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
    // The full-screen previous-date button shares ivDatePre with the normal one. Changing that
    // handler changes both buttons.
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
    // layoutFullSpeed is only a container. ivFullSpeed inside it forwards the clicked view to
    // ivSpeed.
    target.layoutFullSpeed = Utils.findRequiredView(source, R.id.layoutFullSpeed, "field 'layoutFullSpeed'");
    view = Utils.findRequiredView(source, R.id.ivFullSpeed, "field 'ivFullSpeed' and method 'ivSpeed'");
    target.ivFullSpeed = Utils.castView(view, R.id.ivFullSpeed, "field 'ivFullSpeed'", ImageView.class);
    view7f0902f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivSpeed(v);
      }
    });
    // layoutRightFull groups the full-screen pause, record, capture and voice buttons. Each one
    // calls the same method as its normal-screen counterpart.
    target.layoutRightFull = Utils.findRequiredView(source, R.id.layoutRightFull, "field 'layoutRightFull'");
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
    // Bound last and without a listener. If it is missing, every earlier binding has already been
    // made before the constructor throws.
    target.messageRv = Utils.findRequiredViewAsType(source, R.id.messageRv, "field 'messageRv'", RecyclerView.class);
  }

  /**
   * Reverses the constructor: it clears the activity's view fields, then detaches and drops each
   * stored clickable view.
   */
  @Override
  public void unbind() {
    RecordSdActivity target = this.target;
    // Guards against a second unbind(). Because target is set to null below, a repeated call fails
    // here instead of with a NullPointerException on the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other work, so unbind() counts as done once this line runs, even if a
    // later step fails.
    this.target = null;

    // Every field the constructor set is reset to null, 56 in total including the clickable ones.
    // The activity then keeps no reference to the old views. A handler that reads these fields
    // after unbind() will see null.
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

    // Each anonymous listener captured target, so a view that outlived the activity would keep the
    // activity reachable through its listener. Removing the listener breaks that link, and nulling
    // the field frees the view from this object.
    view7f09030b.setOnClickListener(null);
    view7f09030b = null;
    view7f09030a.setOnClickListener(null);
    view7f09030a = null;
    view7f0900a8.setOnClickListener(null);
    view7f0900a8 = null;
    view7f0902f5.setOnClickListener(null);
    view7f0902f5 = null;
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
    // The date, zoom and full-screen views are released in the same order the constructor wired
    // them. Every view7f… field set above is cleared here, so none of the 27 keeps its listener.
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
    // Last of the 27. After this line the binding holds neither the activity nor any view, and
    // calling unbind() again throws.
    view7f0902fa.setOnClickListener(null);
    view7f0902fa = null;
  }
}
