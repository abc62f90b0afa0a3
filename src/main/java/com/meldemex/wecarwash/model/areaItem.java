/*
 * Pairs an int id with an area name; unlike most model classes here, it is not Serializable.
 */
package com.meldemex.wecarwash.model;

public class areaItem {
    private int mId = 0;
    private String mAreaName = "";

    public void setId(int id){
        mId=id;
    }

    public int getId(){
        return mId;
    }

    public void setArea(String area){
        mAreaName=area;
    }

    public String getArea(){
        return mAreaName;
    }
}
