/*
 * Records two independent conditions for a pair of callbacks. Each setter stores its own flag and
 * returns true only when both are set, so whichever callback arrives second triggers the joint
 * action. reset clears both flags for the next round.
 */
package com.evderix.jcoplus.ipcview.bean;

/**
 * 同时设置两个回调，达到同时触发一次
 */
public class TwoTerm {
    public boolean termA;
    public boolean termB;

    public void reset() {
        termB = false;
        termA = false;
    }

    public boolean setTermA(boolean termA) {
        this.termA = termA;
        return this.termA && termB;
    }

    public boolean setTermB(boolean termB) {
        this.termB = termB;
        return termA && this.termB;
    }

    public boolean isTerm() {
        return termA && termB;
    }
}
