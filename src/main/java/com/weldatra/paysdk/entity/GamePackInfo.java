/*
 * Describes one gift pack (id, name, description, validity, image address and code), all kept as
 * strings with getters and setters; GamePackList holds a list of these.
 */
package com.weldatra.paysdk.entity;

public class GamePackInfo {
    private String id;
    private String packName;
    private String packDesc;
    /**
     * A string; no date parsing happens here.
     */
    private String effectiveDates;
    private String packImageUrl;
    private String packCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackDesc() {
        return packDesc;
    }

    public void setPackDesc(String packDesc) {
        this.packDesc = packDesc;
    }

    public String getEffectiveDates() {
        return effectiveDates;
    }

    public void setEffectiveDates(String effectiveDates) {
        this.effectiveDates = effectiveDates;
    }

    public String getPackImageUrl() {
        return packImageUrl;
    }

    public void setPackImageUrl(String packImageUrl) {
        this.packImageUrl = packImageUrl;
    }

    public String getPackCode() {
        return packCode;
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }
}
