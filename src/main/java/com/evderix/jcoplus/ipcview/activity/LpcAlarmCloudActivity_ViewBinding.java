/*
 * Binds fourteen views of the cloud alarm screen's layout into fields of an LpcAlarmCloudActivity
 * by resource id and clears them again in unbind(). No click listeners are installed, so unbinding
 * only has to null fields.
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

public class LpcAlarmCloudActivity_ViewBinding implements Unbinder {
    private LpcAlarmCloudActivity target;

    public LpcAlarmCloudActivity_ViewBinding(LpcAlarmCloudActivity target) {
        // Looks up views under the window's decor view, which requires the activity's content view
        // to be set first.
        this(target, target.getWindow().getDecorView());
    }

    public LpcAlarmCloudActivity_ViewBinding(LpcAlarmCloudActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw with the quoted field
        // name, so the layout must keep all fourteen ids with these types.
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
        // The local copy and early null on this.target make a second unbind() throw
        // IllegalStateException.
        LpcAlarmCloudActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Afterwards the activity's view fields read as null, so any later use of them must be
        // guarded.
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
