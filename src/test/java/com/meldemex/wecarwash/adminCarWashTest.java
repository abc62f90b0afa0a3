/*
 * Tests the admin's wash history and service detail screens against the test's server. It covers
 * filtering washes by date range and status, changing a wash's status, keeping its photo when it
 * is set Done, and the checks that keep the detail screen open. List columns, row taps and
 * expected date strings come from adminRequestsTest helpers.
 */
package com.meldemex.wecarwash;

import static com.meldemex.wecarwash.adminRequestsTest.column;
import static com.meldemex.wecarwash.adminRequestsTest.day;
import static com.meldemex.wecarwash.adminRequestsTest.started;
import static com.meldemex.wecarwash.adminRequestsTest.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;



/** The admin's car-wash screens: adminServiceHistoryActivity and adminServiceDetailActivity. */
public class adminCarWashTest extends appTestBase {

    @Test
    public void historyListsWashesBetweenTwoDatesWithStatus() throws Exception {
        Activity home = login(ADMIN);
        click(home, R.id.btn_daily_car_wash);
        adminServiceHistoryActivity history = next(home);
        settle();
        int last = column(history, R.id.txt_date).size() - 1;   // the month's last day, after the dates picked below
        // Setting the last row Done first lets the test check that the reopened screen shows that
        // row as DONE under the All filter.
        tap(history, last);
        adminServiceDetailActivity detail = next(history);
        settle();
        pick(detail, R.id.edt_status, 1);
        click(detail, R.id.btn_submit);
        waitFor(detail::isFinishing);
        // opened again, the screen lists the month under "All", the wash just set Done among them
        click(home, R.id.btn_daily_car_wash);
        history = next(home);
        settle();
        assertEquals("All", text(history, R.id.txt_status_value));
        assertEquals("DONE", text(row(history, last), R.id.txt_status));

        // The from and to dates are set eleven and ten days back, so the filtered list spans two
        // days.
        pickDate(history, R.id.ly_from_date, -11);
        pickDate(history, R.id.ly_to_date, -10);
        assertEquals(day(-11), text(history, R.id.txt_from_date_value));
        // Status index 1 is Pending, as the value text confirms. txt_done then reloads the list
        // with the chosen dates and status.
        pick(history, R.id.ly_status, 1);
        assertEquals("Pending", text(history, R.id.txt_status_value));
        click(history, R.id.txt_done);
        settle();
        // INV1003 starts today-10, so the first day has only Ravi's two cars
        assertEquals(asList("Date : " + day(-11), "Date : " + day(-11), "Date : " + day(-10), "Date : " + day(-10), "Date : " + day(-10)),
                column(history, R.id.txt_date));
        assertEquals(asList("Vehicle No. : GJ01AB1234", "Vehicle No. : GJ01CD5678", "Vehicle No. : GJ01AB1234",
                "Vehicle No. : GJ01CD5678", "Vehicle No. : GJ01EF9012"), column(history, R.id.txt_desc));
        // Pending rows show their status in upper case and in red. The fifth row, GJ01EF9012, is
        // checked.
        TextView status = row(history, 4).findViewById(R.id.txt_status);
        assertEquals("PENDING", status.getText().toString());
        assertEquals(Color.RED, status.getCurrentTextColor());

        // Status index 2 matches no wash in those two days, so the list empties and the no-result
        // text shows.
        pick(history, R.id.ly_status, 2);
        click(history, R.id.txt_done);
        settle();
        assertEquals(asList(), column(history, R.id.txt_date));
        assertEquals(View.VISIBLE, history.findViewById(R.id.txt_no_result_found).getVisibility());
    }

    @Test
    public void doneWashKeepsItsPhoto() throws Exception {
        // Storage and camera permissions are granted up front so that taking a photo on the detail
        // screen is not held back by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity home = login(ADMIN);
        click(home, R.id.btn_requests);
        ActivityController<complainListActivity> ctl = started(home);
        complainListActivity list = ctl.get();
        settle();
        // The assigned tab's first row, GJ01AB1234, is the wash that is set Done below.
        click(list, R.id.ly_assigned_services);
        settle();
        assertEquals("Vehicle No. : GJ01AB1234", column(list, R.id.txt_desc).get(0));
        tap(list, 0);
        ctl.pause().stop();
        adminServiceDetailActivity detail = next(list);
        settle();

        takePhoto(detail);
        pick(detail, R.id.edt_status, 1);
        assertEquals("Done", text(detail, R.id.edt_status));
        click(detail, R.id.btn_submit);
        waitFor(detail::isFinishing);
        assertEquals("Service updated Successfully!", ShadowToast.getTextOfLatestToast());
        // the first saved service gets Id 1; its photos are kept as type 2
        assertEquals(1, serverGet("GetSnapshotsTaken/1/2").split("\"ImagePath\":\"Uploads/").length - 1);

        // After the detail screen closes, the list screen resumes and reloads. GJ01AB1234 is gone
        // from the assigned tab and is the only row under ly_pending_services.
        ctl.restart().resume();
        settle();
        assertEquals(asList("Vehicle No. : GJ01CD5678", "Vehicle No. : GJ01EF9012"), column(list, R.id.txt_desc));
        click(list, R.id.ly_pending_services);
        settle();
        assertEquals(asList("Vehicle No. : GJ01AB1234"), column(list, R.id.txt_desc));
    }

    @Test
    public void unchangedStatusOrFailedSaveKeepsDetailOpen() throws Exception {
        Activity home = login(ADMIN);
        click(home, R.id.btn_daily_car_wash);
        adminServiceHistoryActivity history = next(home);
        settle();
        tap(history, 0);
        adminServiceDetailActivity detail = next(history);
        settle();

        // Submitting with no new status, or with the row's own status, gives the same check and
        // saves nothing.
        click(detail, R.id.btn_submit);
        assertEquals("Please change status", ShadowToast.getTextOfLatestToast());
        pick(detail, R.id.edt_status, 0);   // "Pending", the row's own status (shown as PENDING)
        click(detail, R.id.btn_submit);
        assertEquals("Please change status", ShadowToast.getTextOfLatestToast());

        pick(detail, R.id.edt_status, 1);
        // Stopping the server makes the save fail. The detail screen then shows the generic error
        // and stays open.
        server.stop();
        click(detail, R.id.btn_submit);
        waitFor(() -> "There is some problem. Please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
