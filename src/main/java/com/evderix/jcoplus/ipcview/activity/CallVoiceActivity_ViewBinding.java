/*
 * Binds the call screen's views into fields of a CallVoiceActivity and sends clicks on six of them
 * to its handler methods. The constructor finds each view by id in the given root and casts it to
 * the field's type. For clickable views it keeps the view in a private field and installs a
 * debounced listener that calls the target. unbind() reverses this by nulling every field it set
 * and detaching each stored listener, and it may run only once.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;

public class CallVoiceActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(), whose null check makes a second unbind()
     * throw.
     */
    private CallVoiceActivity target;

    /**
     * Clickable views are kept here so unbind() can reach each one to remove its listener;
     * layoutQuickReplyView is never stored on the target.
     */
    private View callRefuseView;
    private View ivTalkView;
    private View ivQuickReplyView;
    private View layoutRefuseView;
    private View layoutAnswerView;
    private View layoutQuickReplyView;

    public CallVoiceActivity_ViewBinding(CallVoiceActivity target) {
        // The root is the window's decor view, so the activity's content view must already be set
        // or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public CallVoiceActivity_ViewBinding(final CallVoiceActivity target, View source) {
        this.target = target;

        // Each findRequired call throws, naming the quoted field or method, when the id is absent
        // from source or the view has another type. A layout edit that drops or retypes one of
        // these ids therefore breaks binding at runtime.
        target.textNick = Utils.findRequiredViewAsType(source, R.id.text_nick, "field 'textNick'", TextView.class);
        target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
        target.playerGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'playerGLSurfaceView'", TextureView.class);
        target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layoutMenu, "field 'layoutMenu'", LinearLayout.class);
        target.callMic = Utils.findRequiredViewAsType(source, R.id.call_mic, "field 'callMic'", LinearLayout.class);
        // The raw View is found once, cast for the field, and given the listener, so the field and
        // the click target are the same object.
        View view = Utils.findRequiredView(source, R.id.call_refuse, "field 'callRefuse' and method 'clickCallRefuse'");
        target.callRefuse = Utils.castView(view, R.id.call_refuse, "field 'callRefuse'", LinearLayout.class);
        callRefuseView = view;
        // A fast double tap yields one clickCallRefuse call; target is final so the anonymous
        // listener can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCallRefuse();
            }
        });
        target.layoutMianTi = Utils.findRequiredViewAsType(source, R.id.layoutMianTi, "field 'layoutMianTi'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_call_talk, "field 'ivTalk' and method 'clickCallMic'");
        target.ivTalk = Utils.castView(view, R.id.iv_call_talk, "field 'ivTalk'", ImageView.class);
        ivTalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCallMic();
            }
        });
        target.textTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'textTime'", Chronometer.class);
        // The view with id iv_quick_reply dispatches to clickMianTi, while layout_quick_reply
        // below dispatches to clickQuickReply.
        view = Utils.findRequiredView(source, R.id.iv_quick_reply, "field 'ivQuickReply' and method 'clickMianTi'");
        target.ivQuickReply = Utils.castView(view, R.id.iv_quick_reply, "field 'ivQuickReply'", ImageView.class);
        ivQuickReplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMianTi();
            }
        });
        target.textConnectTip = Utils.findRequiredViewAsType(source, R.id.text_connect_tip, "field 'textConnectTip'", TextView.class);
        target.myHead = Utils.findRequiredViewAsType(source, R.id.my_head, "field 'myHead'", CircleImageView.class);
        target.textAnswerTip = Utils.findRequiredViewAsType(source, R.id.text_answer_tip, "field 'textAnswerTip'", TextView.class);
        target.linearQuickReply = Utils.findRequiredViewAsType(source, R.id.linear_quick_reply, "field 'linearQuickReply'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_refuse, "field 'layoutRefuse' and method 'clickRefuse'");
        target.layoutRefuse = Utils.castView(view, R.id.layout_refuse, "field 'layoutRefuse'", LinearLayout.class);
        layoutRefuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRefuse();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_answer, "field 'layoutAnswer' and method 'clickAnswer'");
        target.layoutAnswer = Utils.castView(view, R.id.layout_answer, "field 'layoutAnswer'", LinearLayout.class);
        layoutAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAnswer();
            }
        });
        target.layoutMenuAnswer = Utils.findRequiredViewAsType(source, R.id.layout_Menu_answer, "field 'layoutMenuAnswer'", LinearLayout.class);
        // Only the click handler is bound here; no target field receives this view.
        view = Utils.findRequiredView(source, R.id.layout_quick_reply, "method 'clickQuickReply'");
        layoutQuickReplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickQuickReply();
            }
        });
    }

    @Override
    public void unbind() {
        // Target is copied to a local and the field is nulled first, so a repeat call hits the
        // check and throws instead of clearing twice.
        CallVoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textNick = null;
        target.rlBasic = null;
        target.playerGLSurfaceView = null;
        target.layoutMenu = null;
        target.callMic = null;
        target.callRefuse = null;
        target.layoutMianTi = null;
        target.ivTalk = null;
        target.textTime = null;
        target.ivQuickReply = null;
        target.textConnectTip = null;
        target.myHead = null;
        target.textAnswerTip = null;
        target.linearQuickReply = null;
        target.layoutRefuse = null;
        target.layoutAnswer = null;
        target.layoutMenuAnswer = null;

        // Each anonymous listener holds the activity, so removing it breaks the view-to-activity
        // reference; these fields are non-null once the constructor has completed.
        callRefuseView.setOnClickListener(null);
        callRefuseView = null;
        ivTalkView.setOnClickListener(null);
        ivTalkView = null;
        ivQuickReplyView.setOnClickListener(null);
        ivQuickReplyView = null;
        layoutRefuseView.setOnClickListener(null);
        layoutRefuseView = null;
        layoutAnswerView.setOnClickListener(null);
        layoutAnswerView = null;
        layoutQuickReplyView.setOnClickListener(null);
        layoutQuickReplyView = null;
    }
}
