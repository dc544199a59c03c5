/*
 * Groups records under one dateTime string, with an int flag per activity kind and a list of
 * ListEntity items. Each ListEntity keeps its figures (volume, price, totalPrice) as strings, plus
 * an int recordType, an optional sonList of SonListEntity sub-items and an isShowMore flag that
 * starts false. Nothing here parses or checks the strings. The outer class is not Serializable
 * while both nested classes are, so under Java serialization only the items and sub-items can be
 * written on their own.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;
import java.util.List;

public class CountDetailListEntity {

    private String dateTime;
    /**
     * Six int flags, one per activity kind; their range is not set here, and an unset flag reads
     * 0.
     */
    private int isWater;
    private int isFertilization;
    private int isPesticides;
    private int isOther;
    private int isRecovery;
    private int isCrop;
    /**
     * May be null when the source has no items, so check before iterating.
     */
    private List<ListEntity> list;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getIsWater() {
        return isWater;
    }

    public void setIsWater(int isWater) {
        this.isWater = isWater;
    }

    public int getIsFertilization() {
        return isFertilization;
    }

    public void setIsFertilization(int isFertilization) {
        this.isFertilization = isFertilization;
    }

    public int getIsPesticides() {
        return isPesticides;
    }

    public void setIsPesticides(int isPesticides) {
        this.isPesticides = isPesticides;
    }

    public int getIsOther() {
        return isOther;
    }

    public void setIsOther(int isOther) {
        this.isOther = isOther;
    }

    public int getIsRecovery() {
        return isRecovery;
    }

    public void setIsRecovery(int isRecovery) {
        this.isRecovery = isRecovery;
    }

    public int getIsCrop() {
        return isCrop;
    }

    public void setIsCrop(int isCrop) {
        this.isCrop = isCrop;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Static nested class, so items can be built without an outer CountDetailListEntity instance.
     */
    public static class ListEntity implements Serializable {
        private String name;
        private String infoId;
        private String infoName;
        private String volume;
        private String pesticidesType;
        /**
         * price and totalPrice are strings, so any arithmetic needs parsing by the caller; nothing
         * here ties totalPrice to price and volume.
         */
        private String price;
        private String totalPrice;
        private String recordTime;
        private String remarks;
        /**
         * recordType is an int and reads 0 when not set.
         */
        private int recordType;
        /**
         * sonList may be null when an item has no sub-items.
         */
        private List<SonListEntity> sonList;
        private String rcId;
        /**
         * Starts false; its accessors are isShowMore and setShowMore, so tools that read
         * properties from accessors see it as showMore, while tools that read fields see
         * isShowMore.
         */
        private boolean isShowMore = false;

        public String getRcId() {
            return rcId;
        }

        public void setRcId(String rcId) {
            this.rcId = rcId;
        }

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public boolean isShowMore() {
            return isShowMore;
        }

        public void setShowMore(boolean showMore) {
            isShowMore = showMore;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getRecordType() {
            return recordType;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfoName() {
            return infoName;
        }

        public void setInfoName(String infoName) {
            this.infoName = infoName;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getPesticidesType() {
            return pesticidesType;
        }

        public void setPesticidesType(String pesticidesType) {
            this.pesticidesType = pesticidesType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public List<SonListEntity> getSonList() {
            return sonList;
        }

        public void setSonList(List<SonListEntity> sonList) {
            this.sonList = sonList;
        }

        /**
         * Three string values per sub-item; static, so it can be built without a ListEntity
         * instance.
         */
        public static class SonListEntity implements Serializable {

            private String sonName;
            private String sonVolume;
            private String sonPrice;

            public String getSonName() {
                return sonName;
            }

            public void setSonName(String sonName) {
                this.sonName = sonName;
            }

            public String getSonVolume() {
                return sonVolume;
            }

            public void setSonVolume(String sonVolume) {
                this.sonVolume = sonVolume;
            }

            public String getSonPrice() {
                return sonPrice;
            }

            public void setSonPrice(String sonPrice) {
                this.sonPrice = sonPrice;
            }
        }
    }
}
