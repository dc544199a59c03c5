/*
 * Wraps a raw List, so each receiver must cast the elements to the type its own screen posted.
 */
package com.welvevo.farmmanager.entity.event;

import java.util.List;

/**
 * Carries a month's day entries to the calendar; the element type depends on the screen.
 */
public class RecordOddJobsEvent {

    private List listData;

    public RecordOddJobsEvent(List listData) {
        this.listData = listData;
    }

    public List getListData() {
        return listData;
    }
}
