package com.evderix.jcoplus.localconnect.constant;

/**
 * State of the local video recording.
 */
public enum RecordState {

    /**未录像*/
    NO_RECORD,

    /**录像中*/
    RECORDING,

    /**录像失败*/
    RECORD_ERROR,
}
