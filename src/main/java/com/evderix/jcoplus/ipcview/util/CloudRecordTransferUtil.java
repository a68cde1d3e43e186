/*
 * Thins a list of cloud recording entries for display by dropping entries whose time span another
 * entry fully covers.
 */
package com.evderix.jcoplus.ipcview.util;

import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;

import java.util.ArrayList;

public class CloudRecordTransferUtil {

    /**
     * The entry at index 0 and every plan record are always kept. Any other entry i is dropped
     * when some other entry j, not an alert record, starts at or before i and ends at or after it
     * (start + timeLen). Null or empty input is returned as it is. Example: an alert entry at 100
     * with length 10, and a plan entry at 90 with length 30 elsewhere in the list; 90 <= 100 and
     * 120 >= 110, so the alert is dropped. Two identical non-plan, non-alert entries cover each
     * other, so both go unless one sits at index 0. The cost is quadratic in list size.
     */
    public static ArrayList<RecordInfoBean> getOptionalList(ArrayList<RecordInfoBean> optionalRecordInfoBeanList) {
        if (optionalRecordInfoBeanList == null || optionalRecordInfoBeanList.size() == 0) {
            return optionalRecordInfoBeanList;
        }
        ArrayList<RecordInfoBean> resList = new ArrayList<>();
        int size = optionalRecordInfoBeanList.size();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                resList.add(optionalRecordInfoBeanList.get(i));
                continue;
            }
            if (optionalRecordInfoBeanList.get(i).getRecordType() == RecordType.PLAN_RECORD) {
                //如果是计划录像，一直添加
                resList.add(optionalRecordInfoBeanList.get(i));
                continue;
            }
            boolean isFilter = false;
            for (int j = 0; j < size; j++) {

                if (j == i || optionalRecordInfoBeanList.get(j).getRecordType() == RecordType.ALERT_RECORD) {
                    //跳过相同
                    //过滤报警录像数据
                    continue;
                }
                if (optionalRecordInfoBeanList.get(j).getStartTime() <= optionalRecordInfoBeanList.get(i).getStartTime()
                        && (optionalRecordInfoBeanList.get(j).getStartTime() + optionalRecordInfoBeanList.get(j).getTimeLen())
                        >= (optionalRecordInfoBeanList.get(i).getStartTime() + optionalRecordInfoBeanList.get(i).getTimeLen())) {
                    isFilter = true;
                    break;
                }
            }
            if (!isFilter) {
                resList.add(optionalRecordInfoBeanList.get(i));
            }
        }

        return resList;
    }
}
