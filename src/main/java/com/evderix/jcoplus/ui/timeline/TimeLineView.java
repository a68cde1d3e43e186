/*
 * Holds a time label and a CustomerScrollView inflated from item_time_line_view. It forwards
 * record lists, scroll control, play rate and video-state events to the scroll view. The scroll
 * view reports times through onScrollToTime; these are posted to a Handler and shown after the
 * date prefix that setDate builds. setDate also resets the label to midnight and scrolls back to
 * the start.
 */
package com.evderix.jcoplus.ui.timeline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.listener.OnControlListener;
import com.evderix.jcoplus.device.listener.OnScrollToTimeListener;
import com.evderix.jcoplus.device.listener.OnVideoStateOkListener;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;

import java.util.ArrayList;

public class TimeLineView extends RelativeLayout implements OnScrollToTimeListener {

    private TextView mTimeTv;
    /**
     * Date prefix in year-MM-dd form, rebuilt by each setDate call.
     */
    private String mDate;
    private CustomerScrollView mScrollView;

    /**
     * Set to mScrollView in initView, so the video*Ok methods reach the scroll view.
     */
    private OnVideoStateOkListener onVideoStateOkListener;
    private Context mContext;




    public TimeLineView(Context context) {
        super(context);
        this.mContext=context;
        initView();
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        initView();
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        initView();
    }

    public CustomerScrollView getScrollView() {
        return mScrollView;
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.transparent));
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.item_time_line_view, null);
        mTimeTv = (TextView) layout.findViewById(butterknife.R.id.time);
        mScrollView = (CustomerScrollView) layout.findViewById(R.id.scrollview);
        addView(layout);
        mScrollView.setOnScrollToTimeListener(this);
        setOnVideoStateOkListener(mScrollView);
    }
    /**
     * Bound to the looper of the constructing thread. Field initialisers run before the
     * constructor calls initView, so the handler exists before the scroll view can report a time.
     */
    private Handler scrollHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTimeTv.setText(mDate + " " + msg.obj);
                    break;
            }
        }
    };

    private void setOnVideoStateOkListener(OnVideoStateOkListener onVideoStateOkListener){
        this.onVideoStateOkListener = onVideoStateOkListener;
    }

    public void videoPlayOk() {
        if (onVideoStateOkListener != null)
            onVideoStateOkListener.onPlayOk();
    }

    public void videoStopOk() {
        // The same onStopOk callback receives false here and true from localVideoStopOk.
        if (onVideoStateOkListener != null)
            onVideoStateOkListener.onStopOk(false);
    }

    public void localVideoStopOk() {
        if (onVideoStateOkListener != null)
            onVideoStateOkListener.onStopOk(true);
    }

    @Override
    public void onScrollToTime(String time) {
        // Posting through the handler moves the label update onto the handler's thread, whichever
        // thread the scroll view calls from.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = time;
        scrollHandler.sendMessage(msg);
    }

    // 日历时间的更改
    public void setDate(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month).append("-");
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        mDate = sb.toString();
        initTimeLine();
    }

    // 时间
    public CharSequence getTime() {
        return mTimeTv.getText();
    }

    /**
     * Replaces the whole label; no date prefix is added.
     */
    public void setTime(String time) {
        mTimeTv.setText(time);
    }

    private void initTimeLine() {
        mTimeTv.setText(mDate + " 00:00:00");
        mScrollView.initScroll();
        // Returns x to 0 and keeps the current vertical scroll.
        mScrollView.scrollTo(0, mScrollView.getScrollY());
    }

    public void setRecordInfoList(ArrayList<RecordInfoBean> recordInfoList, boolean isDeviceNvr) {
        // Keeps the label drawn above the timeline after new data arrives.
        mTimeTv.bringToFront();
        mScrollView.setRecordInfoList(recordInfoList,isDeviceNvr);
    }

    public void setCloudRecordInfoList(ArrayList<RecordInfoBean> recordInfoList, ArrayList<RecordInfoBean> schdualRecordInfoList) {
        mTimeTv.bringToFront();
        mScrollView.setCloudRecordInfoList(recordInfoList, schdualRecordInfoList);
    }

    public void setOnControlListener(OnControlListener onControlListener) {
        mScrollView.setOnControlListener(onControlListener);
    }

    public void startScroll(float mouseX) {
        mScrollView.startScroll(mouseX);
    }

    public void scrollToTime(long mouseX) {
        mScrollView.scrollToTime(mouseX);
    }

    public void stopScroll(int type) {
        mScrollView.stopScroll(type);
    }

    public void setCanScroll(boolean canScroll) {
        mScrollView.setCanScroll(canScroll);
    }

    public void setPlayRate(double playRate) {
        mScrollView.setPlayRate(playRate);
    }

    public void hideTimeTv(){
        mTimeTv.setVisibility(INVISIBLE);
    }

    public void showTimeTv(){
        mTimeTv.setVisibility(VISIBLE);
        mTimeTv.bringToFront();
    }

}
