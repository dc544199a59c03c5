/*
 * Deserialised page of purchase records of one farm input. PageMore tells whether another page
 * exists. Each PageListEntity is one purchase with its time, amounts, total price and images.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

/**
 * Purchase records of one farm input.
 */
public class FarmInputsDetail {

    /**
     * 0 on the last page.
     */
    private int pageMore;
    /**
     * Rows of this page in server order. PageMore, not the size of this list, decides whether to
     * request another page.
     */
    private List<PageListEntity> pageList;

    public int getPageMore() {
        return pageMore;
    }

    public List<PageListEntity> getPageList() {
        return pageList;
    }

    public static class PageListEntity {

        private String id;
        /**
         * Unix time in seconds, as text.
         */
        private String purchaseTime;
        private double volume;
        private double totalPrice;
        private double usedAmont;
        private double surplus;
        /**
         * Comma-joined image URLs.
         */
        private String imgUrl;

        public String getId() {
            return id;
        }

        public String getPurchaseTime() {
            return purchaseTime;
        }

        public double getVolume() {
            return volume;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public double getUsedAmont() {
            return usedAmont;
        }

        public double getSurplus() {
            return surplus;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
