package com.evderix.jcoplus.account.bean;

/**
 * A help entry the help page reports when clicked: its title and the path of its page.
 */
public class HelpResultBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
