package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK's ConsultSource (com.qiyukf): where a consultation
 * comes from (page uri, page title, custom text).
 */
public class ConsultSource {

    public String sourceUrl;
    public String sourceTitle;
    public String custom;

    public ConsultSource(String sourceUrl, String sourceTitle, String custom) {
        this.sourceUrl = sourceUrl;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
