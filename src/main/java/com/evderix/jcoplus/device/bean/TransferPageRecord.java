package com.evderix.jcoplus.device.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One device transfer record. status: 0 transferring, 1 finished, 2 cancelled, other expired.
 * deviceInfo is the JSON array of TransferInfoBean sent when the transfer was made; date, devices
 * and name are filled by the app from createTime and deviceInfo.
 */
public class TransferPageRecord implements Serializable {
    public String code;
    public String toUserName;
    public int status;
    public String deviceInfo;
    public String createTime;
    public String updateTime;
    public String date;
    public List<TransferInfoBean> devices;
    public String name;

    public String getCreateTime() {
        return createTime;
    }
}
