/*
 * Immutable line of a farming record that pairs a Config input with the amount exactly as typed
 * and its unit. Config must stay Serializable too, since it is stored inside this object in saved
 * templates.
 */
package com.welvevo.farmmanager.entity.bean;

import java.io.Serializable;

/**
 * One input used in a farming record: the input, the amount typed and its unit.
 * Serializable: kept inside saved templates (RecordCacheEnity).
 */
public class RecordAddEntity implements Serializable {

    private Config config;
    private String number;
    private String unit;

    public Config getConfig() {
        return config;
    }

    public String getNumber() {
        return number;
    }

    public String getUnit() {
        return unit;
    }

    public RecordAddEntity(Config config, String number, String unit) {
        this.config = config;
        this.number = number;
        this.unit = unit;
    }
}
