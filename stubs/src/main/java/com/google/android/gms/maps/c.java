// Stand-in for the Google Maps map object (a renderer, not rebuilt): it keeps markers, camera and
// listeners in memory and draws nothing. tap* are the input a run gives it in place of a touch.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.e;

import java.util.ArrayList;
import java.util.List;

public class c {
    public final List<Marker> markers = new ArrayList<>();
    public View infoWindow;
    LatLng target = new LatLng(0, 0);
    e shownMarker;
    private d adapter;
    private h markerClickListener;
    private f infoWindowClickListener;
    private g infoWindowCloseListener;

    public Marker a(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void a(CameraUpdate update) {
        target = update.target;
    }

    /** The map type: 1 normal. */
    public int b() {
        return 1;
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public void setInfoWindowAdapter(d adapter) {
        this.adapter = adapter;
    }

    public void setOnMarkerClickListener(h listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(f listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(g listener) {
        infoWindowCloseListener = listener;
    }

    public void tapMarker(e marker) {
        if (markerClickListener == null || !markerClickListener.a(marker)) {
            hideInfoWindow();
            shownMarker = marker;
            infoWindow = adapter == null ? null : adapter.a(marker);
            if (infoWindow == null && adapter != null) {
                infoWindow = adapter.b(marker);
            }
        }
    }

    public void tapInfoWindow() {
        if (shownMarker != null && infoWindowClickListener != null) {
            infoWindowClickListener.a(shownMarker);
        }
    }

    public void tapMap() {
        hideInfoWindow();
    }

    void hideInfoWindow() {
        if (shownMarker != null) {
            e closed = shownMarker;
            shownMarker = null;
            infoWindow = null;
            if (infoWindowCloseListener != null) {
                infoWindowCloseListener.a(closed);
            }
        }
    }
}
