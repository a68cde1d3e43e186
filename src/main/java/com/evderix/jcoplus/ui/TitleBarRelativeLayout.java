/*
 * The main title bar, with a back button that finishes the host Activity by default, a title
 * button, a right button, a left search button and a left title. onMeasure pads the title so it
 * stays centred on the bar despite uneven buttons on each side. The static iconWord and showIcon
 * are also used by TitleBarMsgLayout to pair known icons with a word.
 */
package com.evderix.jcoplus.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;

public class TitleBarRelativeLayout extends RelativeLayout {

	private ImageButton tvLeft;
	private TextView tvLeftSearch;
	private TextView tvRight;
	private Button tvTitle;
	private RelativeLayout titleLayout;
    private TextView tvTitleLeft;
	public TitleBarRelativeLayout(Context context) {
		super(context);
		initView(context);
	}

	public TitleBarRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TitleBarRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
		tvLeft = (ImageButton) findViewById(R.id.ib_left);
		tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
		tvLeftSearch = (TextView) findViewById(R.id.tv_left_search);
		tvRight = (TextView) findViewById(R.id.tv_right);
		tvTitle = (Button) findViewById(R.id.tv_title);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		// The default back action casts the context to Activity, so the bar must be inflated with
		// an Activity context. setLeftButtonListener replaces this action.
		tvLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)getContext()).finish();
				
			}
		});
	}
	
	/**
	 * The title fills the room between the buttons on either side (a longer title ends in "…") and
	 * stays centred on the bar as far as that room allows.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass measures every child with the title's current padding.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float dp = getResources().getDisplayMetrics().density;
		// The right side counts the right button plus 12 dp and the search button plus 16 dp, each
		// only when it is not GONE. An INVISIBLE button still counts.
		int right = (tvRight.getVisibility() == GONE ? 0 : tvRight.getMeasuredWidth() + (int) (12 * dp))
				+ (tvLeftSearch.getVisibility() == GONE ? 0 : tvLeftSearch.getMeasuredWidth() + (int) (16 * dp));
		int left = tvLeft.getVisibility() == GONE ? 0 : tvLeft.getMeasuredWidth();
		// Spare is the title's measured width minus its text width, rounded up, and never below 0.
		// It is how far the text can move before it would have to be cut.
		int spare = Math.max(0, tvTitle.getMeasuredWidth() - (int) Math.ceil(tvTitle.getPaint().measureText(tvTitle.getText().toString())));
		// The shift is right minus left, clamped to within spare. For example, right 100, left 60
		// and spare 30 give 40, which is clamped to 30: a start padding of 30 and an end padding
		// of 0.
		int shift = Math.max(-spare, Math.min(spare, right - left));
		// Children are measured again only when the padding must change, so a steady layout takes
		// one pass and this cannot loop.
		if (tvTitle.getPaddingStart() != Math.max(0, shift) || tvTitle.getPaddingEnd() != Math.max(0, -shift)) {
			// The top and bottom padding are kept, and only the start and end sides are set.
			tvTitle.setPaddingRelative(Math.max(0, shift), tvTitle.getPaddingTop(), Math.max(0, -shift), tvTitle.getPaddingBottom());
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public Button getTvTitle() {
		return tvTitle;
	}

	public void setLeftVisibility(int visible) {
		this.tvLeft.setVisibility(visible);
	}
	
	public void setLeftButtonListener(OnClickListener listener){
		this.tvLeft.setOnClickListener(listener);
	}
	
	public void setTitleBackgroundResources(int id){
		titleLayout.setBackgroundResource(id);
	}
	
	public void setLeftSearchButtonListener(OnClickListener listener){
		this.tvLeftSearch.setOnClickListener(listener);
	}
	
	/**
	 * The word a title bar button shows with the icon resId (0 for none): the icons are plain
	 * placeholders that say nothing by themselves.
	 */
	static int iconWord(int resId) {
		// The result is a string resource id, and 0 means the icon has no word.
		if (resId == R.drawable.icon_set || resId == R.drawable.icon_f_set) return R.string.settings;
		if (resId == R.drawable.ico_add) return R.string.layout_title_bar_add;
		if (resId == R.drawable.ico_yes) return R.string.save;
		if (resId == R.drawable.ico_top_card || resId == R.drawable.shape_top_card) return R.string.layout_title_bar_sd_card;
		if (resId == R.drawable.cloud) return R.string.cloud;
		if (resId == R.drawable.ic_delete || resId == R.drawable.ic_delete_hot || resId == R.drawable.ic_delete_nor) return R.string.delete;
		if (resId == R.drawable.query) return R.string.layout_title_bar_search;
		if (resId == R.drawable.ic_transfer_record) return R.string.layout_title_bar_records;
		if (resId == R.drawable.ico_share_1_nor) return R.string.share;
		return 0;
	}

	/**
	 * Shows the icon resId on the button: an icon with a word sits before the word (or before text,
	 * where given), any other as the background. A null text leaves the button's text as it is.
	 */
	static void showIcon(TextView button, int resId, String text) {
		int word = iconWord(resId);
		// An icon with a word goes at the start of the text, and the background is cleared. A
		// wordless resId becomes the background, and a resId of 0 clears both.
		button.setCompoundDrawablesRelativeWithIntrinsicBounds(word == 0 ? 0 : resId, 0, 0, 0);
		button.setBackgroundResource(word == 0 ? resId : 0);
		// For example, ico_yes with null shows the save word, ico_yes with "OK" shows "OK", and an
		// unknown icon with null leaves the text unchanged.
		if (word != 0 && (text == null || text.isEmpty())) {
			button.setText(word);
		} else if (text != null) {
			button.setText(text);
		}
	}

	public void setRightBackground(int resId) {
		showIcon(tvRight, resId, null);
	}
	
	public void setLeftSearchBackground(int resId) {
		// Same rules as for the right button: a worded icon goes before the text and keeps the
		// current text.
		showIcon(tvLeftSearch, resId, null);
	}
	
	public void setRightButtonListener(OnClickListener listener){
		this.tvRight.setOnClickListener(listener);
	}
	
	
	public void setRightEnable(boolean isEnable){
		this.tvRight.setEnabled(isEnable);
	}
	
	public void setRightText(String txt){
		// Null becomes "", so the text is always replaced. The icon 0 clears any earlier icon or
		// background.
		showIcon(tvRight, 0, txt == null? "" : txt);
	}
	
	public void setRightText(int id){
		showIcon(tvRight, 0, getResources().getString(id));
	}
	
	public void setRightTextAndBackgroundResources(String txt, int bgId){
		showIcon(tvRight, bgId, txt);
	}
	
	public void setRightTextColor(int rscId){
		// setTextColor takes a packed colour value, not a resource id. The same holds for
		// setTitleColor.
		this.tvRight.setTextColor(rscId);
	}
	
	public void setLeftSearchVisibility(int visible){
		tvLeftSearch.setVisibility(visible);
	}
	
	public void setShareEnable(boolean isEnable){
		tvLeftSearch.setEnabled(isEnable);
	}
	
	public void setRightVisibility(int visible) {
		tvRight.setVisibility(visible);
	}
	
	public void setTitleColor(int rscId){
		this.tvTitle.setTextColor(rscId);
	}
	
	public void setTitleText(String txt){
		// A null title is shown as empty. The text width feeds the centring in onMeasure at the
		// next layout.
		this.tvTitle.setText(txt == null? "" : txt);
	}
	
	public void setTitle(int id){
		this.tvTitle.setText(id);
	}
	
	public void setTitleBg(int roscId){
		this.titleLayout.setBackgroundResource(roscId);
	}
	public  TextView getTvRight(){
		return tvRight;
	}

	public void setTitleLeft(int id) {
		 // The argument is a string resource id, and the left title is made visible.
		 tvTitleLeft.setText(id);
		 tvTitleLeft.setVisibility(VISIBLE);
		
	}

}
