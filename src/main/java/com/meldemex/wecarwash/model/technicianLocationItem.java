/*
 * Holds a washer's id, name, mobile number and last known latitude and longitude through plain
 * getters and setters. Strings start empty and coordinates start at 0.0, so an item that is never
 * filled in reads as position 0.0, 0.0 rather than failing.
 */
package com.meldemex.wecarwash.model;

//this class is used as Model Class for the last known position of a washer
public class technicianLocationItem {
    private String mId = "";
    private String mName = "";
    private String mMobile = "";
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
