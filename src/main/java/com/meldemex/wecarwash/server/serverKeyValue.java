package com.meldemex.wecarwash.server;

/**
 * One name and value of a form-encoded POST body, read by serverThread.
 */
public class serverKeyValue {
    private String mName;
    private String mValue;

    /**
     * Both parts are stored as given, and neither is checked or encoded here.
     */
    public serverKeyValue(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
