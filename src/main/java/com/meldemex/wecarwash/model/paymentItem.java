/*
 * Holds one invoice's payment record: amounts, dates, mode, remark, status, vehicle details and
 * the linked customer. Every amount is a String, so the caller must parse values and compute any
 * totals, such as amount minus discount; nothing here derives one value from another. Fields start
 * as empty strings and the customer link starts as null.
 */
package com.meldemex.wecarwash.model;

import java.io.Serializable;

//this class is used as Model Class for payment
public class paymentItem implements Serializable {
    private String mInvoiceNo = "";
    /**
     * The amount, payment amount and discount amount are independent: for example, setting the
     * amount to "500" and the discount to "50" leaves the payment amount empty until it is set.
     */
    private String mAmount = "";
    private String mPaymentAmount = "";
    private String mDiscountAmount = "";
    /**
     * Due and payment dates are text with no format check, so comparing them needs parsing.
     */
    private String mDueDate = "";
    private String mPaymentDate = "";
    private String mPaymentMode = "";
    private String mRemark = "";
    private String mStatus = "";
    private String mVehicle = "";
    private String mVehicleNo = "";
    /**
     * Null until set, so a caller must check it before reading customer details.
     */
    private customerItem customerItemObj = null;

    public void setInvoiceNo(String invoiceNo) {
        mInvoiceNo = invoiceNo;
    }

    public String getInvoiceNo() {
        return mInvoiceNo;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setPaymentAmount(String paymentamount) {
        mPaymentAmount = paymentamount;
    }

    public String getPaymentAmount() {
        return mPaymentAmount;
    }

    public void setDiscountAmount(String discountamount) {
        mDiscountAmount = discountamount;
    }

    public String getDiscountAmount() {
        return mDiscountAmount;
    }

    public void setDueDate(String dueDate) {
        mDueDate = dueDate;
    }

    public String getDueDate() {
        return mDueDate;
    }

    public void setPaymentDate(String paymentdate) {
        mPaymentDate = paymentdate;
    }

    public String getPaymentDate() {
        return mPaymentDate;
    }

    public void setPaymentMode(String paymentMode) {
        mPaymentMode = paymentMode;
    }

    public String getPaymentMode() {
        return mPaymentMode;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setVehicle(String vehicle) {
        mVehicle = vehicle;
    }

    public String getVehicle() {
        return mVehicle;
    }

    public String getVehicleNo() {
        return mVehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        mVehicleNo = vehicleNo;
    }

    public void setCustomerItemObj(customerItem customerItemObj) {
        this.customerItemObj = customerItemObj;
    }

    public customerItem getCustomerItemObj() {
        return customerItemObj;
    }
}
