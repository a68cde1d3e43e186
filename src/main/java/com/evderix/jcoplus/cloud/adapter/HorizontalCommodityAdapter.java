/*
 * Pages a commodity list through a ViewPager, three items per page, using three fixed slots in
 * each page layout. Pages are built lazily by page index and cached in mViews, so instantiateItem
 * and destroyItem only add and remove cached views. notifyDataSetChanged clears the cache and sets
 * mChildCount, which makes getItemPosition answer POSITION_NONE for that many calls, so the pager
 * drops its live pages and rebuilds them from new data. A tap on a slot reports its absolute list
 * index, read from the slot's tag. setSelectIndex marks at most one slot selected across all pages
 * and builds any page that is not yet cached.
 */
package com.evderix.jcoplus.cloud.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.cloud.model.CommodityBean;

import java.util.List;

public class HorizontalCommodityAdapter extends PagerAdapter {

    /**
     * Must match the three slots returned by findViews, since slot loops index that array with
     * values up to PAGE_SIZE - 1.
     */
    private final int PAGE_SIZE = 3;
    private List<CommodityBean> mList;
    private Context context;
    /**
     * Maps page index to its built page view.
     */
    private SparseArray<View> mViews = new SparseArray();
    /**
     * Counts how many remaining getItemPosition calls should report POSITION_NONE after a data
     * change.
     */
    private int mChildCount = 0;
    private OnSelectListener listener;
    private int recordType;

    public HorizontalCommodityAdapter(List<CommodityBean> list, Context context, int recordType) {
        this.mList = list;
        this.context = context;
        this.recordType = recordType;
    }

    public void setSelectIndex(int index) {
        // This is the page count rounded up: 7 items give 7 / 3 = 2 plus 1 = 3 pages, and 6 items
        // give exactly 2.
        int rowCount = mList.size() % PAGE_SIZE == 0 ? mList.size() / PAGE_SIZE : mList.size() / PAGE_SIZE + 1;
        // A negative index clears the selection on every slot of every page.
        if (index < 0) {
            for (int i = 0; i < rowCount; i++) {
                View view = getItemView(i);
                View[] views = findViews(view);
                for (int j = 0; j < views.length; j++) {
                    views[j].setSelected(false);
                }
            }
            return;
        }
        // For example, index 4 lands on page 4 / 3 = 1, slot 4 % 3 = 1; negative values have
        // already returned above.
        int rowIndex = Math.abs(index / PAGE_SIZE);
        for (int i = 0; i < rowCount; i++) {
            View view = getItemView(i);
            View[] views = findViews(view);
            for (int j = 0; j < views.length; j++) {
                // Exactly one slot in the whole pager ends up selected, and all others are
                // cleared.
                if (i == rowIndex && index % PAGE_SIZE == j) {
                    views[j].setSelected(true);
                } else {
                    views[j].setSelected(false);
                }
            }
        }
    }


    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelectIndex(int index);
    }


    @Override
    public int getCount() {
        //均分为3份
        // 动态计算vp页数  3个元素分一页 余数不为0的话就+1 。
        return mList.size() % PAGE_SIZE == 0 ? mList.size() / PAGE_SIZE : mList.size() / PAGE_SIZE + 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by the view object itself, which is what instantiateItem returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getItemView(position);
        // The cached view is re-added, so a page that was destroyed earlier comes back with its
        // bound state intact.
        container.addView(view);
        return view;
    }

    private View getItemView(int position) {
        // Builds and caches a page on the first request, then returns the same view object after
        // that until the data changes.
        View view = mViews.size() == 0 ? null : mViews.get(position);
        if (view == null) {
            view = newView(position);
            mViews.put(position, view);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // This is set before the super call because super.notifyDataSetChanged makes ViewPager ask
        // getItemPosition for each live page.
        mChildCount = getCount();
        // Dropping the cache means pages rebuilt after this call read the new list contents.
        mViews.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses one count, so every live page is reported as gone once; after that, the
        // base answer POSITION_UNCHANGED applies.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public View newView(final int position) {
        // recordType 2 picks the event page layout; any other value picks the continuous layout.
        View view = View.inflate(context, recordType == 2 ? R.layout.commodity_event_page : R.layout.commodity_continuous_page, null);
        initViews(position, findViews(view));
        return view;
    }

    private void initViews(int position, View[] views) {

        for (int i = 0; i < PAGE_SIZE; i++) {
            // This equals position * 3 + i < size: with 7 items on page 2, slot 0 holds item 6,
            // while slots 1 and 2 go invisible but keep their space.
            if (mList.size() - (position * PAGE_SIZE) - i - 1 >= 0) {
                TextView tvLifecycle = views[i].findViewById(R.id.tv_commodity_lifecycle);
                TextView tvCommodityName = views[i].findViewById(R.id.tv_commodity_name);
                TextView tvMoneyType = views[i].findViewById(R.id.tv_money_type);
                TextView tvMoney = views[i].findViewById(R.id.tv_money);
                TextView tvCommodityMonth = views[i].findViewById(R.id.tv_commodity_month);
                TextView tvCommodityType = views[i].findViewById(R.id.tv_commodity_type);

                CommodityBean entity = mList.get(position * PAGE_SIZE + i);
                tvLifecycle.setText(String.format(context.getString(R.string.commodity_lifecycle), entity.getLifecycle()));
                tvMoneyType.setText(R.string.money_type_rmb);
                tvMoney.setText(entity.getPrice());
                //视频云存储
                tvCommodityName.setText(R.string.cloud_record_storage);
                tvCommodityMonth.setText(String.format(context.getString(R.string.commodity_months), entity.getMonths()));
                tvCommodityType.setText(entity.getCommodityType() == 1 ? R.string.record_continuous : R.string.record_event);
                views[i].setSelected(entity.isCheck());

                // The absolute list index is stored here, and the click handler reads it back.
                views[i].setTag(position * PAGE_SIZE + i);
            } else {
                views[i].setVisibility(View.INVISIBLE);
            }

            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectIndex((int) v.getTag());
                    }
                }
            });
        }
    }

    public View[] findViews(View view) {
        // Slots are returned in order 1, 2, 3, matching slot offset i within a page.
        return new View[]{view.findViewById(R.id.layout_commodity_1), view.findViewById(R.id.layout_commodity_2), view.findViewById(R.id.layout_commodity_3)};
    }

    //用来手动销毁一个item的
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays cached in mViews, so a later instantiateItem for this page re-adds the
        // same view object until the data changes.
        container.removeView((View) object);
    }

}
