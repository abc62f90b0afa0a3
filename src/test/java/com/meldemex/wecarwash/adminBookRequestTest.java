/*
 * Drives the admin's request booking through Robolectric against the test's server. It searches
 * for and chooses customers, fills the pickers and submits, then checks the server's complaint
 * list and the washer's own request list. A second test walks each form check in order and then a
 * submit that fails after the server stops. Screen switches are done by hand: the booking screen's
 * controller is paused and stopped while the search screen runs, then restarted and resumed.
 */
package com.meldemex.wecarwash;

import static com.meldemex.wecarwash.adminRequestsTest.column;
import static com.meldemex.wecarwash.adminRequestsTest.day;
import static com.meldemex.wecarwash.adminRequestsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The admin books a request for a searched customer: adminBookComplainActivity with adminSearchCustomerActivity. */
public class adminBookRequestTest extends appTestBase {

    @Test
    public void requestBookedForSearchedCustomerReachesTheWasher() throws Exception {
        Activity home = login(ADMIN);
        click(home, R.id.btn_book_request);
        // started gives a controller for the screen opened from home. The test uses it to move
        // that screen through its lifecycle around each customer search.
        ActivityController<adminBookComplainActivity> ctl = started(home);
        adminBookComplainActivity book = ctl.get();
        settle();
        chooseCustomer(ctl, "meera");
        // A washer is picked before switching customers, to check that choosing a new customer
        // clears it.
        pick(book, R.id.edt_alloted_to, 0);
        assertEquals("Amit Verma", text(book, R.id.edt_alloted_to));   // the washer of Meera's area
        chooseCustomer(ctl, "ravi");
        assertEquals("Ravi Patel", text(book, R.id.edt_customer_name));
        assertEquals("", text(book, R.id.edt_alloted_to));   // another customer drops the washer picked before

        // settle runs between the category and the problem because the problem list depends on the
        // category chosen.
        pick(book, R.id.edt_problem_category, 0);
        settle();
        pick(book, R.id.edt_comp_info, 0);
        assertEquals("Car not washed properly", text(book, R.id.edt_comp_info));
        pick(book, R.id.edt_time_slot, 1);
        pick(book, R.id.edt_model, 0);
        pick(book, R.id.edt_alloted_to, 0);   // washers of Ravi's area (Satellite)
        assertEquals("Suresh Kumar", text(book, R.id.edt_alloted_to));
        pick(book, R.id.edt_received_by, 0);   // the office's employees: the admin alone
        assertEquals("Nisha Admin", text(book, R.id.edt_received_by));
        click(book, R.id.btn_submit);
        waitFor(book::isFinishing);
        assertEquals("Complain booked successfully", ShadowToast.getTextOfLatestToast());
        // The booked request should be the last entry of the server's complaint list, numbered
        // 1005 and with receiver id 1 from the admin picked as receiver.
        JSONArray requests = new JSONArray(serverGet("GetComplaintList/1/0/1/1"));
        JSONObject booked = requests.getJSONObject(requests.length() - 1);
        assertEquals("1005", booked.getString("CompNo"));
        assertEquals(1, booked.getInt("ReceivedId"));

        // Logging in as the washer checks that the booking shows from the other role, with its
        // number and today's date in the SR column.
        Activity washer = login(WASHER);
        settle();
        assertTrue(column(washer, R.id.txt_date).contains("SR No./Date : 1005 / " + day(0)));
        assertTrue(column(washer, R.id.txt_desc).contains("Problem : Car not washed properly"));
    }

    @Test
    public void formChecksAndFailedBookingKeepScreen() throws Exception {
        Activity home = login(ADMIN);
        click(home, R.id.btn_book_request);
        ActivityController<adminBookComplainActivity> ctl = started(home);
        adminBookComplainActivity book = ctl.get();
        settle();
        // An empty form reports the first missing field, the customer. Each later submit reveals
        // the next check in order: time slot, problem category, then problem.
        click(book, R.id.btn_submit);
        assertEquals("Please select customer", ShadowToast.getTextOfLatestToast());

        click(book, R.id.edt_customer_name);
        // The booking screen is paused and stopped before the search screen is used, as when an
        // activity goes to the background.
        ctl.pause().stop();
        adminSearchCustomerActivity search = next(book);
        click(search, R.id.txt_search);
        assertEquals("Please enter name or mobile number", ShadowToast.getTextOfLatestToast());
        // A name that matches no customer shows the no-result text. The search is then repeated
        // with a mobile number that matches exactly one customer.
        type(search, R.id.edt_search, "nobody");
        click(search, R.id.txt_search);
        settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.txt_no_result_found).getVisibility());
        findAndTap(search, "9000000003");
        ctl.restart().resume();
        assertEquals("Meera Shah", text(book, R.id.edt_customer_name));

        click(book, R.id.btn_submit);
        assertEquals("Please select time slot", ShadowToast.getTextOfLatestToast());
        pick(book, R.id.edt_time_slot, 0);
        click(book, R.id.btn_submit);
        assertEquals("Please select problem category", ShadowToast.getTextOfLatestToast());
        pick(book, R.id.edt_problem_category, 0);
        settle();
        pick(book, R.id.edt_comp_info, 0);
        pick(book, R.id.edt_problem_category, 1);   // another category drops the chosen problem
        settle();
        assertEquals("", text(book, R.id.edt_comp_info));
        click(book, R.id.btn_submit);
        assertEquals("Please select problem", ShadowToast.getTextOfLatestToast());

        pick(book, R.id.edt_comp_info, 0);
        // With the server stopped, the booking call fails. The screen shows the generic error and
        // stays open, unlike the success path, where it finishes.
        server.stop();
        click(book, R.id.btn_submit);
        waitFor(() -> "There is some problem. Please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(book.isFinishing());
    }

    /** Opens the customer search from the booking screen, picks the first match and returns as the system would. */
    private static void chooseCustomer(ActivityController<adminBookComplainActivity> ctl, String query) throws Exception {
        click(ctl.get(), R.id.img_search_customer);
        ctl.pause().stop();
        findAndTap(next(ctl.get()), query);
        ctl.restart().resume();
    }

    /**
     * Searches for query, asserts there is exactly one customer row and taps it, then expects the
     * search screen to be finishing. The caller's field being filled afterwards shows the choice
     * was handed back.
     */
    private static void findAndTap(adminSearchCustomerActivity search, String query) throws Exception {
        type(search, R.id.edt_search, query);
        click(search, R.id.txt_search);
        settle();
        ListView lv = search.findViewById(R.id.lv_customers);
        assertEquals(1, lv.getAdapter().getCount());
        // The row view is built through getView so that performItemClick has a view to pass to the
        // list's item click listener.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertTrue(search.isFinishing());
    }
}
