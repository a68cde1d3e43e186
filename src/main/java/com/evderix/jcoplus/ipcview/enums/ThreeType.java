package com.evderix.jcoplus.ipcview.enums;

/**
 * Only PTZ0 supports pan-tilt. FIXED1 and FIXED2 both lack it.
 */
public enum ThreeType {
    PTZ0,  // 支持ptz的
    FIXED1, // 不支持ptz的
    FIXED2, // 不支持ptz的
    ;
}
