/*
 * Holds the localized labels of the two cloud record types in a fixed order, index 0 continuous
 * and index 1 event, built once with the singleton.
 */
package com.evderix.jcoplus.cloud.util;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;

import java.util.ArrayList;
import java.util.List;

public class CloudRecordTypeUtil {

    private volatile static CloudRecordTypeUtil instance;
    private List<String> dataList;

    private CloudRecordTypeUtil() {
    }

    public static CloudRecordTypeUtil getInstance() {
        if (instance == null) {
            synchronized (CloudRecordTypeUtil.class) {
                if (instance == null) {
                    instance = new CloudRecordTypeUtil();
                    // Filled inside the lock, so no caller ever sees the instance with a null
                    // list.
                    instance.initData();
                }
            }
        }
        return instance;
    }

    private void initData() {
        dataList = new ArrayList<>();
        dataList.add(JcoApplication.get().getString(R.string.record_continuous));
        dataList.add(JcoApplication.get().getString(R.string.record_event));
    }

    /**
     * Returns the held list itself, so a change by one caller is seen by every later caller.
     */
    public List<String> getRecordTypeList() {
        return dataList;
    }

}
