package com.evderix.jcoplus.adddevice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.caihongyun.R;

/**
 * Caches a select row's text and check-image views, found once so BaseSelectAdapter can reuse them
 * for recycled rows.
 */
class ViewHolder {
	TextView tvChannel;
	ImageView ivCheck;
	
	public ViewHolder(View view) {
		tvChannel = (TextView) view.findViewById(R.id.item_common_select_text);
		ivCheck = (ImageView) view.findViewById(R.id.item_common_select_check);
	}
}
