/*
 * Read-only header of a crop-log preview as parsed from the server. It has no setters, so every
 * field comes from the deserialised JSON.
 */
package com.welvevo.farmmanager.entity.bean;

/**
 * Header of a crop-log preview: cover image, text and authors.
 */
public class CropLogImgEntity {

    private String id;
    private String imgUrl;
    private String content;
    private String realName;
    /**
     * Names of the co-authors as one text, empty when there are none.
     */
    private String coAuthor;
    private String source;
    /**
     * Number of the log's entries: one preview page each after the cover.
     */
    private int count_num;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getRealName() {
        return realName;
    }

    public String getCoAuthor() {
        return coAuthor;
    }

    public String getSource() {
        return source;
    }

    /**
     * Example: a count_num of 3 gives four preview pages, the cover plus three entry pages.
     */
    public int getCount_num() {
        return count_num;
    }
}
