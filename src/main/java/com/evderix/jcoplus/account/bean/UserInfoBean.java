/*
 * Plain holder of the user's identity ID and avatar URL, stored and returned unchanged through
 * getters and setters.
 */
package com.evderix.jcoplus.account.bean;

/**
 * The signed-in user's account info.
 */
public class UserInfoBean {
    private String identityId;
    private String avatarUrl;

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
