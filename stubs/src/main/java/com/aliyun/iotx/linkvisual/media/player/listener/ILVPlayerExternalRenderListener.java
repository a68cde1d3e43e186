// Stand-in for the LinkVisual external-render listener: decoded frames and audio handed to the app.
package com.aliyun.iotx.linkvisual.media.player.listener;

public interface ILVPlayerExternalRenderListener {
    void onVideoFrameUpdate(int width, int height, long timestamp);

    void onAudioHeader(int sampleRate, int channels, int bitsPerSample);

    boolean onAudioData(byte[] data, int length, long timestamp);
}
