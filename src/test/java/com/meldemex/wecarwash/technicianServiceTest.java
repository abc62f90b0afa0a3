/*
 * Covers the washer's home tabs and the car-wash detail screen. The home shows assigned requests
 * and car washes. On the detail, the washer changes the status, adds a photo and submits, and the
 * wash then appears under the pre-solved tab with its upload recorded on the server. The detail's
 * rules are checked too: the status must change, at most three photos, and the failure when the
 * server is down. Rows without a customer are covered as well. Helpers open the first car wash and
 * pick a status by its label.
 */
package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



/** The washer's home lists and solving a daily car wash on technicianServiceDetailActivity. */
public class technicianServiceTest extends appTestBase {

    @Test
    public void homeListsAssignedRequestsAndCarWashes() throws Exception {
        technicianHomeActivity home = login(WASHER);
        // The count label fills in asynchronously, so waiting on it shows the list has loaded.
        waitFor(() -> text(home, R.id.txt_assigned_complaints_count).equals("(1)"));
        View request = row(home, 0);
        assertEquals("Ravi Patel", text(request, R.id.txt_name));
        // The date part varies by run, so only the prefix is checked.
        assertTrue(text(request, R.id.txt_date).startsWith("SR No./Date : 1001 / "));
        ((ListView) home.findViewById(R.id.lv_complain)).performItemClick(request, 0, 0);
        adminJobDetailActivity detail = next(home);
        assertEquals("1001", text(detail, R.id.edt_comp_no));

        // The car-wash tab reuses the same list view, lv_complain, and switches the title.
        click(home, R.id.ly_assigned_services);
        waitFor(() -> text(home, R.id.txt_assigned_services_count).equals("(2)"));
        assertEquals("Assigned Car Wash", text(home, R.id.txt_title));
        assertEquals("Vehicle No. : GJ01AB1234", text(row(home, 0), R.id.txt_desc));
        assertEquals("Vehicle : Honda City", text(row(home, 1), R.id.txt_problem_category));
    }

    @Test
    public void washerSolvesCarWashWithPhoto() throws Exception {
        technicianHomeActivity home = login(WASHER);
        technicianServiceDetailActivity detail = openCarWash(home);
        pickStatus(detail, "Done");
        takePhoto(detail);
        // The unreadable picture is rejected with a toast and not added, so only the one taken
        // photo is shown.
        assertEquals("This picture cannot be read. Please select another one", pickUnreadablePicture(detail));
        assertEquals(1, photosShown(detail));
        click(detail, R.id.btn_submit);
        waitFor(detail::isFinishing);
        assertEquals("Service updated Successfully!", ShadowToast.getTextOfLatestToast());
        // Every progress dialog shown during the submit must be closed once the screen finishes.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());

        click(home, R.id.ly_presolved_services);
        waitFor(() -> text(home, R.id.txt_presolved_services_count).equals("(1)"));
        assertEquals("Vehicle No. : GJ01AB1234", text(row(home, 0), R.id.txt_desc));
        String photos = serverGet("GetSnapshotsTaken/1/2");
        // The regex demands exactly one entry whose path is Uploads/2_1_ followed by digits and
        // .jpg.
        assertTrue(photos, photos.matches("\\[\\{\"ImagePath\":\"Uploads/2_1_\\d+\\.jpg\"}]"));
    }

    @Test
    public void serviceDetailRules() throws Exception {
        technicianServiceDetailActivity detail = openCarWash(login(WASHER));
        click(detail, R.id.btn_submit);
        assertEquals("Please change status", ShadowToast.getTextOfLatestToast());
        pickStatus(detail, "Pending");
        click(detail, R.id.btn_submit);
        // A count of two proves the second click raised a new toast: setting the status back to
        // Pending counts as no change.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please change status", ShadowToast.getTextOfLatestToast());

        takePhoto(detail);
        takePhoto(detail);
        takePhoto(detail);
        // A fourth capture after three photos is refused.
        click(detail, R.id.btn_img_capture);
        assertEquals("Max. 3 images can be uploaded", ShadowToast.getTextOfLatestToast());

        pickStatus(detail, "Done");
        // With the server stopped, the submit must fail and leave the detail open.
        server.stop();
        click(detail, R.id.btn_submit);
        waitFor(() -> "There is some problem. Please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void rowsWithoutCustomer() throws Exception {
        // Appends one pipe-separated request row to the reseed, raising the assigned requests to
        // two and the car washes to three.
        reseed(CONTRACT_WITHOUT_CUSTOMER + REQUEST_COLUMNS
                + "1009|1|9|1|Water spots left|Maruti Swift|GJ01AB1234|||4|1|Gone|Pending|today-1|today|07:00 AM - 09:00 AM|1111||||0\n");
        technicianHomeActivity home = login(WASHER);
        waitFor(() -> text(home, R.id.txt_assigned_complaints_count).equals("(2)"));
        assertEquals("", text(row(home, 1), R.id.txt_name));
        click(home, R.id.ly_assigned_services);
        waitFor(() -> text(home, R.id.txt_assigned_services_count).equals("(3)"));
        View wash = row(home, 2);
        assertEquals("", text(wash, R.id.txt_name));
        ((ListView) home.findViewById(R.id.lv_complain)).performItemClick(wash, 2, 2);
        technicianServiceDetailActivity detail = next(home);
        settle();
        // Cleared first, so the null check reflects only the map button, which opens nothing when
        // there is no customer.
        shadowOf(detail).clearNextStartedActivities();
        click(detail, R.id.img_view_on_map);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The first row of the home's car-wash tab, tapped; returns the detail once its statuses are in. */
    private static technicianServiceDetailActivity openCarWash(technicianHomeActivity home) throws Exception {
        click(home, R.id.ly_assigned_services);
        waitFor(() -> text(home, R.id.txt_assigned_services_count).equals("(2)"));
        ListView lv = home.findViewById(R.id.lv_complain);
        lv.performItemClick(row(home, 0), 0, 0);
        technicianServiceDetailActivity detail = next(home);
        assertEquals("GJ01AB1234", text(detail, R.id.edt_comp_info));
        settle();
        return detail;
    }

    private static void pickStatus(Activity detail, String status) {
        click(detail, R.id.edt_status);
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Every item is compared, and the matching one is clicked; a label that is missing leaves
        // the field unchanged, so the assertion fails.
        for (int i = 0; i < picker.getItems().length; i++) {
            if (picker.getItems()[i].toString().equals(status)) picker.clickOnItem(i);
        }
        assertEquals(status, text(detail, R.id.edt_status));
    }
}
