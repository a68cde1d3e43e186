/*
 * Common set of player operations (snapshot, recording, state and YUV frame access) that lets
 * RecordHelper work with either a live or a playback player behind one type.
 */
package com.evderix.jcoplus.ipcview.util;

import android.graphics.Bitmap;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;

public interface PlayerProxy {

    Bitmap snapShot();

    LVPlayerCode startRecordingContent(String filePath);

    LVPlayerCode stopRecordingContent();

    LVPlayerState getPlayState();

    Yuv420pFrame lockAndGetYuv420pFrame(LVVideoRotationMode lvVideoRotationMode);

    LVPlayerCode unlockYuv420pFrame();
}
