/*
 * Holds a lighter customer record that enquiryItem uses as its customer, keeping location by name
 * only, with no area, city or state ids. It is a separate class from customerItem, not a subclass,
 * so converting one into the other means copying fields one by one. All fields are Strings that
 * start empty.
 */
package com.meldemex.wecarwash.model;

import java.io.Serializable;

//this class is used as a Model class for search customer
public class searchCustomerItem implements Serializable {
    private String mId = "";
    private String mCode = "";
    private String mName = "";
    private String mMobile = "";
    private String mAddress = "";
    private String mArea = "";
    private String mCity = "";
    /**
     * The accessors here are setType/getType, while customerItem uses
     * setCustomerType/getCustomerType.
     */
    private String mType = "";
    private String mState = "";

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


    public void setCity(String city) {
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }

    public void setType(String type){
        mType=type;
    }

    public String getType(){
        return mType;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }
}
