/*
 * Immutable event that hands a chosen RecordCacheEnity to the record screens. Each receiver
 * compares type with its own record kind to know whether the template is meant for it.
 */
package com.welvevo.farmmanager.entity.event;

import com.welvevo.farmmanager.entity.bean.RecordCacheEnity;

/**
 * A template picked from the template list; type says which record screen it belongs to
 * (1 watering, 2 fertilization, 3 medication, 4 other).
 */
public class RecordTemPlateEvent {

    private RecordCacheEnity recordCacheEnity;
    private int type;

    public RecordTemPlateEvent(RecordCacheEnity recordCacheEnity, int type) {
        this.recordCacheEnity = recordCacheEnity;
        this.type = type;
    }

    public RecordCacheEnity getRecordCacheEnity() {
        return recordCacheEnity;
    }

    public int getType() {
        return type;
    }
}
