// Stand-in for AdMob's NativeAd (ad services are not rebuilt; no ad is ever made).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
