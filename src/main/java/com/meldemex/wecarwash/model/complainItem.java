/*
 * Carries every field of one complaint as mutable state: text fields, two int ids, a status color,
 * two view visibility flags, and links to the customer and to the customer's feedback. Each setter
 * stores its argument unchanged and each getter returns it, and no field is derived from another.
 * The class is Serializable and so are the linked customerItem and feedbackItem, so the whole
 * object graph can be written out as one object. Android color and visibility values are kept here
 * only as plain ints.
 */
package com.meldemex.wecarwash.model;

import android.graphics.Color;
import android.view.View;

import java.io.Serializable;

//this class is used as a Model class for Complains
public class complainItem implements Serializable {
    //variables for all the complain properties
    private String mInvoiceNo = "";
    /**
     * The assignee's display name and numeric id are set separately and nothing keeps them in
     * step, so update both together.
     */
    private String mAssignedTo = "";
    private int mAssignedToID=0;
    private String mComplainDate = "";
    private String mComplainDesc = "";
    private String mComplainNumber = "";
    private String mReceivedBy = "";
    /**
     * Set apart from mReceivedBy with no link between the two; it stays 0 until set.
     */
    private int mReceivedByID=0;
    private String mProblemCategory = "";
    /**
     * Kept as a String, unlike the int ids for assignee and receiver, so convert before comparing
     * ids of the two kinds.
     */
    private String mProblemCategoryId="";
    private String mComplainBy = "";
    private String mDescription = "";
    private String mModel = "";
    /**
     * Complaint, schedule and solve dates are free text; nothing checks their format or orders
     * them.
     */
    private String mScheduleDate = "";
    private String mStatus = "";
    /**
     * Stays GREEN until setStatusColor runs; nothing derives it from mStatus, so changing the
     * status alone leaves the color as it was.
     */
    private int mStatusColor = Color.GREEN;//variable for color to be set dynamically for each complain
    private String mType = "";
    private String mSolveDate = "";
    private String mWorkDesc = "";
    /**
     * Held as text, so parse it before arithmetic; an unset amount reads as an empty string.
     */
    private String mAmount = "";
    private String mTechPhoto = "";
    private String mTimeslot = "";
    private String mVehRegNo = "";
    private String mCustomerOTP = "";
    /**
     * Starts as View.GONE and stays hidden until a setter changes it.
     */
    private int DropFeedbackVisibility = View.GONE;
    /**
     * Same kind of View visibility int as DropFeedbackVisibility, also starting at GONE.
     */
    private int CarPhotoViewVisibility = View.GONE;
    /**
     * Null until set; because customerItem is Serializable, it is written out together with this
     * complaint.
     */
    private customerItem customerItemObj = null;//customer item object for this complain
    /**
     * Stays null when no feedback has been attached, so check it before reading feedback fields.
     */
    private feedbackItem feedbackItemObj = null;//feedback item object for feedback provided by customer

    public void setInvoiceNo(String invoiceNo) {
        mInvoiceNo = invoiceNo;
    }

    public String getInvoiceNo() {
        return mInvoiceNo;
    }

    public void setAssignedTo(String assignedTo) {
        mAssignedTo = assignedTo;
    }

    public int getAssignedToID() {
        return mAssignedToID;
    }

    public void setAssignedToID(int assignedToID) {
        mAssignedToID = assignedToID;
    }

    public String getAssignedTo() {
        return mAssignedTo;
    }

    public void setComplainDate(String complainDate) {
        mComplainDate = complainDate;
    }

    public String getComplainDate() {
        return mComplainDate;
    }

    public void setComplainDesc(String complainDesc) {
        mComplainDesc = complainDesc;
    }

    public String getComplainDesc() {
        return mComplainDesc;
    }

    public void setComplainNumber(String complainNumber) {
        mComplainNumber = complainNumber;
    }

    public String getComplainNumber() {
        return mComplainNumber;
    }

    public void setReceivedBy(String receivedBy) {
        mReceivedBy = receivedBy;
    }

    public String getReceivedBy() {
        return mReceivedBy;
    }

    public int getReceivedByID() {
        return mReceivedByID;
    }

    public void setReceivedByID(int receivedByID) {
        mReceivedByID = receivedByID;
    }

    public void setComplainBy(String complainBy) {
        mComplainBy = complainBy;
    }

    public String getComplainBy() {
        return mComplainBy;
    }

    public void setProblemCategoryId(String problemCategoryID) {
        mProblemCategoryId = problemCategoryID;
    }

    public String getProblemCategoryId() {
        return mProblemCategoryId;
    }

    public void setProblemCategory(String problemCategory) {
        mProblemCategory = problemCategory;
    }

    public String getProblemCategory() {
        return mProblemCategory;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getModel() {
        return mModel;
    }

    public void setScheduleDate(String scheduleDate) {
        mScheduleDate = scheduleDate;
    }

    public String getScheduleDate() {
        return mScheduleDate;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Replaces the GREEN default; the int is stored without any check.
     */
    public void setStatusColor(int statusColor) {
        this.mStatusColor = statusColor;
    }

    public int getStatusColor() {
        return mStatusColor;
    }


    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setCustomerItemObj(customerItem customerItemObj) {
        this.customerItemObj = customerItemObj;
    }

    public customerItem getCustomerItemObj() {
        return customerItemObj;
    }

    public void setSolveDate(String solveDate) {
        mSolveDate = solveDate;
    }

    public String getSolveDate() {
        return mSolveDate;
    }

    public void setWorkDesc(String workDesc) {
        mWorkDesc = workDesc;
    }

    public String getWorkDesc() {
        return mWorkDesc;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setTechPhoto(String techPhoto) {
        mTechPhoto = techPhoto;
    }

    public String getTechPhoto() {
        return mTechPhoto;
    }

    public void setTimeslot(String timeslot) {
        mTimeslot = timeslot;
    }

    public String getTimeslot() {
        return mTimeslot;
    }

    public void setVehicleRegNo(String regNo) {
        mVehRegNo = regNo;
    }

    public String getVehicleRegNo() {
        return mVehRegNo;
    }

    public void setCustomerOTP(String otp) {
        mCustomerOTP = otp;
    }

    public String getCustomerOTP() {
        return mCustomerOTP;
    }

    /**
     * Meant for View.VISIBLE, View.INVISIBLE or View.GONE, but any other int is stored as given.
     */
    public void setDropFeedbackVisibility(int DropFeedbackVisibility) {
        this.DropFeedbackVisibility = DropFeedbackVisibility;
    }

    public int getDropFeedbackVisibility() {
        return DropFeedbackVisibility;
    }

    /**
     * Same contract as setDropFeedbackVisibility, applied to the car photo flag.
     */
    public void setCarPhotoViewVisibility(int carPhotoViewVisibilit) {
        CarPhotoViewVisibility = carPhotoViewVisibilit;
    }

    public int getCarPhotoViewVisibility() {
        return CarPhotoViewVisibility;
    }

    /**
     * Replaces any earlier feedback object; passing null detaches it.
     */
    public void setFeedbackItemObj(feedbackItem feedbackItemObj) {
        this.feedbackItemObj = feedbackItemObj;
    }

    public feedbackItem getFeedbackItemObj() {
        return feedbackItemObj;
    }
}
