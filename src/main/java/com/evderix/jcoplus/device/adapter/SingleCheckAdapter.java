/*
 * Backs a ListView of strings in which at most one row shows a tick, tracked by a single index.
 * Tapping a row's text makes it the selection and reports the string and index to the optional
 * callback. It then refreshes so only that row is ticked. setSelectItem changes the selection
 * without calling the callback.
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
import com.evderix.jcoplus.device.listener.OnSingleCheckSelectCallback;

import java.util.List;

/**
 * 单选列表适配器
 */
public class SingleCheckAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<String> stringList;
    /**
     * Index of the ticked row; a value that matches no row, such as -1, shows no tick at all.
     */
    private int selectPosition;
    private final OnSingleCheckSelectCallback callback;

    /** 构造方法
     *
     * @param context 上下文
     * @param stringList 数据集合
     * @param selectPosition 已选中位置
     */
    public SingleCheckAdapter(Context context, List<String> stringList, int selectPosition,
                              OnSingleCheckSelectCallback callback) {
        this.context = context;
        this.selectPosition = selectPosition;
        this.stringList = stringList;
        this.callback = callback;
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
        // The click listener is wired only on inflation; recycled rows reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_zone_view, null);
            viewHolder = new ViewHolder(convertView);
            initData(viewHolder, position);
            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.zoneNameTv.setText(stringList.get(position));
        //显示选中项
        if (selectPosition == position) {
            viewHolder.zoneSelectIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.zoneSelectIv.setVisibility(View.INVISIBLE);
        }
        // The tag is updated on every bind so onClick reads the position the row currently shows.
        viewHolder.zoneNameTv.setTag(position);
        return convertView;
    }

    /**
     * 初始化数据，设置点击事件
     *
     * @param viewHolder 封装后的view
     * @param position   位置
     */
    private void initData(ViewHolder viewHolder, int position) {
        viewHolder.zoneNameTv.setOnClickListener(this);
        viewHolder.zoneNameTv.setTag(position);
    }

    @Override
    public void onClick(View v) {
        final int newPosition = (int) v.getTag();

        // The selection is stored before the callback runs, and the refresh comes after it, so the
        // tick moves once the callback returns.
        selectPosition = newPosition;
        if (callback != null) {
            callback.onSelect(v, stringList.get(newPosition), newPosition);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置选中的item
     *
     * @param position 位置索引
     */
    public void setSelectItem(int position) {
        // Unlike a tap, this does not invoke the callback.
        selectPosition = position;
        notifyDataSetChanged();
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
