package com.evderix.jcoplus.localfile.constant;

/**
 * Mode of a local file list: normal browsing, or edit mode with items to select.
 */
public enum ImageViewType {

    /**浏览*/
    NORMAL,

    /**编辑*/
    EDIT,
}
