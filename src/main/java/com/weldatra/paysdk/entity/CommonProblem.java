/*
 * Holds one common-problem entry as string fields. Most fields can only be set; only subTitle and
 * content can be read back here.
 */
package com.weldatra.paysdk.entity;

public class CommonProblem {
    private String id;
    private String title;
    private String subTitle;
    private String status;
    private String content;
    private String subTitleUrl;
    private String titleUrl;
    /**
     * A string, not a boolean, and it has no getter.
     */
    private String isTitle;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubTitleUrl(String subTitleUrl) {
        this.subTitleUrl = subTitleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setIsTitle(String isTitle) {
        this.isTitle = isTitle;
    }
}
