/*
 * Represents one enquiry: its dates, allotment, status and remark as Strings, plus its customer as
 * a searchCustomerItem rather than a full customerItem. Values are stored exactly as passed to the
 * setters. Since both this class and its customer object are Serializable, an instance can be
 * written out whole.
 */
package com.meldemex.wecarwash.model;

import java.io.Serializable;

public class enquiryItem implements Serializable {
    private String mEnquiryNo = "";
    private String mEnquiryDate = "";
    /**
     * The accessors here are getEnquiryfor/setEnquiryfor, while enquiryFollowupsItem uses
     * getEnquiryFor, so mind the case when calling either one.
     */
    private String mEnquiryfor = "";
    private String mRemark = "";
    private String mVisitDate = "";
    /**
     * These dates are independent of the matching fields in enquiryFollowupsItem; changing one
     * object never updates the other.
     */
    private String mNextFDate = "";
    private String mFinalDate = "";
    private String mAllotedTo = "";
    private String mStatus = "";
    private String mInsertBy = "";
    /**
     * Package-private, so other classes in the model package can reach it without the accessors;
     * it stays null until set, so check it before use.
     */
    searchCustomerItem customerObj = null;

    public String getEnquiryNo() {
        return mEnquiryNo;
    }

    public void setEnquiryNo(String enquiryNo) {
        mEnquiryNo = enquiryNo;
    }

    public String getEnquiryDate() {
        return mEnquiryDate;
    }

    public void setEnquiryDate(String enquiryDate) {
        mEnquiryDate = enquiryDate;
    }

    public String getEnquiryfor() {
        return mEnquiryfor;
    }

    public void setEnquiryfor(String enquiryfor) {
        mEnquiryfor = enquiryfor;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public String getVisitDate() {
        return mVisitDate;
    }

    public void setVisitDate(String visitDate) {
        mVisitDate = visitDate;
    }

    public String getNextFDate() {
        return mNextFDate;
    }

    public void setNextFDate(String nextFDate) {
        mNextFDate = nextFDate;
    }

    public String getFinalDate() {
        return mFinalDate;
    }

    public void setFinalDate(String finalDate) {
        mFinalDate = finalDate;
    }

    public String getAllotedTo() {
        return mAllotedTo;
    }

    public void setAllotedTo(String allotedTo) {
        mAllotedTo = allotedTo;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getInsertBy() {
        return mInsertBy;
    }

    public void setInsertBy(String insertBy) {
        mInsertBy = insertBy;
    }

    public searchCustomerItem getCustomerObj() {
        return customerObj;
    }

    public void setCustomerObj(searchCustomerItem customerObj) {
        this.customerObj = customerObj;
    }
}
