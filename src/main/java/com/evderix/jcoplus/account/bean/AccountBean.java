package com.evderix.jcoplus.account.bean;

/**
 * A remembered sign-in: the account and its password, stored encoded (StringEncrypt).
 */
public class AccountBean {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
