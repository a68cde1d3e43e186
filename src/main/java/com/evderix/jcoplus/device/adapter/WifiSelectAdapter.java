/*
 * Shows a list of strings with a check mark on the single row at mCurrIndex. No click handling
 * exists here: the selection changes only through setSelectItem, and the caller reads it back with
 * getSelectIndex.
 */
package com.evderix.jcoplus.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.caihongyun.R;

import java.util.List;

public class WifiSelectAdapter extends BaseAdapter {
    private List<String> mListData;
    private Context mContext;
    /**
     * 当前选中项
     */
    private int mCurrIndex = -1;

    public WifiSelectAdapter(Context context, List<String> list) {
        mContext = context;
        mListData = list;
    }

    /**
     * Only stores the index without notifying, so the check mark moves when the rows are next
     * redrawn.
     */
    public void setSelectItem(int selectItem) {
        mCurrIndex = selectItem;
    }

    public int getSelectIndex() {
        return mCurrIndex;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_select, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Rebinds on every call so a recycled view shows the right text and check state.
        setData((ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        holder.tvChannel.setText(mListData.get(position));
        // For example, with mCurrIndex 2, only the third row shows the check and all others hide
        // it.
        if (position == mCurrIndex) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }
    }

    class ViewHolder {
        TextView tvChannel;
        ImageView ivCheck;

        public ViewHolder(View view) {
            tvChannel = (TextView) view.findViewById(R.id.item_common_select_text);
            ivCheck = (ImageView) view.findViewById(R.id.item_common_select_check);
        }
    }
}
