/*
 * Provides a horizontally scrolling tab strip. setTabData inflates one item view per name into
 * llTab and records its text and slider views in tabViewList. Every selection goes through
 * setIndex(int, boolean), which clamps the index, restyles all items and notifies the TabListener.
 * Only user clicks also scroll the strip so the tapped tab is centered. setTabData must be called
 * before any selection has something to style.
 */
package com.evderix.jcoplus.account.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TabView extends HorizontalScrollView {

    /**
     * Caches the name label and underline slider of one inflated tab so restyling does not repeat
     * findViewById.
     */
    private static class ViewItem{
        final TextView tvName;
        final View viewSlider;
        final View view;
        public ViewItem(View view){
            this.view = view;
            tvName = view.findViewById(R.id.tvName);
            viewSlider = view.findViewById(R.id.viewSlider);
        }
    }

    public interface TabListener{
        /**
         * byUser is true only for taps on a tab, and false for setIndex and setTabData calls.
         */
        void onTab(int position, boolean byUser);
    }

    private final int select = 0xFF333333;
    private final int unSelect = 0xFF999999;
    private final float selectSize, unSelectSize;
    private final Paint paint = new Paint();
    private final List<String> tabList = new ArrayList<>();
    private final List<ViewItem> tabViewList = new ArrayList<>();
    private final LayoutInflater inflater;
    private final LinearLayout llTab;
    /**
     * Currently selected position, kept in the range 0 to size-1 by setIndex.
     */
    private int index = 0;
    private TabListener tabListener;

    public TabView(Context context){
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.merge_tab_view2, this, true);

        selectSize = DisplayUtils.dp2px(context, 16);
        unSelectSize = DisplayUtils.dp2px(context, 15);

        paint.setTextSize(selectSize);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        llTab = findViewById(R.id.llTab);
    }

    public void setTabListener(TabListener listener){
        this.tabListener = listener;
    }

    /**
     * Replaces all previous tabs and both lists, so calling it again rebuilds the strip from
     * scratch.
     */
    public void setTabData(List<String> list, int index){
        llTab.removeAllViews();
        tabList.clear();
        tabViewList.clear();
        tabList.addAll(list);
        for(int i=0; i<tabList.size(); i++){
            String name = tabList.get(i);
            View view = inflater.inflate(R.layout.layout_tab_item2, llTab, false);
            ViewItem temp = new ViewItem(view);
            temp.tvName.setText(name);
            final int position = i;
            view.setOnClickListener(v -> this.setIndex(position, true));
            llTab.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tabViewList.add(temp);
        }
        // The initial selection is programmatic, so it restyles without scrolling and reports
        // byUser as false.
        setIndex(index);
    }

    public void setIndex(int index){
        this.setIndex(index, false);
    }

    private void setIndex(int index, boolean byUser){
        // Clamps to the valid range: with 3 tabs, 5 becomes 2 and -1 becomes 0. With no tabs the
        // result is -1 and the loops below do nothing.
        this.index = Math.min(Math.max(0, index), tabViewList.size()-1);
        if(byUser){
            // scroll is the x-center of the selected tab: the widths of all earlier tabs plus half
            // its own. Widths are only known after layout.
            int scroll = 0;
            for(int i=0; i<tabViewList.size(); i++){
                ViewItem item = tabViewList.get(i);
                int w = item.view.getWidth();
                if(i == this.index){
                    scroll += w/2;
                    break;
                }
                scroll += w;
            }
            // Subtracting half the viewport width centers the tab. Widths 100, 120 and 80 with
            // index 2 give 100+120+40=260, and a 200px view scrolls to 160. HorizontalScrollView
            // limits the scroll to its valid range.
            smoothScrollTo(scroll - getWidth()/2, 0);
        }
        for(int i=0; i<tabViewList.size(); i++){
            ViewItem temp = tabViewList.get(i);
            temp.tvName.setTextColor(i == this.index ? select : unSelect);
            // Sizes are pixels because dp2px already converted them, so the px unit avoids scaling
            // them twice.
            temp.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == this.index ? selectSize : unSelectSize);
            temp.tvName.setTypeface(Typeface.create(Typeface.DEFAULT, i == this.index ? Typeface.BOLD : Typeface.NORMAL));
            temp.viewSlider.setVisibility(i == this.index ? VISIBLE : INVISIBLE);
        }
        // Fires on every call, even when the same tab is chosen again.
        if(tabListener != null)tabListener.onTab(this.index, byUser);
    }
}
