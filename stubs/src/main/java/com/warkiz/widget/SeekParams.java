package com.warkiz.widget;

/**
 * Stand-in for IndicatorSeekBar's SeekParams (com.warkiz.widget): the bar and its progress at one
 * change, as passed to OnSeekChangeListener.onSeeking.
 */
public class SeekParams {

    public IndicatorSeekBar seekBar;
    public int progress;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
