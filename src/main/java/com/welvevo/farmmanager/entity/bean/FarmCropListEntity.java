/*
 * Deserialised page of plots for a paged list. PageAll and pageMore steer the loading of further
 * pages, and pageList carries the rows, each with the plot's crop, size, times, pictures and
 * status. Every row field is text as sent by the server, so numbers and times must be parsed
 * before use. A null pageList must be handled like an empty page.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged list of plots (crops being grown).
 */
public class FarmCropListEntity {

    private int pageAll;
    /**
     * 0 on the last page.
     */
    private int pageMore;
    /**
     * May be null when the page is empty.
     */
    private List<PageListBean> pageList;

    public int getPageAll() {
        return pageAll;
    }

    public int getPageMore() {
        return pageMore;
    }

    public List<PageListBean> getPageList() {
        return pageList;
    }

    /**
     * Serializable: passed to the edit screen in a Bundle.
     */
    public static class PageListBean implements Serializable {

        private String id;
        private String cropId;
        private String wateringType;
        /**
         * Quantities and sizes are text, not numbers, and must be parsed before computing with
         * them.
         */
        private String seedQuantity;
        private String massifSize;
        /**
         * Unix time in seconds, as text.
         */
        private String seedingTime;
        private String expectedEndTime;
        private String massifName;
        /**
         * Comma-joined image URLs.
         */
        private String massifImg;
        /**
         * "1" growing, "2" harvesting, "3" finished.
         */
        private String status;
        private String remarks;

        public String getId() {
            return id;
        }

        public String getCropId() {
            return cropId;
        }

        public String getWateringType() {
            return wateringType;
        }

        public String getSeedQuantity() {
            return seedQuantity;
        }

        public String getMassifSize() {
            return massifSize;
        }

        public String getSeedingTime() {
            return seedingTime;
        }

        public String getExpectedEndTime() {
            return expectedEndTime;
        }

        public String getMassifName() {
            return massifName;
        }

        public String getMassifImg() {
            return massifImg;
        }

        public String getStatus() {
            return status;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
