// Stand-in for a Google Maps listener type (maps are not rebuilt): an info window closing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.e;

public interface g {
    void a(e marker);
}
