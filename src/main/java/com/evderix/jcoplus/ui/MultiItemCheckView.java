/*
 * Shows a settings row with a title, a content line and a check box, inflated from
 * item_multi_check_view into this RelativeLayout. Each constructor stores the context and runs
 * initView, so the child views exist before any setter is called. The listener hears of a new
 * checked state only when the user taps the box, while setRightCheck changes it without notice.
 * setDrawableLeft adds an icon beside the title.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.zxing.DisplayUtil;

public class MultiItemCheckView extends RelativeLayout {
	private Context context;
	private RelativeLayout rlSettingItemBg;

	private CheckBox rightCheckBox;
	private OnCheckedChangeListener listener;
	private TextView tvTitle;
	private TextView tvContent;

	public MultiItemCheckView(Context context) {
		super(context);
		this.context = context;
		initView();

	}

	public MultiItemCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MultiItemCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.item_multi_check_view, this);
		rlSettingItemBg = (RelativeLayout) findViewById(R.id.rel_settings_item_view_bg);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content);
		rightCheckBox = (CheckBox) findViewById(R.id.right_check_box);
		// The box has already toggled when onClick runs, so isChecked is the new state;
		// programmatic changes do not reach the listener.
		rightCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox) v).isChecked();
				if (listener != null) {
					listener.onCheckedChanged(MultiItemCheckView.this, isChecked);
				}
			}
		});
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public void setContentText(String text) {
		tvContent.setText(text);
	}
	public void setContentText(int textRes) {
		tvContent.setText(textRes);
	}
	public void setTitleText(String text) {
		tvTitle.setText(text);
	}
	
	public void setTitleText(int textRes) {
		tvTitle.setText(textRes);
	}

	public void setSettingsItemBg(int bgres) {
		rlSettingItemBg.setBackgroundResource(bgres);
	}

	public void setRightCheck(boolean isChecked) {
		rightCheckBox.setChecked(isChecked);
	}

	public boolean getRightCheck() {
		return rightCheckBox.isChecked();
	}
	
	public void setDrawableLeft(int res){
		// The icon goes on the start side, which is the left in left-to-right layouts and the
		// right in right-to-left ones. Its bounds are its intrinsic size, with padding of
		// DisplayUtil.dip2px(getContext(), 10.0F) between it and the text.
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(),10.0F));
		tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0);
	}
	
	public interface OnCheckedChangeListener {
		void onCheckedChanged(View compoundButton, boolean isChecked);
	}
}
