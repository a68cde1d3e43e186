package com.evderix.jcoplus.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a content view in a PopupWindow that a touch outside dismisses, either below an anchor
 * or centred above it.
 */
public class PopupWindowHelper {
    private final View popupView;
    private PopupWindow mPopupWindow;

    public PopupWindowHelper(View view) {
        this.popupView = view;
    }

    /**
     * Makes the window, sized to its content. type 0 is the plain window; other types also fade.
     */
    public void initPopupWindow(int type) {
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        if (type != 0) {
            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }

    public void showAsDropDown(View anchor) {
        if (mPopupWindow == null) {
            initPopupWindow(0);
        }
        mPopupWindow.showAsDropDown(anchor);
    }

    /**
     * Shows the content centred horizontally on the anchor, with its bottom at the anchor's top.
     * The content is measured first.
     */
    public void showFromTopCenter(View anchor) {
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        showAbove(anchor, popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
    }

    /**
     * Like showFromTopCenter, but places the content by the size it was last laid out at, for
     * content whose size is already known.
     */
    public void showFromTopCenterNoMeasure(View anchor) {
        int width = popupView.getWidth();
        int height = popupView.getHeight();
        if (width == 0 || height == 0) {
            showFromTopCenter(anchor);
            return;
        }
        showAbove(anchor, width, height);
    }

    private void showAbove(View anchor, int width, int height) {
        if (mPopupWindow == null) {
            initPopupWindow(0);
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + anchor.getWidth() / 2 - width / 2, location[1] - height);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
