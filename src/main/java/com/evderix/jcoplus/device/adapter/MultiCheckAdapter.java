/*
 * Backs a ListView of strings in which any number of rows can be ticked. Selection state is the
 * caller's list of positions, held by reference, so taps, setSelectItem and getSelectedPositions
 * all work on that same list. Tapping a row's text toggles its position in the list and refreshes
 * the view. getSelectedItems maps the positions back to strings.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 多选列表适配器
 */
public class MultiCheckAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<String> stringList;
    /**
     * Caller-owned list of selected indexes; it must not be null for getView or onClick, and the
     * add paths here never insert a duplicate.
     */
    private List<Integer> selectPosition;

    /**
     * 构造方法
     *
     * @param context        上下文
     * @param stringList     数据源
     * @param selectPosition 选中位置列表
     */
    public MultiCheckAdapter(Context context, List<String> stringList, List<Integer> selectPosition) {
        this.context = context;
        this.selectPosition = selectPosition;
        this.stringList = stringList;
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The click listener is attached only when a row is inflated; recycled views keep it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_zone_view, null);
            viewHolder = new ViewHolder(convertView);
            initData(viewHolder, position);
            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.zoneNameTv.setText(stringList.get(position));
        if (selectPosition.contains(position)) {
            viewHolder.zoneSelectIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.zoneSelectIv.setVisibility(View.INVISIBLE);
        }
        // The tag is refreshed on every bind so a recycled row reports the position it now shows,
        // which onClick reads back.
        viewHolder.zoneNameTv.setTag(position);
        return convertView;
    }

    /**
     * 初始化数据，设置点击事件
     */
    private void initData(ViewHolder viewHolder, int position) {
        viewHolder.zoneNameTv.setOnClickListener(this);
        viewHolder.zoneNameTv.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int newPosition = (int) v.getTag();
        // Toggle: add the position if absent, remove it otherwise. With [1, 4], tapping 4 gives
        // [1], and then tapping 2 gives [1, 2].
        if (!selectPosition.contains(newPosition)) {
            selectPosition.add(newPosition);
        } else {
            for (int i = 0; i < selectPosition.size(); i++) {
                // get(i) is unboxed to int for the comparison, and remove(i) with an int removes
                // by index rather than by value.
                if (selectPosition.get(i) == newPosition) {
                    selectPosition.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置选中的item
     */
    public void setSelectItem(int position) {
        // Adds only and never removes, skipping a position that is already selected.
        if (!selectPosition.contains(position)) {
            selectPosition.add(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself, so changes made by the caller affect the ticks.
     */
    public List<Integer> getSelectedPositions() {
        return selectPosition;
    }

    /**
     * Strings follow the order in which positions were selected, so tapping 2 then 0 gives the
     * strings at 2 and 0; a null or empty selection gives an empty list.
     */
    public List<String> getSelectedItems() {
        List<String> selectedStrings = new ArrayList<>();
        if (selectPosition != null && !selectPosition.isEmpty()) {
            for (int position : selectPosition) {
                selectedStrings.add(stringList.get(position));
            }
        }
        return selectedStrings;
    }

    class ViewHolder {
        TextView zoneNameTv;
        ImageView zoneSelectIv;

        public ViewHolder(View view) {
            zoneNameTv = (TextView) view.findViewById(R.id.time_zone_list_tv);
            zoneSelectIv = (ImageView) view.findViewById(R.id.time_zone_list_iv);
        }
    }
}
