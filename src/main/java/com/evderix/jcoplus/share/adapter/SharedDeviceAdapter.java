/*
 * Lists device ids as rows showing a nickname, type text and image looked up in DeviceCache, each
 * with a set button and a delete button. Taps on those buttons are passed by row position to an
 * OnHolderSelectListener, and the adapter itself changes no data. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.evderix.jcoplus.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.util.DeviceCache;

import java.util.List;

public class SharedDeviceAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<String> mList;
	
	private OnHolderSelectListener mListener;
	
	private String mDeviceId;
	
	public SharedDeviceAdapter(List<String> list, Context context){
		this.mList = list;
		this.context = context;
	}
	
	public void setOnHolderSelectListener(OnHolderSelectListener l) {
		mListener = l;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
			
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_device, null);
			// The holder is created once per inflated row and reused through the tag when the row
			// is recycled.
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		setData((ViewHolder) convertView.getTag(), position);
		return convertView;
	}

	private void setData(ViewHolder holder, final int position) {
		String iotId = mList.get(position);
		DeviceInfoBean bean = DeviceCache.getInstance().getDevice(iotId);
		// A device missing from DeviceCache is shown as a blank row with no set or delete action.
		if (bean == null) {
			holder.nick.setText("");
			holder.type.setText("");
			holder.head.setImageDrawable(null);
			// Clearing the listeners matters because a recycled row could otherwise keep the
			// previous device's set and delete actions.
			holder.ivSet.setOnClickListener(null);
			holder.ivDelete.setOnClickListener(null);
			return;
		}
		holder.nick.setText(bean.getNickName());
		holder.type.setText(DeviceUtil.getDeviceTypeStr(bean));
		holder.head.setImageResource(DeviceUtil.getDeviceImg(bean));
		// The listener captures the bind-time position, which the caller resolves against its own
		// copy of the list.
		holder.ivSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until setOnHolderSelectListener is called, taps do nothing.
				if(mListener != null) {
					mListener.onSelectSet(position);
				}
			}
		});
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onSelectDelete(position);
				}				
			}
		});
	}
	
	class ViewHolder {
		TextView nick;
		
		TextView type;
		
		CircleImageView head;
		
		ImageView ivSet;
		ImageView ivDelete;
		
		public ViewHolder(View v) {
			nick = (TextView) v.findViewById(R.id.device_nick);
			type = (TextView) v.findViewById(R.id.device_type);
			head = (CircleImageView) v.findViewById(R.id.device_head);
			ivSet = (ImageView) v.findViewById(R.id.iv_set);
			ivDelete = (ImageView) v.findViewById(R.id.iv_delete);
		}
	}
	
	/**
	 * Both callbacks receive the adapter position of the tapped row, not the device id.
	 */
	public interface OnHolderSelectListener {
		public void onSelectSet(int position);
		public void onSelectDelete(int position);
	}
}
