/*
 * Holds the saved login of one SMB host as three private strings behind plain getters and setters;
 * nothing is checked or derived, so each field stays null until its setter is called.
 */
package com.sollenex.protocol;

/**
 * Saved credentials of an SMB host: host name, user name and password.
 */
public class LoginInfo {
    private String host;
    private String loginName;
    private String password;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
