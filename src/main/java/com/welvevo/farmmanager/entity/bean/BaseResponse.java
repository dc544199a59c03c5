/*
 * Generic response envelope: integer status, tips text that defaults to empty rather than null,
 * and a typed data payload.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    public int status;
    public String tips = "";
    public T data;
}
