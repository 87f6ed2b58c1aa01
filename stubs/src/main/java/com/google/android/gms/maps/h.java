// Stand-in for a Google Maps listener type (maps are not rebuilt): a tap on a marker; true consumes it, false lets the map show the info window.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.e;

public interface h {
    boolean a(e marker);
}
