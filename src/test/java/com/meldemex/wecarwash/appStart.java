package com.meldemex.wecarwash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the server stand-in and the app's launcher under Robolectric (the app's host
 * here) and prints what the launcher shows; with -Dmobile=N it logs in with that number and
 * prints the home that opens. Run: mvn -B -q test -Dtest=appStart [-Dmobile=9000000002]
 */
public class appStart extends appTestBase {

    @Test
    public void start() throws Exception {
        // The launcher is resolved from the manifest, so a change of launcher activity needs no
        // edit here.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        Activity screen = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        print(screen);
        // Without -Dmobile the property is empty and the login step is skipped.
        String mobile = System.getProperty("mobile", "");
        if (mobile.length() > 0) print(login(mobile));
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View v) {
        // Hidden views are skipped with all their children; visible ones print their non-empty
        // text in layout order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
