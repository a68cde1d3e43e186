/*
 * Binds DeviceListFragment's list, pull-to-refresh layout, title bar, empty-state layout, tab view
 * and transfer-device view by id. It also attaches debounced click listeners to three views, which
 * call viewTransferDevice, clickAddBtn and viewGroupSetting. Unlike the activity bindings, there
 * is no one-argument constructor, so the caller must supply the source view. unbind nulls every
 * bound field and detaches the three listeners through views kept in this binding.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.view.HorizontalTabView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class DeviceListFragment_ViewBinding implements Unbinder {
    private DeviceListFragment target;

    private View viewTransferDeviceView;
    private View btnAddDeviceView;
    private View viewGroupSettingView;

    public DeviceListFragment_ViewBinding(final DeviceListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if any of these ids is missing or the view is not of the
        // given class, and the message names the field.
        target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'listView'", ListView.class);
        target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullRefresh'", SwipeRefreshLayout.class);
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
        target.hsTab = Utils.findRequiredViewAsType(source, R.id.hsTab, "field 'hsTab'", HorizontalTabView.class);
        View view;
        // This view is both stored in the fragment and given a click handler. It is also kept in
        // viewTransferDeviceView so unbind can reach it after the field is nulled.
        view = Utils.findRequiredView(source, R.id.viewTransferDevice, "field 'viewTransferDevice' and method 'viewTransferDevice'");
        target.viewTransferDevice = view;
        viewTransferDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewTransferDevice();
            }
        });
        // The add button and group-setting views have no fragment fields. Their only references
        // live in this binding.
        view = Utils.findRequiredView(source, R.id.btn_add_device, "method 'clickAddBtn'");
        btnAddDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickAddBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.viewGroupSetting, "method 'viewGroupSetting'");
        viewGroupSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewGroupSetting();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceListFragment target = this.target;
        // The guard makes unbind single-use; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.pullRefresh = null;
        target.tlTitle = null;
        target.rlEmpty = null;
        target.hsTab = null;
        target.viewTransferDevice = null;

        // The views were captured when binding, so the listeners can still be detached after the
        // fragment's fields are nulled. Detaching them drops each anonymous listener's reference
        // to the fragment.
        viewTransferDeviceView.setOnClickListener(null);
        viewTransferDeviceView = null;
        btnAddDeviceView.setOnClickListener(null);
        btnAddDeviceView = null;
        viewGroupSettingView.setOnClickListener(null);
        viewGroupSettingView = null;
    }
}
