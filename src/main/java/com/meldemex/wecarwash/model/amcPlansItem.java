/*
 * Holds one AMC plan's id, name, amount and detail as strings through plain getters and setters.
 * Every field starts as an empty string, so an unset field reads as "" rather than null.
 */
package com.meldemex.wecarwash.model;

//this class is used as Model Class for AMC plans
public class amcPlansItem {
    private String mId = "";
    private String mName = "";
    private String mAmount = "";
    private String mDetail = "";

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

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }

    public String getDetail() {
        return mDetail;
    }
}
