/*
 * A WebView that tells a listener when the page has been scrolled to within 50 pixels of its end.
 * Each scroll change recomputes the distance left below the visible area, so onScrollToBottom can
 * fire many times in a row while the view stays in that range.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView{
	
	/**
	 * Stays null until setOnScrollStateListener is called, and until then scroll events notify no
	 * one.
	 */
	private OnScrollStateListener mOnScrollStateListener;

	public ScrollWebView(Context context) {
		super(context);
	}

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 判断是否滑动到底部
	 */
	private boolean isScrollToBottom(){
		float contetHeight = this.getContentHeight();
		float webViewScale = this.getScale();//webview缩放比例
		float webViewScrollY = this.getScrollY();//webview滑动的距离
		float webViewViewHeight = this.getHeight();//webview高度
		// Content height is in CSS pixels, so it is scaled to screen pixels before the view height
		// and scroll offset are subtracted; e.g. 1000*1.5-(800+680)=20, which is under 50 and
		// counts as the bottom.
		float webScrollHeight = contetHeight*webViewScale-(webViewViewHeight+webViewScrollY);
		if(webScrollHeight < 50){
			return true;
		}
		return false;
	}
	
	@Override  
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {  
        super.onScrollChanged(l, t, oldl, oldt); 
        if(isScrollToBottom()){//是否滑动到底部  
        	if(mOnScrollStateListener != null){
        		mOnScrollStateListener.onScrollToBottom();
        	}
        }  
    }

    public void setOnScrollStateListener(
			OnScrollStateListener mOnScrollStateListener) {
		this.mOnScrollStateListener = mOnScrollStateListener;
	}

	public interface OnScrollStateListener{
    	public void onScrollToBottom();
    }
	
}
