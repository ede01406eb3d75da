/*
 * Plain holder of a user's account, contact, money and registration details as string fields with
 * getters and setters, plus an int registration type. Several fields are one-way, with only a
 * setter or only a getter.
 */
package com.weldatra.paysdk.entity;

/**
 * The logged-in user of the session (SessionManager.userInfo), and a personal-info reply.
 */
public class ChannelAndGameInfo {
    private String account;
    private String password;
    private String userId;
    /**
     * Has a setter but no getter here.
     */
    private String avatar;
    private String email;
    private String phoneNumber;
    /**
     * idCard and gameName have getters but no setters here, so they stay null unless filled
     * without a setter.
     */
    private String idCard;
    private String gameName;
    /**
     * Times are strings; no format is enforced here.
     */
    private String loginTime;
    private String registerTime;
    private String sessionId;
    private String nikeName;
    /**
     * Money amounts are kept as strings, so callers must parse them before doing arithmetic.
     */
    private String platformMoney;
    private String bindPtbMoney;
    private String realName;
    /**
     * An int, so 0 when never set.
     */
    private int userRegisteType;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getGameName() {
        return gameName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getPlatformMoney() {
        return platformMoney;
    }

    public void setPlatformMoney(String platformMoney) {
        this.platformMoney = platformMoney;
    }

    public String getBindPtbMoney() {
        return bindPtbMoney;
    }

    public void setBindPtbMoney(String bindPtbMoney) {
        this.bindPtbMoney = bindPtbMoney;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getUserRegisteType() {
        return userRegisteType;
    }

    public void setUserRegisteType(int userRegisteType) {
        this.userRegisteType = userRegisteType;
    }
}
