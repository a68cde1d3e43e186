/*
 * Shows a settings row with a label on the left and a check box on the right, inflated from
 * item_check_box_view into this RelativeLayout. Every constructor stores the context and runs
 * initView, so the child views exist before any setter is called. A registered listener is told
 * the new checked state only when the user taps the box, while setRightCheck changes the state
 * without telling it.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;

public class ItemCheckView extends RelativeLayout {
	private Context context;
	private RelativeLayout rlSettingItemBg;

	
	private CheckBox rightCheckBox;
	private TextView leftTextView;
	private OnCheckedChangeListener listener;
	public ItemCheckView(Context context) {
		super(context);
		this.context = context;
		initView();
		
	}

	public ItemCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ItemCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.item_check_box_view, this);
		rlSettingItemBg = (RelativeLayout) findViewById(R.id.rel_settings_item_view_bg);
		leftTextView = (TextView)findViewById(R.id.left_txt_view);
		rightCheckBox = (CheckBox)findViewById(R.id.right_cb);
		// A click listener is used instead of a change listener, so setRightCheck never reaches
		// the listener. By the time onClick runs the box has already toggled, so isChecked is the
		// new state.
		rightCheckBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox)v).isChecked();
				if(listener != null)
					listener.onCheckedChanged(ItemCheckView.this, isChecked);
			}
		});
	}


	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public void setLeftText(String text){
		leftTextView.setText(text);
	}
	
	public void setLeftText(int textRes){
		leftTextView.setText(textRes);
	}
	
	public void setSettingsItemBg(int bgres){
		rlSettingItemBg.setBackgroundResource(bgres);
	}

	public void setRightCheck(boolean isChecked){
		rightCheckBox.setChecked(isChecked);
	}
	
	public boolean getRightCheck(){
		return rightCheckBox.isChecked();
	}
	
	public void setCheckEnable(boolean enable){
		rightCheckBox.setEnabled(enable);
	}
	
	public interface OnCheckedChangeListener {
		void onCheckedChanged(View compoundButton, boolean isChecked);
	}
}
