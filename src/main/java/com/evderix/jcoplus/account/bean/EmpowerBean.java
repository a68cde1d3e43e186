/*
 * Plain holder of one binding's account ID, account type and linked identity ID, set and read
 * through accessors with no checks; the spelling linkIndentityId is part of the accessor names.
 */
package com.evderix.jcoplus.account.bean;

/**
 * A third-party (Taobao) account binding of the user.
 */
public class EmpowerBean {
    private String accountId;
    private String accountType;
    private String linkIndentityId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getLinkIndentityId() {
        return linkIndentityId;
    }

    public void setLinkIndentityId(String linkIndentityId) {
        this.linkIndentityId = linkIndentityId;
    }
}
