/*
 * Connects a DetectorView to a listener without any timer, passing on touch, scale and position
 * events and tracking whether the user is interacting. isTouch turns true when a touch begins or
 * the view's position changes, and false at either touch-end callback.
 */
package com.evderix.jcoplus.ui.timeruler;

public class TimerRulerTrackHelper {
    private final int maxTime; //最大时间，即滚动区域的滚动总长
    private final DetectorView detectorView;
    private int time; //回放时间
    private final TimerListener listener;

    private boolean isTouch=false;
    public TimerRulerTrackHelper(DetectorView detectorView, TimerListener listener) {
        this.detectorView = detectorView;
        this.listener = listener;
        maxTime = detectorView.getAreaMax();
        time = detectorView.getAreaCurrent();

        detectorView.setListener(new DetectorView.OnDetectorListener() {
            @Override
            public void onTouchBegin() {
                isTouch=true;
                listener.onTouchBegin();
            }

            @Override
            public void onTouchEnd(int current) {
                isTouch=false;
                // Only the touch end that carries a position makes the listener seek.
                listener.playTime(current);
            }

            @Override
            public void onTouchEnd() {
                isTouch=false;
            }

            @Override
            public void onScaleChanged(float scale, boolean isUser, boolean isTouch) {
                listener.onScaleChanged(scale, isUser, isTouch);
            }

            @Override
            public void onCurrentChange(int current) {
                // A position change coming from the view also counts as interaction, so isTouch
                // can be true before onTouchBegin fires.
                isTouch=true;
                listener.onTimeInfo(current);
            }
        });
    }

    public boolean isTouch() {
        return isTouch;
    }

    public void setTime(int time) {
        // This reports the value the view actually kept, and it leaves isTouch unchanged.
        detectorView.setCurrent(time);
        this.time = detectorView.getAreaCurrent();
        listener.onTimeInfo(this.time);
    }

    public int getTime() {
        return time;
    }

    public interface TimerListener {
        default void onTouchBegin() {

        }

        default void onTimeInfo(int time) {

        }

        void playTime(int time);

        void onScaleChanged(float scale, boolean isUser, boolean isTouch);
    }
}
