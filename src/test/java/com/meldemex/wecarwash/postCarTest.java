package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

public class postCarTest extends appTestBase {

    /**
     * Opens the post-car form as the customer with storage and camera already granted.
     */
    private static postCarDetailActivity openForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity home = login(CUSTOMER);
        click(home, R.id.btn_post_car);
        postCarDetailActivity form = next(home);
        settle();
        return form;
    }

    @Test
    public void postedAdIsInTheCatalogue() throws Exception {
        postCarDetailActivity form = openForm();
        // Picker index maps to category id plus one: index 2 is id 3 here, and index 0 is id 1
        // below.
        pick(form, R.id.edt_category, 2);   // SUV
        type(form, R.id.edt_car_name, "Tata Nexon XZ 2021");
        type(form, R.id.edt_car_detail, "First owner, 20000 km");
        type(form, R.id.edt_sale_price, "850000");
        takePhoto(form);
        click(form, R.id.btn_submit);

        waitFor(form::isFinishing);
        assertEquals("Ad posted successfully!", ShadowToast.getTextOfLatestToast());
        JSONArray suvs = new JSONArray(serverGet("GetProductCatalogsByCategory/3"));
        // Exactly one SUV entry, so this submission is the only one in category 3.
        assertEquals(1, suvs.length());
        JSONObject ad = suvs.getJSONObject(0);
        assertEquals("Tata Nexon XZ 2021", ad.getString("Name"));
        assertEquals("First owner, 20000 km", ad.getString("Detail"));
        assertEquals("850000", ad.getString("SP"));
        // ImagePath is relative to the server base URL; a non-empty download shows the photo was
        // uploaded.
        try (InputStream in = new URL(System.getProperty("wecarwash.server") + ad.getString("ImagePath")).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void formChecksAndTheOnePictureLimit() throws Exception {
        postCarDetailActivity form = openForm();
        // Each submit reports only the first missing field, in form order.
        assertEquals("Please select category", submit(form));
        pick(form, R.id.edt_category, 0);
        assertEquals("Please enter car name", submit(form));
        type(form, R.id.edt_car_name, "Maruti Alto");
        assertEquals("Please enter car detail", submit(form));
        type(form, R.id.edt_car_detail, "Two owners");
        assertEquals("Please enter sale price", submit(form));
        type(form, R.id.edt_sale_price, "150000");
        assertEquals("Please select car image", submit(form));

        takePhoto(form);
        // With one photo taken, a second capture is refused; deleting it hides its delete button
        // and blocks submission again.
        click(form, R.id.btn_img_capture);
        assertEquals("Only 1 image can be uploaded", ShadowToast.getTextOfLatestToast());
        click(form, R.id.img_del_1);
        assertEquals(View.GONE, form.findViewById(R.id.img_del_1).getVisibility());
        assertEquals("Please select car image", submit(form));
        // Category 1 still holds one item, so none of the refused submissions reached the server.
        assertEquals(1, new JSONArray(serverGet("GetProductCatalogsByCategory/1")).length());
    }

    @Test
    public void galleryPictureWithNoFileIsRefused() throws Exception {
        postCarDetailActivity form = openForm();
        assertEquals("This picture cannot be read. Please select another one", pickUnreadablePicture(form));
        assertEquals(0, photosShown(form));
    }

    @Test
    public void photoOutlivesTheFormBeingRecreated() throws Exception {
        // openForm only logs in and grants permissions; the form under test is built directly so
        // its controller can recreate it.
        openForm().finish();
        ActivityController<postCarDetailActivity> c = Robolectric.buildActivity(postCarDetailActivity.class).setup();
        shoot(c.get());
        c.recreate();   // the system rebuilt the form while the camera app was open
        // The result reaches the rebuilt instance with no data, so the photo must come from state
        // kept across recreation.
        c.get().onActivityResult(100, Activity.RESULT_OK, null);
        waitFor(() -> photosShown(c.get()) == 1);
        assertNotNull(c.get().imageFiles.get(0));
    }
}
