/*
 * Connects ManualDefoggeActivity's annotated fields and click methods to its layout. The
 * constructor finds each required view by id in source, assigns it to the activity field, and on
 * the four clickable views installs a DebouncingOnClickListener that calls the matching activity
 * method. Those four views are kept so that unbind can detach their listeners; unbind clears the
 * activity fields and can succeed only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class ManualDefoggeActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which uses the null to detect a repeated call.
     */
    private ManualDefoggeActivity target;

    /**
     * Kept only so that unbind can remove the click listeners.
     */
    private View viewStartTime;
    private View viewEndTime;
    private View viewDefoggeTime;
    private View viewManualDefogge;

    public ManualDefoggeActivity_ViewBinding(ManualDefoggeActivity target){
        // Uses the window's decor view as root, so the layout must already be set; onCreate calls
        // setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public ManualDefoggeActivity_ViewBinding(final ManualDefoggeActivity target, View source){
        this.target = target;

        View view;
        // Throws if the id is missing or the view has the wrong type; the description string names
        // the field in that error.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.viewDefoggeEnable = Utils.findRequiredViewAsType(source, R.id.view_defogge_enable, "field 'viewDefoggeEnable'", SettingsItemCheckView.class);
        // Finding and casting in separate steps lets the same View fill the field and receive the
        // click listener.
        view = Utils.findRequiredView(source, R.id.view_defogge_start_time, "field 'viewDefoggeStartTime' and method 'onClickStartTime'");
        target.viewDefoggeStartTime = Utils.castView(view, R.id.view_defogge_start_time, "field 'viewDefoggeStartTime'", SettingsItemView.class);
        viewStartTime = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // does not open two dialogs or send two commands.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClickStartTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_defogge_end_time, "field 'viewDefoggeEndTime' and method 'onClickEndTime'");
        target.viewDefoggeEndTime = Utils.castView(view, R.id.view_defogge_end_time, "field 'viewDefoggeEndTime'", SettingsItemView.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClickEndTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_manual_defogge_time, "field 'viewManualDefoggeTime' and method 'clickManualDefoggeTime'");
        target.viewManualDefoggeTime = Utils.castView(view, R.id.view_manual_defogge_time, "field 'viewManualDefoggeTime'", SettingsItemView.class);
        viewDefoggeTime = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.clickManualDefoggeTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_manual_defogge, "field 'btnManualDefogge' and method 'clickManualDefogge'");
        target.btnManualDefogge = Utils.castView(view, R.id.btn_manual_defogge, "field 'btnManualDefogge'", Button.class);
        viewManualDefogge = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.clickManualDefogge();
            }
        });
    }

    @Override
    public void unbind(){
        ManualDefoggeActivity target = this.target;
        // A second unbind call throws.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTitle = null;
        target.viewDefoggeEnable = null;
        target.viewDefoggeStartTime = null;
        target.viewDefoggeEndTime = null;
        target.viewManualDefoggeTime = null;
        target.btnManualDefogge = null;

        // Removing the listeners stops the views from keeping references to the activity through
        // the anonymous classes.
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewDefoggeTime.setOnClickListener(null);
        viewDefoggeTime = null;
        viewManualDefogge.setOnClickListener(null);
        viewManualDefogge = null;
    }
}
