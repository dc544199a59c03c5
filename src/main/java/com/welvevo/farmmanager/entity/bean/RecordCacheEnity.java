/*
 * Serializable snapshot of a record being built: participant count, remark, picture list, list of
 * RecordAddEntity rows, the chosen operation and crop as Config, a template name and a time. For
 * Java serialization to succeed, every RecordAddEntity and Config held here must also be
 * Serializable. Count and time are strings, no field has a default, and nothing here checks the
 * values.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;
import java.util.List;

public class RecordCacheEnity implements Serializable{
    /**
     * Kept as a string, so parse it before any numeric use.
     */
    private String countNumber;//参与人数
    private String remark;//备注
    private List<String> picList;//图片地址列表
    /**
     * Getters hand back the stored lists themselves, so changes made through them change this
     * object.
     */
    private List<RecordAddEntity> recordAddEntityList;//记录数据列表
    private Config configOperation;//操作
    private Config configCrop;//作物
    /**
     * templateName and time stay null until set.
     */
    private String templateName;
    private String time;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Config getConfigCrop() {
        return configCrop;
    }

    public void setConfigCrop(Config configCrop) {
        this.configCrop = configCrop;
    }

    public Config getConfigOperation() {
        return configOperation;
    }

    public void setConfigOperation(Config configOperation) {
        this.configOperation = configOperation;
    }

    public String getCountNumber() {
        return countNumber;
    }

    public void setCountNumber(String countNumber) {
        this.countNumber = countNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public List<RecordAddEntity> getRecordAddEntityList() {
        return recordAddEntityList;
    }

    public void setRecordAddEntityList(List<RecordAddEntity> recordAddEntityList) {
        this.recordAddEntityList = recordAddEntityList;
    }
}
