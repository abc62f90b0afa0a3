/*
 * Holds one technician record as a plain serializable bag of 37 text properties, each with a
 * getter and a setter and no other behavior. Every property is a String that starts as the empty
 * string, so a new item returns "" rather than null from every getter until a setter is called.
 * Setters store the given value as is, with no trimming, parsing or validation, and nothing ties
 * one property to another.
 */
package com.meldemex.wecarwash.model;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the runtime derives one from the
 * class shape. Adding, removing or renaming a field changes that value, and instances serialized
 * before the change then fail to deserialize with InvalidClassException.
 */
public class technicianItem implements Serializable {
    /**
     * Kept as text like every other flag here, with no boolean conversion, so callers must compare
     * against the exact string that was set.
     */
    private String mActive = "";
    private String mArea = "";
    private String mCity = "";
    /**
     * Identifiers such as this one, mStateId, mTypeId and mId are strings, so "07" and "7" are
     * different values, and comparisons need equals rather than ==.
     */
    private String mCityId = "";
    private String mCode = "";
    /**
     * Stored and serialized alongside mPassword like any other field; this class never compares
     * the two.
     */
    private String mConfirmPassword = "";
    private String mContact1 = "";
    private String mContact2 = "";
    private String mCountry = "";
    private String mCurrentAddress = "";
    /**
     * Dates and times (this one, mRecordTime and mShiftTime) are raw strings in whatever format
     * was supplied; nothing here parses or checks them.
     */
    private String mDOB = "";
    private String mDepartment = "";
    private String mDesignation = "";
    private String mEmail1 = "";
    private String mEmail2 = "";
    private String mEmergencyContact = "";
    private String mFatherMobile = "";
    private String mFatherName = "";
    private String mFullName= "";
    private String mGrade = "";
    private String mHR= "";
    private String mIMEI = "";
    private String mId= "";
    private String mMainAddress = "";
    private String mPassword = "";
    private String mPhoto= "";
    private String mRecordTime = "";
    private String mRegMobile= "";
    private String mReportingManager = "";
    private String mSex= "";
    private String mShiftTime = "";
    private String mState= "";
    private String mStateId = "";
    private String mStatus= "";
    private String mTypeId = "";
    private String mUserName= "";
    private String mUserType = "";


    public String getActive() {
        return mActive;
    }

    /**
     * Accepts null, which replaces the "" default, so getActive returns null afterwards; every
     * setter below behaves the same way.
     */
    public void setActive(String active) {
        mActive = active;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        mArea = area;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        mCityId = cityId;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getConfirmPassword() {
        return mConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        mConfirmPassword = confirmPassword;
    }

    public String getContact1() {
        return mContact1;
    }

    public void setContact1(String contact1) {
        mContact1 = contact1;
    }

    public String getContact2() {
        return mContact2;
    }

    public void setContact2(String contact2) {
        mContact2 = contact2;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getCurrentAddress() {
        return mCurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        mCurrentAddress = currentAddress;
    }

    public String getDOB() {
        return mDOB;
    }

    public void setDOB(String DOB) {
        mDOB = DOB;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public void setDepartment(String department) {
        mDepartment = department;
    }

    public String getDesignation() {
        return mDesignation;
    }

    public void setDesignation(String designation) {
        mDesignation = designation;
    }

    public String getEmail1() {
        return mEmail1;
    }

    public void setEmail1(String email1) {
        mEmail1 = email1;
    }

    public String getEmail2() {
        return mEmail2;
    }

    public void setEmail2(String email2) {
        mEmail2 = email2;
    }

    public String getEmergencyContact() {
        return mEmergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        mEmergencyContact = emergencyContact;
    }

    public String getFatherMobile() {
        return mFatherMobile;
    }

    public void setFatherMobile(String fatherMobile) {
        mFatherMobile = fatherMobile;
    }

    public String getFatherName() {
        return mFatherName;
    }

    public void setFatherName(String fatherName) {
        mFatherName = fatherName;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getGrade() {
        return mGrade;
    }

    public void setGrade(String grade) {
        mGrade = grade;
    }

    public String getHR() {
        return mHR;
    }

    public void setHR(String HR) {
        mHR = HR;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String IMEI) {
        mIMEI = IMEI;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getMainAddress() {
        return mMainAddress;
    }

    public void setMainAddress(String mainAddress) {
        mMainAddress = mainAddress;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public String getRecordTime() {
        return mRecordTime;
    }

    public void setRecordTime(String recordTime) {
        mRecordTime = recordTime;
    }

    public String getRegMobile() {
        return mRegMobile;
    }

    public void setRegMobile(String regMobile) {
        mRegMobile = regMobile;
    }

    public String getReportingManager() {
        return mReportingManager;
    }

    public void setReportingManager(String reportingManager) {
        mReportingManager = reportingManager;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public String getShiftTime() {
        return mShiftTime;
    }

    public void setShiftTime(String shiftTime) {
        mShiftTime = shiftTime;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getStateId() {
        return mStateId;
    }

    public void setStateId(String stateId) {
        mStateId = stateId;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * mStatus and mActive are independent fields, so setting one never changes the other.
     */
    public void setStatus(String status) {
        mStatus = status;
    }

    public String getTypeId() {
        return mTypeId;
    }

    public void setTypeId(String typeId) {
        mTypeId = typeId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserType() {
        return mUserType;
    }

    /**
     * Like every setter here, it overwrites the field unconditionally, so the last value set wins.
     */
    public void setUserType(String userType) {
        mUserType = userType;
    }
}
