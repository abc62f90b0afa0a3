/*
 * Holds a model name and a renew date together with the customer they belong to, using plain
 * get/set pairs that store values unchecked.
 */
package com.meldemex.wecarwash.model;

import java.io.Serializable;

public class amcItem implements Serializable {
    private String mModelName = "";
    private String mRenewDate = "";
    /**
     * Starts null while the strings start empty, so callers must check it before reading customer
     * details.
     */
    private customerItem customerItemObj = null;

    public void setModelName(String modelName) {
        mModelName = modelName;
    }

    public String getModelName() {
        return mModelName;
    }

    public void setRenewDate(String renewDate) {
        mRenewDate = renewDate;
    }

    public String getRenewDate() {
        return mRenewDate;
    }

    public void setCustomerItemObj(customerItem customerItemObj) {
        this.customerItemObj = customerItemObj;
    }

    public customerItem getCustomerItemObj() {
        return customerItemObj;
    }
}
