/*
 * A plain holder for one transferable device and its cloud plans. Each setter stores its argument
 * as given and each getter returns it unchanged, so a field that was never set reads as null, or 0
 * for lifecycle. The nested CommodityListBean holds one plan and is kept in the device's
 * commodityList.
 */
package com.evderix.jcoplus.setting.model;

import java.util.List;

/**
 * A device whose cloud plans can be transferred, as parsed from the transfer list reply.
 */
public class TransferBean {
    private String deviceId;
    private String deviceName;
    private String productKey;
    /**
     * The list given to the setter is kept and returned as the same object, not a copy, so
     * changing it changes this bean. It stays null until it is set.
     */
    private List<CommodityListBean> commodityList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public List<CommodityListBean> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<CommodityListBean> commodityList) {
        this.commodityList = commodityList;
    }

    /**
     * One cloud plan of the device: its order, storage days and expiry date.
     */
    public static class CommodityListBean {
        private String orderId;
        /**
         * 0 until set.
         */
        private int lifecycle;
        /**
         * Kept as the text it was given; nothing here parses or checks it.
         */
        private String endTime;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getLifecycle() {
            return lifecycle;
        }

        public void setLifecycle(int lifecycle) {
            this.lifecycle = lifecycle;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
