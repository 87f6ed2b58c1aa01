// Stand-in for Google Maps' Marker (maps are not rebuilt): a marker kept in its map's list.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    final GoogleMap map;
    LatLng position;
    String title;
    String snippet;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void hideInfoWindow() {
        map.tapMap();
    }

    public void remove() {
        map.markers.remove(this);
    }
}
