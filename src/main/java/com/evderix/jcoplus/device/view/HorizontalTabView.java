/*
 * A horizontally scrolling strip of group tabs, each showing a group name and the size of that
 * group's cacheList. setTabData rebuilds every tab view from a copy of the given list and then
 * selects an index. Tapping a tab selects it, scrolls to center it and reports byTab true to the
 * TabListener. The public setIndex selects without scrolling and reports byTab false. The selected
 * tab is shown by color, size, bold weight and a visible slider.
 */
package com.evderix.jcoplus.device.view;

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
import com.evderix.jcoplus.util.group.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalTabView extends HorizontalScrollView {
    /**
     * Opaque ARGB text colors for the selected and unselected tabs.
     */
    private final int select = 0xff333333,  unSelect = 0xff999999;
    private final LayoutInflater inflater;
    private final LinearLayout llTab;
    private final float selectSize, unSelectSize;
    private final Paint paint = new Paint();
    private final List<GroupBean> tabList = new ArrayList<>();
    private final List<ViewItem> tabViewList = new ArrayList<>();
    private TabListener tabListener;
    private int index = 0;

    public HorizontalTabView(Context context) {
        this(context, null);
    }

    public HorizontalTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.merge_tab_view, this, true);
        // The sizes are in pixels and later applied with COMPLEX_UNIT_PX, so they are not scaled
        // again as sp.
        selectSize = DisplayUtils.dp2px(context, 16);
        unSelectSize = DisplayUtils.dp2px(context, 15);
        paint.setTextSize(selectSize);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        llTab = findViewById(R.id.llTab);
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setTabData(List<GroupBean> tabList, int index) {
        llTab.removeAllViews();
        this.tabList.clear();
        tabViewList.clear();
        // The caller's list is copied, so later changes to it do not affect the tabs until
        // setTabData is called again.
        this.tabList.addAll(tabList);
        for (int i = 0; i < this.tabList.size(); i++) {
            GroupBean groupBean = this.tabList.get(i);
            ViewItem vItem = new ViewItem(inflater.inflate(R.layout.layout_tab_item, llTab, false));
            vItem.tvName.setText(groupBean.groupName);
            vItem.tvNum.setText("(" + groupBean.cacheList.size() + ")");
            // Copies the loop variable into an effectively final local so each click lambda
            // captures its own tab position.
            int finalI = i;
            vItem.view.setOnClickListener(v -> setIndex(finalI, true));
            llTab.addView(vItem.view, HorizontalScrollView.LayoutParams.WRAP_CONTENT, HorizontalScrollView.LayoutParams.WRAP_CONTENT);
            tabViewList.add(vItem);
        }
        // Selection is applied only after all tabs exist, so the styling loop reaches every tab;
        // the listener fires here with byTab false.
        setIndex(index);
    }

    public void setIndex(int i) {
        setIndex(i, false);
    }

    private void setIndex(int i, boolean byTab) {
        // Clamps into the tab range: with 5 tabs, 7 becomes 4 and -1 becomes 0. With no tabs, size
        // minus one is -1, so index becomes -1, no tab is highlighted, and the listener receives
        // -1.
        this.index = Math.min(Math.max(0, i), tabViewList.size() - 1);
        if (byTab) {
            // Adds the widths of the tabs before the selected one plus half its own width to get
            // its center. Widths 100, 120 and 80 with index 2 give 260; in a 300px wide view it
            // scrolls to 110, centering the tab.
            int x = 0;
            for (int j = 0; j < tabViewList.size(); j++) {
                int width = tabViewList.get(j).view.getWidth();
                if (j == index) {
                    x += width/2;
                    break;
                }
                x += width;
            }
            smoothScrollTo(x - getWidth() / 2, 0);
        }
        for (int j = 0; j < tabViewList.size(); j++) {
            ViewItem ti = tabViewList.get(j);
            ti.tvName.setTextColor(j == index ? select : unSelect);
            ti.tvNum.setTextColor(j == index ? select : unSelect);
            ti.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, j == index ? selectSize : unSelectSize);
            ti.tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, j == index ? selectSize : unSelectSize);
            // Styles start from the typeface captured at inflation, so switching between bold and
            // normal never builds on an earlier change.
            ti.tvName.setTypeface(ti.tfName, j == index ? Typeface.BOLD : Typeface.NORMAL);
            ti.tvNum.setTypeface(ti.tfNum, j == index ? Typeface.BOLD : Typeface.NORMAL);
            ti.viewSlider.setVisibility(j == index ? VISIBLE : INVISIBLE);
        }
        if (tabListener != null) tabListener.onTab(index, byTab);
    }

    /**
     * Holds one tab's views together with the typefaces its layout gave the texts, which setIndex
     * reuses as the base style.
     */
    private static class ViewItem {
        final View view;
        final TextView tvName, tvNum;
        final Typeface tfName, tfNum;
        final View viewSlider;

        public ViewItem(View itemView) {
            this.view = itemView;
            tvName = itemView.findViewById(R.id.tvName);
            tvNum = itemView.findViewById(R.id.tvNum);
            tfName = tvName.getTypeface();
            tfNum = tvNum.getTypeface();
            viewSlider = itemView.findViewById(R.id.viewSlider);
        }
    }

    /**
     * Receives the clamped selected index and whether a tap caused the selection.
     */
    public interface TabListener {
        void onTab(int index, boolean byTab);
    }
}
