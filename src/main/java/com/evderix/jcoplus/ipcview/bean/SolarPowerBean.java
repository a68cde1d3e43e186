/*
 * Value holder for four int readings named electric, charge, percentage and powersave. The
 * constructor sets all four together, and each can be changed through its setter. There are no
 * range checks, so a percentage outside 0–100 is stored as given.
 */
package com.evderix.jcoplus.ipcview.bean;

public class SolarPowerBean {

    private int electric;
    private int charge;
    private int percentage;
    private int powersave;

    public SolarPowerBean(int electric, int charge, int percentage, int powersave) {
        this.electric = electric;
        this.charge = charge;
        this.percentage = percentage;
        this.powersave = powersave;
    }

    public int getElectric() {
        return electric;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getPowersave() {
        return powersave;
    }

    public void setPowersave(int powersave) {
        this.powersave = powersave;
    }
}
