/*
 * Backs a single-choice list in which each row shows one string from the supplied list, plus a
 * check image visible only on the row whose position equals the selected index. setSelectItem only
 * stores the index and does not notify the list, so callers must refresh it themselves.
 */
package com.evderix.jcoplus.adddevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evderix.caihongyun.R;

import java.util.List;

/**
 * Description: 单选列表适配器<br>
 */

public class BaseSelectAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListData;
	/**
	 * -1 means no row is selected, because no position can equal it.
	 */
	private int mCurrIndex = -1;
	
	public BaseSelectAdapter(Context context, List<String> list){
		this.mContext = context;
		this.mListData = list;
	}
	
	public void setSelectItem(int position){
		mCurrIndex = position;
	}
	
	public int getSelectIndex(){
		return mCurrIndex;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_select, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		setData(holder, position);
		return convertView;
	}

	private void setData(ViewHolder holder, int position) {
		holder.tvChannel.setText(mListData.get(position));
		// Both branches set the visibility because a recycled row may still show the check from
		// its last position. INVISIBLE keeps the image's space, so the text does not shift.
		if(position == mCurrIndex){
			holder.ivCheck.setVisibility(View.VISIBLE);
		}else{
			holder.ivCheck.setVisibility(View.INVISIBLE);
		}
	}
}
