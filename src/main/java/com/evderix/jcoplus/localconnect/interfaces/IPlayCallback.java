package com.evderix.jcoplus.localconnect.interfaces;

/**
 * Live video callbacks: the start result, each decoded frame (width, height, YUV data), each audio
 * buffer, and a timeout with its reason.
 */
public interface IPlayCallback {
    void onResult(int result);

    void onPlaying(int width, int height, byte[] data);

    void onPlayingAudio(byte[] data);

    void onTimeout(int reason);
}
