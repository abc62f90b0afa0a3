package com.meldemex.wecarwash.model;

//this class is used as Model Class for a picture shown in the car photo pager
public class offerItem {
    /**
     * Starts empty, so an unset path reads as "" rather than null.
     */
    private String mImagePath = "";

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public String getImagePath() {
        return mImagePath;
    }
}
