// Stand-in for the Play licensing library's LicenseChecker (licence service not rebuilt): there is
// no licence server here, so every check is refused: the callback always gets dontAllow.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    /**
     * Arguments are ignored; the library decodes the key here and throws IllegalArgumentException
     * on a bad one.
     */
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.dontAllow(Policy.NOT_LICENSED));
    }

    public void onDestroy() {
    }
}
