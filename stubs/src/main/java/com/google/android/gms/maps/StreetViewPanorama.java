// Stand-in for the Google Maps street view panorama (a renderer, not rebuilt): it keeps the
// position it is asked to show.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {
    public LatLng position;
    public int radius;

    public void setPosition(LatLng position, int radius) {
        // Only stores the values; the library searches within radius metres of the position for
        // the nearest panorama and shows it.
        this.position = position;
        this.radius = radius;
    }
}
