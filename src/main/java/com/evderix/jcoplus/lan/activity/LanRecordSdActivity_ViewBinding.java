/*
 * Binds the view fields of LanRecordSdActivity to views found by resource id under a root view,
 * and attaches click listeners that forward taps to the activity's handler methods. The
 * constructor does all lookups and wiring in one pass, and unbind later reverses it by nulling the
 * activity's fields and detaching every listener. Each clickable view is also kept in a private
 * field of this class, so its listener can still be removed after the activity's own field has
 * been cleared. Windowed and full-screen controls for date stepping, zoom, record, capture and
 * voice call the same activity methods, so both layouts share one set of handlers. Unbinding works
 * once; a second call throws.
 */
package com.evderix.jcoplus.lan.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeruler.TimeRulerView;

public class LanRecordSdActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it stays non-null until unbind, where null is the marker
   * that bindings were already cleared.
   */
  private LanRecordSdActivity target;

  /**
   * Raw view behind ivSnapShow, held only so unbind can remove its click listener; the other
   * private View fields below follow the same pattern for their clickable views.
   */
  private View ivSnapShowView;

  private View ivSnapPlayView;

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

  private View ivFullRecordView;

  private View ivFullCaptureView;

  private View ivFullVoiceView;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole window; the
   * activity's layout must already be set, or the required lookups fail.
   */
  public LanRecordSdActivity_ViewBinding(LanRecordSdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each id under source and stores the result in the matching activity field;
   * Utils.findRequiredView throws if an id is missing, and the quoted string names the field (and
   * method) in that error.
   */
  public LanRecordSdActivity_ViewBinding(final LanRecordSdActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the uncast view so the listener is attached to it
    // and it can be saved for unbind.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step; a view of the wrong class
    // fails here instead of at first use.
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layoutPlayer, "field 'layoutPlayer'", RelativeLayout.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", RelativeLayout.class);
    target.layoutTimeRulerView = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerView, "field 'layoutTimeRulerView'", FrameLayout.class);
    target.layoutTimeRulerViewFull = Utils.findRequiredViewAsType(source, R.id.layoutTimeRulerViewFull, "field 'layoutTimeRulerViewFull'", FrameLayout.class);
    target.timeRulerView = Utils.findRequiredViewAsType(source, R.id.timeRulerView, "field 'timeRulerView'", TimeRulerView.class);
    // Plain findRequiredView with no type, so layoutRecord and the other fields bound this way
    // only need to be a View.
    target.layoutRecord = Utils.findRequiredView(source, R.id.layoutRecord, "field 'layoutRecord'");
    target.llRecordTime = Utils.findRequiredView(source, R.id.llRecordTime, "field 'llRecordTime'");
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'tvRecordTime'", TextView.class);
    target.layoutShowSnap = Utils.findRequiredView(source, R.id.layoutShowSnap, "field 'layoutShowSnap'");
    // Clickable views take two steps: a lookup, then castView to the field's type, because the raw
    // view is also needed for the listener and the saved field.
    view = Utils.findRequiredView(source, R.id.ivSnapShow, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.ivSnapShow, "field 'ivSnapShow'", ImageView.class);
    ivSnapShowView = view;
    // Each handler is a DebouncingOnClickListener, which ignores taps that repeat before the
    // previous click has been handled, so a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by the listener, so this call reaches
        // the activity for as long as the listener stays attached.
        target.clickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSnapPlay, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.ivSnapPlay, "field 'ivSnapPlay'", ImageView.class);
    ivSnapPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlay();
      }
    });
    // The field tlTitle is bound to the id rl_title; the field name and the layout id differ, so
    // renaming either one needs the other side checked.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // This id comes from the skin.support library's R class, not the app's, so the layout must
    // declare its scroll view with that library's id.
    target.scrollView = Utils.findRequiredViewAsType(source, skin.support.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.ivPause = Utils.findRequiredViewAsType(source, R.id.ivPause, "field 'ivPause'", ImageView.class);
    target.cbPlayAlarm = Utils.findRequiredViewAsType(source, R.id.cbPlayAlarm, "field 'cbPlayAlarm'", CheckBox.class);
    target.tvPlayAlarm = Utils.findRequiredViewAsType(source, R.id.tvPlayAlarm, "field 'tvPlayAlarm'", TextView.class);
    // The field and the handler share the name ivRecord; the field is the ImageView and the method
    // is the activity's record action.
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'ivRecord'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'ivCapture'");
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", ImageView.class);
    ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVoice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    // Entering full screen goes through clickFullScreen; the matching exit is ivBackFull below,
    // which calls clickCancelFullScreen.
    view = Utils.findRequiredView(source, R.id.ivFull, "field 'ivFull' and method 'clickFullScreen'");
    target.ivFull = Utils.castView(view, R.id.ivFull, "field 'ivFull'", ImageView.class);
    ivFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    target.layoutTimeInfo = Utils.findRequiredView(source, R.id.layoutTimeInfo, "field 'layoutTimeInfo'");
    target.tvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tvTimeInfo, "field 'tvTimeInfo'", TextView.class);
    target.layoutBottom2 = Utils.findRequiredView(source, R.id.layoutBottom2, "field 'layoutBottom2'");
    target.layoutDate = Utils.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'");
    // Steps the date backward; the full-screen ivDatePreFull is wired to this same ivDatePre
    // method.
    view = Utils.findRequiredView(source, R.id.ivDatePre, "field 'ivDatePre' and method 'ivDatePre'");
    target.ivDatePre = Utils.castView(view, R.id.ivDatePre, "field 'ivDatePre'", ImageView.class);
    ivDatePreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "field 'ivDateNext' and method 'ivDateNext'");
    target.ivDateNext = Utils.castView(view, R.id.ivDateNext, "field 'ivDateNext'", ImageView.class);
    ivDateNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDateNext();
      }
    });
    // The date text itself is clickable and calls tvDate, as does tvDateFull in full screen.
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDate'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvDate();
      }
    });
    target.layoutZoom = Utils.findRequiredView(source, R.id.layoutZoom, "field 'layoutZoom'");
    // Zoom out and zoom in here, and their full-screen twins, call the same ivZoomOut and ivZoomIn
    // methods, so zoom state is shared between the two layouts.
    view = Utils.findRequiredView(source, R.id.ivZoomOut, "field 'ivZoomOut' and method 'ivZoomOut'");
    target.ivZoomOut = Utils.castView(view, R.id.ivZoomOut, "field 'ivZoomOut'", ImageView.class);
    ivZoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomIn, "field 'ivZoomIn' and method 'ivZoomIn'");
    target.ivZoomIn = Utils.castView(view, R.id.ivZoomIn, "field 'ivZoomIn'", ImageView.class);
    ivZoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomIn();
      }
    });
    target.layoutTopFull = Utils.findRequiredView(source, R.id.layoutTopFull, "field 'layoutTopFull'");
    view = Utils.findRequiredView(source, R.id.ivBackFull, "field 'ivBackFull' and method 'clickCancelFullScreen'");
    // Assigned without castView, so ivBackFull is typed as a plain View; any view class in the
    // layout is accepted.
    target.ivBackFull = view;
    ivBackFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelFullScreen();
      }
    });
    target.tvTitleFull = Utils.findRequiredViewAsType(source, R.id.tvTitleFull, "field 'tvTitleFull'", TextView.class);
    target.layoutBottomFull = Utils.findRequiredView(source, R.id.layoutBottomFull, "field 'layoutBottomFull'");
    target.layoutDateFull = Utils.findRequiredView(source, R.id.layoutDateFull, "field 'layoutDateFull'");
    // Full-screen date controls start here, each routed to the same handler as its windowed
    // counterpart above.
    view = Utils.findRequiredView(source, R.id.ivDatePreFull, "field 'ivDatePreFull' and method 'ivDatePre'");
    target.ivDatePreFull = Utils.castView(view, R.id.ivDatePreFull, "field 'ivDatePreFull'", ImageView.class);
    ivDatePreFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNextFull, "field 'ivDateNextFull' and method 'ivDateNext'");
    target.ivDateNextFull = Utils.castView(view, R.id.ivDateNextFull, "field 'ivDateNextFull'", ImageView.class);
    ivDateNextFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateFull, "field 'tvDateFull' and method 'tvDate'");
    target.tvDateFull = Utils.castView(view, R.id.tvDateFull, "field 'tvDateFull'", TextView.class);
    tvDateFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvDate();
      }
    });
    target.layoutZoomFull = Utils.findRequiredView(source, R.id.layoutZoomFull, "field 'layoutZoomFull'");
    view = Utils.findRequiredView(source, R.id.ivZoomOutFull, "field 'ivZoomOutFull' and method 'ivZoomOut'");
    target.ivZoomOutFull = Utils.castView(view, R.id.ivZoomOutFull, "field 'ivZoomOutFull'", ImageView.class);
    ivZoomOutFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomInFull, "field 'ivZoomInFull' and method 'ivZoomIn'");
    target.ivZoomInFull = Utils.castView(view, R.id.ivZoomInFull, "field 'ivZoomInFull'", ImageView.class);
    ivZoomInFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivZoomIn();
      }
    });
    // Right-hand full-screen column whose record, capture and voice buttons reuse the windowed
    // handlers ivRecord, ivCapture and clickVoice.
    target.layoutRightFull = Utils.findRequiredView(source, R.id.layoutRightFull, "field 'layoutRightFull'");
    view = Utils.findRequiredView(source, R.id.ivFullRecord, "field 'ivFullRecord' and method 'ivRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.ivFullRecord, "field 'ivFullRecord'", ImageView.class);
    ivFullRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullCapture, "field 'ivFullCapture' and method 'ivCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.ivFullCapture, "field 'ivFullCapture'", ImageView.class);
    ivFullCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFullVoice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.ivFullVoice, "field 'ivFullVoice'", ImageView.class);
    ivFullVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local and nulls the field before any other work, so a second unbind hits
    // the null check and throws IllegalStateException.
    LanRecordSdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views, so after unbind any use of them
    // in the activity gets a NullPointerException.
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
    target.tlTitle = null;
    target.scrollView = null;
    target.layoutBottom = null;
    target.ivPause = null;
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
    target.layoutRightFull = null;
    target.ivFullRecord = null;
    target.ivFullCapture = null;
    target.ivFullVoice = null;

    // Removing each listener drops the anonymous handler and, with it, the reference it holds to
    // the activity; these calls rely on every saved view being non-null, which holds because the
    // constructor set each one and this code runs only once.
    ivSnapShowView.setOnClickListener(null);
    ivSnapShowView = null;
    ivSnapPlayView.setOnClickListener(null);
    ivSnapPlayView = null;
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
    // ivBackFullView is detached like the others even though its activity field was never cast,
    // since it was saved from the same raw lookup.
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
    ivFullRecordView.setOnClickListener(null);
    ivFullRecordView = null;
    ivFullCaptureView.setOnClickListener(null);
    ivFullCaptureView = null;
    // Last full-screen control: once its listener is cleared, every view wired in the constructor
    // has been detached and this binding holds no views.
    ivFullVoiceView.setOnClickListener(null);
    ivFullVoiceView = null;
  }
}
