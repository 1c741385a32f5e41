// Stand-in for the StartApp SDK's entry point (an ad service, not rebuilt): it takes any app id.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Does nothing, unlike StartApp.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
