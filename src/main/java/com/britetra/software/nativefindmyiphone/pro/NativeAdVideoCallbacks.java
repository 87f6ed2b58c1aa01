/*
 * Video callbacks for native ads that only pass the end-of-video event to the base class.
 */
package com.britetra.software.nativefindmyiphone.pro;

import com.google.android.gms.ads.VideoController;

final class NativeAdVideoCallbacks extends VideoController.VideoLifecycleCallbacks{

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }

}
