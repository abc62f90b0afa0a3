package com.meldemex.wecarwash;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** The admin's request lists (complainListActivity) and request detail (adminJobDetailActivity). */
public class adminRequestsTest extends appTestBase {

    @Test
    public void eachTabListsItsRequestsOrWashes() throws Exception {
        Activity home = login(ADMIN);
        click(home, R.id.btn_requests);
        complainListActivity list = next(home);
        settle();
        assertEquals("Pending Request", text(list, R.id.txt_title));
        // The pending tab is the one shown first; day(-1) renders yesterday in the list's
        // dd-MM-yyyy form.
        assertEquals(asList("SR No./Date : 1004 / " + day(-1)), column(list, R.id.txt_date));

        click(list, R.id.ly_assigned_complaints);
        settle();
        assertEquals("Assigned Request", text(list, R.id.txt_title));
        assertEquals(asList("SR No./Date : 1001 / " + day(-2)), column(list, R.id.txt_date));
        assertEquals(asList("Washer : Suresh Kumar"), column(list, R.id.txt_tech_name));

        click(list, R.id.ly_assigned_services);
        settle();
        assertEquals("Daily Car Wash", text(list, R.id.txt_title));
        assertEquals(asList("Vehicle No. : GJ01AB1234", "Vehicle No. : GJ01CD5678", "Vehicle No. : GJ01EF9012"),
                column(list, R.id.txt_desc));
        assertEquals(asList("Date : " + day(0), "Date : " + day(0), "Date : " + day(0)), column(list, R.id.txt_date));

        click(list, R.id.ly_pending_services);
        settle();
        assertEquals("Solved Services", text(list, R.id.txt_title));
        // An empty tab is checked both ways: column returns nothing, and the no-result label is
        // shown in place of the rows.
        assertTrue(column(list, R.id.txt_desc).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_no_result_found).getVisibility());
    }

    @Test
    public void changedStatusMovesRequestToItsTab() throws Exception {
        Activity home = login(ADMIN);
        click(home, R.id.btn_requests);
        // started keeps the controller rather than only the activity, so the list can later be
        // paused, stopped and resumed like a screen covered by the detail.
        ActivityController<complainListActivity> ctl = started(home);
        complainListActivity list = ctl.get();
        settle();
        tap(list, 0);
        // Stopping the list before opening the detail follows the system's order, and the later
        // restart().resume() is what the test expects to reload the pending tab.
        ctl.pause().stop();
        adminJobDetailActivity detail = next(list);
        assertEquals("1004", text(detail, R.id.edt_comp_no));
        assertEquals("Pending", text(detail, R.id.edt_status));

        type(detail, R.id.edt_status, "Assigned");
        type(detail, R.id.edt_remarks, "Call before coming");
        type(detail, R.id.edt_work_desc, "Washer fixed for tomorrow");
        click(detail, R.id.btn_submit);
        // The reply arrives on another thread, so the main looper is idled until the detail
        // finishes, which it does only after a successful update.
        waitFor(detail::isFinishing);
        assertEquals("Status updated successfully!", ShadowToast.getTextOfLatestToast());

        ctl.restart().resume();
        settle();
        // After the reload the pending tab is empty, because 1004 was its only request and it is
        // now assigned.
        assertTrue(column(list, R.id.txt_date).isEmpty());
        click(list, R.id.ly_assigned_complaints);
        settle();
        // Assigned rows come out with 1001 (two days back) first and 1004 (one day back) second.
        assertEquals(asList("SR No./Date : 1001 / " + day(-2), "SR No./Date : 1004 / " + day(-1)), column(list, R.id.txt_date));
        String saved = serverGet("GetComplaintList/1/2/1/1");
        // The remarks field is saved under Description and the work description under Remark.
        assertTrue(saved, saved.contains("\"Description\":\"Call before coming\"") && saved.contains("\"Remark\":\"Washer fixed for tomorrow\""));
    }

    @Test
    public void emptyStatusOrFailedReplyKeepsDetailOpen() throws Exception {
        Activity home = login(ADMIN);
        click(home, R.id.btn_requests);
        complainListActivity list = next(home);
        settle();
        tap(list, 0);
        adminJobDetailActivity detail = next(list);

        // Whitespace alone counts as no status, so the check fails before anything is sent.
        type(detail, R.id.edt_status, "  ");
        click(detail, R.id.btn_submit);
        assertEquals("Please change status", ShadowToast.getTextOfLatestToast());

        type(detail, R.id.edt_status, "Assigned");
        // With the server stopped the update fails, and the detail must show the failure toast and
        // stay open.
        server.stop();
        click(detail, R.id.btn_submit);
        waitFor(() -> "There is some problem. Please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void rowsWhoseCustomerIsGoneStillShowAndOpen() throws Exception {
        // Reseeding appends request 1009 and contract INV1009, both for CustId 9, which matches no
        // user.
        reseed(REQUEST_COLUMNS + "1009|1|9|1|Water spots left|Maruti Swift|GJ01AB1234||||1|Old Customer|Pending|today|today|07:00 AM - 09:00 AM|1234||||0\n"
                + CONTRACT_WITHOUT_CUSTOMER);
        Activity home = login(ADMIN);
        click(home, R.id.btn_requests);
        complainListActivity list = next(home);
        settle();
        // The row without a customer keeps its place, with an empty name and a bare society label.
        assertEquals(asList("Meera Shah", ""), column(list, R.id.txt_name));
        assertEquals(asList("Society : Navrangpura", "Society : "), column(list, R.id.txt_area));

        click(list, R.id.ly_assigned_services);
        settle();
        assertEquals(asList("Ravi Patel", "Ravi Patel", "Meera Shah", ""), column(list, R.id.txt_name));
        // Position 3 is the last of the four car wash rows, the contract whose customer is
        // missing.
        tap(list, 3);
        adminServiceDetailActivity detail = next(list);
        click(detail, R.id.img_view_on_map);   // no address to show: nothing opens
        // With no address the map button starts nothing, so the next started intent is null.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    // ---- small helpers for list screens ----

    static String day(int offset) {
        // Formats today plus offset days as dd-MM-yyyy; day(0) is today, day(-2) two days back.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** The text of one view in every row lv_complain shows (none when the list is hidden). */
    static List<String> column(Activity a, int id) {
        ListView lv = a.findViewById(R.id.lv_complain);
        List<String> out = new ArrayList<>();
        // A hidden list, or one with no adapter, yields an empty column, so empty tabs compare
        // equal to an empty list.
        if (lv.getVisibility() != View.VISIBLE || lv.getAdapter() == null) return out;
        // Passing null as the convert view makes the adapter inflate and fill a new row for each
        // position.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(text(lv.getAdapter().getView(i, null, lv), id));
        return out;
    }

    /**
     * Clicks the row built for that position and passes the position as the item id as well.
     */
    static void tap(Activity a, int position) {
        ((ListView) a.findViewById(R.id.lv_complain)).performItemClick(row(a, position), position, position);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> started(Activity from) throws Exception {
        // Same lookup as next, but the controller is returned after setup so the caller can drive
        // the activity's lifecycle.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }
}
