/*
 * Read-only result of the cost and benefit query for one plot. It holds the plot's cost and
 * benefit totals and a list of rows, one per record type, with the amount and money of that type.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

/**
 * Cost and benefit of one plot.
 */
public class FarmCostBenefitEntity {

    private String id;
    private String massifName;
    /**
     * Unix time in seconds, as text.
     */
    private String created_at;
    /**
     * Cost and benefit are float, while the row amounts are double, so these totals carry float
     * precision.
     */
    private float cost;
    private float benefit;
    private List<ListEntity> list;

    public String getId() {
        return id;
    }

    public String getMassifName() {
        return massifName;
    }

    public String getCreated_at() {
        return created_at;
    }

    public float getCost() {
        return cost;
    }

    public float getBenefit() {
        return benefit;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One row per record type. Num is kept as text while volume and count are numeric, so any
     * arithmetic with num must parse it first.
     */
    public static class ListEntity {

        /**
         * Record type: 1 watering, 2 fertilization, 3 pesticide, 4 other, 5 seedlings, 7 harvest.
         */
        private int recordType;
        private double volume;
        private String num;
        /**
         * Money total of the records.
         */
        private double count;

        public int getRecordType() {
            return recordType;
        }

        public double getVolume() {
            return volume;
        }

        public String getNum() {
            return num;
        }

        public double getCount() {
            return count;
        }
    }
}
