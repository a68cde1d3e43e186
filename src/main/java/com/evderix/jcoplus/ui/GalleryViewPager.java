package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of full-screen pictures. The adapter sets mCurrentView to the image of the page in
 * front; while that picture is enlarged, swipes pan it instead of turning the page.
 */
public class GalleryViewPager extends ViewPager {
    public ImageView mCurrentView;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCurrentView instanceof UrlTouchImageView.TouchImageView
                && ((UrlTouchImageView.TouchImageView) mCurrentView).isZoomed()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
