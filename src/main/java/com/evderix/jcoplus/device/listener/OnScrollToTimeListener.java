package com.evderix.jcoplus.device.listener;

/**
 * Told the time a time line was scrolled to, as formatted text.
 */
public interface OnScrollToTimeListener {
    void onScrollToTime(String time);
}
