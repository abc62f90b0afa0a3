package com.meldemex.wecarwash.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two Comfortaa typefaces from assets/fonts, loaded once. wecarwashApplication hands it
 * the context at start.
 */
public class fontManager {
    /**
     * Both are null until init runs, so a getter called before wecarwashApplication.onCreate
     * returns null.
     */
    private static Typeface mRegular, mBold;

    public static void init(Context context) {
        // Each font is loaded once here and shared, so screens never read the font files
        // themselves.
        mRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Regular.ttf");
        mBold = Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Bold.ttf");
    }

    public static Typeface getTypeFaceComforttaRegular() {
        return mRegular;
    }

    public static Typeface getTypeFaceComforttaBold() {
        return mBold;
    }
}
