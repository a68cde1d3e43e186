/*
 * Wires a CallAnswerActivity to its layout through Butterknife: the constructor finds each
 * required view under a root view, casts it and stores it in the matching activity field. Six of
 * these views (the refuse, video, sound, mic, refuse-layout and answer-layout controls) also get
 * debouncing click listeners that call a no-argument handler on the activity. The binding keeps
 * each of those six views in its own field. unbind undoes this once: it nulls every activity field
 * the constructor set, detaches the six listeners and drops its own references.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;

public class CallAnswerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private CallAnswerActivity target;

  /**
   * Held only so unbind can remove the listener set on this view; the other five ...ClickView
   * fields do the same for their own views.
   */
  private View callRefuseClickView;

  private View ivCallVideoClickView;

  private View ivCallSoundClickView;

  private View callMicClickView;

  private View layoutRefuseClickView;

  private View layoutAnswerClickView;

  /**
   * Binds against the activity's window decor view, so the layout must already be set on the
   * activity or the required lookups fail.
   */
  public CallAnswerActivity_ViewBinding(CallAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup passes a description that Butterknife puts in the exception it raises when the id
   * is absent or the view has another type. A layout change that drops or retypes any of these
   * views therefore fails here rather than later through a null field.
   */
  public CallAnswerActivity_ViewBinding(final CallAnswerActivity target, View source) {
    this.target = target;

    // Reused for every view that also gets a click listener: each is found once, cast into its
    // field, remembered for unbind, then given its listener.
    View view;
    target.textNick = Utils.findRequiredViewAsType(source, R.id.text_nick, "field 'textNick'", TextView.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'playerGLSurfaceView'", TextureView.class);
    target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layoutMenu, "field 'layoutMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.call_refuse, "field 'callRefuse' and method 'clickCallRefuse'");
    target.callRefuse = Utils.castView(view, R.id.call_refuse, "field 'callRefuse'", LinearLayout.class);
    callRefuseClickView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind clears the listener. Butterknife's debouncing base drops clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCallRefuse();
      }
    });
    target.textTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'textTime'", Chronometer.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frame_video, "field 'frameVideo'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_call_video, "field 'ivCallVideo' and method 'clickVideo'");
    target.ivCallVideo = Utils.castView(view, R.id.iv_call_video, "field 'ivCallVideo'", LinearLayout.class);
    ivCallVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideo();
      }
    });
    target.tvCallVideo = Utils.findRequiredViewAsType(source, R.id.tv_call_video, "field 'tvCallVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_call_sound, "field 'ivCallSound' and method 'clickRSound'");
    target.ivCallSound = Utils.castView(view, R.id.iv_call_sound, "field 'ivCallSound'", LinearLayout.class);
    ivCallSoundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRSound();
      }
    });
    target.tvCallSound = Utils.findRequiredViewAsType(source, R.id.tv_call_sound, "field 'tvCallSound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_mic, "field 'callMic' and method 'clickCallMic'");
    target.callMic = Utils.castView(view, R.id.call_mic, "field 'callMic'", LinearLayout.class);
    callMicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCallMic();
      }
    });
    target.tvCallTalk = Utils.findRequiredViewAsType(source, R.id.tv_call_talk, "field 'tvCallTalk'", TextView.class);
    target.textConnectTip = Utils.findRequiredViewAsType(source, R.id.text_connect_tip, "field 'textConnectTip'", TextView.class);
    target.myHead = Utils.findRequiredViewAsType(source, R.id.my_head, "field 'myHead'", CircleImageView.class);
    target.textAnswerTip = Utils.findRequiredViewAsType(source, R.id.text_answer_tip, "field 'textAnswerTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_refuse, "field 'layoutRefuse' and method 'clickRefuse'");
    target.layoutRefuse = Utils.castView(view, R.id.layout_refuse, "field 'layoutRefuse'", LinearLayout.class);
    layoutRefuseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_answer, "field 'layoutAnswer' and method 'clickAnswer'");
    target.layoutAnswer = Utils.castView(view, R.id.layout_answer, "field 'layoutAnswer'", LinearLayout.class);
    layoutAnswerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAnswer();
      }
    });
    // Last lookup; it gets no listener, so it has no click-view field to clean up.
    target.layoutMenuAnswer = Utils.findRequiredViewAsType(source, R.id.layout_Menu_answer, "field 'layoutMenuAnswer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first while the local serves the resets below.
    CallAnswerActivity target = this.target;
    // A second unbind on the same binding throws here instead of failing on the already-nulled
    // click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNick = null;
    target.rlBasic = null;
    target.playerGLSurfaceView = null;
    target.layoutMenu = null;
    target.callRefuse = null;
    target.textTime = null;
    target.frameVideo = null;
    target.ivCallVideo = null;
    target.tvCallVideo = null;
    target.ivCallSound = null;
    target.tvCallSound = null;
    target.callMic = null;
    target.tvCallTalk = null;
    target.textConnectTip = null;
    target.myHead = null;
    target.textAnswerTip = null;
    target.layoutRefuse = null;
    target.layoutAnswer = null;
    target.layoutMenuAnswer = null;

    // Removing each listener drops the view's reference to the captured activity. The six pairs
    // may run in any order, but each setOnClickListener call must come before its field is nulled.
    callRefuseClickView.setOnClickListener(null);
    callRefuseClickView = null;
    ivCallVideoClickView.setOnClickListener(null);
    ivCallVideoClickView = null;
    ivCallSoundClickView.setOnClickListener(null);
    ivCallSoundClickView = null;
    callMicClickView.setOnClickListener(null);
    callMicClickView = null;
    layoutRefuseClickView.setOnClickListener(null);
    layoutRefuseClickView = null;
    layoutAnswerClickView.setOnClickListener(null);
    layoutAnswerClickView = null;
  }
}
