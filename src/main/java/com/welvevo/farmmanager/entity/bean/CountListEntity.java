/*
 * One page of summary rows: pageAll and pageMore ints plus a list of PageListEntity. Each row has
 * id, name, farmId and type, and per activity kind a volume and a count, all kept as strings; the
 * other kind has a count only. None of these classes is Serializable, and nothing here computes
 * totals across rows.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

public class CountListEntity {

    /**
     * Both are plain ints and read 0 when the source omits them.
     */
    private int pageAll;
    private int pageMore;
    /**
     * May be null when no rows were set.
     */
    private List<PageListEntity> pageList;

    public int getPageAll() {
        return pageAll;
    }

    public void setPageAll(int pageAll) {
        this.pageAll = pageAll;
    }

    public int getPageMore() {
        return pageMore;
    }

    public void setPageMore(int pageMore) {
        this.pageMore = pageMore;
    }

    public List<PageListEntity> getPageList() {
        return pageList;
    }

    public void setPageList(List<PageListEntity> pageList) {
        this.pageList = pageList;
    }

    /**
     * Static nested class, so rows can be created without an outer CountListEntity.
     */
    public static class PageListEntity {

        private String id;
        private String name;
        private String farmId;
        private String type;
        /**
         * Volumes and counts are strings; parse them before summing, since joining waterCount "3"
         * and "4" as text gives "34", not 7.
         */
        private String waterVolume;
        private String waterCount;
        private String fertilizationVolume;
        private String fertilizationCount;
        private String pesticidesVolume;
        private String pesticidesCount;
        /**
         * Unlike water, fertilization and pesticides, the other kind has a count field but no
         * volume field.
         */
        private String otherCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFarmId() {
            return farmId;
        }

        public void setFarmId(String farmId) {
            this.farmId = farmId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWaterVolume() {
            return waterVolume;
        }

        public void setWaterVolume(String waterVolume) {
            this.waterVolume = waterVolume;
        }

        public String getWaterCount() {
            return waterCount;
        }

        public void setWaterCount(String waterCount) {
            this.waterCount = waterCount;
        }

        public String getFertilizationVolume() {
            return fertilizationVolume;
        }

        public void setFertilizationVolume(String fertilizationVolume) {
            this.fertilizationVolume = fertilizationVolume;
        }

        public String getFertilizationCount() {
            return fertilizationCount;
        }

        public void setFertilizationCount(String fertilizationCount) {
            this.fertilizationCount = fertilizationCount;
        }

        public String getPesticidesVolume() {
            return pesticidesVolume;
        }

        public void setPesticidesVolume(String pesticidesVolume) {
            this.pesticidesVolume = pesticidesVolume;
        }

        public String getPesticidesCount() {
            return pesticidesCount;
        }

        public void setPesticidesCount(String pesticidesCount) {
            this.pesticidesCount = pesticidesCount;
        }

        public String getOtherCount() {
            return otherCount;
        }

        public void setOtherCount(String otherCount) {
            this.otherCount = otherCount;
        }
    }
}
