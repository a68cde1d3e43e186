package com.evderix.jcoplus.cloud.activity;

/**
 * One banner page of the cloud service screens: the image shown, here a drawable resource.
 */
public class BannerModel {
    private final int imgUrl;

    public BannerModel(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgUrl() {
        return imgUrl;
    }
}
