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

/**
 * Standard title bar with a back button, a left search button, a centered title (a Button) and a
 * right button.
 */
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
		// By default the back button finishes the host. This only works when getContext() is an
		// Activity; any other context type throws ClassCastException on click.
		// setLeftButtonListener replaces this default.
		tvLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)getContext()).finish();
				
			}
		});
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
	
	public void setRightBackground(int resId) {
		this.tvRight.setBackgroundResource(resId);
	}
	
	public void setLeftSearchBackground(int resId) {
		this.tvLeftSearch.setBackgroundResource(resId);
	}
	
	public void setRightButtonListener(OnClickListener listener){
		this.tvRight.setOnClickListener(listener);
	}
	
	
	public void setRightEnable(boolean isEnable){
		this.tvRight.setEnabled(isEnable);
	}
	
	/**
	 * Null becomes empty text, and setting the background to 0 removes any icon set on the right
	 * button.
	 */
	public void setRightText(String txt){
		this.tvRight.setText(txt == null? "" : txt);
		this.tvRight.setBackgroundResource(0);
	}
	
	public void setRightText(int id){
		this.tvRight.setText(id);
		this.tvRight.setBackgroundResource(0);
	}
	
	/**
	 * A bgId of 0 clears the background.
	 */
	public void setRightTextAndBackgroundResources(String txt, int bgId){
		this.tvRight.setText(txt == null? "" : txt);
		this.tvRight.setBackgroundResource(bgId);
	
	}
	
	public void setRightTextColor(int rscId){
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
	
	/**
	 * Expects a color value, not a resource id.
	 */
	public void setTitleColor(int rscId){
		this.tvTitle.setTextColor(rscId);
	}
	
	/**
	 * Null is shown as empty text. setTitle(int) needs a valid string resource id.
	 */
	public void setTitleText(String txt){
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

	/**
	 * Makes the left title visible; no method in this class hides it again.
	 */
	public void setTitleLeft(int id) {
		 tvTitleLeft.setText(id);
		 tvTitleLeft.setVisibility(VISIBLE);
		
	}

}
