/*
 * Looks up the views of a video screen's layout and stores them in fields of LocalVideoActivity,
 * sends their clicks to that activity's handler methods, and undoes all of it on request. The
 * two-argument constructor finds each view by resource id under a root view and casts it to the
 * field's type. For a clickable control it also keeps the untyped view in a private field of this
 * class and attaches a debouncing click listener that calls a method on the activity. unbind()
 * later nulls the activity's fields, removes those listeners and drops the stored views; it can
 * succeed only once per instance. Several buttons in the normal and the full-screen toolbars call
 * the same handler.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Implements Unbinder, so its owner can release every view reference and click listener with one
 * unbind() call.
 */
public class LocalVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind(); unbind() reads null here to mean the
   * bindings are already cleared.
   */
  private LocalVideoActivity target;

  /**
   * Each of these fields keeps a view that got a click listener, so unbind() can still remove that
   * listener after the activity's own fields are nulled.
   */
  private View refreshView;
  private View setView;
  private View recordView;
  private View captureView;
  private View talkView;
  private View panView;
  private View voiceView;
  private View diskView;
  private View snapShowView;
  private View snapPlayView;
  private View fullFlipTypeView;
  private View fullVoiceView;
  private View fullRecordView;
  private View fullCaptureView;
  private View fullTalkView;
  private View fullBackView;
  private View fullSetView;
  private View fullScreenView;

  /**
   * Searches the window's decor view, so every id is looked up across the whole window; the
   * activity's content view must already be set, or the first required lookup throws.
   */
  public LocalVideoActivity_ViewBinding(LocalVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds every view field and click handler on target, with source as the root under which each
   * id is searched.
   */
  public LocalVideoActivity_ViewBinding(final LocalVideoActivity target, View source) {
    this.target = target;

    // Reused for each clickable control: it first holds the untyped view for casting, then
    // receives the listener and is stored in the matching private field.
    View view;
    // A required lookup throws if the id is absent under source or the view is not of the given
    // class; the quoted text only labels the field in that error message.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'mGlSurfaceView'", GLFrameSurface.class);
    target.viewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'viewBg'", ImageView.class);
    target.pbPlay = Utils.findRequiredViewAsType(source, R.id.pb_local, "field 'pbPlay'", ProgressBar.class);
    // Lookup and cast are two steps here because the untyped view is also kept for listener
    // removal; the label names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'restartVideo'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    refreshView = view;
    // Wraps the handler in ButterKnife's debouncing listener, which suppresses rapid repeat
    // clicks, so a double tap does not trigger the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter, not this.target, so the listener keeps
        // working until unbind() detaches it, even though unbind() nulls this.target first.
        target.restartVideo();
      }
    });
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    target.rlPlayPan = Utils.findRequiredViewAsType(source, R.id.rl_play_pan, "field 'rlPlayPan'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    // iv_set here and iv_full_set further down both lead to clickDeviceSetting, so that handler is
    // reached from the normal and the full-screen toolbar alike.
    view = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet' and method 'clickDeviceSetting'");
    target.ivSet = Utils.castView(view, R.id.iv_set, "field 'ivSet'", ImageView.class);
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'clickRecord'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_capture, "field 'ivCapture' and method 'clickCapture'");
    target.ivCapture = Utils.castView(view, R.id.iv_capture, "field 'ivCapture'", ImageView.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    // clickTalk is also wired to iv_full_talk below, so it receives clicks from either toolbar.
    view = Utils.findRequiredView(source, R.id.iv_talk, "field 'ivTalk' and method 'clickTalk'");
    target.ivTalk = Utils.castView(view, R.id.iv_talk, "field 'ivTalk'", ImageView.class);
    talkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pan, "field 'ivPan' and method 'clickPan'");
    target.ivPan = Utils.castView(view, R.id.iv_pan, "field 'ivPan'", ImageView.class);
    panView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPan();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'clickVoice'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    // The disk control's only link to clickSDCard is this listener; the field ivDisk just gives
    // the activity access to the view.
    view = Utils.findRequiredView(source, R.id.iv_disk, "field 'ivDisk' and method 'clickSDCard'");
    target.ivDisk = Utils.castView(view, R.id.iv_disk, "field 'ivDisk'", ImageView.class);
    diskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSDCard();
      }
    });
    // Bound without a listener: the quality icon is only read or changed by the activity, never
    // clicked through this binding.
    target.ivQuality = Utils.findRequiredViewAsType(source, R.id.iv_quality, "field 'ivQuality'", ImageView.class);
    target.llRecordTime = Utils.findRequiredViewAsType(source, R.id.ll_record_time, "field 'llRecordTime'", LinearLayout.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_snap_show, "field 'ivSnapShow' and method 'clickPicture'");
    target.ivSnapShow = Utils.castView(view, R.id.iv_snap_show, "field 'ivSnapShow'", ImageView.class);
    snapShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicture();
      }
    });
    target.llShowSnap = Utils.findRequiredViewAsType(source, R.id.ll_show_snap, "field 'llShowSnap'", RelativeLayout.class);
    // The field is named ivSnapPlay, but it is bound to the iv_snap_show_play id; its clicks go to
    // clickRecordPlay.
    view = Utils.findRequiredView(source, R.id.iv_snap_show_play, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    target.ivSnapPlay = Utils.castView(view, R.id.iv_snap_show_play, "field 'ivSnapPlay'", ImageView.class);
    snapPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlay();
      }
    });
    // The normal top and bottom bars and the full-screen top and bottom bars are all bound at
    // once, so the activity can switch between them without any further lookups.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlFullTop = Utils.findRequiredViewAsType(source, R.id.rl_full_top, "field 'rlFullTop'", RelativeLayout.class);
    target.rlFullBottom = Utils.findRequiredViewAsType(source, R.id.rl_full_bottom, "field 'rlFullBottom'", RelativeLayout.class);
    target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
    // Flip appears only in the full-screen controls; it has no counterpart in the normal toolbar.
    view = Utils.findRequiredView(source, R.id.iv_full_flip_type, "field 'ivFullFlipType' and method 'clickFlip'");
    target.ivFullFlipType = Utils.castView(view, R.id.iv_full_flip_type, "field 'ivFullFlipType'", ImageView.class);
    fullFlipTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlip();
      }
    });
    // Voice, record, capture and talk in full screen call the same handlers as the normal toolbar,
    // so each handler runs in either mode and has no way of telling which button fired it.
    view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
    target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
    fullVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
    target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
    fullRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
    target.ivFullCapture = Utils.castView(view, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
    fullCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
    target.ivFullTalk = Utils.castView(view, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
    fullTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    // The cast to TextView decides the field type; if the layout puts another widget at this id,
    // binding fails here.
    target.tvFullTitle = Utils.findRequiredViewAsType(source, R.id.iv_full_title, "field 'tvFullTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'clickCancelFullScreen'");
    // Cast to ImageButton rather than ImageView, so the layout widget at iv_full_back must be an
    // ImageButton for this cast to pass.
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageButton.class);
    fullBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelFullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
    target.ivFullSet = Utils.castView(view, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
    fullSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceSetting();
      }
    });
    target.llFullIcon = Utils.findRequiredViewAsType(source, R.id.ll_full_icon, "field 'llFullIcon'", LinearLayout.class);
    // This control gets a listener but no activity field, so fullScreenView holds the only
    // reference this class keeps to it.
    view = Utils.findRequiredView(source, R.id.iv_full, "method 'clickFullScreen'");
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
  }

  /**
   * Must be called at most once after construction; views touched by the activity after this point
   * are null.
   */
  @Override
  public void unbind() {
    // Copied to a local first, because the field is cleared before the activity's fields are
    // nulled.
    LocalVideoActivity target = this.target;
    // A second call fails here with IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any activity code that still reads one of these fields gets null and
    // throws NullPointerException on use.
    target.rlMain = null;
    target.tlTitle = null;
    target.mGlSurfaceView = null;
    target.viewBg = null;
    target.pbPlay = null;
    target.ivRefresh = null;
    target.ivPlayPanLeft = null;
    target.ivPlayPanUp = null;
    target.ivPlayPanRight = null;
    target.ivPlayPanDown = null;
    target.rlPlayPan = null;
    target.tvTime = null;
    target.tvWeek = null;
    target.ivSet = null;
    target.ivRecord = null;
    target.ivCapture = null;
    target.ivTalk = null;
    target.ivPan = null;
    target.ivVoice = null;
    target.ivDisk = null;
    target.ivQuality = null;
    target.llRecordTime = null;
    target.tvRecordTime = null;
    target.rlImage = null;
    target.ivSnapShow = null;
    target.llShowSnap = null;
    target.ivSnapPlay = null;
    target.llTop = null;
    target.llBottom = null;
    target.rlFullTop = null;
    target.rlFullBottom = null;
    target.ivFullQuality = null;
    target.ivFullFlipType = null;
    target.ivFullVoice = null;
    target.ivFullRecord = null;
    target.ivFullCapture = null;
    target.ivFullTalk = null;
    target.tvFullTitle = null;
    target.ivFullBack = null;
    target.ivFullSet = null;
    target.llFullIcon = null;

    // Removing each listener drops the anonymous handler that captured the activity, so the views
    // no longer keep the activity reachable and later clicks call nothing.
    refreshView.setOnClickListener(null);
    refreshView = null;
    setView.setOnClickListener(null);
    setView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    talkView.setOnClickListener(null);
    talkView = null;
    panView.setOnClickListener(null);
    panView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    diskView.setOnClickListener(null);
    diskView = null;
    // The snapshot thumbnail and its play overlay lose their listeners here, like every other
    // clickable control.
    snapShowView.setOnClickListener(null);
    snapShowView = null;
    snapPlayView.setOnClickListener(null);
    snapPlayView = null;
    fullFlipTypeView.setOnClickListener(null);
    fullFlipTypeView = null;
    fullVoiceView.setOnClickListener(null);
    fullVoiceView = null;
    fullRecordView.setOnClickListener(null);
    fullRecordView = null;
    fullCaptureView.setOnClickListener(null);
    fullCaptureView = null;
    fullTalkView.setOnClickListener(null);
    fullTalkView = null;
    // The full-screen back button's listener is dropped here, so clickCancelFullScreen can no
    // longer be reached through this binding.
    fullBackView.setOnClickListener(null);
    fullBackView = null;
    fullSetView.setOnClickListener(null);
    fullSetView = null;
    // Last of the listener removals; the full-screen toggle has no activity field, so this is
    // where its only stored reference is released.
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
  }
}
