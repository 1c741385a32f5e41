/*
 * Shows the screen where the user picks live channels or video on demand, and sets up the ads and
 * the update check around it. onCreate reads the ad-slot preferences, arms an interstitial for the
 * first slot and a banner for the second, and starts the LeadBolt session. It then asks a server
 * for a newer build and finally wires the two buttons. A button either forwards the channel and
 * video maps loaded at login, or, when the login is remembered, downloads the playlist again on a
 * background task that parses it into those same two maps before the next activity starts. Both
 * loading tasks and both navigation methods share the maps and the progress dialog.
 */
package com.example.atif.xtreamcodeplayer.Others;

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
import com.example.atif.xtreamcodeplayer.Constant.AdsLocationPreferences;
import com.example.atif.xtreamcodeplayer.Constant.Utilities;
import com.example.atif.xtreamcodeplayer.LiveData.LiveCategories;
import com.example.atif.xtreamcodeplayer.R;
import com.example.atif.xtreamcodeplayer.VodData.VodCategories;
import com.google.android.gms.ads.AdRequest;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Categories extends AppCompatActivity implements View.OnClickListener {

    /**
     * These keys come in live and VOD pairs. goToLive and goToVod write with them and
     * getBundledChannelFileInfo reads with them, so both sides stay in step as long as they use
     * these constants.
     */
    public static final String CAT_ACTIVITY_BUNDLE_TEXT = "CategoryActivityBundle";
    public static final String CAT_ACTIVITY_RECORD_TEXT = "CategoryActivityRecord";
    public static final String CAT_ACTIVITY_BUNDLE_TEXT_VOD = "CategoryActivityBundlevod";
    public static final String CAT_ACTIVITY_RECORD_TEXT_VOD = "CategoryActivityRecordvod";
    /**
     * One progress dialog shared by both loading tasks. The first task creates it, later tasks
     * show it again, onPostExecute dismisses it and onDestroy cancels it.
     */
    ProgressDialog cDialog;
    private Button live_btn;
    private Button vod_btn;
    /**
     * Assigned only in showBannerAdd, so it stays null whenever the second slot is not AdMob, and
     * the lifecycle methods check for that.
     */
    private com.google.android.gms.ads.AdView mAdView;
    private InterstitialAd mInterstitialAd;
    // Set when AdMob and StartApp are off for this screen's slot; only then may a cached LeadBolt module show.
    private boolean leadBoltChosen;
    /**
     * Maps a category name to its streams. setViews fills it from the login data and the loading
     * tasks rebuild it; each task clears both maps before parsing.
     */
    private HashMap<String, ArrayList<StreamInfo>> mLiveChannelsInfoRecord;
    private HashMap<String, ArrayList<StreamInfo>> mVideosInfoRecord;
    // Ad locations control class
    AdsLocationPreferences preferences;
    LinearLayout admob_ly;
    LinearLayout start_add_ly;
    /**
     * Created with this activity as its context; onResume and onPause forward the lifecycle to it.
     */
    StartAppAd startAppAd = new StartAppAd(this);
    /**
     * The same placement is passed to AppTracker both when caching a module and when showing one.
     */
    private static final String LOCATION_CODE = "inapp";
    /**
     * LeadBolt callbacks, registered in onCreate on a fresh start. Only caching does any work; the
     * other events are ignored.
     */
    private AppModuleListener leadboltListener = new AppModuleListener() {
        @Override
        public void onModuleCached(String placement) {

            runOnUiThread(new Runnable() {
                public void run() {

                    // check if ad is available
                    String leadBoltFirst = preferences.getLeadBoltFirstLocation();
                    // Both conditions must hold. The flag proves checkFirstLocation picked
                    // LeadBolt, and the preference test repeats its "-1"/"false" check, so a
                    // cached module is shown only for the first slot.
                    if (leadBoltChosen && !leadBoltFirst.equalsIgnoreCase("-1") && !leadBoltFirst.equalsIgnoreCase("false")) {
                        // show the ad
                        showLeadBolt();
                    }

                }

            });

        }

        @Override
        public void onModuleLoaded(String placement) {
        }

        @Override
        public void onModuleFailed(String placement, String error, boolean isCache) {
        }

        @Override
        public void onModuleClicked(String placement) {
        }

        @Override
        public void onModuleClosed(String placement, boolean isAdFinished) {

            runOnUiThread(new Runnable() {
                public void run() {
                }

            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        // initialize the Ad locations control class
        preferences = new AdsLocationPreferences(Categories.this);

        // The interstitial starts loading before checkFirstLocation runs. The load finishes
        // asynchronously, so the listener set there, which replaces the empty one from
        // newInterstitialAd, is in place when onAdLoaded fires.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        checkFirstLocation();

        checkSecondLocation();

        // Only a fresh start registers the listener and opens the session. After a recreation the
        // saved bundle is non-null and this step is skipped.
        if (savedInstanceState == null) {
            AppTracker.setModuleListener(leadboltListener);
            AppTracker.startSession(this.getApplicationContext(), this.getResources().getString(R.string.LEADBOLT_API_KEY));
        }

        // Runs on every creation: any current module is destroyed and a new one is cached, and
        // that cache later triggers onModuleCached.
        cacheLeadBolt();

        // Fires an asynchronous request, so any update dialog appears whenever the response
        // arrives, possibly after the buttons are usable.
        checkUpdateApk("http://updates.example/app/update.php");

        // Runs last, so the maps and buttons are set up after the ads and the update request have
        // been started.
        setViews();
    }


    /**
     * Method checks the first location of the app(Admob or StartApp or LeadBolt) and displays an interstitial based on availability of the app.
     **/

    private void checkFirstLocation() {

        // Each ad network has its own value for this slot, and "-1" or "false" means off. The
        // first enabled network in the order AdMob, StartApp, LeadBolt wins, so at most one
        // interstitial source is armed. For example, AdMob "false" with StartApp "1" takes the
        // StartApp path.
        String admobFirst = preferences.getAdmobFirstLocation();
        String startAppFirst = preferences.getStartAppFirstLocation();
        String leadBoltFirst = preferences.getLeadBoltFirstLocation();

        if (!admobFirst.equals("-1") && !admobFirst.equals("false")) {
            // show admob ad after loading
            mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });


        } else if (!startAppFirst.equals("-1") && !startAppFirst.equals("false")) {
            // show StartApp ad based on availability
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
            // The flag lets onModuleCached show a module that is cached later; a module is also
            // requested right away.
            leadBoltChosen = true;
            showLeadBolt();
        }

    }

    /**
     * Method checks the second location of the app(Admob or StartApp or LeadBolt) and displays an banner based on availability of the app.
     **/

    private void checkSecondLocation() {

        // Both containers are looked up even when no network is chosen; in that case their
        // visibility stays as the layout defines it.
        admob_ly = findViewById(R.id.admob_ly);
        start_add_ly = findViewById(R.id.start_add_ly);

        String admobSecond = preferences.getAdmobSecondLocation();
        String startAppSecond = preferences.getStartAppSecondLocation();
        String leadBoltSecond = preferences.getLeadBoltSecondLocation();

        // Uses the same priority as the first slot. The AdMob branch hides the StartApp container
        // and loads the banner, which also sets mAdView.
        if (!admobSecond.equals("-1") && !admobSecond.equals("false")) {

            start_add_ly.setVisibility(View.GONE);
            admob_ly.setVisibility(View.VISIBLE);
            showBannerAdd();

        } else if (!startAppSecond.equals("-1") && !startAppSecond.equals("false")) {
            // show the StartApp banner
            start_add_ly.setVisibility(View.VISIBLE);
            admob_ly.setVisibility(View.GONE);
            Banner banner = findViewById(R.id.startAppBanner);
            banner.showBanner();
        } else if (!leadBoltSecond.equals("-1") && !leadBoltSecond.equals("false")) {
            // no LeadBolt banner is shown for the second location
        }
    }

    private void setViews() {
        // Starts from the maps passed in at login. The loading tasks clear and refill these same
        // map objects, so goToLive and goToVod always send whatever the maps hold at that moment.
        mLiveChannelsInfoRecord = LoginActivity.getBundledChannelInfo(this);
        mVideosInfoRecord = LoginActivity.getBundledVideoInfo(this);

        vod_btn = findViewById(R.id.vod_btn);
        live_btn = findViewById(R.id.live_btn);
        // Live begins selected and holding focus.
        live_btn.setSelected(true);
        live_btn.requestFocus();
        vod_btn.setOnClickListener(this);
        live_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_btn:

                // With rememberUser set, the playlist is downloaded again from the stored server
                // details before moving on; otherwise the maps from login are forwarded as they
                // are. The keys "username=" and "password=" are read exactly as written, and the
                // defaults apply when a key is missing.
                SharedPreferences prefs = getSharedPreferences("LoginDataPrefs", MODE_PRIVATE);
                if (prefs.getBoolean("rememberUser", false)) {
                    new LoadFileUserLive().execute(urlPath(prefs.getString("urlmain", "default url"), prefs.getString("port", "default port"), prefs.getString("username=", "default username"), prefs.getString("password=", "default password")));
                } else {
                    goToLive();
                }
                break;

            case R.id.vod_btn:
                // Same choice as for live. The VOD task sorts entries into both maps but opens
                // only the video screen.
                SharedPreferences pref = getSharedPreferences("LoginDataPrefs", MODE_PRIVATE);
                if (pref.getBoolean("rememberUser", false)) {
                    new LoadFileUserVod().execute(urlPath(pref.getString("urlmain", "default url"), pref.getString("port", "default port"), pref.getString("username=", "default username"), pref.getString("password=", "default password")));
                } else {
                    goToVod();
                }
                break;

            default:
                break;
        }

    }

    //populate the catagories activity with the information of the channels
    public static HashMap<String, ArrayList<StreamInfo>> getBundledChannelFileInfo(Activity activity) {
        // Static so a receiving activity can read a map passed to it. The live key is checked
        // first, then the VOD key; with neither, the new empty map is returned. If the bundle is
        // present but lacks the record key, getSerializable gives null and so does this method.
        HashMap<String, ArrayList<StreamInfo>> channelFileInfoList =
                new HashMap<String, ArrayList<StreamInfo>>();
        final Intent intent = activity.getIntent();
        if (intent.hasExtra(CAT_ACTIVITY_BUNDLE_TEXT)) {
            channelFileInfoList = (HashMap<String, ArrayList<StreamInfo>>)
                    intent.getBundleExtra(CAT_ACTIVITY_BUNDLE_TEXT).getSerializable(CAT_ACTIVITY_RECORD_TEXT);
        } else if (intent.hasExtra(CAT_ACTIVITY_BUNDLE_TEXT_VOD)) {
            channelFileInfoList = (HashMap<String, ArrayList<StreamInfo>>)
                    intent.getBundleExtra(CAT_ACTIVITY_BUNDLE_TEXT_VOD).getSerializable(CAT_ACTIVITY_RECORD_TEXT_VOD);
        }
        return channelFileInfoList;
    }

    /**
     * Downloads the playlist and keeps only live entries. The constructor runs on the caller's
     * thread, here the click handler, so the dialog is up before the background work starts.
     */
    private class LoadFileUserLive extends AsyncTask<String, Void, Boolean> {

        private String errorMessage;

        private LoadFileUserLive() {
            if (cDialog == null) {
                cDialog = Utilities.createProgressDialog(Categories.this);
                cDialog.show();
            } else {
                cDialog.show();
            }
        }

        /**
         * Runs off the main thread and writes into the activity's maps. It returns true only after
         * the whole response has been read. Any exception, including a failed request, is caught,
         * its text kept as errorMessage, and false returned.
         */
        protected Boolean doInBackground(final String... urls) {
            InputStream inputStream = null;
            try {
                // Both maps are emptied, so after a live load the video map stays empty until a
                // VOD load refills it.
                mLiveChannelsInfoRecord.clear();
                mVideosInfoRecord.clear();
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(urls[0]);
                HttpResponse response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
                // Decodes one byte per character; the 8 is the reader's buffer size in characters.
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
                String line;
                ArrayList<StreamInfo> channelInfoList;
                StreamInfo currentRecord;
                String category = "";
                String channelName = "";
                String path;


                // The first line is read only to detect the server's login error text and is never
                // parsed as an entry. An empty response returns false with no message, so the
                // toast says "Error Occurred".
                String errorLine = rd.readLine();
                if (errorLine == null) {
                    return false;
                }
                if (errorLine.equalsIgnoreCase("error:Username or Password does not match")) {
                    errorMessage = "error:Username or Password does not match";
                    return false;
                }
                while ((line = rd.readLine()) != null) {

                    // A fresh list is made for each line but is used only when the category has
                    // not been seen before.
                    channelInfoList = new ArrayList<StreamInfo>();

                    // Strings like: #EXTINF:-1 group-title="United Kingdon",UK - SKY SPORT | F1 HD
                    // (an entry without a group goes under "")
                    if (line.startsWith("#EXTINF")) {

                        // For the example above, splitting on group-title= gives "#EXTINF:-1 " and
                        // the quoted group plus the name. Removing the quotes and splitting at the
                        // first comma only gives category "United Kingdon" and name "UK - SKY
                        // SPORT | F1 HD", so later commas in the name survive. Without
                        // group-title, as in #EXTINF:-1 tvg-name="X",Name, the substring starts at
                        // the first comma after the last quote, ",Name", giving category "" and
                        // name "Name".
                        String[] line2split2 = line.split("group-title=");
                        String removequotes = line2split2.length > 1 ? line2split2[1] : line.substring(line.indexOf(',', line.lastIndexOf('"') + 1));
                        String removequotes2 = removequotes.replace("\"", "");

                        String[] catsplit = removequotes2.split(",", 2);
                        category = catsplit[0].trim();
                        channelName = catsplit[1].trim();

                    } else if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        path = line.trim();
                        // only live streams are kept here
                        if (!path.contains(".ts") && !path.contains(".m3u8"))
                            continue;

                        // An existing category appends to its list, keeping playlist order; a new
                        // category stores the fresh list. Either way the map ends up holding that
                        // list under the category.
                        if (mLiveChannelsInfoRecord.containsKey(category)) {
                            channelInfoList = mLiveChannelsInfoRecord.get(category);
                            currentRecord = new StreamInfo(category, channelName, path, "");
                            channelInfoList.add(currentRecord);
                            mLiveChannelsInfoRecord.put(category, channelInfoList);
                        } else {
                            currentRecord = new StreamInfo(category, channelName, path, "");
                            channelInfoList.add(currentRecord);
                            mLiveChannelsInfoRecord.put(category, channelInfoList);
                        }

                    }

                }


                //close the input stream
                rd.close();
                inputStream.close();

            } catch (Exception ex) {
                errorMessage = ex.toString();
                Log.e("Buffer Error", "Error converting result " + errorMessage);
                return false;
            } finally {
                // Runs on every path, including the early returns, so the stream is closed even
                // when parsing stops partway.
                Utilities.closeStream(inputStream);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isDataFileLoaded) {
            // Runs on the main thread, and the dialog is dismissed before either outcome is
            // handled.
            cDialog.dismiss();
            if (isDataFileLoaded) {
                // Only a full load opens the live screen; on failure the user stays here and sees
                // a short toast.
                goToLive();
            } else {
                if (errorMessage == null) {
                    errorMessage = "Error Occurred";
                }
                Utilities.smallToast(
                        getApplicationContext(), errorMessage);

            }
        }

    }

    /**
     * Builds the playlist request from the stored server details. Only username and password go
     * through Uri.encode, so "a b" becomes a%20b and "p&q" becomes p%26q and cannot split the
     * query; host and port are inserted as given.
     */
    private String urlPath(String url, String port, String user, String pass) {
        return "http://" + url + ":" + port + "/get.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass) + "&type=m3u_plus&output=ts";

    }

    private void checkUpdateApk(String url) {
        // Expects a JSON object with VersionNumber, AppUpdate, DownloadLink and message. A missing
        // field throws JSONException, which is only logged, so no dialog appears. Volley delivers
        // the response on the main thread, where showDialog can build UI.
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

        // A 10000 ms timeout with 0 retries, so a slow or absent server produces a single error
        // callback after about ten seconds, and the screen carries on.
        jsonObject.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is created just for this one request.
        Volley.newRequestQueue(this).add(jsonObject);
    }

    private void showDialog(String versionNumber, final String appUpdate, final String downloadLink, final String message) {
        // The server version is parsed before the try, so a value that is not a number throws
        // NumberFormatException, which neither this method nor the caller's JSONException catch
        // handles.
        final double version_server_code = Double.parseDouble(versionNumber);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Both versions are compared as decimals: a server value of "1.3" against an installed
            // versionName of "1.2" gives 1.3 > 1.2 and shows the dialog. An equal or lower value
            // shows nothing.
            double version_code = Double.parseDouble(pInfo.versionName);

            Log.d("version_code", version_code + "");
            Log.d("version_server_code", version_server_code + "");
            if (version_server_code > version_code) {

                AlertDialog.Builder builder;
                // Above Lollipop, meaning API 22 and up, the Material alert theme is applied;
                // older versions use the default dialog theme.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(this);

                }
                builder.setTitle("Alert!")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes starts the download; No only closes the dialog.
                                downloadApk(downloadLink, message);

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }


    private void downloadApk(String downloadLink, String message) {

        newUpdateMethod(downloadLink, message);
    }

    public void newUpdateMethod(String update, String changeLog) {


        final String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        final String fileName = "AppName.apk";
        final String finalDestination = destination + fileName;
        final Uri uri = Uri.parse("file://" + finalDestination);


        //Delete update file if exists
        File file = new File(finalDestination);
        // Any earlier copy is removed first, so the file that is checked and installed later is
        // the one just downloaded.
        if (file.exists())
            file.delete();


        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(update));
        request.setTitle(getResources().getString(R.string.app_name));
        request.setDestinationUri(uri);


        final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the id is kept so the completion broadcast can be matched to
        // this download.
        final long downloadId = manager.enqueue(request);

        BroadcastReceiver onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {

                // ACTION_DOWNLOAD_COMPLETE arrives for every finished download, so other ids are
                // ignored and the receiver stays registered for this one.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }

                // Before installing, the downloaded archive's signatures must equal this app's.
                // Otherwise the file is deleted, the receiver removed and nothing is launched.
                if (!hasOwnSignature(finalDestination)) {
                    Log.e("checkUpdate", "Downloaded package is not signed with the app certificate");
                    new File(finalDestination).delete();
                    unregisterReceiver(this);
                    return;
                }

                // The installer is opened with the MIME type DownloadManager reports for this id;
                // afterwards the receiver is unregistered and this screen finished.
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                install.setDataAndType(uri, manager.getMimeTypeForDownloadedFile(downloadId));
                startActivity(install);

                unregisterReceiver(this);
                finish();
            }
        };
        // The receiver listens for all completed downloads; the id check at the top of onReceive
        // narrows it to this one.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Reads the signatures from the APK file without installing it and compares them with those of
     * the installed app. A missing or empty signature array on either side, or a failed lookup,
     * gives false, so the update is refused.
     */
    private boolean hasOwnSignature(String archivePath) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so order in the arrays does not matter but every certificate must
            // match: one shared certificate plus one extra still gives false.
            return new HashSet<Signature>(Arrays.asList(ownInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    // this goes to Live categories activity after categorization
    private void goToLive() {

        // The map travels as a Serializable inside a nested bundle under the live key pair, the
        // form getBundledChannelFileInfo reads back.
        Bundle b = new Bundle();
        b.putSerializable
                (CAT_ACTIVITY_RECORD_TEXT, mLiveChannelsInfoRecord);
        startActivity(new Intent
                (this, LiveCategories.class)
                .putExtra(CAT_ACTIVITY_BUNDLE_TEXT, b));

    }

    /**
     * Same download and parse as LoadFileUserLive, except that no entry is dropped: each URL goes
     * into either the video map or the live map.
     */
    private class LoadFileUserVod extends AsyncTask<String, Void, Boolean> {

        private String errorMessage;

        private LoadFileUserVod() {
            if (cDialog == null) {
                cDialog = Utilities.createProgressDialog(Categories.this);
                cDialog.show();
            } else {
                cDialog.show();
            }
        }

        protected Boolean doInBackground(final String... urls) {
            InputStream inputStream = null;
            try {
                mLiveChannelsInfoRecord.clear();
                mVideosInfoRecord.clear();
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(urls[0]);
                HttpResponse response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                inputStream = entity.getContent();
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
                String line;
                ArrayList<StreamInfo> channelInfoList;
                StreamInfo currentRecord;
                String category = "";
                String channelName = "";
                String path;


                String errorLine = rd.readLine();
                if (errorLine == null) {
                    return false;
                }
                if (errorLine.equalsIgnoreCase("error:Username or Password does not match")) {
                    errorMessage = "error:Username or Password does not match";
                    return false;
                }
                while ((line = rd.readLine()) != null) {

                    channelInfoList = new ArrayList<StreamInfo>();

                    // Strings like: #EXTINF:-1 group-title="United Kingdon",UK - SKY SPORT | F1 HD
                    // (an entry without a group goes under "")
                    if (line.startsWith("#EXTINF")) {

                        String[] line2split2 = line.split("group-title=");
                        String removequotes = line2split2.length > 1 ? line2split2[1] : line.substring(line.indexOf(',', line.lastIndexOf('"') + 1));
                        String removequotes2 = removequotes.replace("\"", "");

                        String[] catsplit = removequotes2.split(",", 2);
                        category = catsplit[0].trim();
                        channelName = catsplit[1].trim();

                    } else if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        path = line.trim();

                        // videos and live streams go to separate records
                        if (!path.contains(".ts") && !path.contains(".m3u8")) {

                            if (mVideosInfoRecord.containsKey(category)) {
                                channelInfoList = mVideosInfoRecord.get(category);
                                currentRecord = new StreamInfo(category, channelName, path, "");
                                channelInfoList.add(currentRecord);
                                mVideosInfoRecord.put(category, channelInfoList);
                            } else {
                                currentRecord = new StreamInfo(category, channelName, path, "");
                                channelInfoList.add(currentRecord);
                                mVideosInfoRecord.put(category, channelInfoList);
                            }
                        } else if (mLiveChannelsInfoRecord.containsKey(category)) {
                            channelInfoList = mLiveChannelsInfoRecord.get(category);
                            currentRecord = new StreamInfo(category, channelName, path, "");
                            channelInfoList.add(currentRecord);
                            mLiveChannelsInfoRecord.put(category, channelInfoList);
                        } else {
                            currentRecord = new StreamInfo(category, channelName, path, "");
                            channelInfoList.add(currentRecord);
                            mLiveChannelsInfoRecord.put(category, channelInfoList);
                        }

                    }

                }


                //close the input stream
                rd.close();
                inputStream.close();

            } catch (Exception ex) {
                errorMessage = ex.toString();
                Log.e("Buffer Error", "Error converting result " + errorMessage);
                return false;
            } finally {
                Utilities.closeStream(inputStream);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isDataFileLoaded) {
            cDialog.dismiss();
            if (isDataFileLoaded) {
                // Only the video map is sent on success; the live map refilled by this task stays
                // here until a later goToLive.
                goToVod();
            } else {
                if (errorMessage == null) {
                    errorMessage = "Error Occurred";
                }
                Utilities.smallToast(
                        getApplicationContext(), errorMessage);

            }
        }

    }

    private void goToVod() {

        // Mirrors goToLive with the VOD keys, which getBundledChannelFileInfo checks second.
        Bundle b = new Bundle();
        b.putSerializable
                (CAT_ACTIVITY_RECORD_TEXT_VOD, mVideosInfoRecord);
        startActivity(new Intent
                (this, VodCategories.class)
                .putExtra(CAT_ACTIVITY_BUNDLE_TEXT_VOD, b));

    }


    @Override
    public void onDestroy() {
        // mAdView is null unless the AdMob banner was chosen for the second slot.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();

        // The shared dialog may still be up if a load is running when the activity goes away.
        if (cDialog != null && cDialog.isShowing()) {
            cDialog.cancel();
        }
    }

    /**
     * Builds the AdMob interstitial with the ad unit id from resources and empty callbacks;
     * checkFirstLocation replaces the listener when AdMob holds the first slot.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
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
            // isLoaded keeps this from showing an ad before loading has finished.
            mInterstitialAd.show();
        }
    }

    private void loadInterstitial() {
        // Called once per onCreate; after the ad is shown, nothing in this activity requests
        // another.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /*
        Add StartApp Ad (Interstisial)*/
    private void loadStartAppInterstitial() {
        // Shows the ad received in checkFirstLocation; all display callbacks are empty.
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

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // StartAppAd receives the resume here and the pause in onPause, alongside the AdMob
        // banner.
        startAppAd.onResume();
    }

    /**
     * Method to load Admob Banner
     **/
    public void showBannerAdd() {
        // Looks up the AdMob banner and raises it above overlapping views before loading it.
        mAdView = findViewById(R.id.adView);
        mAdView.bringToFront();

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        startAppAd.onPause();
    }

    private void cacheLeadBolt() {
        // Destroying first discards any earlier module, so each creation caches a fresh one for
        // the placement.
        AppTracker.destroyModule();
        AppTracker.loadModuleToCache(Categories.this.getApplicationContext(), LOCATION_CODE);
    }

    private void showLeadBolt() {
        // Requests a module for display at the placement. It is called both directly when LeadBolt
        // wins the first slot and again when a cached module becomes ready.
        AppTracker.loadModule(Categories.this.getApplicationContext(), LOCATION_CODE);
    }
}
