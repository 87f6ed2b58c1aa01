/*
 * Ad listener holding a LoginActivity that adds nothing: a load runs the base handler and a failed
 * load is ignored.
 */
package com.britetra.software.nativefindmyiphone.pro;

import com.google.android.gms.ads.AdListener;

class LoginAdListener extends AdListener {

    final LoginActivity activity;

    LoginAdListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
