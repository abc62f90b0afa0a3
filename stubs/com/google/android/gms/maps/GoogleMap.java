// Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services Maps SDK), without tiles
// or network: it keeps the markers and the camera it is given and lists each marker as a line of
// text (title and position) in its MapFragment's view.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public final class GoogleMap {

    private final ArrayList<MarkerOptions> mMarkers = new ArrayList<>();
    private LatLng mCameraTarget;
    private float mCameraZoom;
    private LinearLayout mView;

    void setView(LinearLayout view) {
        mView = view;
        if (mView == null)
            return;
        mView.removeAllViews();
        for (MarkerOptions marker : mMarkers)
            showMarker(marker);
    }

    private void showMarker(MarkerOptions marker) {
        if (mView == null)
            return;
        TextView textView = new TextView(mView.getContext());
        LatLng position = marker.getPosition();
        textView.setText(marker.getTitle() + " (" + position.latitude + ", " + position.longitude + ")");
        mView.addView(textView);
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
        showMarker(options);
    }

    public void clear() {
        mMarkers.clear();
        if (mView != null)
            mView.removeAllViews();
    }

    public void moveCamera(CameraUpdate update) {
        mCameraTarget = update.target;
        mCameraZoom = update.zoom;
    }
}
