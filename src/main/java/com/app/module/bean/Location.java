/*
 * Holds one coordinate pair as two doubles; both stay 0 until set, so an unset location reads as
 * 0, 0.
 */
package com.app.module.bean;

/**
 * 定位：纬度和经度
 */
public class Location {

    public double latitude;
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
