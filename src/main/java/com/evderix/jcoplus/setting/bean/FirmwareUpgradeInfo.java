package com.evderix.jcoplus.setting.bean;

/**
 * Progress reply of a firmware upgrade; upgradeStatus is the state code the upgrade screen
 * compares.
 */
public class FirmwareUpgradeInfo {
    private int upgradeStatus;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
