/*
 * Drives the customer screens through Robolectric and checks them against seeded data. It logs in
 * as the customer, then opens the AMC plan list and checks the bound rows. It also opens the
 * profile and checks each labelled line. One test keeps the plans request from ever finishing, so
 * it can check that the wait dialog goes away when the screen is torn down.
 */
package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class customerInfoTest extends appTestBase {

    @Test
    public void amcPlansAreListed() throws Exception {
        Activity home = login(CUSTOMER);
        click(home, R.id.btn_amc_plans);
        amcPlansActivity plans = next(home);
        ViewGroup list = plans.findViewById(R.id.rv_amc_plans);
        // Rows are only created during a measure and layout pass, so each poll forces one at a
        // fixed 480x800 size before counting. The count reaches 2 only once the plans response has
        // been bound.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 2;
        });
        // Row order matters here: index 1 must be Gold and index 0 Silver.
        View gold = list.getChildAt(1);
        assertEquals("2", text(gold, R.id.txt_id));
        assertEquals("Gold", text(gold, R.id.txt_plan_name));
        assertEquals("4999", text(gold, R.id.txt_amount));
        assertEquals("Daily exterior wash, weekly interior cleaning", text(gold, R.id.txt_detail));
        assertEquals("Silver", text(list.getChildAt(0), R.id.txt_plan_name));
    }

    @Test
    public void plansWaitDialogClosesWithTheScreen() throws Exception {
        // An executor that drops every task means the request never completes, so nothing but the
        // activity itself can dismiss the dialog it showed during setup.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });   // the plans request is still running
        ActivityController<amcPlansActivity> plans = Robolectric.buildActivity(amcPlansActivity.class).setup();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The full pause, stop, destroy sequence mirrors a real close. The next assertion passes
        // only if teardown dismisses the still-open dialog.
        plans.pause().stop().destroy();
        assertFalse(wait.isShowing());
    }

    @Test
    public void profileShowsTheStoredCustomer() throws Exception {
        Activity home = login(CUSTOMER);
        click(home, R.id.img_my_profile);
        customerProfileActivity profile = next(home);
        // Each profile line is the label, " : " and the stored value, so spacing around the colon
        // is part of the expected text.
        assertEquals("Name : Ravi Patel", text(profile, R.id.txt_profile_name));
        assertEquals("Mobile : 9000000002", text(profile, R.id.txt_profile_mobile));
        assertEquals("Address : 12 Shanti Society", text(profile, R.id.txt_profile_address));
        assertEquals("Area : Satellite", text(profile, R.id.txt_profile_area));
        assertEquals("City : Ahmedabad", text(profile, R.id.txt_profile_city));
        assertEquals("State : Gujarat", text(profile, R.id.txt_profile_state));
    }
}
