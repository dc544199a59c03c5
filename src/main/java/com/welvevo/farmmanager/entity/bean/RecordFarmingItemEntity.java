package com.welvevo.farmmanager.entity.bean;

import java.util.List;

/**
 * Detail of one farming record.
 */
public class RecordFarmingItemEntity {

    private List<ListBean> list;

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
