/*
 * Wraps each record in a TimeAreaInfo, keeping list order.
 */
package com.evderix.jcoplus.ui.timeline;

import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;

import java.util.ArrayList;

public class TimeAreaUtil {
    public static ArrayList<TimeAreaInfo> getTimeAreaInfoList(ArrayList<RecordInfoBean> originList) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (originList == null || originList.size() == 0) {
            return null;
        }
        ArrayList<TimeAreaInfo> timeAreaInfoList = new ArrayList<>();
        TimeAreaInfo timeAreaInfo;
        for (RecordInfoBean recordInfo : originList) {
            timeAreaInfo = new TimeAreaInfo(recordInfo);
            timeAreaInfoList.add(timeAreaInfo);
        }
        return timeAreaInfoList;
    }
}
