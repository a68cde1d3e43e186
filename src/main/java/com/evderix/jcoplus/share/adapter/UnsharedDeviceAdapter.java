/*
 * Backs a list of devices that are not yet shared, one row per DeviceInfoBean, showing its
 * nickname and a device image chosen by DeviceUtil. Rows are recycled through a ViewHolder kept in
 * the view tag, and setData rebinds each row on every getView call. Unlike the remark adapter, it
 * takes no click listener.
 */
package com.evderix.jcoplus.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ui.CircleImageView;

import java.util.List;

/**
 * 未共享设备列表的适配器
 */
public class UnsharedDeviceAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, and getCount treats a null list as empty.
	 */
	private List<DeviceInfoBean> mList;
	private Context context;

	public UnsharedDeviceAdapter(List<DeviceInfoBean> list, Context con) {
		this.mList = list;
		this.context = con;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View cover, ViewGroup parent) {

		ViewHolder holder;
		// When no recycled row is available, a new one is inflated and its holder is cached in the
		// tag.
		if (cover == null) {
			cover = LayoutInflater.from(context).inflate(R.layout.item_share_un_user, null);
			holder = new ViewHolder(cover);
			cover.setTag(holder);
		} else {
			holder = (ViewHolder) cover.getTag();
		}

		setData(holder, position);

		return cover;
	}

	private void setData(ViewHolder holder, final int position) {
		DeviceInfoBean deviceInfoBean = mList.get(position);

		holder.nick.setText(deviceInfoBean.getNickName());
		// Every row hides the shared label and shows the next arrow, and both are set on each bind
		// so that recycled rows look the same.
		holder.shared.setVisibility(View.GONE);
		holder.next.setVisibility(View.VISIBLE);

		holder.head.setImageResource(DeviceUtil.getDeviceImg(deviceInfoBean));

	}

	class ViewHolder {
		TextView nick;
		TextView shared;
		ImageView next;
		CircleImageView head;
		LinearLayout llFull;

		public ViewHolder(View view) {
			nick = (TextView) view.findViewById(R.id.account_nick);
			shared = (TextView) view.findViewById(R.id.tv_shared);
			next = (ImageView) view.findViewById(R.id.iv_next);
			head = view.findViewById(R.id.account_head);
			llFull = view.findViewById(R.id.ll_full);
		}
	}

}
