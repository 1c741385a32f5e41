// Stand-in for the StartApp SDK's interstitial (an ad service, not rebuilt): a load completes later
// on the main thread, and a show logs one line. No network traffic.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    // Built while an activity's fields are set, so the context is not touched here.
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public static void onBackPressed(Context context) {
        Log.i("Ads", "StartApp back-press interstitial shown");
    }

    public void loadAd(final AdEventListener listener) {
        // Always calls onReceiveAd on the next main-loop turn; StartApp may call
        // onFailedToReceiveAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    /**
     * Shows nothing and calls only adDisplayed, never adHidden.
     */
    public void showAd(AdDisplayListener listener) {
        Log.i("Ads", "StartApp interstitial shown");
        listener.adDisplayed(this);
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
