package com.alibaba.idst.nui;

/**
 * Stand-in for the NUI speech SDK's Constants (com.alibaba.idst.nui): the engine mode and the log
 * level passed to NativeNui.
 */
public class Constants {

    public enum ModeType {
        MODE_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE
    }
}
