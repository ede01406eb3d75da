/*
 * Holds customer-service contact handles for four channels as plain strings with getters and
 * setters; none is validated.
 */
package com.weldatra.paysdk.entity;

public class CustomerInfo {
    private String wechat;
    private String qq;
    private String line;
    private String facebook;

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }
}
