/*
 * Wraps a RecordInfoBean as a span within one day. The absolute start is reduced to ms since local
 * midnight using Calendar's default time zone. The end is that value plus the record's length, and
 * both are also stored as fractions of 24 hours for drawing. The timeline writes a place code and
 * a play time onto instances while snapping.
 */
package com.evderix.jcoplus.ui.timeline;

import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;

import java.util.Calendar;

public class TimeAreaInfo {
    public static final int TOTAL_TIME = 24 * 60 * 60 * 1000;

    private float mStartPercentage;
    private float mEndPercentage;
    /**
     * Added straight to millisecond times, so it is treated as ms.
     */
    private long mRecordTime;
    private long mStartTime;
    private long mStartTimeOfDay;

    private RecordInfoBean mCloudRecordInfo;

    private int mTimeLinePlace;
    private long mCurrentPlayTime;

    public TimeAreaInfo(RecordInfoBean recordInfo) {
        mStartTime = recordInfo.getStartTime();
        mRecordTime = recordInfo.getTimeLen();
        mCloudRecordInfo = recordInfo;
        mStartTimeOfDay = calculateTimeOfDay();
        mStartPercentage = calculateStartPercentPoint();
        mEndPercentage = calculateEndPercentPoint();
    }


    /**
     * Example: a start at 13:30:15.250 local time gives 48,615,250.
     */
    private long calculateTimeOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mStartTime);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 + calendar.get(Calendar.MINUTE) * 60 * 1000
                + calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND);
    }

    private float calculateStartPercentPoint() {
        return (float) mStartTimeOfDay / (float) TOTAL_TIME;
    }

    /**
     * A record crossing midnight gets a value above 1. Example: 23:00 plus 2 h gives about 1.042.
     */
    private float calculateEndPercentPoint() {
        return (float) (mStartTimeOfDay + mRecordTime) / (float) TOTAL_TIME;
    }

    public float getStartPercentage() {
        return mStartPercentage;
    }

    public float getEndPercentage() {
        return mEndPercentage;
    }

    public long getStartTimeOfDay() {
        return mStartTimeOfDay;
    }

    public long getEndTimeOfDay() {
        return mStartTimeOfDay + mRecordTime;
    }

    public RecordInfoBean getCloudRecordInfo() {
        return mCloudRecordInfo;
    }

    public void setTimeLinePlace(int timeLinePlace) {
        mTimeLinePlace = timeLinePlace;
    }

    public int getTimeLinePlace() {
        return mTimeLinePlace;
    }

    /**
     * Stored in mCurrentPlayTime.
     */
    public void setPlayTimeMask(long playTime) {
        mCurrentPlayTime = playTime;
    }

    public long getPlayTimeMask() {
        return mCurrentPlayTime;
    }
}
