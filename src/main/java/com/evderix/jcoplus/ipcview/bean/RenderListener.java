/*
 * No-op ILVPlayerExternalRenderListener: the header and video-frame callbacks do nothing, and
 * onAudioData returns false for every buffer.
 */
package com.evderix.jcoplus.ipcview.bean;

import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener;

public class RenderListener implements ILVPlayerExternalRenderListener {
    @Override
    public boolean onAudioData(byte[] bytes, int i, long l) {
        return false;
    }

    @Override
    public void onAudioHeader(int i, int i1, int i2) {

    }

    @Override
    public void onVideoFrameUpdate(int i, int i1, long l) {

    }
}
