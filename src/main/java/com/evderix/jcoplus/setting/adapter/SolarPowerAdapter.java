/*
 * Backs a list of solar power records, each shown as one text row. A row view is inflated only
 * when none is passed in for reuse, and its ViewHolder rides in the view's tag.
 */
package com.evderix.jcoplus.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evderix.caihongyun.R;

import java.util.List;

/**
 * Lists the solar power records of a 4G device, one text row per record.
 */
public class SolarPowerAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public SolarPowerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_solar_power_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the ViewHolder tagged when it was inflated, so no view
            // lookup is repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSolarPowerRecord.setText(list.get(position));
        return convertView;
    }
}
