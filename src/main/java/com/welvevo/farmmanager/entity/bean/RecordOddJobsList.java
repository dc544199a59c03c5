/*
 * One day of odd-job records for the calendar. The server sends dateTime as seconds, and the
 * device overwrites it through setDateTime with a yyyy-MM-dd key. Which form the field holds
 * therefore depends on whether that step has run. IsShow marks days with records, and each
 * ListBean is one job with its hours, price and remarks plus an expanded flag.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

/**
 * Odd-job records of one day.
 */
public class RecordOddJobsList {

    /**
     * Day of the records: seconds from the server, replaced by yyyy-MM-dd on the device.
     */
    private String dateTime;
    /**
     * 1 when the day has odd-job records.
     */
    private int isShow;
    private List<ListBean> list;

    public String getDateTime() {
        return dateTime;
    }

    /**
     * If ChineseDateUtil.formatYmdDash does the conversion, it must run only once per object: a
     * yyyy-MM-dd value no longer parses as a number and would throw.
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getIsShow() {
        return isShow;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String infoId;
        private String rcId;
        private String hours;
        private String manHour;
        private String totalPrice;
        private String remarks;
        /**
         * Whether the row is expanded; screen state, not from JSON.
         */
        private transient boolean showMore;

        public String getId() {
            return id;
        }

        public String getInfoId() {
            return infoId;
        }

        public String getRcId() {
            return rcId;
        }

        public String getHours() {
            return hours;
        }

        public String getManHour() {
            return manHour;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getRemarks() {
            return remarks;
        }

        public boolean isShowMore() {
            return showMore;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }
    }
}
