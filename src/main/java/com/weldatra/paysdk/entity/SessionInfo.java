/*
 * Pairs one account name with its password as plain strings with getters and setters.
 */
package com.weldatra.paysdk.entity;

/**
 * A saved account: its name and password.
 */
public class SessionInfo {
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
