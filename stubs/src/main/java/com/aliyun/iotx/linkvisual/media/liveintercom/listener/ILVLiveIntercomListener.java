// Stand-in for LinkVisual's intercom listener: talk ready, recorder start/volume/end, errors.
package com.aliyun.iotx.linkvisual.media.liveintercom.listener;

import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;

public interface ILVLiveIntercomListener {
    void onTalkReady();

    void onRecorderStart();

    void onRecorderVolume(int volume);

    void onRecorderEnd();

    void onError(LVLiveIntercomError error);
}
