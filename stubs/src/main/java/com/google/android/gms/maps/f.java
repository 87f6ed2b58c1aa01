// Stand-in for a Google Maps listener type (maps are not rebuilt): a tap on a marker's info window.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.e;

public interface f {
    void a(e marker);
}
