/*
 * A settings row made of an icon, a label and a checkbox, inflated from a layout straight into
 * this RelativeLayout. Each constructor stores the context and then calls initView, which finds
 * the child views. The setters rely on those views, so they work only once a constructor has run.
 * Taps on the checkbox are passed to an optional listener along with the box's new state.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;

public class SettingsItemCheckView extends RelativeLayout {
	private Context context;
	private RelativeLayout rlSettingItemBg;
	private ImageView ivIcon;
	private TextView leftTextView;
	private CheckBox rightCheckBox;
	
	private OnCheckedChangeListener listener;
	public SettingsItemCheckView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SettingsItemCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public SettingsItemCheckView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.item_settings_check_view, this);
		rlSettingItemBg = (RelativeLayout) findViewById(R.id.rel_settings_item_view_bg);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		leftTextView = (TextView) findViewById(R.id.left_txt_view);
		rightCheckBox = (CheckBox) findViewById(R.id.right_check_box);
		// A click listener is used rather than the checkbox's own change listener, so only user
		// taps reach the callback. A setRightCheck call made in code changes the box silently.
		rightCheckBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled itself before onClick runs, so isChecked
				// returns the state after the tap.
				boolean ishaveChecked = ((CheckBox) v).isChecked();
				if(listener != null) {
					// The row itself is passed as the view, not the checkbox, so one listener can
					// tell several rows apart.
					listener.onCheckedChanged(SettingsItemCheckView.this, ishaveChecked);
				}
			}
		});
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener changeListener) {
		this.listener = changeListener;
	}
	
	public void setLeftText(String text) {
		leftTextView.setText(text);
	}
	
	public void setLeftText(int id) {
		leftTextView.setText(id);
	}

	public void setSettingsItemBg(int drawableId) {
		rlSettingItemBg.setBackgroundResource(drawableId);
	}

	public void setRightCheck(boolean isCheck) {
		rightCheckBox.setChecked(isCheck);
	}

	public boolean getRightCheck() {
		return rightCheckBox.isChecked();
	}

	public void setCheckEnable(boolean isEnable) {
		rightCheckBox.setEnabled(isEnable);
	}
	/**
	 * The icon is made visible before its image is set. Rows that never call this keep whatever
	 * visibility the layout gives the icon.
	 */
	public void setIcon(int resId) {
		ivIcon.setVisibility(View.VISIBLE);
		ivIcon.setImageResource(resId);
	}
	
	public interface OnCheckedChangeListener {
		void onCheckedChanged(View view, boolean isHaveCheck);
	}
}
