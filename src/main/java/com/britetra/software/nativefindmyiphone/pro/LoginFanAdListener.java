package com.britetra.software.nativefindmyiphone.pro;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdView;

/**
 * Facebook Audience Network listener that, once an ad loads, renders the activity's fanNativeAd
 * field with the HEIGHT_300 template and shows it in the fan_native_ad_container layout. Errors,
 * clicks and impressions get empty handlers.
 */
class LoginFanAdListener implements com.facebook.ads.AdListener {


    final LoginActivity activity;

    LoginFanAdListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // The view is rendered from activity.fanNativeAd, not from the ad passed in.
        View adView = NativeAdView.render(activity, activity.fanNativeAd, NativeAdView.Type.HEIGHT_300);

        // Add the ad view to the activity layout
        LinearLayout adViewLayout = activity.findViewById(R.id.fan_native_ad_container);
        // Clearing the container lets each load replace the previous ad view.
        adViewLayout.removeAllViews();
        adViewLayout.addView(adView);
        // The container becomes visible only after an ad is in it.
        adViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


}
