/*
 * Holds one login reply as plain string fields with getters and setters, plus a verified flag; it
 * does no checking or conversion of its own.
 */
package com.weldatra.paysdk.entity;

/**
 * A login reply as the requests fill it. After an account login, account holds the password.
 */
public class AccountInfo {
    private String username;
    private String account;
    private String status;
    private String message;
    private String userId;
    /**
     * Stored as given; nothing here computes or checks it.
     */
    private String sign;
    /**
     * Can be set but has no getter here.
     */
    private String timeStamp;
    private String token;
    /**
     * Kept as a string, unlike verified.
     */
    private String isUc;
    private String email;
    /**
     * False until set, as for any boolean field.
     */
    private boolean verified;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsUc() {
        return isUc;
    }

    public void setIsUc(String isUc) {
        this.isUc = isUc;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
