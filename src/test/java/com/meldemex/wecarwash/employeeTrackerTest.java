/*
 * Follows a washer's position end to end. Location permission is granted, and logging in as the
 * washer must start employeeTracker. The service is then created and started by hand with that
 * same intent. A simulated GPS fix is posted, and the test polls the server until the tracking
 * list carries those coordinates. Finally it logs in as admin, opens the tracking map and checks
 * the first marker's text.
 */
package com.meldemex.wecarwash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** The washer's position goes through employeeTracker to the server and onto the admin's map. */
public class employeeTrackerTest extends appTestBase {

    @Test
    public void washerPositionShowsOnAdminMap() throws Exception {
        // Granted before login, because the test expects the washer's home to have already started
        // the tracker service by the time login returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        technicianHomeActivity home = login(WASHER);
        Intent tracker = shadowOf(home).getNextStartedService();
        assertEquals(employeeTracker.class.getName(), tracker.getComponent().getClassName());
        // Robolectric only records the started service, so the test builds and starts it from the
        // captured intent to make it listen for fixes.
        Robolectric.buildService(employeeTracker.class, tracker).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.0412);
        fix.setLongitude(72.5566);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> serverGet("GetAllEmployeesTracking").contains("\"Latitude\":23.0412,\"Longitude\":72.5566"));

        adminHomeActivity admin = login(ADMIN);
        click(admin, R.id.btn_track_washers);
        adminTrackTechnicianActivity map = next(admin);
        ViewGroup markers = map.findViewById(R.id.map);
        // The map is expected to hold two children; only the first, the washer's marker text, is
        // checked.
        waitFor(() -> markers.getChildCount() == 2);
        assertEquals("Suresh Kumar - 9000000004 (23.0412, 72.5566)", ((TextView) markers.getChildAt(0)).getText().toString());
    }
}
