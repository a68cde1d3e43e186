/*
 * Serializable record of one local image or video file: its directory, name, modification time,
 * media type and device type.
 */
package com.evderix.jcoplus.localfile.bean;

import com.evderix.jcoplus.localfile.constant.DeviceType;
import com.evderix.jcoplus.localfile.constant.ImageType;

import java.io.Serializable;

public class ImageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public DeviceType deviceType;
    public String fileDir;
    public String fileName;
    public long lastModifiedTime;
    public ImageType imageType;

    public ImageBean(ImageType imageType,DeviceType deviceType, long lastModifiedTime, String fileDir, String fileName) {
        this.imageType=imageType;
        this.deviceType = deviceType;
        this.lastModifiedTime = lastModifiedTime;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object o) {
        // Two beans are equal when both directory and file name match. Type, device and time are
        // ignored, so the same path scanned twice compares equal.
        if (o instanceof ImageBean) {
            ImageBean bean = (ImageBean) o;
            if (fileDir.equals(bean.fileDir) && fileName.equals(bean.fileName)) {
                return true;
            }
        }
        return false;
    }
}
