// Stand-in for Facebook Audience Network's NativeAdView (ad services are not rebuilt): an ad never
// loads, so render is never reached with one; it gives an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type { HEIGHT_300 }

    public static View render(Context context, NativeAd ad, Type type) {
        return new View(context);
    }
}
