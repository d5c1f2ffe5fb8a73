// Stand-in for the StartApp ads SDK (not served by any registry here): it never has an ad to show,
// so every load answers onFailedToReceiveAd.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode, AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public boolean showAd() {
        return false;
    }

    public void setVideoListener(VideoListener listener) {
    }
}
