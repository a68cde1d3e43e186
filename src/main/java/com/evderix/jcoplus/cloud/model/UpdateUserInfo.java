package com.evderix.jcoplus.cloud.model;

/**
 * One entry of the "faces" array in the face user reply. JSON.parseArray fills it by matching
 * these field names to the entry's keys.
 */
public class UpdateUserInfo {

    private String facePictureUrl;

    private String faceThumbPicUrl;

    private String faceId;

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

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }



}
