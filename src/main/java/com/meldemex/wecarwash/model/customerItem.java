/*
 * Describes one customer as a set of String fields, storing each location level both as a display
 * name and as an id. An unset field reads as an empty string rather than null. It is Serializable
 * so it can travel inside complainItem, amcItem and paymentItem. No serialVersionUID is declared,
 * so the JVM derives one from the class shape, and adding or removing a field stops older
 * serialized copies from being read.
 */
package com.meldemex.wecarwash.model;

import java.io.Serializable;

//this class is used as Model class for customer
public class customerItem implements Serializable {
    private String mId = "";
    private String mCode = "";
    private String mName = "";
    private String mMobile = "";
    private String mAddress = "";
    /**
     * The name and the id of each location level are set separately and are never checked against
     * each other.
     */
    private String mArea = "";
    private String mCity = "";
    private String mState = "";
    /**
     * Held as a String while areaItem and cityItem hold their ids as int, so convert one side
     * before matching.
     */
    private String mAreaId = "";
    private String mCityId = "";
    private String mStateId = "";
    private String mCustomerType = "";

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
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

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setArea(String area) {
        mArea = area;
    }

    public String getArea() {
        return mArea;
    }

    public void setAreaId(String areaId) {
        mAreaId = areaId;
    }

    public String getAreaId() {
        return mAreaId;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }

    public void setCityId(String cityId) {
        mCityId = cityId;
    }

    public String getCityId() {
        return mCityId;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getState() {
        return mState;
    }

    public void setStateId(String stateId) {
        mStateId = stateId;
    }

    public String getStateId() {
        return mStateId;
    }

    public void setCustomerType(String customerType){
        mCustomerType=customerType;
    }

    public String getCustomerType(){
        return mCustomerType;
    }
}
