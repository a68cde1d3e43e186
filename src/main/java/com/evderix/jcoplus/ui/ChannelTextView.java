/*
 * Lets a TextView drive a drag gesture that moves a separate floating view around with the finger.
 * Dragging only starts once setContext, setPlayer and setSelectedView have been given non-null
 * values and setDrag(true) has been called; otherwise touches get normal TextView handling. DOWN,
 * or the first MOVE, shows and places the floating view, and each later MOVE shifts it by the
 * finger's movement. UP or CANCEL hides it, clears the stored coordinates and turns dragging off,
 * so setDrag(true) is needed again before the next drag.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evderix.caihongyun.R;

import java.util.List;

public class ChannelTextView extends TextView {

    private boolean isDrag;
    private ConstraintLayout sPlayer;
    private Context mContext;
    private int[] screenPixels;
    private View mSelectedView;
    private List<Integer> mChannels;
    int lastX,lastY;

    public void setDrag(boolean drag) {
        isDrag = drag;
    }

    public void setPlayer(ConstraintLayout player) {
        sPlayer = player;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setScreenPixels(int[] screenPixels) {
        this.screenPixels = screenPixels;
    }

    public void setSelectedView(View selectedView) {
        mSelectedView = selectedView;
    }

    public void setChannels(List<Integer> channels) {
        mChannels = channels;
    }

    public ChannelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChannelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelTextView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Every event is consumed while all four conditions hold, so ordinary click handling
            // is bypassed during a drag.
            if (mContext != null  && sPlayer != null && isDrag && mSelectedView != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initSelectedViewPosition(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        move(event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();

                        int[] s = new int[2];
                        sPlayer.getLocationOnScreen(s);

                        // Zeroing the start point lets the next gesture run the first-touch setup
                        // in initSelectedViewPosition again.
                        lastX = 0;
                        lastY = 0;
                        startX = 0;
                        startY = 0;
                        mSelectedView.layout(0,0,0,0);
                        mSelectedView.setVisibility(GONE);
                        setDrag(false);
                        break;
                    default:
                        break;
                }
                return true;

            } else {
                return super.onTouchEvent(event);
            }
    }

    /** 让选中的视图跟随手指移动 */
    private synchronized void move(MotionEvent event) {
        // Also runs the first-touch setup here, so a drag enabled after DOWN still shows and
        // places the view on the first MOVE.
        initSelectedViewPosition(event);
        // The offset is measured from the previous event, not from the start; if lastX is 100 and
        // the finger is at 112, the view moves 12 px right.
        int offsetX = (int) event.getRawX() - lastX;
        int offsetY = (int) event.getRawY() - lastY;
        int left = mSelectedView.getLeft() + offsetX;
        int top = mSelectedView.getTop() + offsetY;
        int right = mSelectedView.getRight() + offsetX;
        int bottom = mSelectedView.getBottom() + offsetY;

        lastX = (int) event.getRawX();
        lastY = (int) event.getRawY();
        mSelectedView.layout(left, top, right, bottom);
    }

    /**
     * (0,0) marks that no gesture is in progress; a DOWN exactly at raw (0,0) leaves both at zero,
     * so the next event runs the setup again.
     */
    int startX = 0;
    int startY = 0;

    private void initSelectedViewPosition(MotionEvent event) {
        // The setup runs only once per gesture, which keeps lastX and lastY from being reset on
        // every MOVE.
        if (startX == 0 && startY == 0) {
            mSelectedView.setVisibility(VISIBLE);
            startX = lastX = (int) event.getRawX();
            startY = lastY = (int) event.getRawY();

            // Raw screen coordinates are used directly as the view's position, shifted 60 px left
            // and 120 px up, so the view appears above and left of the finger.
            mSelectedView.setX(event.getRawX() - 60);
            mSelectedView.setY(event.getRawY() - 60 * 2);

            float rawX = event.getRawX();
            float rawY = event.getRawY();

            ((TextView) mSelectedView.findViewById(R.id.channel_view)).setText("6");
        }
    }
}
