// Stand-in for the AdMob SDK's banner view (an ad service, not rebuilt): loading shows a plain
// labelled strip and logs one line. No network traffic.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows fixed text at once; AdMob fetches the ad asynchronously.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.YELLOW);
        setTextColor(Color.BLACK);
        setText("AdMob banner");
        Log.i("Ads", "AdMob banner shown");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
