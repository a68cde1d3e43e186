/*
 * Two callbacks: one signals completion, the other passes an integer progress value.
 */
package com.evderix.jcoplus.adddevice.ggw;

public interface PlaybackListener {
    void onCompletion();
    void onProgress(int progress);
}
