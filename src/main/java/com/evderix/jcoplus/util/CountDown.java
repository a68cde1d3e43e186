/*
 * Wraps Android's CountDownTimer so callers pass listener objects instead of subclassing. start()
 * comes from the base class, and each tick and the final end are forwarded to the matching
 * listener.
 */
package com.evderix.jcoplus.util;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that hands its ticks and its end to the given callbacks.
 */
public class CountDown extends CountDownTimer {

    public interface OnTickListener {
        void onTick(long millisUntilFinished);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    private final OnTickListener tickListener;
    private final OnFinishListener finishListener;

    public CountDown(long millisInFuture, long countDownInterval, OnTickListener tickListener, OnFinishListener finishListener) {
        super(millisInFuture, countDownInterval);
        this.tickListener = tickListener;
        this.finishListener = finishListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A null listener only skips this event; the timer still runs on to onFinish.
        if (tickListener != null) {
            tickListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }
}
