package com.evderix.jcoplus.localfile.constant;

/**
 * Which local files a list shows: pictures, videos, or both.
 */
public enum ImageType {

    /**图片*/
    IMAGE_TYPE_PICTURE,

    /**视频*/
    IMAGE_TYPE_VIDEO,

    /**图片和视频*/
    BOTH,
}
