/*
 * Deserialised detail of one farming record: its type, recorder, plot and time, and hours for odd
 * jobs. It also holds per-input totals in list and the ids of the neighbouring records, so a
 * detail screen can step backwards and forwards.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

/**
 * Detail of one farming record.
 */
public class RecordFarmingItemEntity {

    /**
     * 1 watering, 2 fertilization, 3 pesticide, 4 other, 5 seedlings, 7 harvest, 6 odd job.
     */
    private int recordType;
    /**
     * The recorder's name.
     */
    private String name;
    private String massifName;
    /**
     * Seconds.
     */
    private String recordTime;
    /**
     * Hours of an odd job.
     */
    private String volume;
    /**
     * The records before and after this one (same plot or crop, or the same person's odd jobs);
     * empty at either end.
     */
    private String prevId;
    /**
     * Empty at the last record, as prevId is at the first.
     */
    private String nextId;
    /**
     * Totals per input of this record, each with its name, type, volume and price.
     */
    private List<ListBean> list;

    public int getRecordType() {
        return recordType;
    }

    public String getName() {
        return name;
    }

    public String getMassifName() {
        return massifName;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getVolume() {
        return volume;
    }

    public String getPrevId() {
        return prevId;
    }

    public String getNextId() {
        return nextId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;
        /**
         * Record type: 1 watering, 2 fertilization, 3 pesticide, 4 other, 5 seedlings, 7 harvest.
         */
        private int type;
        private double totalVolume;
        private double totalPrice;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public double getTotalVolume() {
            return totalVolume;
        }

        public double getTotalPrice() {
            return totalPrice;
        }
    }
}
