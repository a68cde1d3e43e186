/*
 * Backs a list of share users, one row per ShareUserBean, showing the user's remark or, if there
 * is none, the identity alias. Rows are recycled through a ViewHolder kept in the view tag, and
 * setData rebinds the text and click handlers on every getView call. Taps on a row's share or edit
 * icon go to an optional OnHolderClickListener, along with the row position.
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

/**
 * 共享用户备注列表的适配器
 */
public class SharedUserRemarkAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, and getCount treats a null list as empty.
	 */
	private List<ShareUserBean> mList;
	private Context context;

	private OnHolderClickListener mListener;

	public SharedUserRemarkAdapter(List<ShareUserBean> list, Context con) {
		this.mList = list;
		this.context = con;
	}

	public void setOnHolderClickListener(OnHolderClickListener listener) {
		this.mListener = listener;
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
		// A null cover means no recycled row is available, so a new one is inflated and its holder
		// is stored in the tag for later reuse.
		if (cover == null) {
			cover = LayoutInflater.from(context).inflate(R.layout.item_share_user_remark, null);
			holder = new ViewHolder(cover);
			cover.setTag(holder);
		} else {
			holder = (ViewHolder) cover.getTag();
		}

		setData(holder, position);

		return cover;
	}

	private void setData(ViewHolder holder, final int position) {
		ShareUserBean bean = mList.get(position);

		// Only a null remark falls back to the alias; an empty remark shows as blank text.
		if (bean.getRemark() == null){
			holder.nick.setText(bean.getIdentityAlias());
		}else{
			holder.nick.setText(bean.getRemark());
		}

		// Handlers are replaced on each bind because a recycled row may now stand for a different
		// position; taps do nothing while no listener is set.
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onClickShare(position);
				}
			}
		});

		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onClickEdit(position);
				}
			}
		});

	}

	public interface OnHolderClickListener {
		void onClickShare(int pos);

		void onClickEdit(int pos);
	}

	class ViewHolder {
		TextView nick;
		ImageView edit;
		ImageView share;
		CircleImageView head;
		LinearLayout llFull;

		public ViewHolder(View view) {
			nick = (TextView) view.findViewById(R.id.account_nick);
			edit = (ImageView) view.findViewById(R.id.iv_edit);
			share = (ImageView) view.findViewById(R.id.iv_share);
			head = view.findViewById(R.id.account_head);
			llFull = view.findViewById(R.id.ll_full);
		}
	}

}
