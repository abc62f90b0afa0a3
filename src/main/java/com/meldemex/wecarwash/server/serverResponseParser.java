/*
 * Reads typed values from a parsed JSON object. It returns "", 0, 0.0 or false when the key is
 * absent or its value cannot be converted, and it prints each key and result to standard output.
 */
package com.meldemex.wecarwash.server;

import org.json.JSONException;
import org.json.JSONObject;

public class serverResponseParser {

    /**
     * A null object throws NullPointerException from has. The returned string is trimmed, so "  ab
     * " becomes "ab".
     */
    public static String getkeyValue_Str(JSONObject  object, String key)   {
        String value ="";
        if(object.has(key)) {
            try {
                value = object.getString(key).toString().trim();
            } catch(JSONException e)  {
                e.printStackTrace();
            }
        }
        System.out.println(key +"====="+value);
        return value;
    }

    public static int getkeyValue_Int(JSONObject  object, String key)   {
        int value = 0;
        if(object.has(key)) {
            try {
                // getInt coerces numeric strings, so "12" yields 12. A non-numeric value such as
                // "abc" throws JSONException, which is caught, and 0 is returned.
                value = object.getInt(key);
            } catch(JSONException e)  {
                e.printStackTrace();
            }
        }
        System.out.println(key +"====="+value);
        return value;
    }

    public static double getkeyValue_Double(JSONObject  object, String key)   {
        double value = 0.0;
        if(object.has(key)) {
            try {
                value = object.getDouble(key);
            } catch(JSONException e)  {
                e.printStackTrace();
            }
        }
        System.out.println(key +"====="+value);
        return value;
    }

    public static boolean getkeyValue_bool(JSONObject  object, String key)   {
        boolean value = false;
        if(object.has(key)) {
            try {
                value = object.getBoolean(key);
            } catch(JSONException e)  {
                e.printStackTrace();
            }
        }
        System.out.println(key +"====="+value);
        return value;
    }
}
