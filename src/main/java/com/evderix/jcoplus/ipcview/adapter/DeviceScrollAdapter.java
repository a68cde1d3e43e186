/*
 * Lists devices with a cover image, name and offline marker, and borders each one according to
 * whether it is currently shown on screen. The constructor copies each DeviceInfoBean into a
 * DeviceItemBean, marking it as in screen when its iot id is among screenIds. All later drawing
 * works from those copies. update re-evaluates only the in-screen flags against a new id list.
 */
package com.evderix.jcoplus.ipcview.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.ipcview.bean.DeviceItemBean;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceScrollAdapter extends BaseAdapter {
	private List<DeviceInfoBean> deviceList;
	private List<DeviceItemBean> itemBeans;
	private Context context;
	private LayoutInflater layoutInflater;
	private String path;

	public DeviceScrollAdapter(Context context, List<DeviceInfoBean> deviceList, List<String> screenIds) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.deviceList = deviceList;
		// The copies are made once, so later changes to deviceList do not change this adapter's
		// rows.
		itemBeans = new ArrayList<>();
		for (DeviceInfoBean device : deviceList) {
			DeviceItemBean item = new DeviceItemBean();
			item.setDeviceId(device.getIotId());
			item.setDeviceAlias(device.getDeviceName());
			item.setInScreen(screenIds.contains(device.getIotId()));
			item.setOnlineType(device.getDeviceOnlineType());
			item.setProductName(device.getProductName());
			item.setNickName(device.getNickName());
			itemBeans.add(item);
		}
	}

	/**
	 * The list is not redrawn here; new borders show once the adapter is notified or the rows are
	 * rebound.
	 */
	public void update(List<String> screenIds) {
		for (DeviceItemBean itemBean : itemBeans) {
			itemBean.setInScreen(screenIds.contains(itemBean.getDeviceId()));
		}
	}

	@Override
	public int getCount() {
		return itemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return itemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder = null;
		if (convertView == null) {
			holder = new ListItemView();
			convertView = layoutInflater.inflate(R.layout.activity_device_scroll, null);
			holder.imgDevice = convertView.findViewById(R.id.img_device_scroll_item);
			holder.alias = convertView.findViewById(R.id.tv_device_scroll_alias);
			holder.offline = convertView.findViewById(R.id.tv_device_scroll_offline);
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		
		// Online devices show their saved cover when the file at the cover path can be read, and
		// the default image otherwise. Any other state uses the default image with the offline
		// label visible.
		if(itemBeans.get(position).getOnlineType().equals(DeviceOnlineType.ONLINE)) {
			holder.offline.setVisibility(View.GONE);

			String path = FileHelper.s().getCoverPath(itemBeans.get(position).getDeviceId(),1);
			if(FileUtil.canRead(path)){
				Uri imageUri=Uri.parse("file://"+path);
				holder.imgDevice.setImageURI(imageUri);
			}else {
				holder.imgDevice.setImageResource(R.drawable.default_video);
			}

		}else {
			holder.imgDevice.setImageResource(R.drawable.default_video);
			holder.offline.setVisibility(View.VISIBLE);
		}
		holder.alias.setText(itemBeans.get(position).getNickName());
		
		// Both branches set the background, since a recycled row may still carry the other border.
		if(itemBeans.get(position).isInScreen()) {
			convertView.setBackgroundResource(R.drawable.video_layout_border_selected);
		}else {
			convertView.setBackgroundResource(R.drawable.video_layout_border_unselected);
		}
		return convertView;
	}

	private class ListItemView {
		public SimpleDraweeView imgDevice;
		public TextView alias;
		public TextView offline;
	}
}
