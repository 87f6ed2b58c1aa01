/*
 * When an AdMob app-install ad loads, inflates native_ad_install, fills it through
 * NativeAdBinder.bindInstallAd and shows it in loginAdView.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

class LoginInstallAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

    final LoginActivity activity;

    LoginInstallAdListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

        FrameLayout frameLayout = activity.findViewById(R.id.loginAdView);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) activity.getLayoutInflater()
                .inflate(R.layout.native_ad_install, null);
        NativeAdBinder.bindInstallAd(ad, adView);
        // LoginContentAdListener clears and fills the same frame, so whichever ad type loads last
        // is the one shown.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);

    }
}
