/*
 * Builds the pager and the tip text in code and wraps a BannerAdapter in a PagerAdapter that
 * creates each page on demand. Auto-scroll runs on a main-looper Handler. Setting an adapter or
 * attaching reposts the task, detaching removes it, and the task reposts itself after each run.
 * Page selection pushes the new page's tip into the text view.
 */
package com.evderix.jcoplus.cloud.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Image carousel: shows the adapter's pages in a pager with the current page's tip below, and
 * moves on to the next page every few seconds while it is attached to a window.
 */
public class Banner extends FrameLayout {

    private static final long AUTO_SCROLL_MS = 3000;

    private final ViewPager viewPager;
    private final TextView tvTips;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdapter adapter;

    /**
     * Wraps from the last page to the first: with 4 pages, page 3 goes to (3+1)%4 = 0; with one
     * page or none it only reschedules.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposts even when it did not move, so the loop only ends through removeCallbacks.
            handler.postDelayed(this, AUTO_SCROLL_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvTips = new TextView(context);
        addView(tvTips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The bounds check stops showTips from reading past the adapter's list if the list
                // shrank since the pager last counted it.
                if (adapter != null && position < adapter.getCount()) {
                    adapter.showTips(tvTips, position);
                }
            }
        });
    }

    /**
     * Unchecked because BannerAdapter is used raw. The adapter must not be null, since its count
     * is read at once. Page callbacks read the field, so a later call swaps the adapter they use.
     */
    @SuppressWarnings("unchecked")
    public void setBannerAdapter(BannerAdapter bannerAdapter) {
        this.adapter = bannerAdapter;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                FrameLayout layout = new FrameLayout(getContext());
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layout.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                Object item = adapter.getItem(position);
                adapter.bindImage(imageView, item);
                adapter.bindLayout(layout, item);
                container.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (adapter.getCount() > 0) {
            viewPager.setCurrentItem(0, false);
            // The first tip is set directly rather than left to the page listener; an empty
            // adapter leaves the tip text as it was.
            adapter.showTips(tvTips, 0);
        }
        restartAutoScroll();
    }

    private void restartAutoScroll() {
        // Removing first keeps at most one pending task, so repeated calls never stack scroll
        // loops; while detached nothing is posted until onAttachedToWindow.
        handler.removeCallbacks(autoScroll);
        if (isAttachedToWindow()) {
            handler.postDelayed(autoScroll, AUTO_SCROLL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while off-screen; otherwise the queued task would keep running and keep
        // this view referenced.
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
