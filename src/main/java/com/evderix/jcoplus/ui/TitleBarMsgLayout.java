/*
 * A title bar with a back image button, a left title, a left tab, a left search text and a right
 * button, inflated from a layout into itself by every constructor. The right button's icon and
 * text go through TitleBarRelativeLayout.showIcon, so known icons get the same word on both bars.
 * Unlike TitleBarRelativeLayout, the back button has no default click action and there is no title
 * re-centring. Three of the child TextViews are public fields, so callers can change them
 * directly.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;

public class TitleBarMsgLayout extends RelativeLayout {

	private ImageButton tvLeft;
	public TextView tvLeftSearch;
	public TextView tvLeftTab;
	public TextView tvRight;
	private RelativeLayout titleLayout;
    private TextView tvTitleLeft;
	public TitleBarMsgLayout(Context context) {
		super(context);
		initView(context);
	}

	public TitleBarMsgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TitleBarMsgLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}
	
	private void initView(Context context) {
		// attachToRoot is true, so the inflated views become children of this layout.
		LayoutInflater.from(context).inflate(R.layout.layout_title_msg_bar, this, true);
		tvLeft = (ImageButton) findViewById(R.id.ib_left);
		tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
		tvLeftTab = (TextView) findViewById(R.id.tv_left_tab);
		tvLeftSearch = (TextView) findViewById(R.id.tv_left_search);
		tvRight = (TextView) findViewById(R.id.tv_right);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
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
	
	public void setLeftTabButtonListener(OnClickListener listener){
		this.tvLeftTab.setOnClickListener(listener);
	}
	
	public void setLeftTabBackgroundResources(int id){
		tvLeftTab.setBackgroundResource(id);
	}
	
	public void setLeftSearchButtonListener(OnClickListener listener){
		this.tvLeftSearch.setOnClickListener(listener);
	}
	
	public void setRightBackground(int resId) {
		// A null text leaves the right button's current text as it is. An icon that has a word
		// shows that word, and any other icon becomes the background.
		TitleBarRelativeLayout.showIcon(tvRight, resId, null);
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
	
	public void setRightText(String txt){
		// Null becomes "", so the old text is cleared. A resId of 0 has no word, which clears both
		// the start drawable and the background.
		TitleBarRelativeLayout.showIcon(tvRight, 0, txt == null? "" : txt);
	}
	
	public void setRightText(int id){
		// The resource is resolved to a string here, so showIcon treats it like any other text.
		TitleBarRelativeLayout.showIcon(tvRight, 0, getResources().getString(id));
	}
	
	public void setRightTextAndBackgroundResources(String txt, int bgId){
		// A null txt keeps the current text. A bgId that has a word is shown as an icon before the
		// text, not as a background.
		TitleBarRelativeLayout.showIcon(tvRight, bgId, txt);
	}
	
	public void setRightTextColor(int rscId){
		// setTextColor takes a packed colour value, not a colour resource id.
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
	
	public void setTitleBg(int roscId){
		this.titleLayout.setBackgroundResource(roscId);
	}
	public  TextView getTvRight(){
		return tvRight;
	}

	public void setTitleLeft(String title) {
		 // A null title is shown as empty text, and the left title is made visible either way.
		 tvTitleLeft.setText(title == null? "" : title);
		 tvTitleLeft.setVisibility(VISIBLE);
		
	}

}
