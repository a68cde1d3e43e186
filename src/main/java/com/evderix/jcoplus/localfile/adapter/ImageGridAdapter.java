/*
 * Binds a list of ImageBean items to square grid cells, each showing a thumbnail that Glide loads
 * from the local file system. Video items also get a play badge, and a checkbox appears only
 * outside NORMAL mode. Selection state is not kept here: an OnSelectedChangeListener answers
 * whether an item is selected and records toggles, and the adapter only reflects that state
 * through the checkbox and a colour tint. In selection mode a click flips the shown state and then
 * tells the listener; in NORMAL mode it forwards picture and video items to onItemSelect.
 */
package com.evderix.jcoplus.localfile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.localfile.constant.ImageViewType;
import com.evderix.jcoplus.ui.ItemGridView;
import com.evderix.jcoplus.util.DensityUtil;
import com.evderix.jcoplus.util.LogUtils;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ImageBean> imageObjs;
    /**
     * Only a starting value; the constructor and setData always overwrite it.
     */
    private ImageViewType viewType = ImageViewType.NORMAL;
    private OnSelectedChangeListener listener;
    /**
     * Side length in pixels that every thumbnail gets for both width and height, computed once
     * from the Activity.
     */
    private int itemSize;
    /**
     * Shared by every Glide load this adapter starts.
     */
    private RequestOptions requestOptions;

    /**
     * 每一个条目点击后回调
     */
    public interface OnSelectedChangeListener {
        /**
         * 条目是否被选择
         */
        boolean hasSelected(ImageBean object);

        /**
         * 切换当前条目的选择状态
         */
        void toggleSelected(ImageBean object);

        /**
         * 点击后的回调
         */
        void onItemSelect(ImageBean object);
    }

    /**
     * The context must be an Activity, because it is cast for DensityUtil; any other Context type
     * throws ClassCastException here.
     */
    public ImageGridAdapter(Context context, ImageViewType viewType, List<ImageBean> imageObjs) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageObjs = imageObjs;
        this.viewType = viewType;
        itemSize = DensityUtil.getGridViewItemSize((Activity) context);
        //默认的placeholder加载图片和默认的加载失败图片
        requestOptions = new RequestOptions();
        // Loading and failed loads show the same drawable, and dontAnimate turns off Glide's
        // transition so recycled cells swap images without a fade.
        requestOptions.placeholder(R.drawable.default_video);
        requestOptions.error(R.drawable.default_video);
        requestOptions.dontAnimate();
    }

    @Override
    public int getCount() {
        return imageObjs.size();
    }

    @Override
    public Object getItem(int position) {
        return imageObjs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        // Sizes and view lookups happen only for freshly inflated cells; recycled cells reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_image_expand_child, parent, false);
            holder.ibSelect = (CheckBox) convertView.findViewById(R.id.id_item_select);
            holder.ivBg = (ImageView) convertView.findViewById(R.id.id_item_image);
            ViewGroup.LayoutParams params = holder.ivBg.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            holder.ivPlay = (ImageView) convertView.findViewById(R.id.id_item_video_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        // While the ItemGridView reports isOnMeasure, the cell is returned unbound: no badge,
        // selection or Glide request, so measuring passes start no image loads.
        if (parent instanceof ItemGridView){
            ItemGridView view = (ItemGridView) parent;
            if (view.isOnMeasure){
                return convertView;
            }
        }
        ImageBean object = imageObjs.get(position);
        if (ImageType.IMAGE_TYPE_VIDEO.equals(object.imageType)) {
            holder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlay.setVisibility(View.INVISIBLE);
        }
        boolean hasSelected = false;
        // The tint and checkbox are updated only when a listener has been set.
        if (listener != null){
            hasSelected = listener.hasSelected(object);
            if (hasSelected) {
                holder.ivBg.setColorFilter((context.getResources().getColor(R.color.pic_selected_bg)));
            } else {
                holder.ivBg.setColorFilter(null);
            }
            // In NORMAL mode the checkbox is cleared and set to GONE so it takes no space; in
            // other modes it shows the listener's state.
            if (this.viewType == ImageViewType.NORMAL) {
                holder.ibSelect.setChecked(false);
                holder.ibSelect.setVisibility(View.GONE);
            } else {
                holder.ibSelect.setVisibility(View.VISIBLE);
                holder.ibSelect.setChecked(hasSelected);
            }
        }
        // A new click listener is made on each bind so the click acts on this position's item,
        // because the same holder is reused for other positions.
        holder.ivBg.setOnClickListener(new InnerOnClickListener(holder, object));
        String imageUrl = "file://"+object.fileDir+"/"+object.fileName;
        LogUtils.e(imageUrl);
        // Loading into a recycled ImageView replaces any earlier Glide request for that view, so a
        // fast scroll does not leave an old image in place.
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .asBitmap()
                .load(imageUrl)
                .into(holder.ivBg);
        return convertView;
    }

    /**
     * Replaces both the mode and the list, then redraws every visible cell.
     */
    public void setData(ImageViewType viewType, List<ImageBean> imageObjs) {
        this.viewType = viewType;
        this.imageObjs = imageObjs;
        notifyDataSetChanged();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    class InnerOnClickListener implements View.OnClickListener {
        private ViewHodler holder;
        private ImageBean imageObj;

        public InnerOnClickListener(ViewHodler holder, ImageBean imageObj) {
            this.holder = holder;
            this.imageObj = imageObj;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // hasSelected is read before toggleSelected, so the UI shows the state after the
                // toggle: a selected item becomes unchecked and loses its tint, and only then is
                // the listener told.
                if (!ImageViewType.NORMAL.equals(viewType)) {
                    if (listener.hasSelected(imageObj)) {
                        holder.ibSelect.setChecked(false);
                        holder.ibSelect.setVisibility(View.VISIBLE);
                        holder.ivBg.setColorFilter(null);
                    } else {
                        holder.ibSelect.setChecked(true);
                        holder.ibSelect.setVisibility(View.VISIBLE);
                        holder.ivBg.setColorFilter((context.getResources().getColor(R.color.pic_selected_bg)));
                    }
                    listener.toggleSelected(imageObj);
                } else {
                    // Other ImageType values are ignored in NORMAL mode.
                    if (ImageType.IMAGE_TYPE_PICTURE.equals(imageObj.imageType) || ImageType.IMAGE_TYPE_VIDEO.equals(imageObj.imageType)) {
                        listener.onItemSelect(imageObj);
                    }
                }
            }
        }
    }

    class ViewHodler {
        CheckBox ibSelect;
        ImageView ivBg;
        ImageView ivPlay;
    }
}
