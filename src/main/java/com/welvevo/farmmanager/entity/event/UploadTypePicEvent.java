/*
 * Reports an image upload outcome like UploadPicEvent, but with each success held as an
 * UploadPicType instead of a string, plus the overall flag and failure count, all set by the
 * constructor.
 */
package com.welvevo.farmmanager.entity.event;

import com.welvevo.farmmanager.entity.bean.UploadPicType;

import java.util.List;

/**
 * 上传图片处理，获取图片类型和上传结果
 */

public class UploadTypePicEvent {

    private List<UploadPicType> uploadSucess;
    private boolean isUploadSuccess;
    private int faildNum;

    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    /**
     * Unlike UploadPicEvent, the list setter here is named setUploadSucess, so setUploadSuccess
     * only ever takes the boolean flag.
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

    public List<UploadPicType> getUploadSucess() {
        return uploadSucess;
    }

    public void setUploadSucess(List<UploadPicType> uploadSucess) {
        this.uploadSucess = uploadSucess;
    }

    public UploadTypePicEvent(List<UploadPicType> uploadSucess, boolean isUploadSuccess, int faildNum) {
        this.uploadSucess = uploadSucess;
        this.isUploadSuccess = isUploadSuccess;
        this.faildNum = faildNum;
    }
}
