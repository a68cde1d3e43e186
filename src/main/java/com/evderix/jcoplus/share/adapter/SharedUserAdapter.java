/*
 * Lists share users as rows with a display name, a background that marks whether the user's device
 * list already holds the current device, and set and delete buttons. Taps on those buttons go by
 * row position to an OnHolderSelectListener. Only the three-argument constructor sets
 * currDeviceId; without it, every row gets the plain background.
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
import com.evderix.jcoplus.share.model.ShareUserBean;
import com.evderix.jcoplus.ui.CircleImageView;

import java.util.List;

public class SharedUserAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<ShareUserBean> mList;
	
	private OnHolderSelectListener mListener;
	/**
	 * Null when the two-argument constructor is used, in which case no row is highlighted.
	 */
	private String currDeviceId ;
	public void setOnHolderSelectListener(OnHolderSelectListener l) {
		mListener = l;
	}
	
	public SharedUserAdapter(List<ShareUserBean> list, Context context){
		this.mList = list;
		this.context = context;
	}
	public SharedUserAdapter(List<ShareUserBean> list,String currDeviceId, Context context){
		this.mList = list;
		this.context = context;
		this.currDeviceId = currDeviceId;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_user, null);
			// The holder is looked up once per inflated row and reused through the tag when the
			// row is recycled.
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		setData((ViewHolder) convertView.getTag(), position);
		return convertView;
	}
	private void setData(ViewHolder holder, final int position) {
		ShareUserBean bean = mList.get(position);
		
		// The remark is preferred, and the identity alias is used only when the remark is null.
		if ( null ==  bean.getRemark()){
			holder.nick.setText(bean.getIdentityAlias());
		} else {
			holder.nick.setText(bean.getRemark());
		}
		// For example, with currDeviceId d1 and a user whose device list is [d1, d2], the row gets
		// the _nor background. A null device list, or one without d1, gets the default background.
		if ( currDeviceId != null  &&  bean.getDeviceIdList() != null && bean.getDeviceIdList().contains(currDeviceId ) ){
			holder.llFull.setBackgroundResource(R.drawable.button_selector_gray_border_white_fill_nor);
		} else {
			holder.llFull.setBackgroundResource(R.drawable.button_selector_gray_border_white_fill);
		}
		// Listeners are rebuilt on each bind, so a recycled row reports its current position.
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
		CircleImageView head;
		LinearLayout llFull;
		ImageView ivSet;
		ImageView ivDelete;
		
		public ViewHolder(View v) {
			nick = (TextView) v.findViewById(R.id.account_nick);
			head = (CircleImageView) v.findViewById(R.id.account_head);
			llFull = (LinearLayout)  v.findViewById(R.id.ll_full);
			ivSet = (ImageView) v.findViewById(R.id.iv_set);
			ivDelete = (ImageView) v.findViewById(R.id.iv_delete);
		}
	}
	
	/**
	 * Both callbacks receive the adapter position, which the caller maps back to its own user
	 * list.
	 */
	public interface OnHolderSelectListener {
		public void onSelectSet(int position);
		public void onSelectDelete(int position);
	}
}
