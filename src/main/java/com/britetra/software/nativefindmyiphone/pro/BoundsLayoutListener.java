/*
 * Moves the map camera to fit a set of bounds once the map view has been laid out. It waits for
 * the first global layout, unregisters itself so the move runs only once, and then frames the
 * bounds with 50 pixels of padding.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

class BoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;
    final View mapView;
    final LatLngBounds bounds;

    BoundsLayoutListener(MainActivity activity, View mapView, LatLngBounds bounds) {
        this.activity = activity;
        this.mapView = mapView;
        this.bounds = bounds;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // The listener-removal method was renamed in API 16, so older devices need the old name;
        // SuppressLint silences the lint warning about the newer call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        try {
            // newLatLngBounds without a size throws if the map has no size yet, and any such
            // failure is swallowed, leaving the camera where it was.
            activity.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        } catch (Exception e) {
            // Ignore failures on bounds.
        }
    }
}
