/*
 * Holds one stock product with its id, name, detail, two prices and an image path, all as Strings
 * that start empty. Unlike customerItem and the complaint classes, it is not Serializable.
 */
package com.meldemex.wecarwash.model;

//this class is used as Model Class for products available in inventory
public class productItem {
    private String mId = "";
    private String mName = "";
    private String mDetail = "";
    /**
     * Both prices are Strings, so parse them before comparing; an unset price reads as an empty
     * string, which fails numeric parsing.
     */
    private String mMRP = "";
    private String mSP = "";
    private String mImagePath = "";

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

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }

    public String getMRP() {
        return mMRP;
    }

    public void setMRP(String mRP) {
        mMRP = mRP;
    }

    public String getSP() {
        return mSP;
    }

    public void setSP(String sP) {
        mSP = sP;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }
}
