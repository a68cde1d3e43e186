/*
 * A settings row with a left label, a right text, an arrow, a middle text, and top and bottom
 * divider lines, inflated from a layout into this LinearLayout. Constructors chain to the
 * three-argument one, which inflates the layout and caches the child views. Margin setters take dp
 * values and convert them to pixels using the screen density. The other methods forward text,
 * backgrounds and visibility to the matching child.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class SettingsContentView extends LinearLayout {

	private Context context;
	
	private TextView leftTextView;
	private TextView rightTextView;
	private TextView tvArrow;
	private TextView tvContent;
	private View line;
	private View topLine;
	private LinearLayout rlSettingItemBg;

	public SettingsContentView(Context context) {
		this(context, null);
	}

	public SettingsContentView(Context context, AttributeSet attributeset) {
		this(context, attributeset, 0);
	}

	public SettingsContentView(Context context, AttributeSet attributeset, int defStyle) {
		super(context, attributeset, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.setting_content_view, this);
		// These casts require the layout to give each ID this view type; a mismatch throws
		// ClassCastException during construction.
		rlSettingItemBg = (LinearLayout) findViewById(R.id.rel_settings_item_view_bg);
		leftTextView = (TextView) findViewById(R.id.left_txt_view);
		rightTextView = (TextView) findViewById(R.id.right_txt_view);
		tvArrow = (TextView) findViewById(R.id.right_arrow_view);
		line = findViewById(R.id.setting_view_line);
		topLine = findViewById(R.id.setting_top_line);
		tvContent = (TextView) findViewById(R.id.tv_content);
	}

	/**
	 * 设置分割线左右边距
	 */
	public void setLineMargin(int margin) {
		// The cast requires the divider's parent to be a LinearLayout. Margins are dp times
		// density; e.g. 16 at density 3 gives 48 px on each side.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
		params.leftMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
		params.rightMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
		// Setting the params back requests a new layout, so the changed margins take effect.
		line.setLayoutParams(params);
	}
	
	/**
	 * 设置分割线离左边距离
	 */
	public void setLineLeftMargin(int margin){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
		params.leftMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
		line.setLayoutParams(params);
	}
	
	//设置右侧文本控件离右边距离
	public void setRightTextViwRightMargin(int margin){
		// Unlike the divider, the right text must sit inside a RelativeLayout, or this cast fails.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightTextView.getLayoutParams();
		params.rightMargin = (int) (margin * ScreenUtil.getScreenDensity(context));
		rightTextView.setLayoutParams(params);
	}

	/**
	 * 显示顶部分割线
	 */
	public void showTopLine() {
		// No method here hides the top line again, so once shown it stays visible.
		topLine.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏底下分割线
	 */
	public void hideBottomLine() {
		line.setVisibility(View.GONE);
	}

	/**
	 * 获取右侧TextView
	 */
	public TextView getRightTextView() {
		return rightTextView;
	}


	public void setLeftText(String left){
		leftTextView.setText(left);
	}

	public void setRightText(int rightText) {
		rightTextView.setText(rightText);
	}

	public void setLeftText(int left){
		leftTextView.setText(left);
	}

	public void setRightText(String rightText) {
		rightTextView.setText(rightText);
	}
	public String getRightText(){
		// Reads whatever is currently shown, whether it was set by either setRightText overload or
		// by a caller through getRightTextView.
		return rightTextView.getText().toString();
	}
	/**
	 * 设置右侧TexView背景图片
	 */
	public void setRightTextBackground(int back) {
		rightTextView.setBackgroundResource(back);

	}

	/**
	 * 设置右侧箭头的可见性
	 */
	public void setRightVisisble(int visible) {
		tvArrow.setVisibility(visible);
	}

	/**
	 * 设置背景
     */
	public void setSettingsItemBg(int back) {
		rlSettingItemBg.setBackgroundResource(back);
	}

	/**
	 * 显示中间提示文本
     */
	public void showContent(int content) {
		// The int is a string resource ID; every call also makes the middle text visible.
		tvContent.setText(content);
		tvContent.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示中间提示文本
	 */
	public void showContent(String content) {
		// A null or empty string keeps the previous text instead of clearing it, but the view is
		// still made visible.
		if(!TextUtils.isEmpty(content)){
			tvContent.setText(content);
		}
		tvContent.setVisibility(View.VISIBLE);
	}
}
