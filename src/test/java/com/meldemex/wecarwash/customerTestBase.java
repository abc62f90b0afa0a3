package com.meldemex.wecarwash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers the customer screens' tests share (generic; appTestBase could take them). */
public abstract class customerTestBase extends appTestBase {

    /** Waits until the dialog shown last (the progress dialog of a running request) is gone. */
    static void settle() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a picker field, picks item i of the list dialog it opens and waits for any request it starts. */
    static void pick(Activity a, int id, int i) throws Exception {
        click(a, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        settle();
    }

    /** The stand-in's answer to a GET of a service operation, e.g. serverGet("GetAllAMCPlans"). */
    static String serverGet(String op) throws Exception {
        try (InputStream in = new URL(System.getProperty("wecarwash.server") + "Service.svc/" + op).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
