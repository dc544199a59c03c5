/*
 * Holds one image URL and its explanation for a crop-log entry. Both fields stay changeable
 * through setters after construction.
 */
package com.welvevo.farmmanager.entity.bean;

/**
 * One entry of a crop-log record; the list is sent as JSON, so the field names are the wire names.
 */
public class CropLogAddParam {

    /**
     * This name is sent as it stands, so renaming the field changes the JSON the server receives.
     */
    private String imgUrl;
    private String explain;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public CropLogAddParam(String imgUrl, String explain) {
        this.imgUrl = imgUrl;
        this.explain = explain;
    }
}
