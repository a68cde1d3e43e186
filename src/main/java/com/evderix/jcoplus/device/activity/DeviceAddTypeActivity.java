/*
 * Shows a one-column list of four ways to add a device, each of which opens its own setup screen.
 * Each row is an AddType holding a title, a description, an icon resource and a click listener.
 * onCreate reads the device id and the added flag from the launching intent before calling
 * initViews. This order matters because the row listeners read those fields when tapped and
 * forward them to the setup screens. SimpleAdapter.onBind fills each row and attaches that item's
 * listener.
 */
package com.evderix.jcoplus.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.activity.AddLanNetworkActivity;
import com.evderix.jcoplus.adddevice.flowdevice.Device4GInitActivity;
import com.evderix.jcoplus.adddevice.wireddevice.DeviceWiredCheckActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.util.ActivityStackUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddTypeActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Device id from the launching intent. It may be null if the extra is absent, and it is passed
     * on unchanged.
     */
    private String mDeviceId;
    /**
     * Defaults to false when the intent lacks the extra. Only the wired option forwards it.
     */
    private boolean added;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_type);
        ButterKnife.bind(this);
        mDeviceId = getIntent().getStringExtra("device_id");
        added = getIntent().getBooleanExtra("added", false);
        initViews();
    }


    private void initViews() {
        tlTitle.setTitle(R.string.add_device);
        // The title bar's back button passes this class to
        // ActivityStackUtil.removeAllActivityByClass rather than calling finish.
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class));
        List<AddType> list = new ArrayList<>();
        // The Wi-Fi option always sets qr_way to true for DeviceWifiAddActivity, alongside the
        // device id.
        list.add(new AddType(R.string.use_wifi_connect, R.string.use_wifi_desc, R.drawable.ic_device_add_list_wifi, v -> {
            Intent intent = new Intent(DeviceAddTypeActivity.this, DeviceWifiAddActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("qr_way", true);
            startActivity(intent);
        }));
        // The 4G option forwards only the device id.
        list.add(new AddType(R.string.device_add_4g, R.string.use_4g_desc, R.drawable.ic_device_add_list_4g, v -> {
            Intent intent = new Intent(DeviceAddTypeActivity.this, Device4GInitActivity.class);
            intent.putExtra("device_id", mDeviceId);

            startActivity(intent);
        }));
        // The wired option forwards both the added flag and the device id.
        list.add(new AddType(R.string.device_add_wired, R.string.use_network_cables_desc, R.drawable.ic_device_add_list_wired,
                v -> {
                    Intent intent = new Intent(this, DeviceWiredCheckActivity.class);
                    intent.putExtra("added", added);
                    intent.putExtra("device_id", mDeviceId);
                    startActivity(intent);
                }));
        // The LAN search option starts its screen with no extras.
        list.add(new AddType(R.string.device_add_search, R.string.use_lan_desc, R.drawable.ic_device_add_list_search, v -> {
            startActivity(new Intent(DeviceAddTypeActivity.this, AddLanNetworkActivity.class));
        }));
        // A GridLayoutManager with span count 1 lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(new SimpleAdapter<AddType>(this, list, R.layout.item_device_add_list_type) {
            @Override
            public void onBind(int position, SimpleViewHolder viewHolder, AddType item) {
                viewHolder.setText(R.id.tvTitle, item.title);
                viewHolder.setText(R.id.tv_desc, item.desc);
                viewHolder.setImageRes(R.id.ivIcon, item.icon);
                // The click is attached to the viewClick child rather than the whole row, so that
                // view's bounds set the tappable area.
                viewHolder.setOnClickListener(R.id.viewClick, item.listener);
            }
        });
    }

    /**
     * Plain holder for one row: string and drawable resource ids plus the action run on tap.
     * onBind reads its public fields directly.
     */
    private static class AddType {
        public int title;
        public int desc;
        public int icon;
        public View.OnClickListener listener;

        public AddType(int title, int desc, int icon, View.OnClickListener listener) {
            this.title = title;
            this.desc = desc;
            this.icon = icon;
            this.listener = listener;
        }
    }
}
