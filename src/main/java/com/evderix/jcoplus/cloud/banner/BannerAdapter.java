package com.evderix.jcoplus.cloud.banner;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Supplies a Banner's pages: one item per page, each page bound as an image, the frame around it
 * and the tip text shown for the current page.
 */
public abstract class BannerAdapter<T> {

    private final List<T> mDatas;

    public BannerAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract void bindImage(ImageView imageView, T data);

    public abstract void bindLayout(FrameLayout layout, T data);

    protected abstract void bindTips(TextView tv, T data);

    void showTips(TextView tv, int position) {
        bindTips(tv, getItem(position));
    }
}
