/*
 * Shows the VOD categories from Categories.getBundledChannelFileInfo in a list and runs one ad
 * network for the sixth ad location, both when the screen opens and when back is pressed. A
 * network counts as on unless its preference value is "-1" or "false", ignoring case. Priority is
 * fixed: AdMob first, then StartApp, then LeadBolt. checkSixLocation sets leadBoltChosen, and the
 * LeadBolt listener reads it later when the cached module arrives.
 */
package com.example.atif.xtreamcodeplayer.VodData;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.example.atif.xtreamcodeplayer.Constant.AdsLocationPreferences;
import com.example.atif.xtreamcodeplayer.Others.Categories;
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
import java.util.HashMap;

/**
 * Lists the VOD categories and shows ads for the sixth ad location.
 */
public class VodCategories extends AppCompatActivity {
    /**
     * Tied to this activity; onResume and onPause pass lifecycle events to it, and the StartApp
     * branches load and show through it.
     */
    StartAppAd startAppAd = new StartAppAd(this);
    private ListView mListView;
    private VodCategoryBaseAdapter mCategoryAdapter;
    private InterstitialAd mInterstitialAd;
    // Set when AdMob and StartApp are off for this screen's slot; only then may a cached LeadBolt module show.
    private boolean leadBoltChosen;
    private AdsLocationPreferences preferences;
    /**
     * Placement name used by every AppTracker cache and load call on this screen.
     */
    private static final String LOCATION_CODE = "inapp";

    /**
     * LeadBolt callbacks. Only onModuleCached does anything. Once the "inapp" module is cached, it
     * is shown if the sixth-location LeadBolt setting is on and AdMob and StartApp are off.
     */
    private AppModuleListener leadboltListener = new AppModuleListener() {
        @Override
        public void onModuleLoaded(String moduleName) {
        }

        @Override
        public void onModuleCached(String placement) {
            // runOnUiThread posts the preference check and the show to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String leadBolt = preferences.getLeadBoltSixLocation();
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
        setContentView(R.layout.activity_vod_categories);

        // The ad and the preferences are created before checkSixLocation, which reads both. The
        // request starts first, and checkSixLocation then replaces the empty listener from
        // newInterstitialAd when AdMob is on.
        mInterstitialAd = newInterstitialAd();
        preferences=new AdsLocationPreferences(this);
        loadInterstitial();
        checkSixLocation();

        // The listener and the session are set only on a fresh start, not after a restore from
        // saved state. Caching below runs on every create.
        if (savedInstanceState == null) {
            AppTracker.setModuleListener(leadboltListener);
            AppTracker.startSession(getApplicationContext(), getResources().getString(R.string.LEADBOLT_API_KEY));
        }

        // The outcome arrives in leadboltListener.onModuleCached, which shows the module only if
        // leadBoltChosen was set above.
        cacheLeadBolt();


        mListView = findViewById(R.id.list_vod_categories);

        // The whole map, lists of streams keyed by string, goes to the adapter unchanged.
        HashMap<String, ArrayList<StreamInfo>> mVideosRecord = Categories.getBundledChannelFileInfo(this);


        mCategoryAdapter = new VodCategoryBaseAdapter(this, mVideosRecord);
        // Selection events come from focus movement, such as a keyboard or D-pad, rather than from
        // a touch tap. The position becomes the adapter's selected category index.
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCategoryAdapter.setSelectedCategoryIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mListView.setAdapter(mCategoryAdapter);
    }

    /**
     * Example: admob "FALSE" and startApp "1" fail the AdMob test, so a StartApp ad is loaded and
     * shown once received. If both are off, leadBoltChosen is set whatever the LeadBolt value is,
     * and the module shows at once only if that value is on.
     */
    private void checkSixLocation() {
        String admob=preferences.getAdmobSixLocation();
        String startApp=preferences.getStartAppSixLocation();
        String leadBolt=preferences.getLeadBoltSixLocation();
        if(!(admob.equalsIgnoreCase("-1")) && !(admob.equalsIgnoreCase("false")))
        {
            // This listener replaces the one from newInterstitialAd, so a finished load leads
            // straight to showInterstitial.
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
        // The ad unit ID comes from a string resource. The no-op listener stays in place unless
        // checkSixLocation swaps it.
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
        // Shows nothing unless the load has completed; calling it early is harmless.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    //Request a new AdRequest to load the interstitialAd
    private void loadInterstitial() {
        // Each call starts a new load on the same InterstitialAd, tagged with a request-agent
        // string.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void loadStartAppInterstitial() {
        // The name says load, but this only displays the ad that startAppAd.loadAd already
        // received. All display callbacks are ignored.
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
        // Clears any module held from before, so the cache request starts fresh.
        AppTracker.destroyModule();
        AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE);
    }

    private void showLeadBolt() {
        // Called from checkSixLocation, from the cached callback and from the back-press path.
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
        // Runs before super.onBackPressed, so the ad is requested before the activity finishes.
        checkSixLocationBack();
        super.onBackPressed();
    }

    /**
     * The same priority as checkSixLocation, applied when leaving. The AdMob branch starts a new
     * asynchronous load and shows only if isLoaded is already true at that moment. The StartApp
     * branch hands the back press to StartAppAd.onBackPressed. The LeadBolt branch shows the
     * module directly, without consulting leadBoltChosen.
     */
    private void checkSixLocationBack() {
        String admob=preferences.getAdmobSixLocation();
        String startApp=preferences.getStartAppSixLocation();
        String leadBolt=preferences.getLeadBoltSixLocation();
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
