/*
 * Adds a purchased commodity's start and end times, status code and two order ids to the commodity
 * model, and orders instances by start time so lists of them can be sorted.
 */
package com.evderix.jcoplus.cloud.model;

import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;

public class OpenedCommodityBean extends CommodityBean implements Comparable<OpenedCommodityBean>{
    //开始时间
    private String startTime;

    //结束时间
    private String endTime;

    //1正常 2即将过期 3已过期 4已暂停
    private int commodityStatus;

    //这个是购买这个商品的时候，对应的订单号
    private String jcoOrderId;

    //阿里侧下单id
    private String aliyunOrderId;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCommodityStatus() {
        return commodityStatus;
    }

    public void setCommodityStatus(int commodityStatus) {
        this.commodityStatus = commodityStatus;
    }

    public String getJcoOrderId() {
        return jcoOrderId;
    }

    public void setJcoOrderId(String jcoOrderId) {
        this.jcoOrderId = jcoOrderId;
    }

    public String getAliyunOrderId() {
        return aliyunOrderId;
    }

    public void setAliyunOrderId(String aliyunOrderId) {
        this.aliyunOrderId = aliyunOrderId;
    }

    /**
     * Compares start times as plain strings, character by character: "09" against "10" gives -1
     * because '0' precedes '1'. If StringUtil.isEmpty reports either time empty, the result is 1,
     * which puts this bean after the other.
     */
    @Override
    public int compareTo(OpenedCommodityBean openedCommodityBean) {
        LogUtils.e( startTime+":"+openedCommodityBean.startTime);
        // The null check keeps the logging from calling compareTo on a null start time.
        if (startTime != null && openedCommodityBean.startTime != null) {
            LogUtils.e(startTime.compareTo(openedCommodityBean.startTime)+"");
        }
        if (StringUtil.isEmpty(this.startTime)||StringUtil.isEmpty(openedCommodityBean.startTime)){
            return 1;
        }else {
            return this.startTime.compareTo(openedCommodityBean.startTime);
        }
    }
}
