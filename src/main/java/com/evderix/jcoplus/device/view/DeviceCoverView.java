/*
 * Inflates a cover layout holding an image and a badge text, then switches between three states.
 * loadCover shows a rounded, center-cropped thumbnail. showMore shows a "look more" tile with no
 * image. hide keeps the view's space in its parent but makes it invisible.
 */
package com.evderix.jcoplus.device.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.bbplayer.utils.DisplayUtils;
import com.evderix.jcoplus.ui.imgview.CornerTransform;
import com.evderix.jcoplus.util.FileUtil;

import java.io.File;

/**
 * 设备封面视图
 */
public class DeviceCoverView extends FrameLayout {
    private ImageView ivCover;
    private TextView tvMore;

    public DeviceCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_device_cover, this, true);
        ivCover = findViewById(R.id.ivCover);
        tvMore = findViewById(R.id.tvMore);
    }


    public void loadCover(String path, boolean isAlarmVideo) {
        setVisibility(View.VISIBLE);
        // The badge background depends on isAlarmVideo, and its text is cleared so a label left
        // over from showMore does not remain when the view is reused.
        tvMore.setBackgroundResource(isAlarmVideo? R.drawable.shape_r5_00_e14236: R.drawable.shape_r5_00_f5);
        tvMore.setText("");
        ivCover.setVisibility(View.VISIBLE);
        // A null path first clears any pending Glide request on ivCover, so a late load cannot
        // overwrite the plain, unrounded default image set next.
        if (path == null) {
            Glide.with(this).clear(ivCover);
            ivCover.setImageResource(R.drawable.default_video);
            return;
        }
        File cacheFile = new File(path);
        // Corner radius is 5.5dp converted to pixels for this device, and the same rounding is
        // used on both branches below.
        CornerTransform cornerTransform = new CornerTransform(getContext(), DisplayUtils.dp2px(getContext(), 5.5f));
        // A readable file is loaded straight from disk with the disk cache off and the memory
        // cache on. The signature is keyed on lastModified, so a file rewritten at the same path
        // gets a new cache key instead of the old in-memory bitmap.
        if (FileUtil.canRead(cacheFile)) {
            Glide.with(this).load(cacheFile)
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.bitmapTransform(cornerTransform))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(new ObjectKey(cacheFile.lastModified()))
                    .dontAnimate()
                    .into(ivCover);
        } else { // 加载默认封面
            // An unreadable or missing file falls back to the default drawable, but here it gets
            // the crop and rounded corners, unlike the null-path case.
            Glide.with(this).load(R.drawable.default_video)
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.bitmapTransform(cornerTransform))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(ivCover);
        }
    }

    public void showMore() {
        setVisibility(View.VISIBLE);
        tvMore.setBackgroundResource(R.drawable.shape_r5_99000000);
        tvMore.setText(R.string.look_more);
        // INVISIBLE keeps the image's space so the tile keeps its size, and setImageResource(0)
        // drops the previous cover drawable.
        ivCover.setVisibility(INVISIBLE);
        ivCover.setImageResource(0);
    }

    public void hide() {
        // INVISIBLE rather than GONE, so the parent layout keeps this cell's space.
        setVisibility(INVISIBLE);
    }

}
