/*
 * Shows a full-width sheet, anchored to the bottom of the screen, that lists Bluetooth LE devices
 * by name under a header giving how many were found. The constructor inflates the layout and wires
 * the views, and the adapter reads the shared mBleRssiDevices list each time it builds rows. A
 * tapped row and the close button are both passed to the callback. Neither closes the dialog on
 * its own, so the callback must call dismiss. updateData swaps the list and refreshes the header
 * and rows in place.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.evderix.caihongyun.R;

import java.util.List;

public class AddBluetoothDeviceDialog extends Dialog implements View.OnClickListener
{
    private TextView      tvSelectNumber;
    private TextView      tvClose;
    private ListView      listView;
    private int           currChannel = 0;
    private SelectBluetoothAdapter adapter;
    private boolean       mShare      = false;
    private Context       mContext;
    private List<BleDevice> mBleRssiDevices;
    private int           channelNum;

    public AddBluetoothDeviceDialog(Context context, List<BleDevice> bleRssiDevices)
    {
        // The layout is inflated with a null parent, so the match-parent width and wrap-content
        // height have to be passed to setContentView here.
        super(context, R.style.common_dialog_style);
        mContext       = context;
        mBleRssiDevices = bleRssiDevices;
        View contentView = getLayoutInflater().inflate(R.layout.layout_bluetooth_popup, null);
        setContentView(contentView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        // Replaces the window's default background with transparent, so only the inflated layout
        // draws a background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Setting width MATCH_PARENT and gravity BOTTOM on the window attributes makes the sheet
        // span the screen and sit at the bottom edge.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
        initView(contentView);
    }
    private void initView(View view)
    {
        tvSelectNumber       = (TextView) view.findViewById(R.id.tv_select_number);
        listView             = (ListView) view.findViewById(R.id.bluetooth_list);
        tvClose         = (TextView) view.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
        // The device count is the format argument of the string resource, so an empty list still
        // shows a header reading zero.
        tvSelectNumber.setText(mContext.getString(R.string.device_found_nearby, mBleRssiDevices.size()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Rows map one-to-one to mBleRssiDevices in order, so the row position indexes the
                // list directly. The dialog stays open until the callback closes it.
                if (callback != null) callback.onItemSelect(AddBluetoothDeviceDialog.this, mBleRssiDevices.get(position), position);
            }
        });
        adapter  = new SelectBluetoothAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_close)
        {
            // Close only notifies the callback. With no callback set, tapping close does nothing.
            if (callback != null) callback.onCancel(this);
        }
    }

    /**
     * Reads the outer mBleRssiDevices field on every call, so replacing that reference and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    public class SelectBluetoothAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mBleRssiDevices.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the row index rather than the device; the device itself is read from
            // mBleRssiDevices.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A row is inflated only when no recycled view is offered, and its ViewHolder is
            // stored in the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_bluetooth, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            setData(holder, position);
            return convertView;
        }

        private void setData(ViewHolder holder, int position)
        {
            BleDevice bleDevice = mBleRssiDevices.get(position);
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // throwing.
            holder.tvName.setText(bleDevice.getBleName() + "");
        }
    }

    class ViewHolder
    {
        TextView tvName;

        public  ViewHolder(View view)
        {
            tvName = view.findViewById(R.id.tv_bluetooth_name);
        }
    }

    /* ======================================== 回调 ======================================== */
    public AddBluetoothDeviceDialog setOnDialogCallback(OnDialogCallback callback)
    {
        // Returns this so the call can be chained after create.
        this.callback = callback;
        return this;
    }

    public static AddBluetoothDeviceDialog create(Context context, List<BleDevice> bleRssiDevices)
    {
        return new AddBluetoothDeviceDialog(context, bleRssiDevices);
    }

    /**
     * Relies on the views set up in the constructor. It replaces the list reference, reformats the
     * header count, then asks the adapter to rebind.
     */
    public void updateData(List<BleDevice> bleRssiDevices) {
        mBleRssiDevices = bleRssiDevices;
        tvSelectNumber.setText(mContext.getString(R.string.device_found_nearby, mBleRssiDevices.size()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Stays null until setOnDialogCallback is called, and every use checks for null first.
     */
    private OnDialogCallback callback;
    public interface OnDialogCallback
    {
        void onItemSelect(AddBluetoothDeviceDialog dialog, BleDevice bleDevice, int which);

        void onCancel(AddBluetoothDeviceDialog dialog);
    }
}
