/*
 * Immutable pair of coordinates handed on from the location service. It has no setters, so a new
 * position means a new object.
 */
package com.welvevo.farmmanager.entity.bean;

/**
 * A position found by the location service.
 */
public class LocationData {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
