/*
 * Runs as an unbound service that listens to both the GPS and the network provider from creation
 * until destruction. onCreate registers one shared listener with each provider. Each
 * onLocationChanged builds EmpId, Latitude and Longitude parameters and sends them on a new
 * serverThread, and onDestroy removes the listener from both providers at once. Replies are only
 * printed, so a failed upload is never retried; the next fix simply sends again.
 */
package com.meldemex.wecarwash;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResultListener;
import com.meldemex.wecarwash.server.serverThread;
import com.meldemex.wecarwash.util.PrefHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * While running, sends each new position of the device to UpdateTracking with the stored id.
 */
public class employeeTracker extends Service {

    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Both providers feed the same listener, so with both enabled two uploads can go out for
        // nearly the same moment.
        requestUpdates(LocationManager.GPS_PROVIDER);
        requestUpdates(LocationManager.NETWORK_PROVIDER);
    }

    private void requestUpdates(String provider) {
        try {
            // Each provider reports at most every 10000 ms and only after at least 10 m of
            // movement; a device standing still sends nothing.
            locationManager.requestLocationUpdates(provider, 10000, 10, mLocationListener);
        } catch (SecurityException e) {
            // Without location permission, registration fails and the service keeps running but
            // never uploads.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // the device has no such provider
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // A single call removes the listener from every provider it was registered with.
            locationManager.removeUpdates(mLocationListener);
        }
    }

    private void updateLocationThread(Location location) {
        ArrayList<serverKeyValue> params = new ArrayList<serverKeyValue>();
        // Read at each upload; an empty string if no id was saved at login.
        params.add(new serverKeyValue("EmpId", PrefHelper.getString(PrefHelper.PREF_KEY_ID, "")));
        // toPlainString avoids exponent form; for example a latitude of 0.0001, whose double text
        // is 1.0E-4, is sent as 0.00010.
        params.add(new serverKeyValue("Latitude", BigDecimal.valueOf(location.getLatitude()).toPlainString()));
        params.add(new serverKeyValue("Longitude", BigDecimal.valueOf(location.getLongitude()).toPlainString()));

        serverThread sThread = new serverThread(serverApis.UPDATE_EMPLOYEE_LOCATION_API, params, true, mResultListener);
        sThread.execute();
    }

    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocationThread(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(String result) {
            // The reply is only logged and never checked.
            System.out.println("result+++++" + result);
        }
    };
}
