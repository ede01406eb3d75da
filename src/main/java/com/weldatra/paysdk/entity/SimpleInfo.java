/*
 * Plain holder of three strings with getters and setters, matching the texts ReceivePackDialog
 * shows.
 */
package com.weldatra.paysdk.entity;

/**
 * A received pack: its title, code and content.
 */
public class SimpleInfo {
    private String title;
    private String code;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
