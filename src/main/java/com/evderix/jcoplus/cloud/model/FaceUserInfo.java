/*
 * Holds one face user, with their name, id, picture and thumbnail URLs and a state code;
 * FaceShowHelper.getFaceUserInfo builds a list of these with fastjson, which matches JSON keys to
 * these properties.
 */
package com.evderix.jcoplus.cloud.model;

public class FaceUserInfo {
    /**
     * 0  待删除
     * 1  待提交
     * 2  自动解绑
     * 3  在线
     * 4  离线
     * 5  上报
     */
    public int enable;

    /**
     * enable is public as well, so code can write it directly and bypass setEnable; both routes
     * change the same field.
     */
    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getFacePictureUrl() {
        return facePictureUrl;
    }

    public void setFacePictureUrl(String facePictureUrl) {
        this.facePictureUrl = facePictureUrl;
    }

    public String getFaceThumbPicUrl() {
        return faceThumbPicUrl;
    }

    public void setFaceThumbPicUrl(String faceThumbPicUrl) {
        this.faceThumbPicUrl = faceThumbPicUrl;
    }

    public String getFaceUserId() {
        return faceUserId;
    }

    public void setFaceUserId(String faceUserId) {
        this.faceUserId = faceUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String facePictureUrl;

    private String faceThumbPicUrl;

    private String faceUserId;

    private String userName;




}
