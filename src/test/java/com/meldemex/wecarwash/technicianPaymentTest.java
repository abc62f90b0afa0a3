/*
 * Walks a washer through payments. The test searches due payments by date range, opens the first
 * one, picks a mode and amounts, submits, and searches again to see the reduced due amount. It
 * also covers the form's validation messages, a failed save and a contract with no customer. The
 * helpers settle after each step, so the next assertion sees loaded data.
 */
package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Washer payments: technicianSearchPaymentActivity and technicianSavePaymentActivity. */
public class technicianPaymentTest extends appTestBase {

    /**
     * Uses the same dd-MM-yyyy pattern as the rows, so the expected texts can be built from it.
     */
    static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());

    @Test
    public void washerPaysPartOfADuePayment() throws Exception {
        technicianHomeActivity home = login(WASHER);
        click(home, R.id.btn_payments);
        technicianSearchPaymentActivity search = next(home);
        settle();
        // A yesterday-to-yesterday range finds nothing. Widening the end to today then shows two
        // rows, so the seeded payments are dated today.
        pickDate(search, R.id.ly_from_date, -1);
        pickDate(search, R.id.ly_to_date, -1);
        search(search);
        assertEquals(View.VISIBLE, search.findViewById(R.id.txt_no_result_found).getVisibility());
        pickDate(search, R.id.ly_to_date, 0);
        search(search);
        assertEquals(2, ((ListView) search.findViewById(R.id.lv_contracts)).getAdapter().getCount());
        assertEquals("Ravi Patel - 9000000002", text(row(search), R.id.txt_name));
        assertEquals("Amount: 1500 (" + TODAY + ")", text(row(search), R.id.txt_amount));

        technicianSavePaymentActivity pay = openFirst(search);
        assertEquals("1500", text(pay, R.id.edt_amount));
        pickMode(pay);
        type(pay, R.id.edt_pay_amount, "500");
        // Balance is total minus pay minus discount, shown as a double: 1500 - 500 = 1000.0, then
        // 1000 - 100 = 900.0.
        assertEquals("1000.0", text(pay, R.id.edt_balance_amount));
        type(pay, R.id.edt_discount_amount, "100");
        assertEquals("900.0", text(pay, R.id.edt_balance_amount));
        click(pay, R.id.btn_submit);
        waitFor(pay::isFinishing);
        assertEquals("Payment updated Successfully!", ShadowToast.getTextOfLatestToast());

        search(search);
        // After the save, the same search shows the remaining 900 as the due amount.
        assertEquals("Amount: 900 (" + TODAY + ")", text(row(search), R.id.txt_amount));
    }

    @Test
    public void savePaymentChecksAndFailure() throws Exception {
        technicianHomeActivity home = login(WASHER);
        click(home, R.id.btn_payments);
        technicianSearchPaymentActivity search = next(home);
        settle();
        technicianSavePaymentActivity pay = openFirst(search);

        // The checks fire in this order: payment mode, then pay amount, then balance against the
        // total.
        click(pay, R.id.btn_submit);
        assertEquals("Please select payment mode", ShadowToast.getTextOfLatestToast());
        pickMode(pay);
        click(pay, R.id.btn_submit);
        assertEquals("Please enter pay amount.", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.edt_pay_amount, "100");
        // Typing the balance directly, 2000 against a total of 1500, triggers the last check.
        type(pay, R.id.edt_balance_amount, "2000");
        click(pay, R.id.btn_submit);
        assertEquals("Balance amount can't be greater than total amount.", ShadowToast.getTextOfLatestToast());

        // Typing a pay amount recomputes the balance, replacing the hand-typed 2000 with 1500 - 0
        // = 1500.0.
        type(pay, R.id.edt_pay_amount, "0");
        assertEquals("1500.0", text(pay, R.id.edt_balance_amount));
        click(pay, R.id.btn_submit);
        // This submit is expected to fail, with the form left open and the due amount unchanged.
        waitFor(() -> "There is some problem. Please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        search(search);
        assertEquals("Amount: 1500 (" + TODAY + ")", text(row(search), R.id.txt_amount));
    }

    @Test
    public void paymentWithoutCustomer() throws Exception {
        // The reseeded contract with no customer shows up as the third row, index 2.
        reseed(CONTRACT_WITHOUT_CUSTOMER);
        technicianHomeActivity home = login(WASHER);
        click(home, R.id.btn_payments);
        technicianSearchPaymentActivity search = next(home);
        settle();
        ListView lv = search.findViewById(R.id.lv_contracts);
        View row = lv.getAdapter().getView(2, null, lv);
        assertEquals("", text(row, R.id.txt_name));
        assertEquals("Amount: 900 (" + TODAY + ")", text(row, R.id.txt_amount));
        lv.performItemClick(row, 2, 2);
        technicianSavePaymentActivity pay = next(search);
        settle();
        assertEquals("900", text(pay, R.id.edt_amount));
        // Cleared first, so the null check sees only what the map button started; here it starts
        // nothing.
        shadowOf(pay).clearNextStartedActivities();
        click(pay, R.id.img_view_on_map);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    private static void search(technicianSearchPaymentActivity search) throws Exception {
        click(search, R.id.txt_search);
        settle();
    }

    private static void pickDate(technicianSearchPaymentActivity search, int field, int daysFromToday) {
        // The cast selects the base class's Activity overload instead of recursing into this one.
        pickDate((Activity) search, field, daysFromToday);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Idling the main looper lets the picker's callback write the label before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()), text(search, field == R.id.ly_from_date ? R.id.txt_from_date_value : R.id.txt_to_date_value));
    }

    private static View row(technicianSearchPaymentActivity search) {
        ListView lv = search.findViewById(R.id.lv_contracts);
        return lv.getAdapter().getView(0, null, lv);
    }

    private static technicianSavePaymentActivity openFirst(technicianSearchPaymentActivity search) throws Exception {
        ListView lv = search.findViewById(R.id.lv_contracts);
        lv.performItemClick(row(search), 0, 0);
        technicianSavePaymentActivity pay = next(search);
        settle();
        return pay;
    }

    private static void pickMode(technicianSavePaymentActivity pay) {
        click(pay, R.id.edt_payment_mode);
        // Item 0 of the mode dialog is expected to be Cash.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Cash", text(pay, R.id.edt_payment_mode));
    }
}
