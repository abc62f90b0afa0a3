package com.meldemex.wecarwash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.carWashServer;

/**
 * Every test runs the app's screens under Robolectric against a freshly seeded server stand-in on
 * 127.0.0.1, reached through the "wecarwash.server" setting that serverApis reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class appTestBase {
    static final String ADMIN = "9000000001", CUSTOMER = "9000000002", WASHER = "9000000004";
    static carWashServer server;
    private static int port = 0;

    @Before
    public void freshServer() throws Exception {
        if (server != null) server.stop();
        server = carWashServer.start(port);
        port = server.getPort();
        System.setProperty("wecarwash.server", "http://127.0.0.1:" + port + "/CARWASH/");
    }

    /** Idles the main looper until the condition holds (server replies arrive on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Starts the activity the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in on the launcher with a seeded mobile number and returns the home it opens. */
    static <T extends Activity> T login(String mobile) throws Exception {
        final loginActivity launcher = Robolectric.buildActivity(loginActivity.class).setup().get();
        type(launcher, R.id.edt_mobile, mobile);
        click(launcher, R.id.btn_login);
        waitFor(() -> launcher.isFinishing() || ShadowToast.getLatestToast() != null);
        return next(launcher);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
