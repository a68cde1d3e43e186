package com.evderix.jcoplus.localfile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over a list of resources; subclasses build each page in instantiateItem. Pages are removed
 * from the container when destroyed, and the page shown last is remembered.
 */
public class BasePagerAdapter extends PagerAdapter {
    protected final Context mContext;
    protected List<?> mResources;
    protected int mCurrentPosition = -1;

    public BasePagerAdapter(Context context, List<?> resources) {
        this.mContext = context;
        this.mResources = resources;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentPosition = position;
    }

    @Override
    public int getCount() {
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
