package com.weldatra.paysdk.entity;

/**
 * A saved account: token holds the account name, nickName its password.
 */
public class SessionInfo {
    private String token;
    private String nickName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
