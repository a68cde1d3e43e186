/*
 * Groups share notices under one batch id and time, and accepts only beans whose batch id matches.
 * It offers bulk views and updates over the group: the first item, the count, all record ids in
 * insertion order, and one status applied to every item.
 */
package com.evderix.jcoplus.message.model;

import java.util.ArrayList;
import java.util.List;

public class ShareNoticeGroup {
    private String batchId;
    private String time;

    private List<ShareNoticeBean> itemList = new ArrayList<>();

    public ShareNoticeGroup(String batchId, String time) {
        this.batchId = batchId;
        this.time = time;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getTime() {
        return time;
    }

    public List<ShareNoticeBean> getItemList() {
        return itemList;
    }

    public ShareNoticeBean getFirst() {
        if (itemList.size() > 0) {
            return itemList.get(0);
        }
        return null;
    }

    public int GroupItemSize() {
        return itemList.size();
    }

    /**
     * A null bean is ignored and a bean from another batch is dropped without error; a bean whose
     * getBatchId returns null throws NullPointerException.
     */
    public void AddItem(ShareNoticeBean bean) {
        if (bean != null && bean.getBatchId().equals(this.batchId)) {
            itemList.add(bean);
        }
    }

    public List<String> getAllRecordId() {
        List<String> idList = new ArrayList<>();
        for (ShareNoticeBean bean : itemList) {
            idList.add(bean.getRecordId());
        }
        return idList;
    }

    public void setStatus(int status) {
        for (ShareNoticeBean bean : itemList) {
            bean.setStatus(status);
        }
    }
}
