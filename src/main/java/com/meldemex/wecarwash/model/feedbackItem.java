/*
 * Records a customer's feedback on one complaint: an int id, the complaint number and type, and
 * the feedback text. A complainItem holds one of these, and because this class is Serializable it
 * is written out with that complaint.
 */
package com.meldemex.wecarwash.model;

import java.io.Serializable;

//this class is used as Model Class for feedback provided by customer for each complain
public class feedbackItem implements Serializable {
    private int mFeedbackId;
    private String mComplainType;
    private String mCompNo;
    private String mFeedback;

    /**
     * The only constructor, so every instance starts with id 0 and empty strings until the setters
     * run.
     */
    public feedbackItem() {
        mFeedbackId = 0;
        mComplainType = "";
        mCompNo = "";
        mFeedback = "";
    }

    public void setFeedbackId(int feedbackId) {
        mFeedbackId = feedbackId;
    }

    public int getFeedbackId() {
        return mFeedbackId;
    }

    public void setComplainType(String complainType) {
        mComplainType = complainType;
    }

    public String getComplainType() {
        return mComplainType;
    }

    public void setComplainNo(String complianNo) {
        mCompNo = complianNo;
    }

    public String getComplainNo() {
        return mCompNo;
    }

    public void setFeedback(String feedback) {
        mFeedback = feedback;
    }

    public String getFeedback() {
        return mFeedback;
    }
}
