/*
 * Turns a message carrying GooglePlace search results into map markers on activity.map, one per
 * place, each with a text bitmap of its name and rating. It replaces activity.searchMarkers with
 * the new markers, hides the soft keyboard if a view has focus, and swaps the search progress bar
 * back for the search icon. Only msg.obj is read, and it must be a List of GooglePlace or null.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.britetra.software.nativefindmyiphone.json.GooglePlace;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

class PlacesResultHandler extends Handler {
    final MainActivity activity;

    PlacesResultHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        // The cast is unchecked, so a wrong element type would only fail when the loop reads a
        // place.
        List<GooglePlace> places = (List<GooglePlace>) msg.obj;
        // A fresh list is set even when places is null, so searchMarkers then ends up empty.
        activity.searchMarkers = new ArrayList<>();
        if (places != null) {
            for (GooglePlace place : places) {
                LatLng latLng = new LatLng(place.getLat(), place.getLng());
                MarkerOptions options = new MarkerOptions().position(latLng).title(place.getName());

                // The info snippet puts the name, open-now status and rating on separate lines.
                options.snippet(place.getName() + "\nOpen now:" + place.getOpenNow() + "\nRating:" + place.getRating() + "\u2605");


                // Red text is used on the normal and terrain maps; any other map type gets cyan.
                int textColor = Color.CYAN;
                if ((activity.map.getMapType() == GoogleMap.MAP_TYPE_NORMAL) ||
                        (activity.map.getMapType() == GoogleMap.MAP_TYPE_TERRAIN)) {
                    textColor = Color.RED;
                }

                // For example, a place named Cafe rated 4.5 gets the label Cafe(4.5★) drawn at
                // size 50.
                options.icon(BitmapDescriptorFactory.fromBitmap(AppUtils.createTextBitmap(place.getName() + "(" + place.getRating() + "\u2605)", 50.0F, textColor)));

                Marker marker = activity.map.addMarker(options);

                activity.searchMarkers.add(marker);

            }
        }
        // Hide keyboard
        View decorView = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, and then the keyboard step is
        // skipped.
        if (decorView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }

        // The search UI is restored even when the result list was null.
        activity.placeSearchImageView.setVisibility(View.VISIBLE);
        activity.placeSearchProgressBar.setVisibility(View.INVISIBLE);

    }
}
