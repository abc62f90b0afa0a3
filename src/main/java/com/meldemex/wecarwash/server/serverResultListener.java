/*
 * Callback that receives a request's response body, or null after any failure.
 */
package com.meldemex.wecarwash.server;

public interface serverResultListener {
    public abstract void onComplete(String result);
}
