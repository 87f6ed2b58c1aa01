// Stand-in for the Google Maps marker type that map listeners receive (maps are not rebuilt):
// b() the position, c() the title, d() the snippet, e() hides the info window.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.c;

public class e {
    final c map;
    LatLng position;
    String title;
    String snippet;

    e(c map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng b() {
        return position;
    }

    public String c() {
        return title;
    }

    public String d() {
        return snippet;
    }

    public void e() {
        map.tapMap();
    }
}
