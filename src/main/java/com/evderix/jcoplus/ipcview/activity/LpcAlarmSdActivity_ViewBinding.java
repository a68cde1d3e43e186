/*
 * Binds fourteen views of the SD-card alarm screen's layout into fields of an LpcAlarmSdActivity
 * by resource id and releases them in unbind(). Nothing here sets a listener, so binding and
 * unbinding only touch the target's fields.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class LpcAlarmSdActivity_ViewBinding implements Unbinder {
    private LpcAlarmSdActivity target;

    public LpcAlarmSdActivity_ViewBinding(LpcAlarmSdActivity target) {
        // The window's decor view serves as lookup root, so setContentView must run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    public LpcAlarmSdActivity_ViewBinding(LpcAlarmSdActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted field name when the id is missing or the
        // view cannot be cast, so removing or retyping any of these ids fails at bind time.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.msg_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
        target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'tvLoadMore'", TextView.class);
        target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", LinearLayout.class);
        target.farmeAlarm = Utils.findRequiredViewAsType(source, R.id.farme_alarm, "field 'farmeAlarm'", FrameLayout.class);
        target.llLowPowerTip = Utils.findRequiredViewAsType(source, R.id.ll_low_power_tip, "field 'llLowPowerTip'", LinearLayout.class);
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
        target.ivFulls = Utils.findRequiredViewAsType(source, R.id.iv_fulls, "field 'ivFulls'", ImageView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.tv_seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.ivElectric = Utils.findRequiredViewAsType(source, R.id.iv_electric, "field 'ivElectric'", ImageView.class);
        target.llRealVideo = Utils.findRequiredViewAsType(source, R.id.ll_real_video, "field 'llRealVideo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target before nulling fields lets the check reject a repeated unbind()
        // with an exception.
        LpcAlarmSdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's hold on its views; code reading them
        // afterwards gets null.
        target.tlTitle = null;
        target.listView = null;
        target.refreshSwl = null;
        target.tvLoadMore = null;
        target.group = null;
        target.farmeAlarm = null;
        target.llLowPowerTip = null;
        target.layoutProgress = null;
        target.ivFulls = null;
        target.tvProgress = null;
        target.mSeekBar = null;
        target.tvDuration = null;
        target.ivElectric = null;
        target.llRealVideo = null;
    }
}
