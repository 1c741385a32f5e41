// Stand-in for the AdMob SDK's InterstitialAd (an ad service, not rebuilt): a load completes later
// on the main thread, and a show logs one line. No network traffic.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always loads on the next main-loop turn; AdMob may call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Never calls onAdClosed, unlike AdMob.
     */
    public void show() {
        Log.i("Ads", "AdMob interstitial shown");
    }
}
