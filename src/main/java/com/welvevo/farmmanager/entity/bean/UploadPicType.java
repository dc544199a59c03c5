/*
 * Immutable pair of a picture's slot in a form and its location. Because the address changes from
 * local path to URL, a new object takes the old one's place after the upload.
 */
package com.welvevo.farmmanager.entity.bean;

/**
 * A picture to upload together with the kind of picture it is.
 */
public class UploadPicType {

    /**
     * Which picture of a form this is; passed through the upload unchanged.
     */
    private String type;
    /**
     * Local path before the upload, URL after it; "" or "-1" mean no picture.
     */
    private String address;

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public UploadPicType(String type, String address) {
        this.type = type;
        this.address = address;
    }
}
