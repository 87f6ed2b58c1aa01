// Stand-in for Google Maps' CameraPosition (maps are not rebuilt): the point the camera shows.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
