/*
 * Callback that an audio player invokes once when playback starts and again when it ends.
 */
package com.evderix.jcoplus.account.ui;

public interface AudioPlayerCallback {
    void playStart();
    void playOver();
}
