/*
 * Logs a user into an IPTV server by downloading the account's M3U playlist over HTTP, sorting its
 * entries by category into live channels and other videos, and handing both maps to Categories. A
 * remembered login starts the download straight from onCreate without showing the form; otherwise
 * onClick builds the same get.php URL from four form fields. LoadFileUser fills the two shared
 * maps on a background thread. On success, saveUserInfo stores the form values if asked,
 * getAdsLocation fetches ad placement settings, and goToMain bundles the maps and finishes. The
 * progress dialog in cDialog is shown when a load starts and is dismissed only at the end of the
 * failure path or of the ad request.
 */
package com.dream.iptv.xtreamcodesplayer.Others;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dream.iptv.xtreamcodesplayer.Constant.AdsLocationPreferences;
import com.example.atif.xtreamcodeplayer.Constant.Utilities;
import com.example.atif.xtreamcodeplayer.Others.StreamInfo;
import com.dream.iptv.xtreamcodesplayer.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    AdsLocationPreferences preferences;
    /**
     * Intent and bundle keys shared between goToMain, which writes them, and the static getBundled
     * readers used by the next screen.
     */
    public static final String LOGIN_ACTIVITY_BUNDLE_TEXT = "LoginActivityBundle";
    public static final String LOGIN_ACTIVITY_CHANNEL_RECORD_TEXT = "LoginActivityChannelRecord";
    public static final String LOGIN_ACTIVITY_VIDEO_RECORD_TEXT = "LoginActivityVideoRecord";
    /**
     * Preference file holding the remembered server, port, username and password plus the
     * rememberUser flag. onCreate reads it, saveUserInfo writes it, and a failed remembered login
     * clears the flag.
     */
    public static final String USER_LOGIN_PREFS = "LoginDataPrefs";
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Assigned only by setViews, so on the remembered-login path they stay null unless that login
     * fails; code that touches them must run after setViews.
     */
    private EditText username_et, password_et, url_et, port_et;
    /**
     * Created by the first LoadFileUser and reused by later ones.
     */
    private ProgressDialog cDialog;
    private Button login_btn;
    private TextView hint_tv;
    private CheckBox mSaveLoginCheckBox;
    /**
     * Map category name to its streams, with keys taken from group-title. Both maps are cleared
     * and refilled by each load, then passed whole to Categories.
     */
    private HashMap<String, ArrayList<StreamInfo>> mLiveChannelsInfoRecord, mVideosInfoRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Initialises the StartApp SDK with the app ID from resources and switches off its splash
        // and automatic interstitial ads.
        StartAppSDK.init(this, getResources().getString(R.string.START_APP_ID), true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        preferences = new AdsLocationPreferences(this);
        mLiveChannelsInfoRecord = new HashMap<>();
        mVideosInfoRecord = new HashMap<>();

        SharedPreferences prefs = getSharedPreferences(USER_LOGIN_PREFS, Context.MODE_PRIVATE);

        // With a remembered login the layout is never inflated: only the progress dialog appears,
        // and the form is built later only if that load fails. Missing keys fall back to literal
        // placeholder strings, which then become part of the URL.
        boolean rememberUser = prefs.getBoolean("rememberUser", false);
        if (rememberUser) {
            new LoadFileUser().execute(urlPath(prefs.getString("urlmain", "default url"), prefs.getString("port", "default port"),
                    prefs.getString("username=", "default username"), prefs.getString("password=", "default password")));
        } else {

            setContentView(R.layout.activity_login);
            setViews();
            setDifferentColor();
        }


    }

    /**
     * Builds the sample playlist URL shown in hint_tv, colouring host, port, username and password
     * with their own colour resources and the fixed parts black. setViews must have run first,
     * since hint_tv is assigned there.
     */
    private void setDifferentColor() {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String http = "http://";
        SpannableString httpSpannable = new SpannableString(http);
        httpSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, http.length(), 0);
        builder.append(httpSpannable);

        String red = "example.com";
        SpannableString redSpannable = new SpannableString(red);
        redSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.url_back)), 0, red.length(), 0);
        builder.append(redSpannable);

        String colon = ":";
        SpannableString colonSpannable = new SpannableString(colon);
        colonSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, colon.length(), 0);
        builder.append(colonSpannable);

        String jamni = "12345";
        SpannableString jamniSpannable = new SpannableString(jamni);
        jamniSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.port_back)), 0, jamni.length(), 0);
        builder.append(jamniSpannable);

        String getphp = "/get.php?username=";
        SpannableString getphpSpannable = new SpannableString(getphp);
        getphpSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, getphp.length(), 0);
        builder.append(getphpSpannable);

        String blue = "exampleUSERNAME";
        SpannableString blueSpannable = new SpannableString(blue);
        blueSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.username_back)), 0, blue.length(), 0);
        builder.append(blueSpannable);

        String password = "&password=";
        SpannableString passwordSpannable = new SpannableString(password);
        passwordSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, password.length(), 0);
        builder.append(passwordSpannable);

        String brown = "examplePASSWORD";
        SpannableString brownSpannable = new SpannableString(brown);
        brownSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pass_back)), 0, brown.length(), 0);
        builder.append(brownSpannable);

        String end = "&type=m3u&output=ts";
        SpannableString endSpannable = new SpannableString(end);
        endSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, end.length(), 0);
        builder.append(endSpannable);

        hint_tv.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Binds the form views and makes this activity the login button's click handler, the only view
     * routed through onClick.
     */
    private void setViews() {

        username_et = findViewById(R.id.username_et);
        password_et = findViewById(R.id.password_et);
        url_et = findViewById(R.id.url_et);
        port_et = findViewById(R.id.port_et);
        mSaveLoginCheckBox = findViewById(R.id.check_remember);
        login_btn = findViewById(R.id.login_btn);
        hint_tv = findViewById(R.id.hint_tv);
        login_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.login_btn:

                String userName = username_et.getText().toString().trim();
                String userPassword = password_et.getText().toString().trim();
                String base_url = url_et.getText().toString().trim();
                String port_no = port_et.getText().toString().trim();

                String url = "http://" + base_url + ":" + port_no + "/get.php?username=" + Uri.encode(userName) +
                        "&password=" + Uri.encode(userPassword) + "&type=m3u_plus&output=ts";


                // Fields are checked in the order URL, port, username, password. The first empty
                // one shows a toast and returns, so at most one message appears per click and the
                // URL built above is not used.
                if (base_url.isEmpty()) {

                    Utilities.smallToast(LoginActivity.this, "Url is Empty.");
                    return;
                }

                if (port_no.isEmpty()) {
                    Utilities.smallToast(LoginActivity.this, "Port is Empty.");
                    return;
                }
                if (userName.isEmpty()) {
                    Utilities.smallToast(LoginActivity.this, "Username is Empty.");
                    return;
                }
                if (userPassword.isEmpty()) {
                    Utilities.smallToast(LoginActivity.this, "Password is Empty.");
                    return;
                }
                // Each click starts a new task, whose constructor shows the shared dialog before
                // the download begins.
                new LoadFileUser().execute(url);
                break;
        }
    }

    /**
     * Static reader for the next activity. Returns an empty map when the intent carries no login
     * bundle, and null if the bundle lacks the channel key. The unchecked cast relies on goToMain
     * having stored a HashMap.
     */
    public static HashMap<String, ArrayList<StreamInfo>> getBundledChannelInfo(Activity activity) {

        HashMap<String, ArrayList<StreamInfo>> channelFileInfoRecord = new HashMap<>();

        Intent intent = activity.getIntent();
        if (intent.hasExtra(LOGIN_ACTIVITY_BUNDLE_TEXT)) {

            Bundle bundle = intent.getBundleExtra(LOGIN_ACTIVITY_BUNDLE_TEXT);
            channelFileInfoRecord = (HashMap<String, ArrayList<StreamInfo>>) bundle.getSerializable(LOGIN_ACTIVITY_CHANNEL_RECORD_TEXT);
        }
        return channelFileInfoRecord;
    }

    /**
     * Same as getBundledChannelInfo, but reads the video map stored under the video key.
     */
    public static HashMap<String, ArrayList<StreamInfo>> getBundledVideoInfo(Activity activity) {

        HashMap<String, ArrayList<StreamInfo>> channelFileInfoRecord = new HashMap<>();

        Intent intent = activity.getIntent();
        if (intent.hasExtra(LOGIN_ACTIVITY_BUNDLE_TEXT)) {

            Bundle bundle = intent.getBundleExtra(LOGIN_ACTIVITY_BUNDLE_TEXT);
            channelFileInfoRecord = (HashMap<String, ArrayList<StreamInfo>>) bundle.getSerializable(LOGIN_ACTIVITY_VIDEO_RECORD_TEXT);
        }
        return channelFileInfoRecord;
    }

    /**
     * Same URL format as onClick, used for the remembered login, so stored values are encoded the
     * same way as typed ones.
     */
    private String urlPath(String mainUrl, String portNo, String username, String password) {

        return "http://" + mainUrl + ":" + portNo + "/get.php?username=" + Uri.encode(username) +
                "&password=" + Uri.encode(password) + "&type=m3u_plus&output=ts";
    }

    /**
     * Stores the form values only when no login is remembered yet and the checkbox is ticked.
     * Reading rememberUser first matters: on the remembered path the form views are null, and
     * because the flag is true the method returns before touching them.
     */
    private void saveUserInfo() {

        SharedPreferences prefs = getSharedPreferences(USER_LOGIN_PREFS, Context.MODE_PRIVATE);

        boolean mRememberLoginStatus = prefs.getBoolean("rememberUser", false);

        if (mRememberLoginStatus == false) {

            if (mSaveLoginCheckBox.isChecked()) {

                prefs.edit().putString("username=", username_et.getText().toString().trim()).apply();
                prefs.edit().putString("password=", password_et.getText().toString().trim()).apply();
                prefs.edit().putString("urlmain", url_et.getText().toString().trim()).apply();
                prefs.edit().putString("port", port_et.getText().toString().trim()).apply();
                prefs.edit().putBoolean("rememberUser", true).apply();
            }
        }
    }

    /**
     * Packs both maps as serializable values into one bundle under LOGIN_ACTIVITY_BUNDLE_TEXT,
     * opens Categories and finishes this activity, removing it from the back stack.
     */
    private void goToMain() {

        Bundle bundle = new Bundle();

        bundle.putSerializable(LOGIN_ACTIVITY_CHANNEL_RECORD_TEXT, mLiveChannelsInfoRecord);
        bundle.putSerializable(LOGIN_ACTIVITY_VIDEO_RECORD_TEXT, mVideosInfoRecord);
        startActivity(new Intent(LoginActivity.this, Categories.class).putExtra(LOGIN_ACTIVITY_BUNDLE_TEXT, bundle));
        finish();
    }

    /**
     * Downloads and parses the playlist given as the first parameter. Returns true when the body
     * was read to its end, and false for an empty body, the login error text or any exception. The
     * constructor shows the dialog on the thread that creates the task.
     */
    private class LoadFileUser extends AsyncTask<String, Void, Boolean> {

        /**
         * Set on the error-text and exception paths. It stays null for an empty body, which
         * onPostExecute turns into a generic message.
         */
        private String errorMessage;

        private LoadFileUser() {

            if (cDialog == null) {

                cDialog = Utilities.createProgressDialog(LoginActivity.this);
                cDialog.show();
            } else {

                cDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            InputStream iStream = null;
            try {

                // Clearing here makes a repeated load start from empty maps instead of adding to
                // the previous result.
                mLiveChannelsInfoRecord.clear();
                mVideosInfoRecord.clear();
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(params[0]);
                HttpResponse response = httpClient.execute(httpGet);

                HttpEntity entity = response.getEntity();
                iStream = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(iStream, "iso-8859-1"), 8);

                String line, strLine = "";
                String categoryName = "", channelName = "";
                // The first line is read only to spot an empty body or the server's error text;
                // parsing starts at the second line.
                String firstLine = reader.readLine();
                if (firstLine == null) {
                    return false;
                }
                if (firstLine.equalsIgnoreCase("error:Username or Password does not match")) {

                    errorMessage = "error:Username or Password does not match";
                    return false;
                } else {

                    // #EXTINF lines hold the info, the next link line the stream; an entry without a group goes under ""
                    while ((line = reader.readLine()) != null) {

                        // A fresh list for every line. It is kept only when the category is new;
                        // otherwise the stored list replaces it.
                        ArrayList<StreamInfo> channelInfoList = new ArrayList<>();

                        if (line.startsWith("#EXTINF")) {

                            // Example with a group: #EXTINF:-1 tvg-name="One"
                            // group-title="News",News One splits after group-title=, leaving
                            // "News",News One. Removing the quotes gives News,News One, which
                            // splits once on the comma into category News and name News One; the
                            // limit of 2 keeps any later commas inside the name.
                            String[] linkSplitter = line.split("group-title=");
                            String subLine_1 = linkSplitter[0];
                            // Example without group-title: in #EXTINF:-1 tvg-name="One",Ch One,
                            // the comma after the last quote starts the substring ,Ch One, which
                            // splits into an empty category and the name Ch One.
                            String subLine_2 = linkSplitter.length > 1 ? linkSplitter[1] : subLine_1.substring(subLine_1.indexOf(',', subLine_1.lastIndexOf('"') + 1));

                            String[] insideSplitter = subLine_2.replace("\"", "").split(",", 2);
                            categoryName = insideSplitter[0].trim();
                            channelName = insideSplitter[1].trim();


                        } else if (!line.trim().isEmpty() && !line.startsWith("#")) {

                            // Any non-blank line not starting with # is taken as the link for the
                            // most recent #EXTINF. Category and name carry over between lines, so
                            // two links in a row get the same info.
                            strLine = line.trim();
                            // Logos are not parsed, so every entry gets an empty logo link.
                            String channelTvgLogoLink = "";
                            // A link containing .ts or .m3u8 anywhere is filed as live and
                            // anything else as video. For example, a link ending in /7.ts goes to
                            // the live map and one ending in /9.mkv goes to videos.
                            if (strLine.contains(".ts") || strLine.contains(".m3u8")) {
                                // For a known category the entry is appended to the stored list,
                                // and the put keeps the same list mapped. For a new category the
                                // fresh list holding this one entry is stored.
                                if (mLiveChannelsInfoRecord.containsKey(categoryName)) {
                                    channelInfoList = mLiveChannelsInfoRecord.get(categoryName);
                                    channelInfoList.add(new StreamInfo(categoryName, channelName, strLine, channelTvgLogoLink));

                                    mLiveChannelsInfoRecord.put(categoryName, channelInfoList);
                                } else {
                                    channelInfoList.add(new StreamInfo(categoryName, channelName, strLine, channelTvgLogoLink));
                                    mLiveChannelsInfoRecord.put(categoryName, channelInfoList);
                                }
                            } else {

                                if (mVideosInfoRecord.containsKey(categoryName)) {
                                    channelInfoList = mVideosInfoRecord.get(categoryName);
                                    channelInfoList.add(new StreamInfo(categoryName, channelName, strLine, channelTvgLogoLink));

                                    mVideosInfoRecord.put(categoryName, channelInfoList);
                                } else {
                                    channelInfoList.add(new StreamInfo(categoryName, channelName, strLine, channelTvgLogoLink));
                                    mVideosInfoRecord.put(categoryName, channelInfoList);
                                }
                            }
                        }
                    }
                }

                // Reaching here means the whole body was read. The finally block also closes the
                // stream, so it is closed on every path.
                reader.close();
                iStream.close();
                return true;

            } catch (Exception e) {

                // Any exception thrown while connecting or parsing ends the task as false, with
                // the exception text as the message. The maps may then hold whatever was parsed
                // before the exception.
                errorMessage = e.toString();
                Log.e("Buffer Error", "Error converting result " + errorMessage);
            } finally {
                Utilities.closeStream(iStream);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isDataFileLoaded) {

            // On success the dialog stays up; the ad request's callbacks dismiss it just before
            // goToMain.
            if (isDataFileLoaded) {

                saveUserInfo();
                getAdsLocation();
            } else {

                cDialog.dismiss();
                // login_btn is null only when setViews never ran, which means the load came from
                // the remembered login in onCreate.
                if (login_btn == null) {
                    // the remembered login failed: forget it and show the form
                    getSharedPreferences(USER_LOGIN_PREFS, Context.MODE_PRIVATE).edit().putBoolean("rememberUser", false).apply();
                    setContentView(R.layout.activity_login);
                    setViews();
                    setDifferentColor();
                }
                // An empty body leaves errorMessage null, so the toast falls back to a generic
                // text.
                if (errorMessage == null) {

                    errorMessage = "Error Occurred";
                }
                Utilities.smallToast(getApplicationContext(), errorMessage);
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Cancels a dialog still showing when the activity is destroyed, for example while a load
        // or the ad request is pending.
        if (cDialog != null && cDialog.isShowing()) {

            cDialog.cancel();
        }
    }


    /**
     * Fetches the ad settings JSON from Utilities.AdsLocationUrl with Volley and stores eight
     * placement values for each of three ad networks in AdsLocationPreferences. Both the response
     * and the error callbacks dismiss the dialog and call goToMain, so navigation happens whatever
     * the outcome.
     */
    private void getAdsLocation() {

        StringRequest request = new StringRequest(
                Request.Method.GET,
                Utilities.AdsLocationUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        Log.e(TAG, "response info : " + s);
                        try {

                            // The eight values of one network are read and then written before the
                            // next network is read. A missing key in a later network therefore
                            // leaves the earlier networks' new values saved and the later ones
                            // unchanged.
                            JSONObject object = new JSONObject(s);
                            String admobLocationOne = object.getString("admob:location1");
                            String admobLocationTwo = object.getString("admob:location2");
                            String admobLocationThree = object.getString("admob:location3");
                            String admobLocationFour = object.getString("admob:location4");
                            String admobLocationFive = object.getString("admob:location5");
                            String admobLocationSix = object.getString("admob:location6");
                            String admobLocationSeven = object.getString("admob:location7");
                            String admobLocationEight = object.getString("admob:location8");

                            preferences.setFirstAdmobLocation(admobLocationOne);
                            preferences.setAdmobSecondLocation(admobLocationTwo);
                            preferences.setAdmobThirdLocation(admobLocationThree);
                            preferences.setAdmobFourLocation(admobLocationFour);
                            preferences.setAdmobFiveLocation(admobLocationFive);
                            preferences.setAdmobSixLocation(admobLocationSix);
                            preferences.setAdmobSevenLocation(admobLocationSeven);
                            preferences.setAdmobEightLocation(admobLocationEight);

                            // StartApp
                            String startappLocationOne = object.getString("startapp:location1");
                            String startappLocationTwo = object.getString("startapp:location2");
                            String startappLocationThree = object.getString("startapp:location3");
                            String startappLocationFour = object.getString("startapp:location4");
                            String startappLocationFive = object.getString("startapp:location5");
                            String startappLocationSix = object.getString("startapp:location6");
                            String startappLocationSeven = object.getString("startapp:location7");
                            String startappLocationEight = object.getString("startapp:location8");

                            preferences.setFirstStartAppLocation(startappLocationOne);
                            preferences.setStartAppSecondLocation(startappLocationTwo);
                            preferences.setStartAppThirdLocation(startappLocationThree);
                            preferences.setStartAppFourLocation(startappLocationFour);
                            preferences.setStartAppFiveLocation(startappLocationFive);
                            preferences.setStartAppSixLocation(startappLocationSix);
                            preferences.setStartAppSevenLocation(startappLocationSeven);
                            preferences.setStartAppEightLocation(startappLocationEight);

                            // LeadBolt
                            String leadboltLocationOne = object.getString("leadbolt:location1");
                            String leadboltLocationTwo = object.getString("leadbolt:location2");
                            String leadboltLocationThree = object.getString("leadbolt:location3");
                            String leadboltLocationFour = object.getString("leadbolt:location4");
                            String leadboltLocationFive = object.getString("leadbolt:location5");
                            String leadboltLocationSix = object.getString("leadbolt:location6");
                            String leadboltLocationSeven = object.getString("leadbolt:location7");
                            String leadboltLocationEight = object.getString("leadbolt:location8");

                            preferences.setFirstLeadBoltLocation(leadboltLocationOne);
                            preferences.setLeadBoltSecondLocation(leadboltLocationTwo);
                            preferences.setLeadBoltThirdLocation(leadboltLocationThree);
                            preferences.setLeadBoltFourLocation(leadboltLocationFour);
                            preferences.setLeadBoltFiveLocation(leadboltLocationFive);
                            preferences.setLeadBoltSixLocation(leadboltLocationSix);
                            preferences.setLeadBoltSevenLocation(leadboltLocationSeven);
                            preferences.setLeadBoltEightLocation(leadboltLocationEight);

                        } catch (JSONException e) {
                            // without the ad settings the app goes on with the stored ones
                            e.printStackTrace();
                        }
                        cDialog.dismiss();

                        goToMain();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        cDialog.dismiss();
                        goToMain();
                    }
                }
        );

        // Zero retries with the default timeout: a slow or failed ad request goes straight to the
        // error callback and on to the main screen.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call creates a new request queue rather than sharing one.
        RequestQueue rQueue = Volley.newRequestQueue(this);
        rQueue.add(request);

    }
}
