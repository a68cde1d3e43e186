// Stand-in for the LinkVisual player's call results: success, or the call could not be done in the player's state.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerCode {
    LV_PLAYER_SUCCESS,
    LV_PLAYER_ERROR_INVALID_STATE
}
