/*
 * A serializable, mutable record of one channel's display and selection state plus its firmware
 * upgrade details, filled and read only through getter and setter pairs. Strings start null,
 * numbers 0 and flags false until set. The serial form uses the default computed version id, so
 * adding, removing or retyping a field makes copies serialized earlier unreadable.
 */
package com.evderix.jcoplus.device.bean;

import java.io.Serializable;

public class ChannelBean implements Serializable {

    private String DeviceName; //通道名称
    private int ChannelNumber; //通道number
    private String iotId;   //主设备 or 子设备iotId
    private String ProductKey;   //product_key
    private boolean check;  //是否选中

    private boolean isUpdate;   //固件升级,子设备有可能需要升级固件
    private String upgradeUrl;  //固件升级
    private String verSion;  //当前固件版本
    private int gradeTime; //固件升级时长
    private String upgradeVerSion;//升级版本号
    /**
     * A boxed Boolean, unlike the primitive flags, so it stays null until set and getHaveIpcUpdate
     * can return null; unboxing that result into a plain boolean throws.
     */
    private Boolean haveIpcUpdate;//能否升级

    public Boolean getHaveIpcUpdate() {
        return haveIpcUpdate;
    }

    public void setHaveIpcUpdate(Boolean haveIpcUpdate) {
        this.haveIpcUpdate = haveIpcUpdate;
    }

    public String getUpgradeVerSion() {
        return upgradeVerSion;
    }

    public void setUpgradeVerSion(String upgradeVerSion) {
        this.upgradeVerSion = upgradeVerSion;
    }

    public int getGradeTime() {
        return gradeTime;
    }

    public void setGradeTime(int gradeTime) {
        this.gradeTime = gradeTime;
    }

    public String getVerSion() {
        return verSion;
    }

    public void setVerSion(String verSion) {
        this.verSion = verSion;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    /**
     * The getter and setter use the bean property name "update", while the backing field is
     * isUpdate.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    /**
     * Fields named with a leading capital are assigned without this., since the parameter names
     * differ in case and so cannot shadow them.
     */
    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public int getChannelNumber() {
        return ChannelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        ChannelNumber = channelNumber;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }
}
