package com.warkiz.widget;

/**
 * Stand-in for IndicatorSeekBar's listener (com.warkiz.widget): told of each progress change and of
 * the start and end of a drag.
 */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
