/*
 * Connects VideoEncodingSettingActivity to its layout. It assigns each annotated view field by its
 * resource id and routes the two save buttons to clickSlaveSave and clickMasterSave. unbind undoes
 * both: it clears the fields and detaches the listeners so the views no longer reach the activity.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class VideoEncodingSettingActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set to null by unbind so a second unbind call is detected.
     */
    private VideoEncodingSettingActivity target;

    /**
     * Kept only so unbind can remove the click listeners it added to these buttons.
     */
    private View view2131296519;
    private View view2131296494;

    public VideoEncodingSettingActivity_ViewBinding(VideoEncodingSettingActivity target) {
        // With no explicit root, views are searched under the window's decor view, so this must
        // run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public VideoEncodingSettingActivity_ViewBinding(final VideoEncodingSettingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the id is absent or has another
        // view type, instead of leaving a null field.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.spinnerMasterEncoding = Utils.findRequiredViewAsType(source, R.id.spinner_master_encoding, "field 'spinnerMasterEncoding'", Spinner.class);
        target.spinnerSlaveEncoding = Utils.findRequiredViewAsType(source, R.id.spinner_slave_encoding, "field 'spinnerSlaveEncoding'", Spinner.class);
        target.etMasterFramerate = Utils.findRequiredViewAsType(source, R.id.et_master_framerate, "field 'etMasterFramerate'", EditText.class);
        target.etSlaveFramerate = Utils.findRequiredViewAsType(source, R.id.et_slave_framerate, "field 'etSlaveFramerate'", EditText.class);
        target.etMasterBitrate = Utils.findRequiredViewAsType(source, R.id.et_master_bitrate, "field 'etMasterBitrate'", EditText.class);
        target.etSlaveBitrate = Utils.findRequiredViewAsType(source, R.id.et_slave_bitrate, "field 'etSlaveBitrate'", EditText.class);
        target.tvSlaveBitrateTip = Utils.findRequiredViewAsType(source, R.id.tv_slave_bitrate_tip, "field 'tvSlaveBitrateTip'", TextView.class);
        target.tvMasterBitrateTip = Utils.findRequiredViewAsType(source, R.id.tv_master_bitrate_tip, "field 'tvMasterBitrateTip'", TextView.class);
        target.tvSlaveFramerateTip = Utils.findRequiredViewAsType(source, R.id.tv_slave_framerate_tip, "field 'tvSlaveFramerateTip'", TextView.class);
        target.tvMasterFramerateTip = Utils.findRequiredViewAsType(source, R.id.tv_master_framerate_tip, "field 'tvMasterFramerateTip'", TextView.class);
        
        view = Utils.findRequiredView(source, R.id.btn_slave_save, "method 'clickSlaveSave'");
        view2131296519 = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap does not send
        // the save command twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSlaveSave();
            }
        });
        
        view = Utils.findRequiredView(source, R.id.btn_master_save, "method 'clickMasterSave'");
        view2131296494 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMasterSave();
            }
        });
    }

    @Override
    public void unbind() {
        VideoEncodingSettingActivity target = this.target;
        // unbind may run only once, and a second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.spinnerMasterEncoding = null;
        target.spinnerSlaveEncoding = null;
        target.etMasterFramerate = null;
        target.etSlaveFramerate = null;
        target.etMasterBitrate = null;
        target.etSlaveBitrate = null;
        target.tvSlaveBitrateTip = null;
        target.tvMasterBitrateTip = null;
        target.tvSlaveFramerateTip = null;
        target.tvMasterFramerateTip = null;
        
        // Removing the listeners frees the anonymous classes that hold the activity, then the view
        // references are dropped.
        view2131296519.setOnClickListener(null);
        view2131296519 = null;
        view2131296494.setOnClickListener(null);
        view2131296494 = null;
    }
}
