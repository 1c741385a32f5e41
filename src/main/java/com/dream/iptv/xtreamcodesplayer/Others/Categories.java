/*
 * Shows a home screen with live and video-on-demand buttons. A press reads the saved login, builds
 * a playlist URL and starts a background task that downloads and parses the M3U playlist into maps
 * keyed by category. The task then hands the map to the next screen inside an Intent bundle. On
 * creation the screen picks one interstitial source and one banner source from stored ad-slot
 * preferences, starts an AppTracker session, and asks a JSON endpoint whether a newer version
 * exists; an accepted update is fetched through DownloadManager and installed only if its signing
 * certificates match the running app. Both parse tasks share the progress dialog cDialog and both
 * maps.
 */
package com.dream.iptv.xtreamcodesplayer.Others;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.dream.iptv.xtreamcodesplayer.Constant.AdsLocationPreferences;
import com.example.atif.xtreamcodeplayer.Constant.Utilities;
import com.example.atif.xtreamcodeplayer.Others.StreamInfo;
import com.dream.iptv.xtreamcodesplayer.LiveData.LiveCategories;
import com.dream.iptv.xtreamcodesplayer.R;
import com.example.atif.xtreamcodeplayer.VodData.VodCategories;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Categories extends AppCompatActivity implements View.OnClickListener {

    /**
     * Placement name given to AppTracker both when caching and when loading a module, so the two
     * calls refer to the same placement.
     */
    private static final String LOCATION_CODE = "inapp";
    /**
     * Key pairs used by goToLive and goToVod to wrap a map in a Bundle and the Bundle in the
     * Intent; getBundledChannelFileInfo reads them back with the same pairs.
     */
    public final static String CAT_ACTIVITY_BUNDLE_TEXT = "CategoryActivityBundle";
    public final static String CAT_ACTIVITY_RECORD_TEXT = "CategoryActivityRecord";
    public final static String CAT_ACTIVITY_BUNDLE_TEXT_VOD = "CategoryActivityBundlevod";
    public final static String CAT_ACTIVITY_RECORD_TEXT_VOD = "CategoryActivityRecordvod";
    /**
     * Category name mapped to streams whose link contains ".ts" or ".m3u8". It is filled on a
     * background thread and read by goToLive after onPostExecute.
     */
    private HashMap<String, ArrayList<StreamInfo>> mLiveChannelsInfoRecord;
    /**
     * Category name mapped to all other stream links; only LoadFileUserVod fills it.
     */
    private HashMap<String, ArrayList<StreamInfo>> mVideosInfoRecord;
    private AdView mAdView;
    private Button live_btn;
    private Button vod_btn;
    private InterstitialAd mInterstitialAd;
    // Set when AdMob and StartApp are off for this screen's slot; only then may a cached LeadBolt module show.
    private boolean leadBoltChosen;
    /**
     * Created by whichever load task is built first and reused by later tasks, so repeated presses
     * never stack up dialogs.
     */
    ProgressDialog cDialog;
    AdsLocationPreferences preferences;

    LinearLayout admob_ly;
    LinearLayout start_add_ly;
    /**
     * Built at field initialisation with this activity; onResume and onPause forward lifecycle
     * calls to it.
     */
    StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        // Must be assigned before checkFirstLocation and checkSecondLocation, which both read
        // ad-slot values from it.
        preferences = new AdsLocationPreferences(this);
        // The interstitial starts loading here; checkFirstLocation may then replace its listener
        // with one that shows the ad once loaded.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        checkFirstLocation();
        checkSecondLocation();
        // The session is started only on a fresh launch, not when the activity is recreated with
        // saved state; caching runs on every creation.
        if (savedInstanceState == null) {
            AppTracker.setModuleListener(leadboltListener);
            AppTracker.startSession(getApplicationContext(), getResources().getString(R.string.LEADBOLT_API_KEY));
        }
        cacheLeadBolt();

        // Runs asynchronously; a dialog appears later only if the server reports a higher version.
        checkUpdateApk("http://updates.example/appupdate/app/appupdate.php");

        // Creates the two maps and wires the buttons, so the maps exist before any click can start
        // a load task.
        setViews();
    }

    /**
     * Picks at most one full-screen ad source, in priority order AdMob, then StartApp, then
     * LeadBolt. A slot counts as on unless its value is "-1" or "false". For example, AdMob
     * "false" and StartApp "1" load the StartApp ad and show it as soon as it arrives.
     */
    private void checkFirstLocation() {

        String admobFirst = preferences.getAdmobFirstLocation();
        String startAppFirst = preferences.getStartAppFirstLocation();
        String leadBoltFirst = preferences.getLeadBoltFirstLocation();

        if (!admobFirst.equals("-1") && !admobFirst.equals("false")) {
            // Replaces the no-op listener from newInterstitialAd, so the AdMob ad shows itself the
            // moment it finishes loading.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        } else if (!startAppFirst.equals("-1") && !startAppFirst.equals("false")) {
            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    loadStartAppInterstitial();
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                }
            });
        } else if (!leadBoltFirst.equals("-1") && !leadBoltFirst.equals("false")) {
            // The flag lets onModuleCached show the module later, in addition to this immediate
            // load request.
            leadBoltChosen = true;
            showLeadBolt();
        }
    }

    /**
     * Chooses the banner source with the same priority and on/off rule as the first slot. It also
     * toggles the two banner layouts so only the chosen one is visible.
     */
    private void checkSecondLocation() {

        admob_ly = findViewById(R.id.admob_ly);
        start_add_ly = findViewById(R.id.start_add_ly);

        String admobSecond = preferences.getAdmobSecondLocation();
        String startAppSecond = preferences.getStartAppSecondLocation();
        String leadBoltSecond = preferences.getLeadBoltSecondLocation();

        if (!admobSecond.equals("-1") && !admobSecond.equals("false")) {
            start_add_ly.setVisibility(View.GONE);
            admob_ly.setVisibility(View.VISIBLE);
            // Sets mAdView, which onPause, onResume and onDestroy check for null; with any other
            // choice it stays null.
            showBannerAdd();
        } else if (!startAppSecond.equals("-1") && !startAppSecond.equals("false")) {
            start_add_ly.setVisibility(View.VISIBLE);
            admob_ly.setVisibility(View.GONE);
            Banner startAppBanner = findViewById(R.id.startAppBanner);
            startAppBanner.showBanner();
        } else if (!leadBoltSecond.equals("-1") && !leadBoltSecond.equals("false")) {

        }
    }

    private void setViews() {
        // Init video maps
        mLiveChannelsInfoRecord = new HashMap<String, ArrayList<StreamInfo>>();
        mVideosInfoRecord = new HashMap<String, ArrayList<StreamInfo>>();

        vod_btn = findViewById(R.id.vod_btn);
        live_btn = findViewById(R.id.live_btn);
        // Starts with the live button selected and focused as the initial choice.
        live_btn.setSelected(true);
        live_btn.requestFocus();

        vod_btn.setOnClickListener(this);
        live_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        // Both buttons load the same playlist URL; they differ only in which task parses it and
        // which screen opens.
        switch (view.getId()) {

            case R.id.live_btn:
                // A load starts only when rememberUser is true; otherwise the press does nothing.
                // The keys are read exactly as written here, trailing '=' included, so saving must
                // use the same keys.
                SharedPreferences prefs = getSharedPreferences("LoginDataPrefs", Context.MODE_PRIVATE);
                boolean mRememberMe = prefs.getBoolean("rememberUser", false);
                if (mRememberMe) {
                    // The task constructor runs on this thread and shows the progress dialog
                    // before execute hands work to the background.
                    new LoadFileUserLive().execute((urlPath(prefs.getString("urlmain", "default url"), prefs.getString("port", "default port"),
                            prefs.getString("username=", "default username"), prefs.getString("password=", "default password"))));
                }
                break;

            case R.id.vod_btn:
                SharedPreferences pref = getSharedPreferences("LoginDataPrefs", Context.MODE_PRIVATE);
                boolean rem_user = pref.getBoolean("rememberUser", false);
                if (rem_user) {
                    new LoadFileUserVod().execute((urlPath(pref.getString("urlmain", "default url"), pref.getString("port", "default port"),
                            pref.getString("username=", "default username"), pref.getString("password=", "default password"))));
                }
                break;

        }
    }

    /**
     * Static helper for the receiving screens. The live key is checked first, then the video key.
     * When the Intent has neither extra, the result is an empty map rather than null.
     */
    public static HashMap<String, ArrayList<StreamInfo>> getBundledChannelFileInfo(Activity activity) {

        HashMap<String, ArrayList<StreamInfo>> channelFileInfoList = new HashMap<String, ArrayList<StreamInfo>>();

        // Create intent
        Intent intent = activity.getIntent();

        // Read bundle with channel file information
        if (intent.hasExtra(CAT_ACTIVITY_BUNDLE_TEXT))
            channelFileInfoList = (HashMap<String, ArrayList<StreamInfo>>) intent.getBundleExtra(CAT_ACTIVITY_BUNDLE_TEXT).getSerializable(CAT_ACTIVITY_RECORD_TEXT);
        else if (intent.hasExtra(CAT_ACTIVITY_BUNDLE_TEXT_VOD))
            channelFileInfoList = (HashMap<String, ArrayList<StreamInfo>>) intent.getBundleExtra(CAT_ACTIVITY_BUNDLE_TEXT_VOD).getSerializable(CAT_ACTIVITY_RECORD_TEXT_VOD);
        return channelFileInfoList;
    }

    private String urlPath(String urlmain, String port, String username, String password) {
        return "http://" + urlmain + ":" + port + "/get.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&type=m3u_plus&output=ts";
    }

    private void checkUpdateApk(String url) {

        // The JSON reply must contain VersionNumber, AppUpdate, DownloadLink and message as
        // strings. A missing one throws JSONException, which is only logged, so no dialog appears.
        JsonObjectRequest jsonObject = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    Log.d("checkUpdateResponse", response.toString());
                    String versionNumber = response.getString("VersionNumber");
                    String appUpdate = response.getString("AppUpdate");
                    String downloadLink = response.getString("DownloadLink");
                    String message = response.getString("message");
                    showDialog(versionNumber, appUpdate, downloadLink, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println("Something went wrong!");
                error.printStackTrace();
            }
        });
        // The request uses a 10-second timeout and zero retries, so a slow or failed check gives
        // up at once and only logs the error.
        jsonObject.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a new Volley request queue for this single request.
        Volley.newRequestQueue(this).add(jsonObject);
    }

    private void showDialog(String versionNumber, String AppUpdate, final String downloadLink, final String message) {

        // Versions are compared as decimal numbers. A server "2.1" against an installed
        // versionName "2.0" gives 2.1 > 2.0, so the dialog appears; equal or lower values show
        // nothing.
        double version_code = Double.parseDouble(versionNumber);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            double version = Double.parseDouble(pInfo.versionName);
            Log.d("version_code", "" + version);
            Log.d("version_server_code", "" + version_code);

            if (version_code > version) {

                AlertDialog.Builder builder;
                // Devices above API 21 get the Material alert theme; older ones use the default
                // dialog style.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(Categories.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(Categories.this);
                }
                builder.setTitle("Alert!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                downloadApk(downloadLink, message);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining only closes the dialog; the check runs again on the
                                // next creation of this screen.
                                return;
                            }
                        })
                        .show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void downloadApk(String url, String message) {
        newUpdateMethod(url, message);
    }

    public void newUpdateMethod(String downloadURL, String message) {

        // The target is a fixed file name in the public Downloads folder. Any existing file is
        // deleted first, so the receiver's signature check cannot inspect a leftover from an
        // earlier download.
        String destination =   Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        String fileName = "AppName.apk";
        destination += fileName;
        final Uri uri = Uri.parse("file://" + destination);

        final File file = new File(destination);
        if (file.exists())
            file.delete();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadURL));
        request.setTitle(getResources().getString(R.string.app_name));
        request.setDestinationUri(uri);

        final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is kept so the receiver can ask DownloadManager for the downloaded
        // file's MIME type.
        final long downloadId = manager.enqueue(request);

        // The receiver handles the first download-complete broadcast it gets without comparing
        // that broadcast's id to downloadId. It then unregisters itself and finishes this screen
        // whether or not an install starts.
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                // The install screen opens only when the saved APK has this app's package name and
                // the same set of signing certificates.
                if (isSignedLikeInstalledApp(file.getPath())) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    install.setDataAndType(uri, manager.getMimeTypeForDownloadedFile(downloadId));
                    startActivity(install);
                }
                unregisterReceiver(this);
                finish();
            }
        };

        registerReceiver(onComplete, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, or names another
     * package. Otherwise it compares certificates as sets, so order does not matter but any extra
     * or missing signer does: installed {A} against archive {A, B} gives false.
     */
    private boolean isSignedLikeInstalledApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName))
            return false;
        try {
            // Reads the installed app's own signatures; NameNotFoundException is caught and also
            // treated as a mismatch.
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null)
                return false;
            Set<Signature> installedSignatures = new HashSet<Signature>(Arrays.asList(installedInfo.signatures));
            Set<Signature> archiveSignatures = new HashSet<Signature>(Arrays.asList(archiveInfo.signatures));
            return installedSignatures.equals(archiveSignatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes the whole live map as a Serializable extra; the receiving screen reads it through
     * getBundledChannelFileInfo.
     */
    private void goToLive() {
        Bundle channelBundle = new Bundle();
        channelBundle.putSerializable(CAT_ACTIVITY_RECORD_TEXT, mLiveChannelsInfoRecord);
        Intent intent = new Intent(this, LiveCategories.class).putExtra(CAT_ACTIVITY_BUNDLE_TEXT, channelBundle);
        startActivity(intent);
    }

    /**
     * Passes only the video map, which LoadFileUserVod fills; links that matched the live test are
     * not included.
     */
    private void goToVod() {
        Bundle channelBundle = new Bundle();
        channelBundle.putSerializable(CAT_ACTIVITY_RECORD_TEXT_VOD, mVideosInfoRecord);
        Intent intent = new Intent(this, VodCategories.class).putExtra(CAT_ACTIVITY_BUNDLE_TEXT_VOD, channelBundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {

        // mAdView is non-null only when the banner slot chose AdMob.
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
        // The dialog is cancelled if a load is still running, so it does not outlive the activity
        // window.
        if ((cDialog != null) && cDialog.isShowing())
            cDialog.cancel();
    }

    /**
     * Downloads the playlist and keeps only links that look like live streams, then opens the live
     * screen on success.
     */
    private class LoadFileUserLive extends AsyncTask<String, Void, Boolean> {
        private String errorMessage;

        /**
         * Runs on the thread that creates the task, so the dialog is shown before background work
         * starts.
         */
        private LoadFileUserLive() {

            if (cDialog == null) {
                cDialog = Utilities.createProgressDialog(Categories.this);
                cDialog.show();
            } else {
                cDialog.show();
            }
        }

        protected Boolean doInBackground(String... urls) {

            Boolean load_status = false;
            InputStream stream = null;

            try {
                // Both maps are cleared before each load, so results from an earlier press never
                // mix with the new playlist.
                mLiveChannelsInfoRecord.clear();
                mVideosInfoRecord.clear();
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpEntity httpEntity = httpClient.execute(new HttpGet(urls[0])).getEntity();
                stream = httpEntity.getContent();

                // The playlist is read as ISO-8859-1 through a reader with an 8-character buffer,
                // one line at a time.
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
                String category = "";
                String categoryName = "";
                String channelName = "";
                String result = reader.readLine();
                // An empty response returns false with no errorMessage, so onPostExecute shows
                // "Error Occurred".
                if (result == null) {
                    return load_status;
                }
                // The first line is either the playlist header, which is skipped, or the exact
                // credential-error text, compared ignoring case.
                if (!result.equalsIgnoreCase("error:Username or Password does not match")) {

                    // Playlist entries: an #EXTINF info line, then the stream link; an entry without a group goes under ""
                    while ((result = reader.readLine()) != null) {

                        // A fresh list is made for every line; it is used only when the category
                        // has no list yet, otherwise the stored list is taken and appended to.
                        ArrayList<StreamInfo> channelInfoList = new ArrayList<StreamInfo>();

                        if (result.startsWith("#EXTINF")) {

                            // With a group, "#EXTINF:-1 tvg-name=\"X\"
                            // group-title=\"News\",Channel 1" splits so that category becomes
                            // "\"News\",Channel 1". Quotes are then removed and the text is split
                            // at the first comma, giving "News" and "Channel 1".
                            String[] split = result.split("group-title=");
                            String beforeGroupTitle = split[0];
                            // Without a group, the substring starts at the first comma after the
                            // last quote. For "#EXTINF:-1 tvg-name=\"X\",Channel 1" it gives
                            // ",Channel 1", so the category is "" and the name is "Channel 1".
                            category = split.length > 1 ? split[1] : beforeGroupTitle.substring(beforeGroupTitle.indexOf(',', beforeGroupTitle.lastIndexOf('"') + 1));
                            String[] split1 = category.replace("\"", "").split(",", 2);
                            categoryName = split1[0].trim();
                            channelName = split1[1].trim();
                            // The name and category are kept in the loop variables until the next
                            // link line uses them.
                            continue;

                        } else if (!result.trim().isEmpty() && !result.startsWith("#")) {

                            String channelLink = result.trim();
                            String type = "";
                            // Any link containing ".ts" or ".m3u8" counts as live. In this task
                            // every other link is dropped.
                            if (channelLink.contains(".ts") || channelLink.contains(".m3u8")) {
                                if (mLiveChannelsInfoRecord.containsKey(categoryName)) {
                                    channelInfoList = mLiveChannelsInfoRecord.get(categoryName);
                                    channelInfoList.add(new StreamInfo(categoryName, channelName, channelLink, type));
                                    mLiveChannelsInfoRecord.put(categoryName, channelInfoList);
                                } else {
                                    channelInfoList.add(new StreamInfo(categoryName, channelName, channelLink, type));
                                    mLiveChannelsInfoRecord.put(categoryName, channelInfoList);
                                }

                            }
                        }

                    }

                    // Close
                    reader.close();
                    stream.close();
                    // Success is reported only after the whole stream has been read without an
                    // exception.
                    load_status = true;

                } else {
                    errorMessage = "error:Username or Password does not match";
                    return load_status;
                }

            } catch (Exception err) {
                // Any failure, network or parsing, ends the load; the exception text becomes the
                // toast message.
                errorMessage = err.toString();
                Log.e("Buffer Error", "Error converting result " + errorMessage);
            } finally {
                // Runs on every exit path, including the early returns and exceptions.
                Utilities.closeStream(stream);
            }

            return load_status;
        }

        @Override
        protected void onPostExecute(Boolean load_status) {

            // Runs on the UI thread. Success opens the live screen; failure shows the stored
            // message or "Error Occurred".
            cDialog.dismiss();

            if (load_status) {
                goToLive();
            } else {
                if (errorMessage == null)
                    errorMessage = "Error Occurred";
                Utilities.smallToast(getApplicationContext(), errorMessage);
            }
        }
    }

    /**
     * Parses the same playlist as LoadFileUserLive but also keeps non-live links in
     * mVideosInfoRecord, then opens the video screen.
     */
    private class LoadFileUserVod extends AsyncTask<String, Void, Boolean> {
        private String errorMessage;

        /**
         * Shares cDialog with the live task, creating it only if neither task has done so yet.
         */
        private LoadFileUserVod() {

            if (cDialog == null) {
                cDialog = Utilities.createProgressDialog(Categories.this);
                cDialog.show();
            } else {
                cDialog.show();
            }
        }

        protected Boolean doInBackground(String... urls) {

            Boolean load_status = false;
            InputStream stream = null;

            try {
                // Both maps are emptied; this task refills both but passes on only the video map.
                mLiveChannelsInfoRecord.clear();
                mVideosInfoRecord.clear();
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpEntity httpEntity = httpClient.execute(new HttpGet(urls[0])).getEntity();
                stream = httpEntity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
                String category = "";
                String categoryName = "";
                String channelName = "";
                String result = reader.readLine();
                if (result == null) {
                    return load_status;
                }
                if (!result.equalsIgnoreCase("error:Username or Password does not match")) {

                    // Playlist entries: an #EXTINF info line, then the stream link; an entry without a group goes under ""
                    while ((result = reader.readLine()) != null) {

                        ArrayList<StreamInfo> channelInfoList = new ArrayList<StreamInfo>();

                        // Category and channel names are taken from the #EXTINF line exactly as in
                        // LoadFileUserLive.
                        if (result.startsWith("#EXTINF")) {

                            String[] split = result.split("group-title=");
                            String beforeGroupTitle = split[0];
                            category = split.length > 1 ? split[1] : beforeGroupTitle.substring(beforeGroupTitle.indexOf(',', beforeGroupTitle.lastIndexOf('"') + 1));
                            String[] split1 = category.replace("\"", "").split(",", 2);
                            categoryName = split1[0].trim();
                            channelName = split1[1].trim();
                            continue;

                        } else if (!result.trim().isEmpty() && !result.startsWith("#")) {

                            String channelLink = result.trim();
                            String type = "";
                            // Links containing ".ts" or ".m3u8" still go to the live map, so
                            // goToVod does not include them.
                            if (channelLink.contains(".ts") || channelLink.contains(".m3u8")) {
                                if (mLiveChannelsInfoRecord.containsKey(categoryName)) {
                                    channelInfoList = mLiveChannelsInfoRecord.get(categoryName);
                                    channelInfoList.add(new StreamInfo(categoryName, channelName, channelLink, type));
                                    mLiveChannelsInfoRecord.put(categoryName, channelInfoList);
                                } else {
                                    channelInfoList.add(new StreamInfo(categoryName, channelName, channelLink, type));
                                    mLiveChannelsInfoRecord.put(categoryName, channelInfoList);
                                }

                            } else {
                                if (mVideosInfoRecord.containsKey(categoryName)) {
                                    channelInfoList = mVideosInfoRecord.get(categoryName);
                                    channelInfoList.add(new StreamInfo(categoryName, channelName, channelLink, type));
                                    mVideosInfoRecord.put(categoryName, channelInfoList);
                                } else {
                                    channelInfoList.add(new StreamInfo(categoryName, channelName, channelLink, type));
                                    mVideosInfoRecord.put(categoryName, channelInfoList);
                                }

                            }
                        }

                    }

                    // Close
                    reader.close();
                    stream.close();
                    load_status = true;

                } else {
                    errorMessage = "error:Username or Password does not match";
                    return load_status;
                }

            } catch (Exception err) {
                errorMessage = err.toString();
                Log.e("Buffer Error", "Error converting result " + errorMessage);
            } finally {
                Utilities.closeStream(stream);
            }

            return load_status;
        }

        @Override
        protected void onPostExecute(Boolean load_status) {

            // Runs on the UI thread; success opens the video screen with the video map.
            cDialog.dismiss();

            if (load_status) {
                goToVod();
            } else {
                if (errorMessage == null)
                    errorMessage = "Error Occurred";
                Utilities.smallToast(getApplicationContext(), errorMessage);
            }
        }
    }

    /**
     * Creates the interstitial ad.
     */
    private InterstitialAd newInterstitialAd() {

        // The listener callbacks are empty; when the AdMob first slot is on, checkFirstLocation
        // replaces this listener.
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
     * Shows the interstitial only if it has finished loading; otherwise the call does nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }

    /**
     * Starts an asynchronous load; when it finishes, any onAdLoaded listener installed by
     * checkFirstLocation shows the ad.
     */
    private void loadInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the StartApp ad already received by loadAd; all display callbacks are empty.
     */
    private void loadStartAppInterstitial() {
        startAppAd.showAd(new AdDisplayListener() {

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adHidden(Ad ad) {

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
     * Forwards the resume to the AdMob banner, if one was created, and to the StartApp ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
        startAppAd.onResume();
    }

    /**
     * Looks up the banner view, keeps it in mAdView for lifecycle calls, and raises it above
     * sibling views before loading.
     */
    public void showBannerAdd() {
        mAdView = findViewById(R.id.adView);
        mAdView.bringToFront();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Pauses the banner before the superclass pause and forwards the pause to StartApp afterwards.
     */
    @Override
    public void onPause() {
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * Destroys any current module before caching a new one for the same placement; onModuleCached
     * reacts when caching completes.
     */
    private void cacheLeadBolt() {
        AppTracker.destroyModule();
        AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE);
    }

    /**
     * Requests the module for the placement at once; it is called from checkFirstLocation and
     * again from onModuleCached.
     */
    private void showLeadBolt() {
        AppTracker.loadModule(getApplicationContext(), LOCATION_CODE);
    }

    /**
     * Callbacks for AppTracker modules, registered before the session starts. Only caching leads
     * to action; the other callbacks are empty.
     */
    private AppModuleListener leadboltListener = new AppModuleListener() {
        @Override
        public void onModuleCached(String placement) {
            // The show step is posted to the UI thread. The module is shown only if
            // checkFirstLocation chose LeadBolt and the first-slot value is still not "-1" or
            // "false", compared ignoring case.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String leadBoltFirst = preferences.getLeadBoltFirstLocation();

                    if (leadBoltChosen && !leadBoltFirst.equalsIgnoreCase("-1") && !leadBoltFirst.equalsIgnoreCase("false")) {
                        showLeadBolt();
                    }
                }
            });
        }

        @Override
        public void onModuleClicked(String placement) {

        }

        @Override
        public void onModuleClosed(String placement, boolean didComplete) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onModuleFailed(String placement, String message, boolean willAutoRetry) {

        }

        @Override
        public void onModuleLoaded(String placement) {

        }
    };

}
