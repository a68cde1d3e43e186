/*
 * Adapts an LVLivePlayer to PlayerProxy, so RecordHelper can snapshot, record and read frames from
 * live video the same way as from playback. Each method forwards unchanged to the wrapped player
 * and returns its result; getPlayState maps to the differently named getPlayerState.
 */
package com.evderix.jcoplus.ipcview.util;

import android.graphics.Bitmap;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;

public class PlayerLiveImpl implements PlayerProxy {

    private LVLivePlayer player;

    public PlayerLiveImpl(LVLivePlayer player) {
        this.player = player;
    }

    @Override
    public Bitmap snapShot() {
        return player.snapShot();
    }

    @Override
    public LVPlayerCode startRecordingContent(String path) {
        return player.startRecordingContent(path);
    }

    @Override
    public LVPlayerCode stopRecordingContent() {
        return player.stopRecordingContent();
    }

    @Override
    public LVPlayerState getPlayState() {
        return player.getPlayerState();
    }

    @Override
    public Yuv420pFrame lockAndGetYuv420pFrame(LVVideoRotationMode mode) {
        // Lock and unlock are passed through separately; any pairing between them is left to the
        // caller and the player.
        return player.lockAndGetYuv420pFrame(mode);
    }

    @Override
    public LVPlayerCode unlockYuv420pFrame() {
        return player.unlockYuv420pFrame();
    }
}
