/*
 * Abstract base over the LinkVisual ILVPlayerListener that gives empty bodies to the SEI,
 * first-frame, video-size and jitter-buffer callbacks. Subclasses override only what they need,
 * plus any interface methods left abstract here.
 */
package com.evderix.jcoplus.ipcview.bean;

import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;

public abstract class ILVPlayerListenerImpl implements ILVPlayerListener {
    @Override
    public void onSeiInfoUpdate(byte[] seiBytes, int length, long ts) {

    }

    @Override
    public void onStandardSeiInfoUpdate(byte[] seiBytes, int length, long ts) {

    }

    @Override
    public void onRenderedFirstFrame(int width) {

    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {

    }

    @Override
    public void onVideoJitterBufferEmpty() {

    }
}
