/*
 * Holds one spare part with its id, name, quantity and two prices, all as Strings that start
 * empty; it is not Serializable.
 */
package com.meldemex.wecarwash.model;

//this class is used as a Model class for spareparts available in inventory
public class spareItem {
    private String mId = "";
    private String mName = "";
    /**
     * Quantity is text, so parse it before arithmetic; an empty, unset value will not parse as a
     * number.
     */
    private String mQty = "";
    private String mCP = "";
    private String mSP = "";

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getQty() {
        return mQty;
    }

    public void setQty(String qty) {
        mQty = qty;
    }

    public String getCP() {
        return mCP;
    }

    public void setCP(String cP) {
        mCP = cP;
    }

    public String getSP() {
        return mSP;
    }

    public void setSP(String sP) {
        mSP = sP;
    }
}
