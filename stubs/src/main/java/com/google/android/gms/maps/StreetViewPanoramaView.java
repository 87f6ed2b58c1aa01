// Stand-in for Google Maps' StreetViewPanoramaView (a renderer, not rebuilt): an empty frame that
// hands its panorama object to the callback.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StreetViewPanoramaView extends FrameLayout {
    private final StreetViewPanorama panorama = new StreetViewPanorama();

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        // Calls back at once, inside this call; the library calls back later, once the panorama is
        // ready.
        callback.onStreetViewPanoramaReady(panorama);
    }
}
