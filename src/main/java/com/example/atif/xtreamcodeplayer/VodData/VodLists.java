/*
 * Shows a list of VOD streams received through the launching intent, sorted by channel name, and
 * runs one ad network for the seventh ad location on open and on back press. Each network's
 * preference counts as on unless it is "-1" or "false" in any case. AdMob takes priority, then
 * StartApp, then LeadBolt. checkSevenLocation records in leadBoltChosen whether LeadBolt was
 * picked, and the LeadBolt listener checks that flag when the module finishes caching.
 */
package com.example.atif.xtreamcodeplayer.VodData;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.example.atif.xtreamcodeplayer.Constant.AdsLocationPreferences;
import com.example.atif.xtreamcodeplayer.Others.StreamInfo;
import com.example.atif.xtreamcodeplayer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the VOD streams passed in the intent and shows ads for the seventh ad location.
 */
public class VodLists extends AppCompatActivity {
    /**
     * Bound to this activity; its lifecycle is forwarded in onResume and onPause.
     */
    StartAppAd startAppAd = new StartAppAd(this);
    private ListView mListView;
    private InterstitialAd mInterstitialAd;
    // Set when AdMob and StartApp are off for this screen's slot; only then may a cached LeadBolt module show.
    private boolean leadBoltChosen;
    private AdsLocationPreferences preferences;
    /**
     * Placement name shared by cacheLeadBolt and showLeadBolt.
     */
    private static final String LOCATION_CODE = "inapp";

    /**
     * LeadBolt callbacks. When the "inapp" module is cached, it is shown if the seventh-location
     * LeadBolt setting is on and AdMob and StartApp are off.
     */
    private AppModuleListener leadboltListener = new AppModuleListener() {
        @Override
        public void onModuleLoaded(String moduleName) {
        }

        @Override
        public void onModuleCached(String placement) {
            // The check and the show are posted to the main thread through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String leadBolt = preferences.getLeadBoltSevenLocation();
                    if (leadBoltChosen && !(leadBolt.equalsIgnoreCase("-1")) && !(leadBolt.equalsIgnoreCase("false")))
                        showLeadBolt();
                }
            });
        }

        @Override
        public void onModuleClicked(String s) {
        }

        @Override
        public void onModuleFailed(String s, String s1, boolean b) {
        }

        @Override
        public void onModuleClosed(String s, boolean b) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_lists);

        // Both the ad and the preferences must exist before checkSevenLocation reads them. The
        // load begins before the AdMob listener is attached.
        mInterstitialAd = newInterstitialAd();
        preferences=new AdsLocationPreferences(this);
        loadInterstitial();
        checkSevenLocation();

        // The session and the listener are registered only on a fresh start; a restored activity
        // skips this but still caches below.
        if (savedInstanceState == null) {
            AppTracker.setModuleListener(leadboltListener);
            AppTracker.startSession(getApplicationContext(), getResources().getString(R.string.LEADBOLT_API_KEY));
        }

        cacheLeadBolt();



        Intent intent = getIntent();
        // The intent must carry extras whose "value" entry is an ArrayList of StreamInfo. With no
        // extras, getExtras returns null and this line throws.
        ArrayList<StreamInfo> channelList = (ArrayList<StreamInfo>) intent.getExtras().getSerializable("value");

        // Sorts the received list in place with ChannelNameComparator before the adapter gets it.
        Collections.sort(channelList, StreamInfo.ChannelNameComparator);
        mListView = findViewById(R.id.listViewVodVideo);
        // The sorted list is handed directly to the detail adapter.
        mListView.setAdapter(new VodDetailBaseAdapter(this, channelList));
    }

    /**
     * Example: admob "1" attaches a listener that shows the interstitial when it loads, and
     * StartApp and LeadBolt are skipped. If admob and startApp are both "-1", leadBoltChosen
     * becomes true, and LeadBolt is shown now only if its own value is on.
     */
    private void checkSevenLocation() {
        String admob=preferences.getAdmobSevenLocation();
        String startApp=preferences.getStartAppSevenLocation();
        String leadBolt=preferences.getLeadBoltSevenLocation();
        if(!(admob.equalsIgnoreCase("-1")) && !(admob.equalsIgnoreCase("false")))
        {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }else
        {
            if(!(startApp.equalsIgnoreCase("-1")) && !(startApp.equalsIgnoreCase("false")))
            {
                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        loadStartAppInterstitial();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                    }
                });
            }else
            {
                leadBoltChosen = true;
                if(!(leadBolt.equalsIgnoreCase("-1")) && !(leadBolt.equalsIgnoreCase("false")))
                    showLeadBolt();
            }
        }
    }

    /**
     * Called to create a new InterstitialAd.
     *
     * @return The newly created InterstitialAd
     */
    private InterstitialAd newInterstitialAd() {
        // Uses the ad unit ID from a string resource. The placeholder listener does nothing until
        // checkSevenLocation replaces it.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {

            }
        });
        return interstitialAd;
    }

    //Display the interstitial if it has been loaded
    private void showInterstitial() {
        // Guards against showing before loading finishes; otherwise it does nothing.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    //Request a new AdRequest to load the interstitialAd
    private void loadInterstitial() {
        // Every call issues a fresh request on the one shared InterstitialAd.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void loadStartAppInterstitial() {
        // Displays the StartApp ad that loadAd delivered; display events are not handled.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {

            }

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        });
    }

    private void cacheLeadBolt() {
        // Drops any earlier module before requesting the inapp placement into the cache.
        AppTracker.destroyModule();
        AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE);
    }

    private void showLeadBolt() {
        // Reached from checkSevenLocation, from onModuleCached and from checkSevenLocationBack.
        AppTracker.loadModule(getApplicationContext(), LOCATION_CODE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // Called before super.onBackPressed finishes the activity.
        checkSevenLocationBack();
        super.onBackPressed();
    }

    /**
     * Mirrors checkSevenLocation for leaving the screen. With AdMob on, it starts another load,
     * but it shows only if the interstitial already reports loaded, because the load is
     * asynchronous. With StartApp on, StartAppAd.onBackPressed gets the event. Otherwise LeadBolt
     * is shown if its value is on, regardless of leadBoltChosen.
     */
    private void checkSevenLocationBack() {
        String admob=preferences.getAdmobSevenLocation();
        String startApp=preferences.getStartAppSevenLocation();
        String leadBolt=preferences.getLeadBoltSevenLocation();
        if(!(admob.equalsIgnoreCase("-1")) && !(admob.equalsIgnoreCase("false")))
        {
            loadInterstitial();
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }else
        {
            if(!(startApp.equalsIgnoreCase("-1")) && !(startApp.equalsIgnoreCase("false")))
            {
                StartAppAd.onBackPressed(this);
            }else
            {
                if(!(leadBolt.equalsIgnoreCase("-1")) && !(leadBolt.equalsIgnoreCase("false")))
                    showLeadBolt();
            }
        }
    }

}
