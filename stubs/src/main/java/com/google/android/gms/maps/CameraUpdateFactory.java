// Stand-in for Google Maps' CameraUpdateFactory (maps are not rebuilt).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Keeps only the centre: unlike Google Maps, it ignores padding and does not zoom to fit
        // the bounds.
        return new CameraUpdate(bounds.getCenter());
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
