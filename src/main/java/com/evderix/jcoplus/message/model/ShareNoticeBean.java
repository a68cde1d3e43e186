/*
 * Carries one device-sharing notice as parsed from the server: the record, batch and target ids,
 * the device name, the creation time, both aliases, the direction and the status. Only
 * isShowAgreeReject derives anything. It decides whether the agree and reject actions apply to
 * this notice.
 */
package com.evderix.jcoplus.message.model;

/**
 * One device-sharing notice. isReceiver is 0 when this account sent the share. status: -1 waiting,
 * 0 accepted, 1 rejected, 2 revoked, 3 expired, 5 deleted, 6 cancelled.
 */
public class ShareNoticeBean {
    private String recordId;
    private String batchId;
    private String targetId;
    private String deviceName;
    /**
     * Kept as the server's text and never parsed into a time here.
     */
    private String gmtCreate;
    private String initiatorAlias;
    private String receiverAlias;
    private int isReceiver;
    private int status;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getInitiatorAlias() {
        return initiatorAlias;
    }

    public void setInitiatorAlias(String initiatorAlias) {
        this.initiatorAlias = initiatorAlias;
    }

    public String getReceiverAlias() {
        return receiverAlias;
    }

    public void setReceiverAlias(String receiverAlias) {
        this.receiverAlias = receiverAlias;
    }

    public int getIsReceiver() {
        return isReceiver;
    }

    public void setIsReceiver(int isReceiver) {
        this.isReceiver = isReceiver;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A share sent to this account and still waiting can be agreed to or rejected.
     */
    public boolean isShowAgreeReject() {
        // Any nonzero isReceiver counts as received. Example: isReceiver 1 with status -1 shows
        // the actions. isReceiver 0, or a settled status such as 0 (accepted), hides them.
        return isReceiver != 0 && status == -1;
    }
}
