/*
 * A general settings row with a label, an optional icon, a right text, an arrow, an update marker,
 * a content line and a pair of tip texts in their own container. Only the three-argument
 * constructor inflates the layout and looks up the views, and the other two delegate to it. The
 * setters then change visibility, text, colour or density-scaled margins. showRightText swaps the
 * single right text for the two-text tip group.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.ScreenUtil;

public class SettingsItemView extends LinearLayout {
	private Context context;
	private LinearLayout rlSettingItemBg;
	private ImageView ivIcon;
	private TextView leftTextView;
	private TextView rightTextView;
	private TextView tvArrow;
	private TextView tvUpdate;
	private View line;
	private View topLine;
	private TextView tvContent;
	private LinearLayout layoutTvTip;
	private TextView rightTxtView2;
	private TextView rightTxtView1;
	
	public SettingsItemView(Context context) {
		this(context, null);
	}

	public SettingsItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.item_settings_view, this);
		rlSettingItemBg = (LinearLayout) findViewById(R.id.rel_settings_item_view_bg);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		leftTextView = (TextView) findViewById(R.id.left_txt_view);
		rightTextView = (TextView) findViewById(R.id.right_txt_view);
		tvUpdate = (TextView) findViewById(R.id.btn_update);
		tvArrow = (TextView) findViewById(R.id.right_arrow_view);
		line = findViewById(R.id.setting_view_line);
		topLine = findViewById(R.id.setting_top_line);
		tvContent=(TextView)findViewById(R.id.tv_content);
		layoutTvTip=(LinearLayout)findViewById(R.id.layout_tv_tip);
		rightTxtView1=(TextView)findViewById(R.id.right_txt_view1);
		rightTxtView2=(TextView)findViewById(R.id.right_txt_view2);
	}
	
	public void setLineMargin(int pixel) {
		// The margins are density-scaled, for example 12 at density 3.0 gives 36 px. The cast
		// needs the line's parent to use LinearLayout.LayoutParams.
		LayoutParams params = (LayoutParams) line.getLayoutParams();
		params.leftMargin = (int) (pixel * ScreenUtil.getScreenDensity(context));
		params.rightMargin = (int) (pixel * ScreenUtil.getScreenDensity(context));
		line.setLayoutParams(params);
	}
	/**
	 * Only the left margin changes, and the right margin keeps its current value.
	 */
	public void setLineLeftMargin(int pixel) {
		LayoutParams params = (LayoutParams) line.getLayoutParams();
		params.leftMargin = (int) (pixel * ScreenUtil.getScreenDensity(context));
		line.setLayoutParams(params);
	}
	
	public void setRightTextViwRightMargin(int pixel) {
		// The cast needs the right text's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightTextView.getLayoutParams();
		params.rightMargin=(int) (pixel* ScreenUtil.getScreenDensity(context));
		rightTextView.setLayoutParams(params);
	}
	
	public void showTopLine() {
		topLine.setVisibility(View.VISIBLE);
	}
	
	public void hideBottomLine() {
		line.setVisibility(View.GONE);
	}
	
	public TextView getRightTextView(){
		return rightTextView;
	}

	public void setLeftText(String text){
		leftTextView.setText(text);
	}
	
	public void setRightText(int id){
		rightTextView.setText(id);
	}
	
	public void setLeftText(int id){
		leftTextView.setText(id);
	}
	
	public void setRightText(String text){
		rightTextView.setText(text);
	}
	
	public String getRightText(){
		return rightTextView.getText().toString();
		
	}

	/**
	 * The argument is a colour resource id, resolved through getResources.
	 */
	public void setRightTextColor(int rscId) {
		rightTextView.setTextColor(getResources().getColor(rscId));
	}
	
	/**
	 * This sets the visibility of the arrow view, not of the right text.
	 */
	public void setRightVisisble(int visible) {
		tvArrow.setVisibility(visible);
	}
	
	public void setArrowHide(){
		// INVISIBLE alone would still reserve the arrow's width, so the width is also set to 0 to
		// give that space to the other views.
		tvArrow.setVisibility(View.INVISIBLE);
		tvArrow.getLayoutParams().width = 0;
	}
	
	public void setUpdateVisible(int visible) {
		tvUpdate.setVisibility(visible);
	}

	public void setSettingsItemBg(int drawableId) {
		rlSettingItemBg.setBackgroundResource(drawableId);
	}

	public void setIcon(int resId) {
		ivIcon.setVisibility(View.VISIBLE);
		ivIcon.setImageResource(resId);
	}
	/**
	 * The argument is a string resource id. The content line is shown whatever its text.
	 */
	public void showContent(int resId){
		tvContent.setText(resId);
		tvContent.setVisibility(View.VISIBLE);
	}
	public void showContent(String text){
		// A null or empty text keeps the previous content, but the line is still made visible.
		if(!TextUtils.isEmpty(text)){
			tvContent.setText(text);
		}
		tvContent.setVisibility(View.VISIBLE);
	}
	
	public void showRightText(String text1,String text2){
		// Each tip text is filled and shown only when it is non-empty. An empty one keeps its
		// earlier text and visibility.
		if(!TextUtils.isEmpty(text1)){
			rightTxtView1.setVisibility(VISIBLE);
			rightTxtView1.setText(text1);
		}
		if(!TextUtils.isEmpty(text2)){
			rightTxtView2.setVisibility(VISIBLE);
			rightTxtView2.setText(text2);
		}
		// The tip container is shown and the single right text is removed whatever the arguments
		// were. Nothing in this class reverses that swap.
		layoutTvTip.setVisibility(View.VISIBLE);
		rightTextView.setVisibility(View.GONE);
		
	}
	
	/**
	 * The argument is a colour resource id, as in setRightTextColor.
	 */
	public void setLeftTextColor(int rscId) {
		leftTextView.setTextColor(getResources().getColor(rscId));
	}
	
}
