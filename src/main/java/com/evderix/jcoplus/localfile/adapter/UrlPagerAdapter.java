/*
 * Pages through ImageBean items full-screen, one UrlTouchImageView per page, and reports the
 * current page's image view to the hosting GalleryViewPager.
 */
package com.evderix.jcoplus.localfile.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.ui.GalleryViewPager;
import com.evderix.jcoplus.ui.UrlTouchImageView;

import java.util.ArrayList;

public class UrlPagerAdapter extends BasePagerAdapter {
    public UrlPagerAdapter(Context context, ArrayList<?> resources) {
        super(context, resources);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The container must be a GalleryViewPager and each page a UrlTouchImageView, or these
        // casts throw.
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).mCurrentView = ((UrlTouchImageView) object).getImageView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView imageView = new UrlTouchImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(imageView);
        ImageBean imageBean = (ImageBean) mResources.get(position);
        imageView.setUrl(imageBean.fileDir+"/"+imageBean.fileName);
        return imageView;
    }

    public void setData(ArrayList<?> resources) {
        // Only swaps the list; no change notification is sent here.
        this.mResources=resources;
    }
}
