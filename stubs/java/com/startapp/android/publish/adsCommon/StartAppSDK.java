// Stand-in for the StartApp ads SDK (not served by any registry here): no consent is sent anywhere.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
