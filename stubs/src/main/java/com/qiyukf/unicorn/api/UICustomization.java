package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's UICustomization (com.qiyukf): the chat screen's look,
 * here the user's own avatar url.
 */
public class UICustomization {

    public String rightAvatar;
}
