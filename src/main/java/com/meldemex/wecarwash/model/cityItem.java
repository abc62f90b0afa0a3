/*
 * Pairs an int id with a city name; the id starts at 0 and the name at an empty string until a
 * setter runs.
 */
package com.meldemex.wecarwash.model;

public class cityItem {
    private int mId = 0;
    private String mCityName = "";

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setCity(String city) {
        mCityName = city;
    }

    public String getCity() {
        return mCityName;
    }
}
