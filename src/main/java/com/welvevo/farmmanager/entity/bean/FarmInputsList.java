/*
 * Deserialised page of a farm's inputs of one type: paging counters plus rows with each input's
 * id, name and remaining amount. It has only getters, so it is filled solely from JSON.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

/**
 * Paged list of the farm's inputs of one type.
 */
public class FarmInputsList {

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

    public static class PageListBean {

        private String id;
        private String name;
        /**
         * A double, so a whole amount prints with a decimal part, such as 5.0, unless it is
         * formatted.
         */
        private double surplusAmount;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getSurplusAmount() {
            return surplusAmount;
        }
    }
}
