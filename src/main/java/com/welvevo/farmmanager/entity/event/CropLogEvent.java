/*
 * Immutable event: listeners read type to tell an added or modified entry from a deleted one, and
 * success for the outcome.
 */
package com.welvevo.farmmanager.entity.event;

/**
 * Posted after a crop-log entry changed: type 0 added or modified, 1 deleted.
 */
public class CropLogEvent {

    private int type;
    private boolean success;

    public CropLogEvent(int type, boolean success) {
        this.type = type;
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }
}
