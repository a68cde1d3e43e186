/*
 * Looks up the tv_solar_power_record TextView once, when built from a view, and keeps it in a
 * field.
 */
package com.evderix.jcoplus.setting.adapter;

import android.view.View;
import android.widget.TextView;

import com.evderix.caihongyun.R;

class ViewHolder {
    TextView tvSolarPowerRecord;

    public ViewHolder(View view) {
        tvSolarPowerRecord = (TextView) view.findViewById(R.id.tv_solar_power_record);
    }
}
