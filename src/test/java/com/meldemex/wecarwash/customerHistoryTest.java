package com.meldemex.wecarwash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class customerHistoryTest extends appTestBase {

    /**
     * These bytes are posted as the photo and expected back unchanged from the upload address.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    /** A multipart POST to the stand-in, as the washer's app sends it. */
    private static JSONObject post(String op, boolean photo, String... fields) throws Exception {
        // Fields come as name, value pairs, so their count must be even; each pair becomes one
        // text part.
        MultipartEntity body = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (int i = 0; i < fields.length; i += 2) body.addPart(fields[i], new StringBody(fields[i + 1]));
        // The photo goes under the part name file1.
        if (photo) body.addPart("file1", new ByteArrayBody(PHOTO, "photo.jpg"));
        HttpPost post = new HttpPost(System.getProperty("wecarwash.server") + "Service.svc/" + op);
        post.setEntity(body);
        // The reply body is parsed as one JSON object, from which callers read fields such as Id.
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
    }

    /** A car wash the washer saved today for INV1001 (Done), with its photos: returns its service Id. */
    private static String savedWash(int photos) throws Exception {
        String id = post("SaveService", false, "Id", "0", "InvoiceNo", "INV1001", "EmpId", "4", "Status", "2",
                "ServiceDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).getString("Id");
        // Each photo is a separate SaveImage with type 2 and the new service Id, so savedWash(2)
        // leaves two photos on that wash.
        for (int i = 0; i < photos; i++) post("SaveImage", true, "type", "2", "compno", id);
        return id;
    }

    private static customerDCWHistoryActivity openHistory() throws Exception {
        Activity home = login(CUSTOMER);
        click(home, R.id.btn_job_history);
        customerDCWHistoryActivity history = next(home);
        settle();
        return history;
    }

    private static void showTab(Activity history, int tab) throws Exception {
        click(history, tab);   // reloads the list
        settle();
    }

    /** The history row of a request or car wash, as the list draws it. */
    private static View row(Activity history, String compNo) {
        ListView list = history.findViewById(R.id.lv_complain);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Matching the number followed by " /" keeps 100 from matching 1001; if no row
            // matches, the test fails with an AssertionError.
            if (text(row, R.id.txt_date).startsWith("SR No./Date : " + compNo + " /")) return row;
        }
        throw new AssertionError("no row " + compNo);
    }

    private static AlertDialog feedbackDialog(Activity history, String compNo) {
        // Tapping the row's feedback button opens an AlertDialog, taken as the latest one shown.
        row(history, compNo).findViewById(R.id.btn_drop_feedback).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void saveFeedback(AlertDialog dialog, String feedback) throws Exception {
        ((TextView) dialog.findViewById(R.id.edt_new_playlist)).setText(feedback);
        // The positive button saves the text, and settle then waits until no progress dialog
        // shows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String feedbackShown(Activity history, String compNo) {
        AlertDialog dialog = feedbackDialog(history, compNo);
        // The dialog's views keep their text after dismiss, so the prefilled feedback can still be
        // read.
        dialog.dismiss();
        return text(dialog.getWindow().getDecorView(), R.id.edt_new_playlist);
    }

    private static JSONObject listed(String type, String compNo) throws Exception {
        JSONArray list = new JSONArray(serverGet("GetComplaintList/" + type + "/0/2/2"));
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getString("CompNo").equals(compNo)) return list.getJSONObject(i);
        throw new AssertionError("not listed " + compNo);
    }

    @Test
    public void historyRowsTakeFeedbackAndOpenTheWashersPhoto() throws Exception {
        // A photo is uploaded for request 1003 before the history opens, so its row has something
        // to view while 1001 has none.
        post("SaveImage", true, "type", "1", "compno", "1003");
        customerDCWHistoryActivity history = openHistory();
        View solved = row(history, "1003");
        // Statuses are shown in capitals, and the amount after a label.
        assertEquals("SOLVED", text(solved, R.id.txt_status));
        assertEquals("Amount : 300", text(solved, R.id.txt_amount));
        assertEquals("ASSIGNED", text(row(history, "1001"), R.id.txt_status));

        saveFeedback(feedbackDialog(history, "1003"), "Spotless, thanks");
        showTab(history, R.id.ly_assigned_complaints);
        assertEquals("Spotless, thanks", feedbackShown(history, "1003"));

        row(history, "1003").findViewById(R.id.btn_view_photo).performClick();
        fullImageActivity full = next(history);
        String url = full.getIntent().getStringExtra("img");
        assertTrue(url, url.startsWith(System.getProperty("wecarwash.server") + "Uploads/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(PHOTO, in.readAllBytes());
        }
        row(history, "1001").findViewById(R.id.btn_view_photo).performClick();   // no photo yet
        // Without a photo the button starts no activity.
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void feedbackNeedsTextAndASecondSaveEditsIt() throws Exception {
        // Feedback with id 0 is created for request 1003 before the screen loads.
        post("SaveFeedback", false, "id", "0", "feedback", "Good", "cmptype", "1", "cmpno", "1003");
        customerDCWHistoryActivity history = openHistory();
        AlertDialog fresh = feedbackDialog(history, "1001");
        // A request without feedback opens an empty dialog whose save button is disabled.
        assertFalse(fresh.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        fresh.dismiss();

        AlertDialog given = feedbackDialog(history, "1003");
        assertEquals("Good", text(given.getWindow().getDecorView(), R.id.edt_new_playlist));
        saveFeedback(given, "Better");
        showTab(history, R.id.ly_assigned_complaints);
        assertEquals("Better", feedbackShown(history, "1003"));
        JSONObject feedback = listed("1", "1003").getJSONObject("FeedBack");
        assertEquals(1, feedback.getInt("Id"));
        assertEquals("Better", feedback.getString("Feedback"));
    }

    @Test
    public void jobDetailUpdatesTheStatus() throws Exception {
        customerDCWHistoryActivity history = openHistory();
        row(history, "1001").findViewById(R.id.ly_detail).performClick();
        customerJobDetailActivity detail = next(history);
        assertEquals("1001", text(detail, R.id.edt_comp_no));
        assertEquals("ASSIGNED", text(detail, R.id.edt_status));
        // The status is typed in mixed case; the list shows it in capitals.
        type(detail, R.id.edt_status, "PreSolved");
        type(detail, R.id.edt_remarks, "Roof still spotted");
        click(detail, R.id.btn_submit);

        waitFor(detail::isFinishing);
        assertEquals("Status updated successfully!", ShadowToast.getTextOfLatestToast());
        showTab(history, R.id.ly_assigned_complaints);
        assertEquals("PRESOLVED", text(row(history, "1001"), R.id.txt_status));
        // The remarks field is saved under Description.
        assertEquals("Roof still spotted", listed("1", "1001").getString("Description"));
    }

    @Test
    public void carWashDetailRejectsAnUnknownStatus() throws Exception {
        String wash = savedWash(0);
        customerDCWHistoryActivity history = openHistory();
        showTab(history, R.id.ly_assigned_services);
        row(history, wash).findViewById(R.id.ly_detail).performClick();
        customerJobDetailActivity detail = next(history);
        // For a car wash the number is labelled Service No.
        assertEquals("Service No.", text(detail, R.id.txt_complain_no));

        type(detail, R.id.edt_status, "");
        click(detail, R.id.btn_submit);
        assertEquals("Please change status", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.edt_status, "Finished");
        click(detail, R.id.btn_submit);
        waitFor(() -> "There is some problem. Please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        assertEquals("Done", listed("2", wash).getString("Status"));

        type(detail, R.id.edt_status, "Not Available");
        click(detail, R.id.btn_submit);
        waitFor(detail::isFinishing);
        assertEquals("Not Available", listed("2", wash).getString("Status"));
    }

    @Test
    public void carPhotosShowOneDotPerPhoto() throws Exception {
        String wash = savedWash(2);
        customerDCWHistoryActivity history = openHistory();
        // Request 1001 hides the car photos button, while the wash with photos shows it.
        assertEquals(View.GONE, row(history, "1001").findViewById(R.id.btn_car_photos).getVisibility());
        showTab(history, R.id.ly_assigned_services);
        View row = row(history, wash);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_car_photos).getVisibility());
        row.findViewById(R.id.btn_car_photos).performClick();

        carPhotoViewActivity photos = next(history);
        ViewGroup dots = photos.findViewById(R.id.ly_dots);
        // The photo list arrives after the screen opens, so the test waits for one dot per photo,
        // then checks that the pager holds both.
        waitFor(() -> dots.getChildCount() == 2);
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
