/*
 * A horizontal timeline for one day of recordings that maps scroll offset to a time of day and
 * drives playback. Offset x maps to x / (mRate * mWidth) * 86,400,000 ms, and mRate is set to 8,
 * so the day spans eight screen widths. When a drag stops, detected by ScrollStateHandler polling
 * every 300 ms, judgeState locks scrolling and MoveToRunnable snaps to the record picked by
 * searchNearestRecord, then asks the control listener to play. During playback a Timer advances
 * mCurrentPlayTime and scrolls to match, stopping at the record's end or the day's end, after
 * which onStopOk may chain to the next record. canScroll blocks touch input from a play request
 * until onPlayOk or onStopOk.
 */
package com.evderix.jcoplus.ui.timeline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.listener.OnControlListener;
import com.evderix.jcoplus.device.listener.OnScrollToTimeListener;
import com.evderix.jcoplus.device.listener.OnVideoStateOkListener;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.util.LogUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CustomerScrollView extends HorizontalScrollView implements OnVideoStateOkListener {
    /**
     * Scroll and touch states; judgeState combines them to decide when to snap.
     */
    public static final int SCROLL_STATE_SCROLL = 1;
    public static final int SCROLL_STATE_SCROLL_STOP = 2;
    public static final int SCROLL_STATE_IDLE = 3;
    public static final int TOUCH_STATE_UP = 11;
    public static final int TOUCH_STATE_DOWN = 12;
    public static final int TOUCH_STATE_OTHER = 13;
    public static final int WATCH_TYPE_ALARM = 1;
    public static final int WATCH_TYPE_NORMAL = 2;
    /**
     * Passed to TimeAreaView.setTimeOfDisplayWidth.
     */
    public static final int TIME_OF_DISPLAY = 30;
    public static final int VIDEO_STATE_IDLE = 100;
    public static final int VIDEO_STATE_PLAY = 101;
    public static final int VIDEO_STATE_PAUSE = 102;
    public static final int VIDEO_STATE_STOP = 103;
    /**
     * Screen width in pixels, read from the display in the first layout pass, not the width of
     * this view.
     */
    private int mWidth;
    private int mHeight;
    private int mLeft;
    private int mRight;
    private int mScrollState;
    private int mTouchState;
    /**
     * Multiplier from screen width to timeline width; it stays 0 until initTimeAreaView sets it to
     * 8.
     */
    private float mRate;
    private TimeAreaView mTimeAreaView;
    private OnScrollToTimeListener mScrollToTimeListener;
    private OnControlListener mControlListener;
    private Timer mPlayTimer;
    private TimerTask mPlayTimerTask;
    private int mVideoState;
    /**
     * Playback position in ms since midnight, advanced by the play timer.
     */
    private long mCurrentPlayTime;
    /**
     * Target set by scrollToTime; while mWatchType is WATCH_TYPE_ALARM it is used instead of the
     * time derived from the offset.
     */
    private long mWatchAlarmSelectTime;
    private int mWatchType = 2;
    /**
     * Raw X at ACTION_DOWN, used for the 10 px drag threshold during playback.
     */
    float startX;
    private Context mContext;
    /**
     * -1 means no ScrollStateHandler is pending; otherwise it holds the time of the latest scroll
     * change.
     */
    private long lastScrollUpdate = -1L;
    /**
     * Time derived from the latest user scroll, used by the fallback in MoveToRunnable.
     */
    private long mLastScrollTime;

    /**
     * One day in ms; playback past it stops with onStopVideo(true).
     */
    private long mDateMaxMills = 24 * 60 * 60 * 1000;
    /**
     * True only while moveToPlayStartedPlace scrolls, so the programmatic scroll does not
     * overwrite the reported time.
     */
    private boolean isAutoToScrollNearest = false;
    /**
     * Set from onStopOk; if true, the next play goes through onLocalPlayNextVideo. It is cleared
     * after one use or when nothing is played.
     */
    private boolean fromLocal;
    private TimeAreaInfo mCurrentTimeAreaInfo;
    private boolean isAutoPlayAfterPrevStop = true;
    /**
     * When false, touch events are neither handled nor intercepted.
     */
    private boolean canScroll = true;
    /**
     * True when the timer ended playback and false when a drag stopped it; onStopOk reads it to
     * decide whether to chain.
     */
    private boolean isStopForPlayEnd = false;
    /**
     * Sets the play timer's first delay as mPlayRate * 1000 ms.
     */
    private double mPlayRate =1;


    public CustomerScrollView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public CustomerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setRecordInfoList(ArrayList<RecordInfoBean> recordInfoList, boolean isSearchLocal) {
        mTimeAreaView.setRecordInfoList(recordInfoList, isSearchLocal);
    }

    public void setCloudRecordInfoList(ArrayList<RecordInfoBean> cloudRecordInfoList,
                                       ArrayList<RecordInfoBean> localRecordInfoList) {
        mTimeAreaView.setCloudRecordInfoList(cloudRecordInfoList, localRecordInfoList);
    }

    public void setOnScrollToTimeListener(OnScrollToTimeListener onScrollToTimeListener) {
        this.mScrollToTimeListener = onScrollToTimeListener;
    }

    public void setOnControlListener(OnControlListener listener) {
        mControlListener = listener;
    }

    public ArrayList<TimeAreaInfo> getRecordInfoList() {
        return mTimeAreaView.getRecordInfoList();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Inflates the timeline content and sets the initial states; the size-dependent setup waits
     * for the first global layout, when the measured bounds exist.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_customer_srcoll_view, null);
        mTimeAreaView = (TimeAreaView) view.findViewById(R.id.timeLineLayout);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the setup run once, instead of resetting the
                // timeline on every later layout pass.
                CustomerScrollView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Point point = new Point();
                wm.getDefaultDisplay().getSize(point);
                setWidth(point.x);
                initTimeAreaView();
            }
        });
        addView(view);
        mScrollState = SCROLL_STATE_IDLE;
        mTouchState = TOUCH_STATE_OTHER;
        mVideoState = VIDEO_STATE_IDLE;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Copies the view bounds, the screen width and the height into TimeAreaView; the time mapping
     * works only after this has run.
     */
    public void initTimeAreaView() {
        mLeft = getLeft();
        mRight = getRight();
        mHeight = getMeasuredHeight();
        mRate = 8;
        mTimeAreaView.setLeft(mLeft);
        mTimeAreaView.setRight(mRight);
        mTimeAreaView.setDisplayWidth(mWidth);
        mTimeAreaView.setHeight(mHeight);
        mTimeAreaView.setTimeOfDisplayWidth(TIME_OF_DISPLAY);
        invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the first change after idle posts a poller, and later changes just refresh the
        // timestamp, so each drag has one ScrollStateHandler.
        if (lastScrollUpdate == -1L) {
            postDelayed(new ScrollStateHandler(), 300);

        }
        lastScrollUpdate = System.currentTimeMillis();
        // Example: mWidth 1080 and mRate 8 give the range 0..8640, and l = 4320 shows 12:00:00.
        // While playing, the timer reports the time instead.
        if (l >= 0 && l <= mWidth * mRate && !isAutoToScrollNearest) {
            if (mVideoState != VIDEO_STATE_PLAY) {
                calculateSelectTime(l);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:

                break;
            case MotionEvent.ACTION_DOWN:

                startX = ev.getRawX();
                mTouchState = TOUCH_STATE_DOWN;
                mScrollState = SCROLL_STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging leaves alarm mode, so the snap uses the offset and not
                // mWatchAlarmSelectTime.
                mWatchType = WATCH_TYPE_NORMAL;

                if (mVideoState == VIDEO_STATE_PLAY || mVideoState == VIDEO_STATE_PAUSE) {
                    if (Math.abs(ev.getRawX() - startX) > 10) {
                        // Posted instead of run inline, so the stop and the onStopVideo(false)
                        // call run after this touch event has been dispatched.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopScroll(VIDEO_STATE_STOP);
                                mControlListener.onStopVideo(false);
                                isStopForPlayEnd = false;

                            }
                        }, 0);
                    }
                }
                mTouchState = TOUCH_STATE_OTHER;
                break;
            case MotionEvent.ACTION_UP:
                mTouchState = TOUCH_STATE_UP;
                break;
            default:
                mTouchState = TOUCH_STATE_OTHER;
        }


        // Checked after every event, so an ACTION_UP that comes after the scroll has already
        // stopped starts the snap at once.
        judgeState();


        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }

    }

    private void calculateSelectTime(int length) {
        // Example: length 2160, mWidth 1080 and mRate 8 give 0.25, so 21,600,000 ms, shown as
        // 06:00:00.
        float percent = (float) length / (mRate * mWidth);
        long time = (long) (percent * 24 * 3600 * 1000);
        if (mWatchType == WATCH_TYPE_ALARM) {

            mScrollToTimeListener.onScrollToTime(formatTime(mWatchAlarmSelectTime));
        } else {
            mScrollToTimeListener.onScrollToTime(formatTime(time));
        }
        // Stores the offset-derived time even in alarm mode, where the alarm time was the one
        // reported.
        mLastScrollTime = time;
    }

    public void scrollToTime(long time) {
        mWatchType = WATCH_TYPE_ALARM;
        mWatchAlarmSelectTime = time;
        // Inverse of calculateSelectTime: 43,200,000 ms gives 0.5, so 4320 px when mWidth is 1080
        // and mRate is 8.
        float percent = (float) time / 24 / 3600 / 1000;
        int scrollerX = (int) (percent * mRate * mWidth);
        // scrollTo fires onScrollChanged only when the offset changes, so a target of 0 becomes 1.
        // If the view already sits at 0, stop detection still starts and leads to the alarm snap.
        if (scrollerX == 0) {
            scrollerX = 1;
        }
        invalidate();
        scrollTo(scrollerX, getScrollY());
        mTimeAreaView.invalidate();
    }

    /**
     * Turns ms since midnight into HH:mm:ss. Example: 3,723,000 gives 01:02:03. Hours do not wrap,
     * so 86,400,000 gives 24:00:00.
     */
    private String formatTime(long time) {
        int h = (int) (time / (1000 * 60 * 60));
        int minute = (int) (time % (1000 * 60 * 60) / (1000 * 60));
        long s = time % (1000 * 60);
        int second = (int) (s / 1000);
        StringBuilder sb = new StringBuilder();
        if (h < 10) {
            sb.append("0");
        }
        sb.append(h);
        sb.append(":");
        if (minute < 10) {
            sb.append(0);
        }
        sb.append(minute);
        sb.append(":");
        if (second < 10) {
            sb.append(0);
        }
        sb.append(second);
        return sb.toString();
    }

    private void judgeState() {
        // A snap needs the scroll to have stopped and either the finger lifted or alarm mode set
        // by scrollToTime. In alarm mode no touch is needed.
        if ((mTouchState == TOUCH_STATE_UP && mScrollState == SCROLL_STATE_SCROLL_STOP) || (mScrollState == SCROLL_STATE_SCROLL_STOP && mWatchType == WATCH_TYPE_ALARM)) {
            //松手后自动对齐
            mTouchState = TOUCH_STATE_OTHER;
            mScrollState = SCROLL_STATE_IDLE;
            setCanScroll(false);
            // The target is chosen now from the current offset, but played 500 ms later;
            // MoveToRunnable rechecks the scroll state then.
            MoveToRunnable moveToRunnable = new MoveToRunnable(searchNearestRecord(getScrollX()));
            postDelayed(moveToRunnable, 500);
        }
    }

    /**
     * A null record unlocks scrolling. Otherwise the record becomes current and playback is
     * requested, with scrolling locked until the player calls back.
     */
    private void moveToPlayStartedPlace(TimeAreaInfo info) {
        if (info != null) {
            // place 5: selected time lies before this record, so jump to its start
            if (info.getTimeLinePlace() == 5) {
                // scrollTo calls onScrollChanged synchronously, so the flag keeps
                // calculateSelectTime from replacing the record's start time shown next.
                isAutoToScrollNearest = true;
                scrollTo((int) (info.getStartPercentage() * mRate * mWidth), getScrollY());
                mScrollToTimeListener.onScrollToTime(formatTime(info.getStartTimeOfDay()));
                isAutoToScrollNearest = false;
            }
            mCurrentTimeAreaInfo = info;
            // place 4: selected time lies inside this record
            if (mCurrentTimeAreaInfo.getTimeLinePlace() == 4) {
                // Place 4 starts at the time inside the record that searchNearestRecord stored;
                // any other place starts at the record's beginning.
                mCurrentPlayTime = mCurrentTimeAreaInfo.getPlayTimeMask();
            } else {
                mCurrentPlayTime = mCurrentTimeAreaInfo.getStartTimeOfDay();
            }
            canScroll = false;
            if (fromLocal) {
                fromLocal = false;
                mControlListener.onLocalPlayNextVideo(mCurrentPlayTime);
            } else {
                mControlListener.onPlayVideo(mCurrentPlayTime);
            }
        } else {
            fromLocal = false;
            canScroll = true;
        }

    }


    /**
     * Scans the list as if ordered by start time. Time before the first record gives the first
     * with place 5. Time inside a record gives that record with place 4 and the time as its mask.
     * Time in a gap gives the next record with place 5. Time after the last record, or an empty
     * list, gives null. Example: records 01:00-02:00 and 03:00-04:00 with 02:30 give the second
     * record, place 5. The place and mask are written onto the shared list entries.
     */
    private TimeAreaInfo searchNearestRecord(int scrollerX) {
        long time;
        if (mWatchType == WATCH_TYPE_ALARM) {
            time = mWatchAlarmSelectTime;
            // Alarm mode is used once and reset here, so later snaps use the offset again.
            mWatchType = WATCH_TYPE_NORMAL;
        } else {
            float percent = (float) scrollerX / (mRate * mWidth);
            time = (long) (percent * 24 * 3600 * 1000);
        }
        ArrayList<TimeAreaInfo> recordList = getRecordInfoList();
        if (recordList == null) {
            return null;
        } else {

            for (int i = 0; i < recordList.size(); i++) {
                if (i == 0 && time < recordList.get(i).getStartTimeOfDay()) {
                    recordList.get(0).setTimeLinePlace(5);
                    return recordList.get(0);
                }
                if (time >= recordList.get(i).getStartTimeOfDay() && time <= recordList.get(i).getEndTimeOfDay()) {
                    recordList.get(i).setTimeLinePlace(4);
                    recordList.get(i).setPlayTimeMask(time);
                    return recordList.get(i);
                }
                if (i + 1 < recordList.size()) {
                    // A time equal to the next record's start fails this strict test and is
                    // matched as inside that record on the next iteration.
                    if (time > recordList.get(i).getEndTimeOfDay() && time < recordList.get(i + 1).getStartTimeOfDay()) {
                        recordList.get(i + 1).setTimeLinePlace(5);
                        return recordList.get(i + 1);
                    }
                } else if (i + 1 == recordList.size()) {
                    break;
                }
            }
            return null;
        }


    }

    public void setPlayRate(double playRate) {
        mPlayRate = playRate;
        if (mVideoState == VIDEO_STATE_PLAY) {
            // Restarts the ticker so the new rate sets both the initial delay and the period.
            startScroll((float) playRate);
        }
    }

    /**
     * Replaces any running timer and task, so at most one ticker is live. Each tick adds 1000 ms
     * whatever the rate, and the rate shortens the period: rate 2 gives 500 ms ticks, so the
     * timeline runs twice as fast.
     */
    public synchronized void startScroll(float rate) {
        mVideoState = VIDEO_STATE_PLAY;
        if (mPlayTimer != null) {
            mPlayTimer.cancel();
            mPlayTimer = null;
        }
        mPlayTimer = new Timer();
        if (mPlayTimerTask != null) {
            mPlayTimerTask.cancel();
            mPlayTimerTask = null;
        }

        mPlayTimerTask = new TimerTask() {


            @Override
            public void run() {
                synchronized (CustomerScrollView.this) {
                    // A tick already under way when its task was replaced or stopped finds the
                    // field changed and exits without effect.
                    if (mPlayTimerTask != this) {
                        return;
                    }
                try {
                    mCurrentPlayTime = mCurrentPlayTime + 1000l;
                    LogUtils.e("mCurrentPlayTime:" + mCurrentPlayTime);
                    if (mCurrentPlayTime > mDateMaxMills) {
                        stopScroll(VIDEO_STATE_STOP);
                        canScroll = false;
                        isStopForPlayEnd = true;
                        // Both stop paths set isStopForPlayEnd, so onStopOk can chain to the next
                        // record. Only the end-of-day path passes true.
                        mControlListener.onStopVideo(true);
                    } else if (mCurrentTimeAreaInfo != null
                            && mCurrentPlayTime > mCurrentTimeAreaInfo.getEndTimeOfDay()) {
                        stopScroll(VIDEO_STATE_STOP);
                        canScroll = false;
                        isStopForPlayEnd = true;
                        mControlListener.onStopVideo(false);
                    } else {
                        mScrollToTimeListener.onScrollToTime(formatTime(mCurrentPlayTime));
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                float percent = (float) mCurrentPlayTime / (float) (24 * 60 * 60 * 1000);
                                int currentScrollerX = (int) (percent * mRate * mWidth);
                                scrollTo(currentScrollerX, getScrollY());
                            }
                        });
                    }
                } catch (Exception e) {
                }
                }
            }


        };
        // The first delay comes from mPlayRate, while the period comes from the rate argument.
        mPlayTimer.schedule(mPlayTimerTask, (long)(mPlayRate * 1000), (long)(1000.0 / rate));
    }

    /**
     * Nulling mPlayTimerTask also makes any tick in progress fail its identity check.
     */
    public synchronized void stopScroll(int state) {
        mVideoState = state;
        if (mPlayTimerTask != null) {
            mPlayTimerTask.cancel();
            mPlayTimerTask = null;
        }
        if (mPlayTimer != null) {
            mPlayTimer.cancel();
            mPlayTimer = null;
        }
    }

    public void initScroll() {
        stopScroll(VIDEO_STATE_STOP);
        mCurrentPlayTime = 0;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public void onPlayOk() {
        canScroll = true;
    }

    @Override
    public void onStopOk(final boolean isStopForPlayEnd) {
        canScroll = true;
        fromLocal = isStopForPlayEnd;
        if (fromLocal) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToNextVideoToPlay();
                }
            }, 500);
        } else if (CustomerScrollView.this.isStopForPlayEnd && isAutoPlayAfterPrevStop) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToNextVideoToPlay();
                }
            }, 500);
        }
    }

    private class ScrollStateHandler implements Runnable {

        @Override
        public void run() {
            // A gap of more than 300 ms without scroll changes counts as stopped. Resetting to -1
            // lets the next scroll start a new poller; otherwise the handler marks scrolling and
            // polls again.
            if (System.currentTimeMillis() - lastScrollUpdate > 300) {
                lastScrollUpdate = -1L;
                mScrollState = SCROLL_STATE_SCROLL_STOP;
                judgeState();
            } else {
                mScrollState = SCROLL_STATE_SCROLL;
                postDelayed(this, 300);
            }
        }
    }

    /**
     * Plays the record after the current one, from its start. If the current record is not in the
     * list, indexOf gives -1 and the first record is played. An empty list or being at the last
     * record only clears fromLocal.
     */
    private void jumpToNextVideoToPlay() {
        ArrayList<TimeAreaInfo> recordInfos = getRecordInfoList();
        if (recordInfos != null) {
            int currentPlayIndex = recordInfos.indexOf(mCurrentTimeAreaInfo);
            if (currentPlayIndex != recordInfos.size() - 1) {
                TimeAreaInfo nextToPlay = recordInfos.get(currentPlayIndex + 1);
                nextToPlay.setTimeLinePlace(5);
                moveToPlayStartedPlace(nextToPlay);
            } else {
                fromLocal = false;
            }
        } else {
            fromLocal = false;
        }
    }

    private class MoveToRunnable implements Runnable {

        /**
         * Record chosen when the snap was scheduled; it may be null.
         */
        private TimeAreaInfo mTimeAreaInfo;

        public MoveToRunnable(TimeAreaInfo timeAreaInfo) {
            mTimeAreaInfo = timeAreaInfo;
        }

        @Override
        public void run() {
            if (mScrollState == SCROLL_STATE_IDLE || mScrollState == SCROLL_STATE_SCROLL_STOP) {
                moveToPlayStartedPlace(mTimeAreaInfo);
            } else {
                LogUtils.e("没有返回录像:" + mLastScrollTime);
                // Fallback for scrolling that resumed during the 500 ms wait. It acts only when
                // there was a previous play and scrolling is still locked, and plays the record
                // containing mLastScrollTime or unlocks if there is none.
                if (mLastScrollTime > 0 && mCurrentPlayTime > 0 && mCurrentTimeAreaInfo != null && !canScroll) {
                    TimeAreaInfo timeAreaInfo = getRecordByScrollTime(mLastScrollTime);
                    if (timeAreaInfo == null) {
                        setCanScroll(true);
                    } else {
                        mCurrentTimeAreaInfo = timeAreaInfo;
                        // The record contains the scrolled time, so it is marked as place 4 with
                        // that time as its play mask.
                        mCurrentTimeAreaInfo.setTimeLinePlace(4);
                        mCurrentTimeAreaInfo.setPlayTimeMask(mLastScrollTime);
                        lastScrollUpdate = -1L;
                        mCurrentPlayTime = mLastScrollTime;
                        // The place was just set to 4, so this takes the mask, and playback starts
                        // at mLastScrollTime.
                        if (mCurrentTimeAreaInfo.getTimeLinePlace() == 4) {
                            mCurrentPlayTime = mCurrentTimeAreaInfo.getPlayTimeMask();
                        } else {
                            mCurrentPlayTime = mCurrentTimeAreaInfo.getStartTimeOfDay();
                        }
                        setCanScroll(false);
                        mControlListener.onPlayVideo(mCurrentPlayTime);
                    }

                }
            }
        }
    }

    /**
     * Returns the first record whose start and end include the time, with both ends counted, and
     * does not change its place or mask. A null list or no match gives null.
     */
    private TimeAreaInfo getRecordByScrollTime(long time) {
        ArrayList<TimeAreaInfo> recordInfos = getRecordInfoList();
        if (recordInfos == null) {
            return null;
        } else {
            for (int i = 0; i < recordInfos.size(); i++) {
                TimeAreaInfo currentInfo = recordInfos.get(i);
                if (time >= currentInfo.getStartTimeOfDay() && time <= currentInfo.getEndTimeOfDay()) {
                    return currentInfo;
                }
            }
        }
        return null;
    }
}
