/*
 * Lists live channel categories read through Categories.getBundledChannelFileInfo, and uses the
 * third ad slot to pick which network's full-screen ad appears when the screen opens and when it
 * is left. AdMob is tried first, then StartApp, then LeadBolt, and only the first whose stored
 * value is neither "-1" nor "false" is used. An AdMob load starts before the slot check, and the
 * check then installs a listener that shows the ad when the load finishes. A LeadBolt module is
 * cached on every create and is shown from the module listener only when leadBoltChosen was set by
 * the check.
 */
package com.dream.iptv.xtreamcodesplayer.LiveData;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.dream.iptv.xtreamcodesplayer.Constant.AdsLocationPreferences;
import com.dream.iptv.xtreamcodesplayer.Others.Categories;
import com.example.atif.xtreamcodeplayer.Others.StreamInfo;
import com.example.atif.xtreamcodeplayer.LiveData.LiveCategoryBaseAdapter;
import com.dream.iptv.xtreamcodesplayer.R;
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

    private Activity mActivity;
    /**
     * Kept as a field so the selection listener can pass the selected row index to it.
     */
    private LiveCategoryBaseAdapter mCategoryAdapter;
    private ListView mListView;
    private InterstitialAd mInterstitialAd;
    // Set when AdMob and StartApp are off for this screen's slot; only then may a cached LeadBolt module show.
    private boolean leadBoltChosen;
    private AdsLocationPreferences preferences;
    /**
     * Built as a field initializer with this activity as its context; onResume and onPause below
     * pass the lifecycle on to it.
     */
    StartAppAd startAppAd = new StartAppAd(this);

    /**
     * The same location code is used both to cache and to show the LeadBolt module.
     */
    private static final String LOCATION_CODE = "inapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_categories);

        // Must come before loadInterstitial and checkThirdLocation, which both use
        // mInterstitialAd; preferences must likewise be built before the check reads it.
        mInterstitialAd = newInterstitialAd();
        preferences = new AdsLocationPreferences(this);
        // The load is requested whatever the slots hold; checkThirdLocation alone decides whether
        // the loaded ad is shown.
        loadInterstitial();
        checkThirdLocation();

        // Only on a fresh start is the listener registered and the session started; after
        // recreation from saved state only cacheLeadBolt runs again.
        if (savedInstanceState == null) {
            AppTracker.setModuleListener(leadboltListener);
            AppTracker.startSession(getApplicationContext(), getResources().getString(R.string.LEADBOLT_API_KEY));
        }
        cacheLeadBolt();

        mListView = findViewById(R.id.list_live_categories);
        // A HashMap has no defined iteration order, so any ordering of the category rows is left
        // to LiveCategoryBaseAdapter.
        HashMap<String, ArrayList<StreamInfo>> mLiveChannelsRecord = Categories.getBundledChannelFileInfo(this);
        mCategoryAdapter = new LiveCategoryBaseAdapter(this, mLiveChannelsRecord);

        // A ListView reports item selection as focus moves through rows with keys or a D-pad, not
        // when a row is tapped, so touch input does not reach this listener.
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in this list and is passed unchanged as the adapter's
                // selected category index.
                mCategoryAdapter.setSelectedCategoryIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mListView.setAdapter(mCategoryAdapter);
    }

    /**
     * Picks one network for the entry ad. For AdMob it replaces the no-op listener with one that
     * shows the ad once loading ends; for StartApp it loads and shows on receipt; for LeadBolt it
     * sets leadBoltChosen and asks for an instant show. Example: AdMob "false", StartApp "-1",
     * LeadBolt "on" picks LeadBolt, since both earlier values count as off.
     */
    private void checkThirdLocation(){
        String admobLocation = preferences.getAdmobThirdLocation();
        String startAppLocation = preferences.getStartAppThirdLocation();
        String leadboltLocation = preferences.getLeadBoltThirdLocation();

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
     * The listener installed here does nothing in any callback, so unless the slot check replaces
     * it, a finished load is never shown.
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
     * The isLoaded check makes an early call, before loading completes, do nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Starts an asynchronous load whose result goes to whichever AdListener is set when it
     * completes.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad startAppAd has already received; the display callbacks are left empty.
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
     * Called when a module finishes caching. It displays the module only while the third LeadBolt
     * slot is on and AdMob and StartApp are off. Otherwise the cached module stays unused.
     */
    private AppModuleListener leadboltListener = new AppModuleListener() {
        @Override
        public void onModuleCached(String location) {
            // Since this module will be shown instantaneously,
            // we should call loadModule() here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Read again on each callback, so switching the slot off after onCreate
                    // prevents later showings.
                    String locationThree = preferences.getLeadBoltThirdLocation();
                    if(leadBoltChosen && !locationThree.equalsIgnoreCase("-1") && !locationThree.equalsIgnoreCase("false")) {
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
     * Runs on every onCreate, so each instance of this screen starts from an empty LeadBolt cache.
     */
    private void cacheLeadBolt(){
        // Reset the AppModule back to a fresh state &
        // remove all currently cached modules.
        AppTracker.destroyModule();

        // Cache the AppModule
        AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE);
    }

    /**
     * Shows a module at once without caching first; the back-press path calls it without checking
     * leadBoltChosen.
     */
    private void showLeadBolt(){
        // Instantly show the AppModule
        AppTracker.loadModule(getApplicationContext(), LOCATION_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the StartApp SDK follow the activity lifecycle; onPause below is the matching call.
        startAppAd.onResume();
    }


    @Override
    public void onPause(){
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * The exit ad is requested first, and only then does the default back handling finish the
     * activity.
     */
    @Override
    public void onBackPressed() {
        checkThirdLocationBackPress();
        super.onBackPressed();
    }


    /**
     * Uses the same priority order as checkThirdLocation. For AdMob it requests a new load but
     * shows an ad only if one already reports loaded at that instant, otherwise nothing appears
     * before the activity finishes. StartApp's static onBackPressed handles its exit ad, and
     * LeadBolt is shown directly.
     */
    private void checkThirdLocationBackPress(){
        String admobLocation = preferences.getAdmobThirdLocation();
        String startAppLocation = preferences.getStartAppThirdLocation();
        String leadboltLocation = preferences.getLeadBoltThirdLocation();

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
