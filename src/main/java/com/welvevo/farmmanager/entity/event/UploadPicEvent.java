/*
 * Reports an image upload outcome: successful results as strings, an overall flag and a failure
 * count, all set by the constructor; the three fields are independent, so nothing here keeps them
 * consistent.
 */
package com.welvevo.farmmanager.entity.event;

import java.util.List;

/**
 * 图片上传结果发送的事件
 */

public class UploadPicEvent {
    private List<String> uploadSuccess;
    private boolean isUploadSuccess;
    private int faildNum;

    public List<String> getUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(List<String> uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    /**
     * Overloads the list setter by parameter type: passing a boolean sets the flag, passing a List
     * replaces the results.
     */
    public void setUploadSuccess(boolean uploadSuccess) {
        isUploadSuccess = uploadSuccess;
    }

    public int getFaildNum() {
        return faildNum;
    }

    public void setFaildNum(int faildNum) {
        this.faildNum = faildNum;
    }

    public UploadPicEvent(List<String> uploadSuccess, boolean isUploadSuccess, int faildNum) {
        this.uploadSuccess = uploadSuccess;
        this.isUploadSuccess = isUploadSuccess;
        this.faildNum = faildNum;
    }
}
