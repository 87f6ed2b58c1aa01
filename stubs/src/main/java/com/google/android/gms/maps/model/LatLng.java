// Stand-in for Google Maps' LatLng (maps are not rebuilt). a and b are the same values as
// latitude and longitude, under the short names that parts of the app read.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;
    public final double a;
    public final double b;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        a = latitude;
        b = longitude;
    }
}
