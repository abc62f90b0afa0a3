/*
 * Checks whether GPS or network location is switched on and, on request, shows a dialog whose
 * Settings button opens the system location settings. The constructor looks up the LocationManager
 * once. canGetLocation reads it on each call, so it returns false after stopUsingGPS has cleared
 * it.
 */
package com.meldemex.wecarwash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Tells whether a location provider is on, and offers the location settings when none is.
 */
public class GpsTracker {

    private Context mContext;
    private LocationManager locationManager;

    public GpsTracker(Context context) {
        mContext = context;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean canGetLocation() {
        // Null if the service lookup returned nothing or after stopUsingGPS; both count as no
        // location.
        if (locationManager == null) {
            return false;
        }
        // Either provider is enough, so a device with only network location still returns true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Nothing is registered here (employeeTracker does the tracking), so this only drops the
     * manager.
     */
    public void stopUsingGPS() {
        locationManager = null;
    }

    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Changes made in the settings screen are only seen by the next canGetLocation
                // call.
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and leaves location as it was.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
