// Stand-in for the Google Maps map object (a renderer, not rebuilt): it keeps markers, camera and
// listeners in memory and draws nothing. tap* are the input a run gives it in place of a touch.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;

    public final List<Marker> markers = new ArrayList<>();
    public View infoWindow;
    LatLng target = new LatLng(0, 0);
    Marker shownMarker;
    private InfoWindowAdapter adapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowCloseListener infoWindowCloseListener;

    /** getInfoWindow gives the whole info window; getInfoContents its contents when that gives null. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** A tap on a marker; true consumes it, false lets the map show the info window. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    public int getMapType() {
        // Always MAP_TYPE_NORMAL here, whereas the real map gives the type last set.
        return MAP_TYPE_NORMAL;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        infoWindowCloseListener = listener;
    }

    public void tapMarker(Marker marker) {
        // When the listener is absent or returns false, Google Maps also moves the camera to the
        // marker; this stub only shows the info window, so target is unchanged.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            hideInfoWindow();
            shownMarker = marker;
            // With no adapter, or with both methods giving null, infoWindow stays null; Google
            // Maps then draws its default window of title and snippet.
            infoWindow = adapter == null ? null : adapter.getInfoWindow(marker);
            if (infoWindow == null && adapter != null) {
                infoWindow = adapter.getInfoContents(marker);
            }
        }
    }

    public void tapInfoWindow() {
        if (shownMarker != null && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(shownMarker);
        }
    }

    public void tapMap() {
        hideInfoWindow();
    }

    void hideInfoWindow() {
        if (shownMarker != null) {
            Marker closed = shownMarker;
            shownMarker = null;
            infoWindow = null;
            if (infoWindowCloseListener != null) {
                infoWindowCloseListener.onInfoWindowClose(closed);
            }
        }
    }
}
