/*
 * Holds one integer record status through a getter and setter; it reads 0 until set.
 */
package com.welvevo.farmmanager.entity.bean;

public class CheckIsRecordEntity {

    private int recordStatus;

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }
}
