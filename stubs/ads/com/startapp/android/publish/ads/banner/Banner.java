// Stand-in for the StartApp SDK's banner view (an ad service, not rebuilt): showing it shows a plain
// labelled strip and logs one line. No network traffic.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows only fixed text, where StartApp shows a served ad.
     */
    public void showBanner() {
        setBackgroundColor(Color.CYAN);
        setTextColor(Color.BLACK);
        setText("StartApp banner");
        Log.i("Ads", "StartApp banner shown");
    }
}
