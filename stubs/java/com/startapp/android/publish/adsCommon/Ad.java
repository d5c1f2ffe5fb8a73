// Stand-in for the StartApp ads SDK (not served by any registry here).
package com.startapp.android.publish.adsCommon;

public class Ad {
}
