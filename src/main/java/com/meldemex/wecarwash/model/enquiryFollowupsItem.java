/*
 * Holds one follow-up entry on an enquiry, linked back to it only by the enquiry number string and
 * not by an object reference. The int id defaults to 0 and every other field to an empty string,
 * and setters store values unchecked. Dates are kept as text, so ordering or comparing them needs
 * parsing in whatever format the caller uses.
 */
package com.meldemex.wecarwash.model;

import java.io.Serializable;

//this class is used as a Model class for enquiry followups
public class enquiryFollowupsItem implements Serializable {
    private int mId = 0;
    /**
     * The only link to the parent enquiry; nothing here checks that the number refers to an
     * existing enquiry.
     */
    private String mEnquiryNo = "";
    private String mEnquiryFor = "";
    /**
     * Next, visit and final dates are separate strings, and no order among them is enforced.
     */
    private String mNextFDate = "";
    private String mVisitDate = "";
    private String mFinalDate = "";
    private String mStatus = "";
    private String mRemark = "";
    private String mInsertBy = "";
    private String mResponse="";

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getEnquiryNo() {
        return mEnquiryNo;
    }

    public void setEnquiryNo(String enquiryNo) {
        mEnquiryNo = enquiryNo;
    }

    public String getEnquiryFor() {
        return mEnquiryFor;
    }

    public void setEnquiryFor(String enquiryFor) {
        mEnquiryFor = enquiryFor;
    }

    public String getNextFDate() {
        return mNextFDate;
    }

    public void setNextFDate(String nextFDate) {
        mNextFDate = nextFDate;
    }

    public String getVisitDate() {
        return mVisitDate;
    }

    public void setVisitDate(String visitDate) {
        mVisitDate = visitDate;
    }

    public String getFinalDate() {
        return mFinalDate;
    }

    public void setFinalDate(String finalDate) {
        mFinalDate = finalDate;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public String getInsertBy() {
        return mInsertBy;
    }

    public void setInsertBy(String insertBy) {
        mInsertBy = insertBy;
    }

    public String getResponse() {
        return mResponse;
    }

    public void setResponse(String response) {
        mResponse = response;
    }
}
