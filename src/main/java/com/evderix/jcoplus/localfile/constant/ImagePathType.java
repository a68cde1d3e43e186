/*
 * Marks a local file as either a picture or a video.
 */
package com.evderix.jcoplus.localfile.constant;

public enum ImagePathType {

    /**图片文件*/
    IMAGE_TYPE_PICTURE,

    /**视频文件*/
    IMAGE_TYPE_VIDEO,
}
