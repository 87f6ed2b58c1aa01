// Stand-in for Google Maps' Marker (maps are not rebuilt): a marker kept in its map's list.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.c;

public class Marker extends e {
    public Marker(c map, MarkerOptions options) {
        super(map, options);
    }

    public void remove() {
        map.markers.remove(this);
    }
}
