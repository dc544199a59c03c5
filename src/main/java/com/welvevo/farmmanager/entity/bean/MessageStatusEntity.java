/*
 * Holds one isRed value, kept as a string rather than a boolean; it is null until set.
 */
package com.welvevo.farmmanager.entity.bean;

public class MessageStatusEntity {
    private String isRed;

    public String getIsRed() {
        return isRed;
    }

    public void setIsRed(String isRed) {
        this.isRed = isRed;
    }
}
