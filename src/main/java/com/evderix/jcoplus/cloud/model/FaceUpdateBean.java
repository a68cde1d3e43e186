/*
 * Plain holder for one face picture: its id, uploaded URL, picture id and URL, an enable state
 * code and an update flag, each read and written through a getter and setter, with no logic of its
 * own.
 */
package com.evderix.jcoplus.cloud.model;

public class FaceUpdateBean {


    //人脸图片id。
    private String facePictureId;

    //上传后人脸图片地址。
    private String uploadUrl;

    /**
     * 0 表示这张人脸删除。
     * 1 表示这张是待上传的人脸。
     * 2 表示这张是正常已经上传的人脸。
     */
    private int enable;

    /**
     * faceIds is a single String, while FaceDeleteHelper.setFaceDeletePic sends face ids as a
     * List<String>, so a caller has to convert between the two.
     */
    private String faceIds;

    /**
     * The boolean is exposed as isUpdate and setUpdate, so by bean naming its property is called
     * update.
     */
    private  boolean isUpdate;

    public String getFaceIds() {
        return faceIds;
    }
    public void setFaceIds(String faceIds) {
        this.faceIds = faceIds;
    }
    public boolean isUpdate() {
        return isUpdate;
    }


    private int picId;

    public void setUpdate(boolean update) {
        isUpdate = update;
    }


    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getFacePictureId() {
        return facePictureId;
    }

    public void setFacePictureId(String facePictureId) {
        this.facePictureId = facePictureId;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    private String picUrl;


}
