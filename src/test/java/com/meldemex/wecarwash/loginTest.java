/*
 * Logs in as each seeded user type and checks which home activity opens and what PrefHelper
 * stores. A second test shows the login screen rejecting an empty number at once and an
 * unregistered one only after the server answers.
 */
package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldemex.wecarwash.util.PrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class loginTest extends appTestBase {

    @Test
    public void eachUserTypeLandsOnItsHome() throws Exception {
        assertTrue(login(WASHER) instanceof technicianHomeActivity);
        // Read straight after the washer login, because the later logins replace the stored
        // values.
        assertEquals("4", PrefHelper.getString(PrefHelper.PREF_KEY_ID, ""));
        assertTrue(login(ADMIN) instanceof adminHomeActivity);
        assertTrue(login(CUSTOMER) instanceof customerHomeActivity);
        assertEquals("Ravi Patel", PrefHelper.getString(PrefHelper.PREF_KEY_NAME, ""));
        assertEquals("Satellite", PrefHelper.getString(PrefHelper.PREF_KEY_AREA, ""));
    }

    @Test
    public void emptyOrUnknownNumberStaysOnLauncher() throws Exception {
        loginActivity launcher = Robolectric.buildActivity(loginActivity.class).setup().get();
        click(launcher, R.id.btn_login);
        // The empty-field check needs no wait, while the unknown number goes through the server
        // and must be polled for.
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());

        type(launcher, R.id.edt_mobile, "9111111111");
        click(launcher, R.id.btn_login);
        waitFor(() -> "Mobile number is not registered!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!launcher.isFinishing());
    }
}
