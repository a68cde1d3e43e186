/*
 * Connects CallSettingActivity's annotated fields and click handlers to the views of its layout.
 * The constructor looks up each id under the given root, casts it to the field's type and assigns
 * it. For the two mode tiles and the reset view it installs a DebouncingOnClickListener that calls
 * the matching activity method. It keeps its own references to those three clickable views so
 * unbind can detach their listeners, and unbind clears every field and listener once; a second
 * call throws IllegalStateException.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class CallSettingActivity_ViewBinding implements Unbinder {
    private CallSettingActivity target;

    /**
     * Held only so unbind can remove the click listeners; view_default has no activity field, so
     * this is its only reference.
     */
    private View llPhoneModeView;
    private View llTalkModeView;
    private View viewDefault;

    public CallSettingActivity_ViewBinding(CallSettingActivity target) {
        // Uses the window's decor view as the root, so it must run after setContentView has
        // inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    public CallSettingActivity_ViewBinding(final CallSettingActivity target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);

        View view;
        // The description text names the field and method for the error Utils raises when the id
        // is absent from the layout.
        view = Utils.findRequiredView(source, R.id.ll_phone_mode, "field 'llPhoneMode' and method 'clickPhomeMode'");
        target.llPhoneMode = Utils.castView(view, R.id.ll_phone_mode, "field 'llPhoneMode'", LinearLayout.class);
        llPhoneModeView = view;
        // Debouncing collapses rapid repeat taps into one call to the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPhomeMode();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_talk_mode, "field 'llTalkMode' and method 'clickTalkMode'");
        target.llTalkMode = Utils.castView(view, R.id.ll_talk_mode, "field 'llTalkMode'", LinearLayout.class);
        llTalkModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTalkMode();
            }
        });

        target.ivPhoneMode = Utils.findRequiredViewAsType(source, R.id.iv_phone_mode, "field 'ivPhoneMode'", ImageView.class);
        target.ivTalkMode = Utils.findRequiredViewAsType(source, R.id.iv_talk_mode, "field 'ivTalkMode'", ImageView.class);
        target.tvPhoneMode = Utils.findRequiredViewAsType(source, R.id.tv_phone_mode, "field 'tvPhoneMode'", TextView.class);
        target.tvTalkMode = Utils.findRequiredViewAsType(source, R.id.tv_talk_mode, "field 'tvTalkMode'", TextView.class);

        target.volSeekbar = Utils.findRequiredViewAsType(source, R.id.vol_seekbar, "field 'volSeekbar'", SeekBar.class);
        target.microSeekbar = Utils.findRequiredViewAsType(source, R.id.micro_seekbar, "field 'microSeekbar'", SeekBar.class);

        target.volProgress = Utils.findRequiredViewAsType(source, R.id.vol_progress, "field 'volProgress'", TextView.class);
        target.microProgress = Utils.findRequiredViewAsType(source, R.id.micro_progress, "field 'microProgress'", TextView.class);

        view = Utils.findRequiredView(source, R.id.view_default, "method 'clickDefault'");
        viewDefault = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDefault();
            }
        });
    }

    @Override
    public void unbind() {
        CallSettingActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.llPhoneMode = null;
        target.llTalkMode = null;
        target.ivPhoneMode = null;
        target.ivTalkMode = null;
        target.tvPhoneMode = null;
        target.tvTalkMode = null;
        target.volSeekbar = null;
        target.microSeekbar = null;
        target.volProgress = null;
        target.microProgress = null;

        // The listeners hold target, so removing them lets the activity be released along with its
        // views.
        llPhoneModeView.setOnClickListener(null);
        llPhoneModeView = null;
        llTalkModeView.setOnClickListener(null);
        llTalkModeView = null;
        viewDefault.setOnClickListener(null);
        viewDefault = null;
    }
}
