/*
 * Pairs a RecordAddEntity with an int type, both set in the constructor; the class gives no
 * meaning to the type values, so senders and receivers must agree on them.
 */
package com.welvevo.farmmanager.entity.event;

import com.welvevo.farmmanager.entity.bean.RecordAddEntity;

/**
 * 页面数据的传递eventBus
 */

public class RecordEvent {

    private RecordAddEntity recordAddEntity;
    private int type;

    public RecordEvent(RecordAddEntity recordAddEntity, int type) {
        this.recordAddEntity = recordAddEntity;
        this.type = type;
    }

    public RecordAddEntity getRecordAddEntity() {
        return recordAddEntity;
    }

    public void setRecordAddEntity(RecordAddEntity recordAddEntity) {
        this.recordAddEntity = recordAddEntity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
