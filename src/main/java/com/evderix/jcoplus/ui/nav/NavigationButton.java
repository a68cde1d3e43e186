package com.evderix.jcoplus.ui.nav;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One tab of the bottom bar: an icon over a title, with a red dot for unread news. It carries
 * the class of the fragment the tab shows, the fragment once made, and a tag (the class name)
 * under which the fragment is added. Selecting it selects the icon and colours the title.
 */
public class NavigationButton extends FrameLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#8A8A8A");
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");

    private final ImageView mIconView;
    private final TextView mTitleView;
    private final View mDotView;
    private Fragment mFragment;
    private Class<?> mClx;
    private String mTag;

    public NavigationButton(Context context) {
        this(context, null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        mIconView = new ImageView(context);
        int iconSize = (int) (24 * density);
        content.addView(mIconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTitleView.setTextColor(COLOR_NORMAL);
        content.addView(mTitleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mDotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mDotView.setBackground(dot);
        int dotSize = (int) (8 * density);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        dotParams.leftMargin = iconSize / 2 + dotSize / 2;
        dotParams.topMargin = (int) (4 * density);
        addView(mDotView, dotParams);
        mDotView.setVisibility(GONE);
    }

    /**
     * Sets the icon, the title and the fragment class of the tab.
     */
    public void init(int resId, int strId, Class<?> clx) {
        mIconView.setImageResource(resId);
        mTitleView.setText(strId);
        mClx = clx;
        mTag = clx.getName();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIconView.setSelected(selected);
        mTitleView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    /**
     * Shows (View.VISIBLE) or hides the red dot.
     */
    public void showRedDot(int visibility) {
        mDotView.setVisibility(visibility);
    }

    public Class<?> getClx() {
        return mClx;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public String getTag() {
        return mTag;
    }
}
