/*
 * Holds one odd-job cost row: hours, months and cCount as strings, and totalPrice as a float that
 * reads 0 until set.
 */
package com.welvevo.farmmanager.entity.bean;

public class FarmCostBenefitOddJobEntity {

    private String hours;
    private String months;
    private String cCount;
    private float totalPrice;

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    /**
     * Accessors for field cCount are getCCount and setCCount; accessor-based tools name the
     * property CCount, because a name whose first two letters are capitals keeps them.
     */
    public String getCCount() {
        return cCount;
    }

    public void setCCount(String cCount) {
        this.cCount = cCount;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }
}
