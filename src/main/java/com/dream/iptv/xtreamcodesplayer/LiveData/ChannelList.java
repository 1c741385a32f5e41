/*
 * Shows a list of channels taken from the launching intent and sorted by name, and uses the fourth
 * ad slot to pick which network's full-screen ad appears when the screen opens and when it is
 * left. The slot check tries AdMob first, then StartApp, then LeadBolt, and acts only on the first
 * network whose stored value is neither "-1" nor "false". An AdMob load is started before the
 * check, and the check installs a listener that shows the ad when the load finishes. A LeadBolt
 * module is cached on every create, and the module listener shows it only if the check set
 * leadBoltChosen.
 */
package com.dream.iptv.xtreamcodesplayer.LiveData;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.dream.iptv.xtreamcodesplayer.Constant.AdsLocationPreferences;
import com.example.atif.xtreamcodeplayer.Others.StreamInfo;
import com.example.atif.xtreamcodeplayer.LiveData.ChannelDetailBaseAdapter;
import com.dream.iptv.xtreamcodesplayer.R;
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
    private InterstitialAd mInterstitialAd;
    // Set when AdMob and StartApp are off for this screen's slot; only then may a cached LeadBolt module show.
    private boolean leadBoltChosen;
    private AdsLocationPreferences preferences;
    /**
     * Built as a field initializer with this activity as its context; onResume and onPause below
     * pass the activity's lifecycle on to it.
     */
    StartAppAd startAppAd = new StartAppAd(this);

    /**
     * The same location code is used both for caching and for showing the LeadBolt module.
     */
    private static final String LOCATION_CODE = "inapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        // Must come before loadInterstitial and checkFourthLocation, which both dereference
        // mInterstitialAd; preferences must likewise exist before the check reads it.
        mInterstitialAd = newInterstitialAd();
        preferences = new AdsLocationPreferences(this);
        // The load is requested whatever the slot values are; only checkFourthLocation decides
        // whether the result is shown when it arrives.
        loadInterstitial();
        checkFourthLocation();
        // Only on a fresh start, not when the activity is recreated from saved state, is the
        // listener registered and the session started; cacheLeadBolt below still runs every time.
        if (savedInstanceState == null) {
            AppTracker.setModuleListener(leadboltListener);
            AppTracker.startSession(getApplicationContext(), getResources().getString(R.string.LEADBOLT_API_KEY));
        }
        cacheLeadBolt();

        Intent intent = getIntent();
        // The launching intent must carry extras with an ArrayList of StreamInfo under "value";
        // with no extras, getExtras() returns null and this line throws.
        ArrayList<StreamInfo> streamInfo = (ArrayList<StreamInfo>) intent.getExtras().getSerializable("value");
        // Sorts the list in place, so the adapter receives the channels already in
        // ChannelNameComparator order.
        Collections.sort(streamInfo, StreamInfo.ChannelNameComparator);

        mListView = findViewById(R.id.listViewChannelVideo);
        mListView.setAdapter(new ChannelDetailBaseAdapter(this, streamInfo));
    }

    /**
     * Picks one network for the entry ad. For AdMob it swaps the no-op listener for one that shows
     * the ad once loading finishes; for StartApp it loads and shows on receipt; for LeadBolt it
     * sets leadBoltChosen and asks for an instant show. Example: AdMob "-1", StartApp "true",
     * LeadBolt "true" picks StartApp only, and "FALSE" also counts as off because the compare
     * ignores case.
     */
    private void checkFourthLocation(){
        String admobLocation = preferences.getAdmobFourLocation();
        String startAppLocation = preferences.getStartAppFourLocation();
        String leadboltLocation = preferences.getLeadBoltFourLocation();

        if(!admobLocation.equalsIgnoreCase("-1") && !admobLocation.equalsIgnoreCase("false")){
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }else if(!startAppLocation.equalsIgnoreCase("-1") && !startAppLocation.equalsIgnoreCase("false")){
            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    loadStartAppInterstitial();
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                }
            });
        }else if(!leadboltLocation.equalsIgnoreCase("-1") && !leadboltLocation.equalsIgnoreCase("false")){
            leadBoltChosen = true;
            showLeadBolt();
        }

    }

    /**
     * Every callback of the listener installed here is empty, so while no slot replaces it, a
     * finished load has no visible effect.
     */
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


    /**
     * The isLoaded check makes a call made before loading finishes do nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Starts an asynchronous load; the outcome is reported to whichever AdListener is set on
     * mInterstitialAd at that time.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad startAppAd has already received; every display callback is empty.
     */
    private void loadStartAppInterstitial(){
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

    /**
     * Runs once a module has been cached. It is shown only if the fourth LeadBolt slot is on and
     * AdMob and StartApp are off, so otherwise modules are still cached but never displayed.
     */
    private AppModuleListener leadboltListener = new AppModuleListener() {
        @Override
        public void onModuleCached(String location) {
            // Since this module will be shown instantaneously,
            // we should call loadModule() here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The slot value is read again on each callback, so turning the slot off after
                    // onCreate stops later showings.
                    String locationFour = preferences.getLeadBoltFourLocation();
                    if(leadBoltChosen && !locationFour.equalsIgnoreCase("-1") && !locationFour.equalsIgnoreCase("false")) {
                        showLeadBolt();
                    }
                }
            });
        }

        @Override
        public void onModuleFailed(String location, String error, boolean isCache) {
        }

        @Override
        public void onModuleLoaded(String location) {
        }

        @Override
        public void onModuleClicked(String location) {
        }

        @Override
        public void onModuleClosed(String location, boolean shouldStayDestroyed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * Runs on every onCreate, including after recreation, so each instance starts from an empty
     * LeadBolt cache.
     */
    private void cacheLeadBolt(){
        // Reset the AppModule back to a fresh state &
        // remove all currently cached modules.
        AppTracker.destroyModule();

        // Cache the AppModule
        AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE);
    }

    /**
     * Shows a module at once, with no caching step; the back-press path calls it without checking
     * leadBoltChosen.
     */
    private void showLeadBolt(){
        // Instantly show the AppModule
        AppTracker.loadModule(getApplicationContext(), LOCATION_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
    }


    @Override
    public void onPause(){
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * The exit ad is requested first, over the screen being left; then super, by default,
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        checkFourthLocationBack();
        super.onBackPressed();
    }

    /**
     * Uses the same priority order as checkFourthLocation. For AdMob it requests a new load and
     * shows the ad only if the interstitial reports loaded at that moment, otherwise nothing
     * appears before the activity closes. StartApp's static onBackPressed handles its own exit ad,
     * and LeadBolt is shown directly.
     */
    private void checkFourthLocationBack(){
        String admobLocation = preferences.getAdmobFourLocation();
        String startAppLocation = preferences.getStartAppFourLocation();
        String leadboltLocation = preferences.getLeadBoltFourLocation();

        if(!admobLocation.equalsIgnoreCase("-1") && !admobLocation.equalsIgnoreCase("false")){
            loadInterstitial();
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }
        }else if(!startAppLocation.equalsIgnoreCase("-1") && !startAppLocation.equalsIgnoreCase("false")){
            StartAppAd.onBackPressed(this);
        }else if(!leadboltLocation.equalsIgnoreCase("-1") && !leadboltLocation.equalsIgnoreCase("false")){
            showLeadBolt();
        }
    }
}
