/*
 * Lists live channel categories from the map that Categories.getBundledChannelFileInfo returns,
 * and runs full-screen ads for the third ad slot on open and on back press. The map of string keys
 * to StreamInfo lists feeds LiveCategoryBaseAdapter, and the list's selection listener tells the
 * adapter which row is selected. Ad handling matches ChannelList except that it reads the third
 * slot: AdMob, then StartApp, then LeadBolt, taking the first network whose value is neither "-1"
 * nor "false". LeadBolt is also cached on each create and shown from the cache callback only when
 * leadBoltChosen is set.
 */
package com.example.atif.xtreamcodeplayer.LiveData;

import android.app.Activity;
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

public class LiveCategories extends AppCompatActivity {
    /**
     * Shared by the cache and show calls; it matches the placement ChannelList uses.
     */
    private static final String LOCATION_CODE = "inapp";
    private ListView mListView;
    /**
     * Kept as a field so the selection listener updates the same adapter the list displays.
     */
    private LiveCategoryBaseAdapter mCategoryAdapter;
    private Activity mActivity;
    private InterstitialAd mInterstitialAd;
    // Set when AdMob and StartApp are off for this screen's slot; only then may a cached LeadBolt module show.
    private boolean leadBoltChosen;
    private AdsLocationPreferences preferences;
    /**
     * Bound to this activity at construction; onResume and onPause below drive its lifecycle.
     */
    StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_categories);
        mInterstitialAd = newInterstitialAd();
        preferences = new AdsLocationPreferences(this);
        // Requests an AdMob ad on every create; whether it is shown depends on the AdMob third
        // slot checked next.
        loadInterstitial();
        // Called before the LeadBolt listener and session are set up, so leadBoltChosen is decided
        // before any cache callback.
        checkThirdLocation();
        // Skipped when the activity is recreated from saved state, so the listener and session are
        // set only on a fresh start.
        if (savedInstanceState == null) {
            AppTracker.setModuleListener(leadboltListener);
            AppTracker.startSession(getApplicationContext(), getResources().getString(R.string.LEADBOLT_API_KEY));
        }
        // Runs even on recreation, replacing any existing module with a new cache request for
        // LOCATION_CODE.
        cacheLeadBolt();

        mListView = findViewById(R.id.list_live_categories);
        // The adapter receives the whole map, built with this activity as the Context.
        HashMap<String, ArrayList<StreamInfo>> mLiveChannelsRecord = Categories.getBundledChannelFileInfo(LiveCategories.this);
        mCategoryAdapter = new LiveCategoryBaseAdapter(LiveCategories.this, mLiveChannelsRecord);
        // Item selection fires when the highlighted row changes, as with a D-pad or keyboard, not
        // on a touch click; the position is handed to the adapter.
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


    private void checkThirdLocation () {

        String admob = preferences.getAdmobThirdLocation();
        String startApp = preferences.getStartAppThirdLocation();
        String leadBolt = preferences.getLeadBoltThirdLocation();

        // Same on/off rule as ChannelList. For example, AdMob "-1", StartApp "false" and LeadBolt
        // "yes" set leadBoltChosen and show LeadBolt.
        if ((!admob.equalsIgnoreCase("-1")) && (!admob.equalsIgnoreCase("false"))) {
            // Overrides the listener set in newInterstitialAd, so the onCreate request shows its
            // ad once loaded.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }
        else if ((!startApp.equalsIgnoreCase("-1")) && (!startApp.equalsIgnoreCase("false"))) {
            // Shown from onReceiveAd; a failed load leaves the screen without an ad.
            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    loadStartAppInterstitial();
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {

                }
            });
        }
        else if ((!leadBolt.equalsIgnoreCase("-1")) && (!leadBolt.equalsIgnoreCase("false"))) {
            // Set before showing, so that onModuleCached, reached after cacheLeadBolt, may also
            // show the module.
            leadBoltChosen = true;
            showLeadBolt();
        }

    }



    private AppModuleListener leadboltListener = new AppModuleListener() {

        @Override
        public void onModuleLoaded(final String location) {

        }

        @Override
        public void onModuleFailed(final String location, final String errorMessage, final boolean isCached) {

        }

        @Override
        public void onModuleCached(final String location) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rereads the third slot at callback time, so turning it off after onCreate
                    // stops this show.
                    String leadBolt = preferences.getLeadBoltThirdLocation();
                    // Nothing happens unless LeadBolt was chosen for this screen and the slot is
                    // still on.
                    if (!leadBoltChosen || leadBolt.equalsIgnoreCase("-1") || leadBolt.equalsIgnoreCase("false")) {

                    } else {
                        showLeadBolt();
                    }

                }
            });
        }

        @Override
        public void onModuleClosed(final String location, final boolean isFinished) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });

        }

        @Override
        public void onModuleClicked(final String location) {

        }
    };

    private InterstitialAd newInterstitialAd() {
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

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    private void loadInterstitial() {
        // Load the ad.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }


    private void loadStartAppInterstitial () {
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

    private void cacheLeadBolt () {
        // Clearing the module first means each create issues its own cache request.
        AppTracker.destroyModule();

        AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE);
    }

    private void showLeadBolt () {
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
        // The ad check runs before the default onBackPressed finishes the activity.
        checkThirdLocationBackPress();
        super.onBackPressed();
    }

    private void checkThirdLocationBackPress () {
        String admob = preferences.getAdmobThirdLocation();
        String startApp = preferences.getStartAppThirdLocation();
        String leadBolt = preferences.getLeadBoltThirdLocation();

        if ((!admob.equalsIgnoreCase("-1")) && (!admob.equalsIgnoreCase("false"))) {
            loadInterstitial();
            // isLoaded reflects only an ad loaded before this call, since the request just started
            // finishes later.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
        else if ((!startApp.equalsIgnoreCase("-1")) && (!startApp.equalsIgnoreCase("false"))) {
            // StartApp's static back-press handler gets this activity; the default back handling
            // still runs afterward.
            StartAppAd.onBackPressed(this);
        }
        else if ((!leadBolt.equalsIgnoreCase("-1")) && (!leadBolt.equalsIgnoreCase("false"))) {
            // Unlike the cache callback, this path shows LeadBolt without checking leadBoltChosen.
            showLeadBolt();
        }

    }
}
