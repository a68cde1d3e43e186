package com.evderix.jcoplus.util;

/**
 * Callback with one method for completion and one for timeout.
 */
interface OnSingleTaskFinishListener {
    void onTaskFinish();
    void onTimeOut();
}
