package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.carWashServer;

/**
 * Every test runs the app's screens under Robolectric against a freshly seeded server stand-in on
 * 127.0.0.1, reached through the "wecarwash.server" setting that serverApis reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class appTestBase {
    /**
     * Seeded mobile numbers, one per role, that login() types in.
     */
    static final String ADMIN = "9000000001", CUSTOMER = "9000000002", WASHER = "9000000004";
    static carWashServer server;
    /**
     * This is 0 only before the first start; after that each start reuses the first server's port,
     * so the address the app reads stays the same.
     */
    private static int port = 0;

    @Before
    public void freshServer() throws Exception {
        // The server from the previous test is stopped, so every test starts from a freshly seeded
        // server.
        if (server != null) server.stop();
        server = carWashServer.start(port);
        port = server.getPort();
        // The address ends in a slash because callers append "Service.svc/..." or "Uploads/..."
        // straight to it.
        System.setProperty("wecarwash.server", "http://127.0.0.1:" + port + "/CARWASH/");
    }

    /** Seed lines for reseed: the request table's columns, and a contract of washer 4 whose customer (CustId 9) is no user. */
    static final String REQUEST_COLUMNS = "=request CompNo|Type|CustId|CategoryId|Problem|Model|RegNo|Address|AreaId|AssignedId|ReceivedId|ComplaintBy|Status|CompDate|ScheduleDate|TimeSlot|OTP|Remark|SolveDate|WorkDesc|Amount\n";
    static final String CONTRACT_WITHOUT_CUSTOMER = "=contract InvoiceNo|CustId|EmpId|VehicleId|Amount|From|To|DueDate\nINV1009|9|4|1|900|today-3|today+30|today\n";

    /** Restarts the stand-in on the same port, seeded with seed.txt and then the given lines (e.g. rows whose CustId is no user). */
    static void reseed(String lines) throws Exception {
        // Restarting on the same port keeps the address already set in wecarwash.server valid.
        server.stop();
        Path seed = Files.createTempFile("seed", ".txt");
        Files.writeString(seed, Files.readString(Paths.get("stubs/standin/seed.txt")) + lines);
        // The seed property is set only for this start and cleared after it, so the next
        // freshServer seeds from the default file again.
        System.setProperty("wecarwash.seed", seed.toString());
        server = carWashServer.start(port);
        System.clearProperty("wecarwash.seed");
    }

    /** Idles the main looper until the condition holds (server replies arrive on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 tries with 20 ms sleeps: roughly ten seconds, plus idling time, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            // The looper is idled before each check so replies posted from other threads have run.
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
        // A missing start fails here with a message rather than a NullPointerException.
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
        // The toast count is taken before the click so the wait ends on a new toast when login is
        // refused; next() then fails, since nothing was started.
        int toasts = ShadowToast.shownToastCount();
        click(launcher, R.id.btn_login);
        waitFor(() -> launcher.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return next(launcher);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** One row of lv_complain, as its adapter draws it. */
    static View row(Activity a, int position) {
        ListView lv = a.findViewById(R.id.lv_complain);
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Taps a date field and sets the picker it opens to today plus offset days. */
    static void pickDate(Activity a, int id, int offset) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate date = LocalDate.now().plusDays(offset);
        // DatePicker months run 0 to 11 while LocalDate's run 1 to 12, hence the minus one.
        d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the button's click reaches onDateSet through the main looper
    }

    /** Taps the screen's submit button and returns the toast shown last. */
    static String submit(Activity a) {
        click(a, R.id.btn_submit);
        // If the click shows no toast, this returns an older one.
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Waits until no progress dialog is showing (the screen's server reply has been handled). */
    static void settle() throws Exception {
        // Only the latest dialog is checked: the screen is settled once it is not a
        // ProgressDialog, or no longer shows.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a picker field, picks an item once its list holds that many (tapping again while it loads), then settles. */
    static void pick(Activity a, int id, int item) throws Exception {
        // Each try taps the field again, because the picker may open before its items have loaded.
        waitFor(() -> {
            click(a, id);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // A ProgressDialog is itself an AlertDialog, so it is excluded here.
            if (d == null || !d.isShowing() || d instanceof ProgressDialog) return false;
            CharSequence[] items = shadowOf(d).getItems();
            if (items != null && items.length > item) {
                shadowOf(d).clickOnItem(item);
                return true;
            }
            // A picker that is still too short is dismissed so the next tap opens a fresh one.
            d.dismiss();
            return false;
        });
        settle();
    }

    /** Picks "Camera" in the image picker and answers as the camera app would: a JPEG written where EXTRA_OUTPUT points. */
    static void takePhoto(Activity a) throws Exception {
        // The count is taken first, so the wait ends once exactly one more slot shows its delete
        // icon.
        int shown = photosShown(a);
        shadowOf(a).receiveResult(shoot(a), Activity.RESULT_OK, null);
        waitFor(() -> photosShown(a) == shown + 1);
    }

    /** Opens the image picker with camera and storage permissions granted and taps one source; returns the intent it starts. */
    static Intent pickSource(Activity a, int button) throws Exception {
        // Permissions are granted first so the tap opens the source dialog straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.btn_img_capture);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(button) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Reading the started intent consumes it; a second call returns the next one.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Picks "Camera" in the image picker and writes a JPEG where EXTRA_OUTPUT points; returns the camera intent, not yet answered. */
    static Intent shoot(Activity a) throws Exception {
        Intent camera = pickSource(a, R.id.btn_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = a.getContentResolver().openOutputStream(out)) {
            // Any small JPEG that decodes is enough; a 64x48 blank image is used.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", o);
        }
        return camera;
    }

    /** Picks "Gallery" and answers with a content address that resolves to no file; returns the toast shown last. */
    static String pickUnreadablePicture(Activity a) throws Exception {
        Intent gallery = pickSource(a, R.id.btn_gallery);
        // The address resolves to no file, so the screen is expected to answer with a toast rather
        // than a picture.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/99")));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** How many picture slots show their delete icon. */
    static int photosShown(Activity a) {
        int n = 0;
        for (int id : new int[]{R.id.img_del_1, R.id.img_del_2, R.id.img_del_3}) {
            if (a.findViewById(id).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /** The stand-in's answer to a GET of a service operation, e.g. serverGet("GetAllAMCPlans"), for what no screen shows. */
    static String serverGet(String op) throws Exception {
        // The same base address the app uses, so this reads what the app's screens read.
        try (InputStream in = new URL(System.getProperty("wecarwash.server") + "Service.svc/" + op).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
