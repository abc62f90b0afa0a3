/*
 * Shows each technician's last reported position as a marker on a Google map and refreshes about
 * once a minute while the screen is in the foreground. onCreate sets up the title bar and asks for
 * the map asynchronously. Once the map is ready, and on every timer tick,
 * getTechnicianLocationThread sends one server request. Its listener moves to the main looper,
 * rebuilds technicianLocationItems from the JSON array, dismisses the progress dialog, clears
 * isServerRunning and redraws the markers. isMapLoaded and isServerRunning keep requests from
 * starting before the map exists or while one is still pending; onResume starts the timer and
 * onPause cancels it.
 */
package com.meldemex.wecarwash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldemex.wecarwash.manager.connectionManager;
import com.meldemex.wecarwash.model.technicianLocationItem;
import com.meldemex.wecarwash.server.serverApis;
import com.meldemex.wecarwash.server.serverKeyValue;
import com.meldemex.wecarwash.server.serverResponseParser;
import com.meldemex.wecarwash.server.serverResultListener;
import com.meldemex.wecarwash.server.serverThread;
import com.meldemex.wecarwash.util.PrefHelper;
import com.meldemex.wecarwash.util.fontManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class adminTrackTechnicianActivity extends AppCompatActivity {

    private Activity mContext;
    private Timer timer;
    private MyTimerTask timerTask;
    private TextView txt_title;
    private LinearLayout ly_back;
    private ProgressDialog mDialog;
    private String userId = "";
    /**
     * Stays true until the camera has been moved once, so only the first drawable marker of the
     * first usable reply centers the map and later refreshes keep the user's pan and zoom.
     */
    private boolean isZoomMap = true;
    /**
     * Set in onMapReady; until then every timer tick returns early without sending a request.
     */
    private boolean isMapLoaded = false;
    /**
     * Set before a request is sent and cleared only in the listener, so at most one request is
     * pending at a time.
     */
    private boolean isServerRunning = false;
    private GoogleMap mGoogleMap = null;
    private ArrayList<technicianLocationItem> technicianLocationItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_track_technician);
        mContext = adminTrackTechnicianActivity.this;
        userId = PrefHelper.getString(PrefHelper.PREF_KEY_ID, "");

        initViews();
        loadMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is started with a zero delay, so a tick fires at once on every resume.
        timerStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops further ticks while the screen is hidden; a request already sent still
        // completes and posts its result.
        timerEnd();
    }

    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Track Washer");

        ly_back = (LinearLayout) findViewById(R.id.ly_back);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTypeface();
    }

    private void setTypeface() {
        txt_title.setTypeface(fontManager.getTypeFaceComforttaBold());
    }

    private void loadMap() {
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                isMapLoaded = true;
                mGoogleMap = googleMap;
                // This is the first fetch, because a timer tick that ran before the map was ready
                // returned without sending a request.
                getTechnicianLocationThread();
            }
        });
    }

    /**
     * Called from onMapReady and from timer ticks, which are posted to the main looper, so the
     * flags are read and written on the main thread.
     */
    private synchronized void getTechnicianLocationThread() {
        boolean isInternetConnected = connectionManager.checkInternetConnection(getApplicationContext());
        // The connectivity check runs before the other guards, so while offline every tick shows
        // this toast, even before the map has loaded.
        if (!isInternetConnected) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
            return;
        }

        if (isServerRunning || !isMapLoaded) {
            return;
        }

        isServerRunning = true;
        String url = serverApis.GET_EMPLOYEE_LOCATION_API;
        ArrayList<serverKeyValue> nameValuePair = new ArrayList<>();

        mDialog = new ProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("Please wait...");
        mDialog.show();

        // The parameter list is empty; the reply arrives later through mResultListener.
        serverThread sThread = new serverThread(url, nameValuePair, false, mResultListener);
        sThread.execute();
    }

    serverResultListener mResultListener = new serverResultListener() {
        @Override
        public void onComplete(final String result) {
            // The list, dialog and map are only touched after posting to the main looper.
            android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    System.out.println("result+++++" + result);
                    // The list is cleared before parsing, so a failed or non-array reply leaves it
                    // empty and addMapMarkers then removes every marker from the map.
                    technicianLocationItems.clear();
                    // Only text that begins with "[" and ends with "]" is parsed; for example "[]"
                    // yields no items.
                    if (result != null && result.length() > 0 && result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray mJSONArray = new JSONArray(result);
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                JSONObject mJSONObject = mJSONArray.getJSONObject(i);
                                String id = serverResponseParser.getkeyValue_Str(mJSONObject, "Id");
                                String name = serverResponseParser.getkeyValue_Str(mJSONObject, "Name");
                                String mobile = serverResponseParser.getkeyValue_Str(mJSONObject, "Mobile");
                                double latitude = serverResponseParser.getkeyValue_Double(mJSONObject, "Latitude");
                                double longitude = serverResponseParser.getkeyValue_Double(mJSONObject, "Longitude");
                                technicianLocationItem mItem = new technicianLocationItem();
                                mItem.setId(id);
                                mItem.setName(name);
                                mItem.setMobile(mobile);
                                mItem.setLatitude(latitude);
                                mItem.setLongitude(longitude);
                                technicianLocationItems.add(mItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    // Cleared after the dialog is dismissed so that the next tick can start a new
                    // request.
                    isServerRunning = false;
                    addMapMarkers();
                }
            });
        }
    };

    private void addMapMarkers() {
        if (mGoogleMap == null)
            return;

        // Removing all markers first means each refresh draws the current list from scratch
        // instead of adding duplicates.
        mGoogleMap.clear();
        for (int i = 0; i < technicianLocationItems.size(); i++) {
            double lat = technicianLocationItems.get(i).getLatitude();
            double lang = technicianLocationItems.get(i).getLongitude();
            String title = technicianLocationItems.get(i).getName();
            String mobile = technicianLocationItems.get(i).getMobile();

            // A point is drawn only when both coordinates are above zero: (12.9, 77.6) is shown,
            // while (0.0, 0.0) or any point with a negative coordinate is skipped.
            if (lat > 0.0 && lang > 0.0) {
                LatLng mLatLong = new LatLng(lat, lang);
                mGoogleMap.addMarker(new MarkerOptions().position(mLatLong).title(title + " - " + mobile));

                if (isZoomMap) {
                    // The camera jumps to zoom level 11 on the first drawn marker, then isZoomMap
                    // turns off.
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLong, 11));
                    isZoomMap = false;
                }
            }
        }
    }

    /**
     * The Timer runs this task on its own background thread, so run only posts the fetch to the
     * main looper, where the flags, dialog and map are used.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getTechnicianLocationThread();
                }
            });
        }
    }

    private void timerStart() {
        System.out.println("timer is start now");
        timerTask = new MyTimerTask();
        timer = new Timer();
        // The period 60 * 1000 is 60000 ms, one minute. A new Timer is built on each resume
        // because a cancelled Timer cannot be scheduled again.
        timer.schedule(timerTask, 0, 60 * 1000);
    }

    private void timerEnd() {
        System.out.println("timer is end now");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
