/*
 * Exercises the server layer directly. A form POST full of characters that need URL encoding is
 * saved and read back with a GET. A GET and a POST to an unknown operation must each hand the
 * listener null. serverResponseParser's typed getters are checked for trimming and for their
 * fall-back values. The call helper runs one serverThread and waits for its listener.
 */
package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResponseParser;
import com.meldemex.wecarwash.server.serverThread;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** serverThread's GET and form POST against the stand-in, and serverResponseParser's defaults. */
public class serverLayerTest extends appTestBase {

    @Test
    public void postFieldsArriveUrlEncoded() throws Exception {
        // The name mixes &, =, % and + with non-ASCII characters. Any one sent unencoded would
        // split or mangle the form field, and the read-back would not match.
        String name = "Kia Seltos & Co = 100% \u20B9 caf\u00E9+";
        ArrayList<serverKeyValue> form = new ArrayList<>();
        form.add(new serverKeyValue("Id", "0"));
        form.add(new serverKeyValue("custId", "2"));
        form.add(new serverKeyValue("categoryId", "3"));
        form.add(new serverKeyValue("name", name));
        // In form encoding a space becomes '+', so this value and the literal '+' in the name must
        // come back as a space and a '+' respectively.
        form.add(new serverKeyValue("price", "1 200"));
        assertEquals("{\"Msg\":\"SUCCESS\"}", call(serverApis.SAVE_PRODUCT_CATALOG, form, true));

        // Reads category 3, the one just saved to, and takes its first entry.
        JSONObject saved = new JSONArray(call(serverApis.GET_PRODUCT_CATALOGS + "/3", new ArrayList<>(), false)).getJSONObject(0);
        assertEquals(name, saved.getString("Name"));
        assertEquals("1 200", saved.getString("SP"));
    }

    @Test
    public void failedCallGivesNull() throws Exception {
        assertNull(call(serverApis.BASE_API + "NoSuchOperation", new ArrayList<>(), false));
        ArrayList<serverKeyValue> form = new ArrayList<>();
        form.add(new serverKeyValue("a", "1"));
        assertNull(call(serverApis.BASE_API + "NoSuchOperation", form, true));
    }

    @Test
    public void parserDefaultsForMissingOrBadKeys() throws Exception {
        JSONObject o = new JSONObject("{\"s\":\"  abc \",\"n\":\"x\",\"d\":\"12.5\",\"b\":\"maybe\",\"t\":true}");
        assertEquals("abc", serverResponseParser.getkeyValue_Str(o, "s"));
        assertEquals("", serverResponseParser.getkeyValue_Str(o, "missing"));
        // A non-numeric string like "x" gives 0, the same as a missing key.
        assertEquals(0, serverResponseParser.getkeyValue_Int(o, "n"));
        assertEquals(0, serverResponseParser.getkeyValue_Int(o, "missing"));
        assertEquals(12.5, serverResponseParser.getkeyValue_Double(o, "d"), 0);
        assertEquals(0.0, serverResponseParser.getkeyValue_Double(o, "missing"), 0);
        // An unparseable "maybe" gives false, like a missing key; only the real boolean true gives
        // true.
        assertFalse(serverResponseParser.getkeyValue_bool(o, "b"));
        assertFalse(serverResponseParser.getkeyValue_bool(o, "missing"));
        assertEquals(true, serverResponseParser.getkeyValue_bool(o, "t"));
    }

    /** Runs one serverThread and returns what its listener got. */
    private static String call(String url, ArrayList<serverKeyValue> params, boolean post) throws Exception {
        // The sentinel tells "listener not yet called" apart from a null result, which is what a
        // failed call delivers.
        AtomicReference<String> result = new AtomicReference<>("not called");
        new serverThread(url, params, post, r -> {
            // Checked inside the listener, so a call on a background thread fails the test.
            assertEquals("the listener runs on the main thread", Looper.getMainLooper(), Looper.myLooper());
            result.set(r);
        }).execute();
        waitFor(() -> !"not called".equals(result.get()));
        return result.get();
    }
}
