/*
 * Read-only, filled only from JSON, and gives the phone number and IM id needed to call or chat
 * with the commissioner. Without Serializable, serialising the enclosing farm would fail.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;

/**
 * The farm's commissioner (JSON userInfo of a farm); travels inside a Serializable FarmEntity.
 */
public class FarmCommissionerEntity implements Serializable {

    private String tel;
    /**
     * IM id used to open a chat with the commissioner.
     */
    private String hxid;

    public String getTel() {
        return tel;
    }

    public String getHxid() {
        return hxid;
    }
}
