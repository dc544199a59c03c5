/*
 * Serializable detail of one log record: ids linking journal, farmMassif, record and users,
 * content text, time strings, a count as a string and an int i_num, a realName, a source and a
 * list of CoAuthorEntity entries. Each CoAuthorEntity holds its own update time, image URL,
 * content and detail id, also as strings. Fields are set and read only through plain accessors;
 * nothing here validates or derives one field from another.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;
import java.util.List;

public class CropLogDetailsEntity implements Serializable {

    private String journalId;
    private String farmMassifId;
    private String journalRecordId;
    private String sonContent;
    /**
     * Snake-case names such as updated_at and count_num are kept, and their accessors are
     * getUpdated_at and getCount_num, so property names derived from the accessors match the field
     * names.
     */
    private String updated_at;
    private String recordUserId;
    private String sonfarmUserId;
    private String recordingTime;
    /**
     * count_num is a string while i_num is an int; the two are not tied to each other here.
     */
    private String count_num;
    /**
     * Reads 0 when not set.
     */
    private int i_num;
    private String realName;
    private String source;
    /**
     * May be null when there are no entries, so check before iterating.
     */
    private List<CoAuthorEntity> coAuthor;

    public String getJournalId() {
        return journalId;
    }

    public void setJournalId(String journalId) {
        this.journalId = journalId;
    }

    public String getFarmMassifId() {
        return farmMassifId;
    }

    public void setFarmMassifId(String farmMassifId) {
        this.farmMassifId = farmMassifId;
    }

    public String getJournalRecordId() {
        return journalRecordId;
    }

    public void setJournalRecordId(String journalRecordId) {
        this.journalRecordId = journalRecordId;
    }

    public String getSonContent() {
        return sonContent;
    }

    public void setSonContent(String sonContent) {
        this.sonContent = sonContent;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getRecordUserId() {
        return recordUserId;
    }

    public void setRecordUserId(String recordUserId) {
        this.recordUserId = recordUserId;
    }

    public String getSonfarmUserId() {
        return sonfarmUserId;
    }

    public void setSonfarmUserId(String sonfarmUserId) {
        this.sonfarmUserId = sonfarmUserId;
    }

    public String getRecordingTime() {
        return recordingTime;
    }

    public void setRecordingTime(String recordingTime) {
        this.recordingTime = recordingTime;
    }

    public String getCount_num() {
        return count_num;
    }

    public void setCount_num(String count_num) {
        this.count_num = count_num;
    }

    public int getI_num() {
        return i_num;
    }

    public void setI_num(int i_num) {
        this.i_num = i_num;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<CoAuthorEntity> getCoAuthor() {
        return coAuthor;
    }

    public void setCoAuthor(List<CoAuthorEntity> coAuthor) {
        this.coAuthor = coAuthor;
    }

    /**
     * Static nested and Serializable; its updated_at and sonContent are separate from the outer
     * fields of the same names.
     */
    public static class CoAuthorEntity implements Serializable {

        private String updated_at;
        private String sonImgUrl;
        private String sonContent;
        private String journalRecordDetailId;

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getSonImgUrl() {
            return sonImgUrl;
        }

        public void setSonImgUrl(String sonImgUrl) {
            this.sonImgUrl = sonImgUrl;
        }

        public String getSonContent() {
            return sonContent;
        }

        public void setSonContent(String sonContent) {
            this.sonContent = sonContent;
        }

        public String getJournalRecordDetailId() {
            return journalRecordDetailId;
        }

        public void setJournalRecordDetailId(String journalRecordDetailId) {
            this.journalRecordDetailId = journalRecordDetailId;
        }
    }
}
