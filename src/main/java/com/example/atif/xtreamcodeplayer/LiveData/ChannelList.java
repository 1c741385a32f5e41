/*
 * Shows the channels passed in through the launching Intent, sorted by name, and runs full-screen
 * ads for the fourth ad slot when the screen opens and again on back press. For that slot it reads
 * the AdMob, StartApp and LeadBolt settings and uses only the first network, in that order, whose
 * value is neither "-1" nor "false". AdMob is requested on every open but shown only if its slot
 * is on. LeadBolt is cached on every create and shown from the cache callback only when
 * leadBoltChosen is set.
 */
package com.example.atif.xtreamcodeplayer.LiveData;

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

public class ChannelList extends AppCompatActivity {
    private ListView mListView;
    /**
     * Placement name used for both caching and showing the LeadBolt module; the two calls must
     * agree on it.
     */
    private static final String LOCATION_CODE = "inapp";
    private InterstitialAd mInterstitialAd;
    // Set when AdMob and StartApp are off for this screen's slot; only then may a cached LeadBolt module show.
    private boolean leadBoltChosen;
    private AdsLocationPreferences preferences;
    /**
     * Created with this activity during construction, before onCreate runs; onResume and onPause
     * forward lifecycle calls to it.
     */
    StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        mInterstitialAd = newInterstitialAd();
        preferences = new AdsLocationPreferences(this);
        // Starts the AdMob request whatever the slot settings are; checkFourthLocation then
        // decides whether the loaded ad is shown.
        loadInterstitial();
        // Runs before the LeadBolt listener is registered, so leadBoltChosen already holds its
        // value when onModuleCached fires.
        checkFourthLocation();

        // The listener is set and a session started with the resource API key only on a fresh
        // start, not after recreation.
        if (savedInstanceState == null) {
            AppTracker.setModuleListener(leadboltListener);
            AppTracker.startSession(getApplicationContext(), getResources().getString(R.string.LEADBOLT_API_KEY));
        }
        // Runs on every create, including recreation: the current module is destroyed and a new
        // one is requested into the cache, with completion reported through onModuleCached.
        cacheLeadBolt();
        Intent intent = getIntent();

        // The launching Intent must carry extras with an ArrayList of StreamInfo under "value";
        // with no extras getExtras() returns null and this line throws.
        ArrayList<StreamInfo> mChannels = (ArrayList<StreamInfo>) intent.getExtras().getSerializable("value");
        // Sorts the received list in place, so the adapter shows channels in ChannelNameComparator
        // order.
        Collections.sort(mChannels, StreamInfo.ChannelNameComparator);

        mListView = findViewById(R.id.listViewChannelVideo);
        mListView.setAdapter(new ChannelDetailBaseAdapter(this, mChannels));
    }

    private void checkFourthLocation () {

        String admob = preferences.getAdmobFourLocation();
        String startApp = preferences.getStartAppFourLocation();
        String leadBolt = preferences.getLeadBoltFourLocation();

        // A slot is on for any value other than "-1" or "false", compared ignoring case. For
        // example, AdMob "FALSE" with StartApp "true" falls through to the StartApp branch.
        if ((!admob.equalsIgnoreCase("-1")) && (!admob.equalsIgnoreCase("false"))) {
            // Replaces the empty listener from newInterstitialAd, so the ad requested in onCreate
            // is shown as soon as it finishes loading.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }
       else if ((!startApp.equalsIgnoreCase("-1")) && (!startApp.equalsIgnoreCase("false"))) {
            // Loaded here and shown from the receive callback; a failed load shows nothing.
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
            // The flag lets onModuleCached show the cached module later; showLeadBolt is also
            // called right away.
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
                    String leadBolt = preferences.getLeadBoltFourLocation();
                    // Shows only when this screen chose LeadBolt and the fourth slot, reread now,
                    // is still on; otherwise the cached module is left alone.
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
        // Clears any current module first, so each create starts from a fresh cache request.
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
        checkFourthLocationBack();
        super.onBackPressed();
    }


    private void checkFourthLocationBack () {

        String admob = preferences.getAdmobFourLocation();
        String startApp = preferences.getStartAppFourLocation();
        String leadBolt = preferences.getLeadBoltFourLocation();

        if ((!admob.equalsIgnoreCase("-1")) && (!admob.equalsIgnoreCase("false"))) {
            loadInterstitial();
            // The request just started finishes later, so this shows only an ad that was loaded
            // earlier and is still unshown.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
        else if ((!startApp.equalsIgnoreCase("-1")) && (!startApp.equalsIgnoreCase("false"))) {
            // Passes this activity to StartApp's static back-press handler.
            StartAppAd.onBackPressed(this);
        }
        else if ((!leadBolt.equalsIgnoreCase("-1")) && (!leadBolt.equalsIgnoreCase("false"))) {
            // Shown directly here, without the leadBoltChosen check the cache callback applies.
            showLeadBolt();
        }

    }
}
