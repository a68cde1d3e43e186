/*
 * Fills a list with device rows, each showing a cover image and the device's nickname. The cover
 * is a cached file found through FileHelper by the device's iotId, with a default drawable when
 * that file can't be read. A bordered background marks whether the row's position is set true in
 * the shared selection SparseArray. A tap anywhere on the row calls OnClickListener.onVideoClick
 * with the position. The device list and selection map are held by reference, so the owner updates
 * them and refreshes the adapter.
 */
package com.evderix.jcoplus.ipcview.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import java.util.List;

/**
 * 设备适配器
 */
public class VideoDeviceAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final List<DeviceInfoStatus> deviceList;
    private final SparseArray<Boolean> selected;

    private final OnClickListener listener;

    public VideoDeviceAdapter(Context context, List<DeviceInfoStatus> deviceList, SparseArray<Boolean> selected, OnClickListener listener) {
        this.context = context;
        this.deviceList = deviceList;
        this.selected = selected;
        this.listener = listener;
        // The inflater is built once here rather than on every getView call.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListItemView listItemView;
        if (view == null) {
            listItemView = new ListItemView();
            view = layoutInflater.inflate(R.layout.item_video_device, null);
            listItemView.imgDevice = (SimpleDraweeView) view.findViewById(R.id.img_device_scroll_item);
            listItemView.alias = (TextView) view.findViewById(R.id.tv_device_scroll_alias);
            // The holder rides on the row's tag so recycled rows reuse the looked-up views.
            view.setTag(listItemView);
        } else {
            listItemView = (ListItemView) view.getTag();
        }

        // Each list entry wraps a DeviceInfoBean, whose iotId and nickname drive the whole row.
        DeviceInfoBean deviceInfoBean = deviceList.get(position).getDeviceInfoBean();

        String cacheFilePath = FileHelper.getInstance().getCoverPath(deviceInfoBean.getIotId(), 1);

        if (FileUtil.canRead(cacheFilePath)) {
            Uri uri = Uri.parse("file://" + cacheFilePath);
            listItemView.imgDevice.setImageURI(uri);
        } else {
            listItemView.imgDevice.setImageResource(R.drawable.default_video);
        }

        listItemView.alias.setText(deviceInfoBean.getNickName());

        // A missing key yields null, which is treated as unselected.
        Boolean b = selected.get(position);

        if (b != null && b) {
            view.setBackgroundResource(R.drawable.video_layout_border_selected);
        } else {
            view.setBackgroundResource(R.drawable.video_layout_border_unselected);
        }

        // The listener is set again on each bind so recycled rows report their current position.
        view.setOnClickListener(v -> listener.onVideoClick(position));

        return view;
    }

    /**
     * Row-tap callback; the position it receives also indexes deviceList and the selection map.
     */
    public interface OnClickListener {
        /**
         * 单击
         *
         * @param position 位置
         */
        void onVideoClick(int position);
    }

    private class ListItemView {
        public SimpleDraweeView imgDevice;
        public TextView alias;
    }
}
