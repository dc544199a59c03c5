/*
 * Response envelope with an integer status and tips text but no payload; toBaseResponse copies
 * both into a new raw BaseResponse whose data stays null.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;

public class BaseNoDataResponse implements Serializable {
    public int status;
    public String tips;

    public BaseResponse toBaseResponse() {
        BaseResponse response = new BaseResponse();
        response.status = this.status;
        response.tips = this.tips;
        return response;
    }
}
