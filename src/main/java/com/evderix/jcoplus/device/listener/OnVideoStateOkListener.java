package com.evderix.jcoplus.device.listener;

/**
 * Told when a requested play or stop of the video has finished.
 */
public interface OnVideoStateOkListener {
    void onPlayOk();

    void onStopOk(boolean isStop);
}
