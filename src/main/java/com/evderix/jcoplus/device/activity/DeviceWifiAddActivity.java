/*
 * Offers three ways to add a Wi-Fi camera as a one-column list: QR code setup in
 * DeviceInitActivity, AP setup in ApNetworkConnectActivity and Bluetooth setup in
 * AddBluetoothActivity. onCreate reads the device id from the intent before initViews builds the
 * list, so the QR option's listener can forward that id. Each AddType carries string and drawable
 * resource ids plus a click listener, which onBind attaches to the row's click area.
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
import com.evderix.jcoplus.adddevice.activity.AddBluetoothActivity;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApNetworkConnectActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.util.ActivityStackUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi设备添加方式选择页
 */
public class DeviceWifiAddActivity extends BaseActivity
{
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * 设备ID
     */
    private String mDeviceId;
    private boolean added;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the activity_device_add_type layout, which must contain rl_title and recyclerView
        // for the binding to succeed.
        setContentView(R.layout.activity_device_add_type);
        ButterKnife.bind(this);
        mDeviceId = getIntent().getStringExtra("device_id");
        added = getIntent().getBooleanExtra("added", false);

        initViews();
    }

    private void initViews()
    {
        tlTitle.setTitle(R.string.use_wifi_connect);
        // The back button removes every DeviceWifiAddActivity instance held by ActivityStackUtil,
        // not just this one.
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.removeAllActivityByClass(DeviceWifiAddActivity.class));

        List<AddType> addTypes = new ArrayList<>();
        // Only the QR option passes the device id, together with qr_way=true; the AP and Bluetooth
        // options start their screens with no extras.
        addTypes.add(new AddType(R.string.device_add_wifi, R.string.use_scan_qr_desc, R.drawable.ic_device_add_list_wifi, v -> {
            Intent intent = new Intent(DeviceWifiAddActivity.this, DeviceInitActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("qr_way", true);
            startActivity(intent);
        }));
        addTypes.add(new AddType(R.string.device_add_ap, R.string.use_ap_desc, R.drawable.ic_device_add_list_ap, v -> {
            Intent intent = new Intent(DeviceWifiAddActivity.this, ApNetworkConnectActivity.class);
            startActivity(intent);
        }));
        addTypes.add(new AddType(R.string.bluetooth_add_camera, R.string.use_bluetooth_desc, R.drawable.icon_add_list_bluetooth, v -> {
            Intent intent = new Intent(DeviceWifiAddActivity.this, AddBluetoothActivity.class);
            startActivity(intent);
        }));

        // A GridLayoutManager with a span count of 1 lays the options out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(new SimpleAdapter<AddType>(this, addTypes, R.layout.item_device_add_list_type)
        {
            @Override
            public void onBind(int position, SimpleViewHolder holder, AddType addType)
            {
                holder.setText(R.id.tvTitle, addType.title);
                holder.setText(R.id.tv_desc, addType.desc);
                holder.setImageRes(R.id.ivIcon, addType.icon);
                holder.setOnClickListener(R.id.viewClick, addType.listener);
            }
        });
    }

    /**
     * One list entry: the title and description are string resource ids, the icon is a drawable
     * id, and the listener runs when the row's viewClick area is tapped.
     */
    private static class AddType
    {
        public int title;
        public int desc;
        public int icon;
        public View.OnClickListener listener;

        public AddType(int title, int desc, int icon, View.OnClickListener listener)
        {
            this.title = title;
            this.desc = desc;
            this.icon = icon;
            this.listener = listener;
        }
    }
}
