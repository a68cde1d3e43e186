/*
 * A settings row built by inflating an item layout into this LinearLayout. It has a title, a
 * content line, a right-side text and an arrow. All constructors funnel into the three-argument
 * one, which inflates the layout and caches the child views, so every setter works right after
 * construction. The setters forward text, background resources or visibility to the matching
 * child, and the int overloads take string resource IDs.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;

public class SettingArrowItemView extends LinearLayout {

	private Context context;
	/**
	 * 左侧标题
	 */
	private TextView tvTitle;
	/**
	 * 内容
	 */
	private TextView tvContent;
	/**
	 * 右侧提示文字
	 */
	private TextView rightTextView;
	/**
	 * 右侧更新按钮
	 */
	private TextView tvUpdate;
	/**
	 * 右侧箭头
	 */
	private TextView tvArrow;
	/**
	 * 底部与下一View相接的线
	 */
	private View line;
	/**
	 * 顶部线
	 */
	private View topLine;
	/**
	 * 整个Layout的布局
	 */
	private RelativeLayout rlSettingItemBg;
	/**
	 * 状态变化监听
	 */
	private OnCheckedChangeListener listener;

	/**
	 * Callback type for a checked-state change; an instance is stored in the listener field
	 * through setOnCheckedChangeListener.
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(View view, boolean isChecked);
	}

	public SettingArrowItemView(Context context) {
		// Null attributes and style 0 route to the main constructor, so inflation and view lookup
		// happen in one place.
		this(context, null);
	}

	public SettingArrowItemView(Context context, AttributeSet attributeset) {
		this(context, attributeset, 0);
	}

	public SettingArrowItemView(Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
		this.context = context;
		initView();
	}

	/**
	 * 绑定界面
	 */
	private void initView() {
		// Inflating with this view as root attaches the layout's views as children, so the
		// findViewById lookups below must come after this call.
		LayoutInflater.from(context).inflate(R.layout.item_multi_arrow_view, this);

		rlSettingItemBg = (RelativeLayout) findViewById(R.id.rel_settings_item_view_bg);
		tvTitle = (TextView) findViewById(R.id.left_txt_view);
		tvContent = (TextView) findViewById(R.id.tv_content);
		rightTextView = (TextView) findViewById(R.id.right_txt_view);
		tvUpdate = (TextView) findViewById(R.id.btn_update);
		tvArrow = (TextView) findViewById(R.id.right_arrow_view);
		line = findViewById(R.id.setting_view_line);
		topLine = findViewById(R.id.setting_top_line);

		tvContent = (TextView) findViewById(R.id.tv_content);

	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.listener = onCheckedChangeListener;
	}

	/**
	 * 输入内容
	 */
	public void setContentText(String content) {
		tvContent.setText(content);
	}

	/**
	 * 输入内容
	 */
	public void setContentText(int content) {
		// The int is a string resource ID, not a number to display; a value that is not a resource
		// ID makes setText throw.
		tvContent.setText(content);
	}

	/**
	 * 输入标题
	 */
	public void setTitleText(String title) {
		tvTitle.setText(title);
	}

	/**
	 * 输入标题
	 */
	public void setTitleText(int title) {
		tvTitle.setText(title);
	}

	/**
	 * 设置组件背景
	 */
	public void setSettingsItemBg(int back) {
		// Replaces the background of the whole row, not only of the title.
		rlSettingItemBg.setBackgroundResource(back);
	}

	/**
	 * 获取右侧TextView
	 */
	public TextView getRightTextView() {
		// Returns the live child view, so changes the caller makes to it show directly in this
		// row.
		return rightTextView;
	}

	/**
	 * 设置右侧文字
	 */
	public void setRightText(int rightText) {
		rightTextView.setText(rightText);
	}

	/**
	 * 设置右侧文字
	 */
	public void setRightText(String rightText) {
		rightTextView.setText(rightText);
	}

	/**
	 * 设置右侧TextView的背景
	 *
	 * @param back 背景资源Id
	 */
	public void setRightTextBackground(int back) {
		rightTextView.setBackgroundResource(back);

	}

	/**
	 * 设置右侧箭头的可见性
	 *
	 * @param visible View的可见性值
	 */
	public void setRightVisisble(int visible) {
		// Expects View.VISIBLE, INVISIBLE or GONE; only the arrow changes and the right text keeps
		// its state.
		tvArrow.setVisibility(visible);
	}

}
