/*
 * Read-only reply of an image upload, filled from JSON.
 */
package com.welvevo.farmmanager.entity.bean;

/**
 * Answer of an image upload: the URL of the stored image.
 */
public class UploadPicBean {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
