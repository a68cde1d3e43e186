package com.evderix.jcoplus.device4g.bean;

/**
 * Message the 4G service page posts to the app: the page path to open, its title and the SIM's iccid.
 */
public class JSG4ServiceModel {
    private String url;
    private String title;
    private String iccid;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}
