/*
 * Feeds time-grouped media files into an expandable grid. Each entry of timeList is a group
 * header, and the list at the same index in imageObjs holds that group's items, laid out four per
 * row. Each cell shows a Glide thumbnail and a video marker, plus a checkbox backed by
 * selectFilesList in any view type other than NORMAL. Tapping a cell either toggles its selection
 * or, in NORMAL mode, passes picture and video items on as opened. Toggling reports the change,
 * and whether every item is now selected, to OnSelectChangedListener. setSelectAll and
 * changeViewType reset the selection in bulk and redraw.
 */
package com.evderix.jcoplus.localfile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.localfile.constant.ImageViewType;
import com.evderix.jcoplus.ui.ExpandableGridAdapter;
import com.evderix.jcoplus.util.DensityUtil;
import com.evderix.jcoplus.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExpandAdapter extends ExpandableGridAdapter implements ImageGridAdapter.OnSelectedChangeListener {

    private ImageViewType viewType = ImageViewType.NORMAL;
    private List<String> timeList;
    /**
     * The outer list is indexed the same way as timeList, one list of items per group.
     */
    private List<List<ImageBean>> imageObjs;
    /**
     * Holds the selected items across all groups. Membership is checked with ImageBean.equals.
     */
    private List<ImageBean> selectFilesList = new ArrayList<ImageBean>();
    private Context context;
    private LayoutInflater inflater;
    private int itemSize;
    private OnSelectChangedListener listener;
    private  RequestOptions requestOptions ;
    private  List<Integer> childCountList = new ArrayList<>();
    /**
     * Tracks whether onSelectedAll(true) was the last report sent, so each change is reported only
     * once.
     */
    public boolean isSelectAll = false;

    public ExpandAdapter(Context context, List<String> timeList, List<List<ImageBean>> arrayList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.timeList = timeList;
        this.imageObjs = arrayList;
        sortData();

        // The context is cast to Activity, so this adapter must be created with an Activity.
        itemSize = DensityUtil.getGridViewItemSize((Activity) context);

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_video);
        requestOptions.error(R.drawable.default_video);
        requestOptions.dontAnimate();
    }

    public void setData(List<String> timeList , List<List<ImageBean>> imageObjs){
        // The lists are refilled in place rather than replaced, and the selection is cleared
        // through sortData. This method does not call notifyDataSetChanged itself.
        this.timeList.clear();
        this.timeList.addAll(timeList);
        this.imageObjs.clear();
        this.imageObjs.addAll(imageObjs);
        sortData();
    }

    private void sortData() {
        selectFilesList.clear();
        childCountList.clear();
        for (int i = 0; i < timeList.size(); ++i) {
            List<ImageBean> imageInfos = imageObjs.get(i);
            // Row count per group, rounding up at four per row: 9 items give 9/4 = 2 plus 1 for
            // the remainder, so 3 rows.
            int childCount = imageInfos.size() / 4 + (imageInfos.size() % 4 == 0 ? 0 : 1);
            childCountList.add(childCount);
        }
    }

    @Override
    public int getGridGroupCount() {
        return timeList.size();
    }

    //获取指定组（group）中孩子的（child）数目。返回指定组（group）中孩子的（child）数目。N行没有区别，只看所有item的数量就好，不用考虑N。
    @Override
    public int getGridChildCount(int groupPosition) {
        // Returns the item count rather than the row count, as the grid base class lays items out
        // by getNumColumns.
        return  imageObjs.get(groupPosition).size();
    }

    @Override
    public View getGridGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (null == convertView) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_image_expand_group, null);
            // Headers get a fixed height of 42dp.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 42)));
            holder.timeTagTv = (TextView) convertView.findViewById(R.id.local_file_time_tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        String timeTag = timeList.get(groupPosition);
        holder.timeTagTv.setText(timeTag);

        return convertView;
    }

    @Override
    public View getGridChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        View view;
        if (null == convertView) {
            holder = new ChildViewHolder();
            view = inflater.inflate(R.layout.item_image_expand_grid_child, null);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Child views are looked up again on every bind, even when the holder is reused.
        holder.ivBg = (ImageView) view.findViewById(R.id.local_file_img);
        holder.ibSelect = (CheckBox) view.findViewById(R.id.id_item_select);
        holder.ivPlay = (ImageView) view.findViewById(R.id.id_item_video_tag);

        // Makes the thumbnail a square of itemSize, which DensityUtil derives from the Activity.
        ViewGroup.LayoutParams layoutParams = holder.ivBg.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;

            ImageBean imageBean = imageObjs.get(groupPosition).get(childPosition);

            if (ImageType.IMAGE_TYPE_VIDEO.equals(imageBean.imageType)) {
                holder.ivPlay.setVisibility(View.VISIBLE);
            } else {
                holder.ivPlay.setVisibility(View.INVISIBLE);
            }

            // The selection tint and the checkbox state both come from selectFilesList, so
            // recycled cells never keep a stale state.
            boolean isSelected = hasSelected(imageBean);
            if (isSelected) {
                holder.ivBg.setColorFilter(context.getResources().getColor(R.color.pic_selected_bg));
            } else {
                holder.ivBg.setColorFilter(null);
            }
            if (viewType == ImageViewType.NORMAL) {
                holder.ibSelect.setChecked(false);
                holder.ibSelect.setVisibility(View.GONE);
            } else {
                holder.ibSelect.setVisibility(View.VISIBLE);
                holder.ibSelect.setChecked(isSelected);
            }

            String url = "file://" + imageBean.fileDir + "/" + imageBean.fileName;
            LogUtils.e(url);

            Glide.with(context).setDefaultRequestOptions(requestOptions).asBitmap()
                    .load(url)
                    .into(holder.ivBg);

        ChildViewHolder finalHolder = holder;
        // The listener is set again on every bind, so a recycled cell's click acts on the item it
        // currently shows.
        holder.ivBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ImageViewType.NORMAL.equals(viewType)) {
                        // The cell is redrawn directly from the state before the toggle;
                        // toggleSelected then updates the list and notifies the listener.
                        if (hasSelected(imageBean)) {
                            finalHolder.ibSelect.setChecked(false);
                            finalHolder.ibSelect.setVisibility(View.VISIBLE);
                            finalHolder.ivBg.setColorFilter(null);
                        } else {
                            finalHolder.ibSelect.setChecked(true);
                            finalHolder.ibSelect.setVisibility(View.VISIBLE);
                            finalHolder.ivBg.setColorFilter(context.getResources().getColor(R.color.pic_selected_bg));
                        }
                        toggleSelected(imageBean);
                    } else {
                        // In NORMAL mode, only picture and video items are passed to the listener;
                        // other types ignore the tap.
                        if (ImageType.IMAGE_TYPE_PICTURE.equals(imageBean.imageType) ||
                                ImageType.IMAGE_TYPE_VIDEO.equals(imageBean.imageType)) {
                            onItemSelect(imageBean);
                        }
                    }
                }
            });

        return view;
    }

    @Override
    public boolean hasSelected(ImageBean imageBean) {
        if (selectFilesList.contains(imageBean)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void toggleSelected(ImageBean imageBean) {
        // Reports onItemIsSelected with the new state of the item, then rechecks the select-all
        // state.
        if (selectFilesList.contains(imageBean)) {
            selectFilesList.remove(imageBean);
            if (listener != null) {
                listener.onItemIsSelected(false);
            }
        } else {
            selectFilesList.add(imageBean);
            if (listener != null) {
                listener.onItemIsSelected(true);
            }
        }
        handleSelectAll();
    }


    @Override
    public void onItemSelect(ImageBean imageBean) {
        if (listener != null) {
            listener.onItemSelected(imageBean);
        }
    }

    public List<ImageBean> getSelectedFiles() {
        // Returns the live list, so later selection changes show up in the caller's reference.
        return selectFilesList;
    }

    private void handleSelectAll() {
        // total is the item count across all groups; for example, with groups of 3 and 2, total is
        // 5.
        int total = 0;
        Iterator<List<ImageBean>> iter = imageObjs.iterator();
        while (iter.hasNext()) {
            List<ImageBean> images = iter.next();
            total += images.size();
        }
        // With 5 items, selecting the fifth sends onSelectedAll(true) once. Deselecting any one
        // then gives 4 < 5 and sends onSelectedAll(false). The flag changes only when a listener
        // is set.
        if ((total == selectFilesList.size()) && (!isSelectAll)) {
            if (listener != null) {
                listener.onSelectedAll(true);
                isSelectAll = true;
            }
        }
        if ((total > selectFilesList.size()) && (isSelectAll)) {
            if (listener != null) {
                listener.onSelectedAll(false);
                isSelectAll = false;
            }
        }
    }

    public void setOnSelectAllChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Fills or empties the selection without calling the listener, and redraws all cells.
     */
    public void setSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        selectFilesList.clear();
        if (this.isSelectAll) {
            Iterator<List<ImageBean>> iter = imageObjs.iterator();
            while (iter.hasNext()) {
                List<ImageBean> images = iter.next();
                selectFilesList.addAll(images);
            }
        }
        notifyDataSetChanged();
    }

    public void changeViewType(ImageViewType viewType) {
        // Switching view type always starts with nothing selected and select-all off.
        this.viewType = viewType;
        this.isSelectAll = false;
        selectFilesList.clear();
        notifyDataSetChanged();
    }

    class GroupViewHolder {
        TextView timeTagTv;
    }

    class ChildViewHolder {
        ImageView ivBg;
        CheckBox ibSelect;
        ImageView ivPlay;
    }

    @Override
    public int getNumColumns(int groupPosition) {
        // Four columns per group, matching the rounding used in sortData.
        return 4;
    }

    /**
     * Callbacks for whole-list select-all changes, for items opened in NORMAL mode, and for each
     * single toggle.
     */
    public interface OnSelectChangedListener {
        void onSelectedAll(boolean isAll);

        void onItemSelected(ImageBean imageBean);

        void onItemIsSelected(boolean isSelected);
    }
}
