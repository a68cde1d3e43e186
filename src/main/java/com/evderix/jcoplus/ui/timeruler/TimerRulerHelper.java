/*
 * Drives playback along a DetectorView: a java.util.Timer fires once per second on its own thread
 * and posts a message to a main-thread handler, which moves the view forward by the chosen speed
 * and reports the new time to the listener. Touch and scale events from the view are passed on to
 * the listener, and any change of position coming from the view stops the timer. destroy ends the
 * timer thread, and after it startTimer does nothing.
 */
package com.evderix.jcoplus.ui.timeruler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerRulerHelper {
    private static final int WHAT_TIME = 1;

    private final int maxTime; //最大时间，即滚动区域的滚动总长
    private final DetectorView detectorView;
    private int time; //回放时间
    private final TimerListener listener;
    private Timer timer; //播放时钟
    private TimerTask timerTask;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message that was already queued still arrives after its task is cancelled or
            // replaced, so only ticks from the live task are applied.
            if (msg.what == WHAT_TIME && msg.obj == timerTask) {
                detectorView.setCurrent(time + msg.arg1);
                // The time is read back from the view rather than computed, so it matches whatever
                // setCurrent actually stored.
                time = detectorView.getAreaCurrent();
                listener.onTime(time);
                listener.onTimeInfo(time);
            }
        }
    };

    public TimerRulerHelper(DetectorView detectorView, TimerListener listener) {
        this.detectorView = detectorView;
        this.listener = listener;
        maxTime = detectorView.getAreaMax();
        time = detectorView.getAreaCurrent();

        timer = new Timer();
        detectorView.setListener(new DetectorView.OnDetectorListener() {
            @Override
            public void onTouchBegin() {
                listener.onTouchBegin();
                listener.onTimeInfo(time);
            }

            @Override
            public void onTouchEnd(int current) {
                listener.playTime(current);
            }

            @Override
            public void onTouchEnd() {

            }

            @Override
            public void onScaleChanged(float scale, boolean isUser, boolean isTouch) {
                listener.onScaleChanged(scale, isUser, isTouch);
            }

            @Override
            public void onCurrentChange(int current) {
                stopTimer();
                listener.onTimeInfo(current);
            }
        });
    }

    public boolean isStart() {
        // True from startTimer until stopTimer or destroy clears the task.
        return timerTask != null;
    }

    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void setTime(int time) {
        setTime(time, false);
    }

    public void setTime(int time, boolean isPause) {
        // With isPause set, a running timer keeps ticking and continues from the new position.
        if (!isPause) stopTimer();
        detectorView.setCurrent(time);
        this.time = detectorView.getAreaCurrent();
        listener.onTimeInfo(this.time);
    }

    public void startTimer(final int speed) {
        if (timer == null) return;
        stopTimer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(WHAT_TIME);
                msg.arg1 = speed;
                msg.obj = this;
                handler.sendMessage(msg);
            }
        };
        // The first tick comes after one second and then one every second, each adding speed, e.g.
        // speed 2 from 100 gives 102, then 104.
        timer.schedule(timerTask, 1000, 1000);
    }

    public void destroy() {
        stopTimer();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops ticks that were posted but not yet handled, so none arrive after destroy.
        handler.removeMessages(WHAT_TIME);
    }

    public int getTime() {
        return time;
    }

    /**
     * Callbacks for the view's events and timer ticks; onTouchBegin and onTimeInfo are optional.
     */
    public interface TimerListener {
        default void onTouchBegin() {

        }

        default void onTimeInfo(int time) {

        }

        void playTime(int time);

        void onTime(int time);

        void onScaleChanged(float scale, boolean isUser, boolean isTouch);
    }
}
