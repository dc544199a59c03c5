/*
 * Callback through which a single location request delivers its result.
 */
package com.welvevo.farmmanager.util;

import com.welvevo.farmmanager.entity.bean.LocationData;

/**
 * Answer of one location request; data is null when no position could be found.
 */
public interface LocationListener {

    void onLocation(LocationData data);
}
