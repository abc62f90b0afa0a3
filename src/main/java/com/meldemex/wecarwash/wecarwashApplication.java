package com.meldemex.wecarwash;

import android.app.Application;

import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;

/**
 * Hands the application context to the helpers that have none of their own.
 */
public class wecarwashApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so both helpers are ready
        // before their first use.
        PrefHelper.init(this);
        fontManager.init(this);
    }
}
