// Stand-in for a Google Maps listener type (maps are not rebuilt): the info window adapter; a gives the whole window, b its contents when a gives null.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.e;

public interface d {
    View a(e marker);

    View b(e marker);
}
