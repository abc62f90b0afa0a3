package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class customerBookTest extends appTestBase {

    /**
     * settle waits for the form's first server reply before any field is touched.
     */
    private static customerBookComplainActivity openForm() throws Exception {
        Activity home = login(CUSTOMER);
        click(home, R.id.btn_book_request);
        customerBookComplainActivity form = next(home);
        settle();
        return form;
    }

    @Test
    public void bookedRequestShowsItsNumberAndIsListed() throws Exception {
        customerBookComplainActivity form = openForm();
        click(form, R.id.btn_change_address);
        type(form, R.id.edt_address, "7 Riverside Flats");
        // The address pickers go state, then city, then society, because a new state clears the
        // city and society chosen after it.
        pick(form, R.id.btn_change_state, 0);   // Gujarat
        pick(form, R.id.btn_change_city, 1);    // Surat
        pick(form, R.id.btn_change_area, 0);    // Adajan
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        click(form, R.id.edt_comp_date);
        // The date field opens a DatePickerDialog; tomorrow is set on it and its positive button
        // confirms.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Item 2 of the time slots is read back below as 04:00 PM - 06:00 PM.
        pick(form, R.id.edt_time_slot, 2);
        pick(form, R.id.edt_problem_category, 1);   // Interior Cleaning
        pick(form, R.id.edt_comp_info, 0);          // Seats not vacuumed
        type(form, R.id.edt_veh_reg_no, "GJ05XY4321");
        click(form, R.id.btn_submit);

        waitFor(() -> form.findViewById(R.id.view_container_submission_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.view_container_booking).getVisibility());
        assertEquals("1005", text(form, R.id.txt_comp_no));

        JSONArray list = new JSONArray(serverGet("GetComplaintList/1/0/2/2"));
        JSONObject booked = list.getJSONObject(list.length() - 1);
        assertEquals("1005", booked.getString("CompNo"));
        assertEquals("Seats not vacuumed", booked.getString("CompDesc"));
        assertEquals("Interior Cleaning", booked.getString("Category"));
        assertEquals("04:00 PM - 06:00 PM", booked.getString("TimeSlot"));
        // The schedule date is stored as dd-MM-yyyy of the day picked above.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()), booked.getString("ScheduleDate"));
        assertEquals("GJ05XY4321", booked.getString("RegNo"));
        assertEquals("7 Riverside Flats", booked.getJSONObject("Customer").getString("Address"));
        assertEquals("Adajan", booked.getJSONObject("Customer").getString("Area"));
    }

    @Test
    public void formChecksStopAtTheFirstMissingChoice() throws Exception {
        customerBookComplainActivity form = openForm();
        // With nothing chosen, the first complaint is the time slot; each pick below clears one
        // check and exposes the next.
        assertEquals("Please select time slot", submit(form));
        pick(form, R.id.edt_time_slot, 0);
        assertEquals("Please select services offered", submit(form));
        pick(form, R.id.edt_problem_category, 0);
        pick(form, R.id.edt_comp_info, 0);
        pick(form, R.id.edt_problem_category, 1);   // a new category drops the service chosen before
        // Changing the category empties the service field, so the service check fires again.
        assertEquals("", text(form, R.id.edt_comp_info));
        assertEquals("Please select service", submit(form));
        pick(form, R.id.edt_comp_info, 0);
        pick(form, R.id.btn_change_state, 1);       // a new state drops city and society
        // The city is emptied along with the state change, so submitting now stops at the city
        // check.
        assertEquals("", text(form, R.id.txt_city_value));
        assertEquals("Please select City", submit(form));
        pick(form, R.id.btn_change_city, 0);
        assertEquals("Please select Society", submit(form));
        pick(form, R.id.btn_change_area, 0);
        click(form, R.id.btn_change_address);
        // A single space counts as no address, the last check before a request would be sent.
        type(form, R.id.edt_address, " ");
        assertEquals("Please enter address", submit(form));

        assertFalse(serverGet("GetComplaintList/1/0/1/1").contains("\"CompNo\":\"1005\""));
        assertEquals(View.VISIBLE, form.findViewById(R.id.view_container_booking).getVisibility());
    }

    @Test
    public void aNewStateOffersNoCityOfTheOldOne() throws Exception {
        customerBookComplainActivity form = openForm();
        pick(form, R.id.btn_change_state, 0);   // Gujarat's cities are loaded
        server.stop();                          // the next state's cities never come
        pick(form, R.id.btn_change_state, 1);
        click(form, R.id.btn_change_city);
        // The city picker must offer nothing rather than the previous state's cities; a null item
        // list counts as empty.
        CharSequence[] cities = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals(0, cities == null ? 0 : cities.length);
    }

    @Test
    public void noReplyKeepsTheFormAndWarns() throws Exception {
        customerBookComplainActivity form = openForm();
        pick(form, R.id.edt_time_slot, 0);
        pick(form, R.id.edt_problem_category, 0);
        pick(form, R.id.edt_comp_info, 0);
        // Stopping the server only after every choice is made means the submit passes validation
        // and fails only on the network.
        server.stop();
        click(form, R.id.btn_submit);

        // The failure toast comes after the reply thread gives up, so the test idles until it
        // shows.
        waitFor(() -> "There is some problem. Please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.view_container_booking).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.view_container_submission_msg).getVisibility());
    }
}
