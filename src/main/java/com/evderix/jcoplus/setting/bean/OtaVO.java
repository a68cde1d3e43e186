/*
 * Holds a device description made of string fields and integer fields, exposed through plain
 * getters and setters. The version, class, CPU, build date, customer, sensor, wifi, type, platform
 * and log are strings. The flash, ddr and upgradeTime values are integers. Nothing is parsed,
 * validated or converted here, and the class adds no behaviour beyond storage.
 */
package com.evderix.jcoplus.setting.bean;

public class OtaVO {

    /**
     * Until set, every String field is null and every int field is 0. Callers reading a partly
     * filled object must allow for those defaults.
     */
    private String version;
    private String devclass;
    private String cpu;
    private int flash;
    private String compiledate;
    private String customer;
    private String sensor;
    private String wifi;
    private String devtype;
    private String platform;
    private String log;
    private int ddr;
    /**
     * The unit of upgradeTime is not defined by this class, which only stores and returns the
     * number given.
     */
    private int upgradeTime;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevclass() {
        return devclass;
    }

    public void setDevclass(String devclass) {
        this.devclass = devclass;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public String getCompiledate() {
        return compiledate;
    }

    public void setCompiledate(String compiledate) {
        this.compiledate = compiledate;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getDevtype() {
        return devtype;
    }

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public int getDdr() {
        return ddr;
    }

    public void setDdr(int ddr) {
        this.ddr = ddr;
    }

    public int getUpgradeTime() {
        return upgradeTime;
    }

    public void setUpgradeTime(int upgradeTime) {
        this.upgradeTime = upgradeTime;
    }
}
