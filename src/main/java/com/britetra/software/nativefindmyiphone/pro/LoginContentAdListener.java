/*
 * When an AdMob native content ad loads, inflates the native_ad_content layout, fills it through
 * NativeAdBinder.bindContentAd and shows it in the activity's loginAdView frame.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

class LoginContentAdListener implements NativeContentAd.OnContentAdLoadedListener {
    final LoginActivity activity;

    LoginContentAdListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd ad) {
        FrameLayout frameLayout = activity.findViewById(R.id.loginAdView);
        NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater()
                .inflate(R.layout.native_ad_content, null);
        NativeAdBinder.bindContentAd(ad, adView);
        // Clearing first lets a newly loaded ad replace the previous one rather than stacking
        // below it.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
