/*
 * Logs in to a playlist server, downloads its M3U playlist and sorts each entry into live channels
 * or videos, grouped by category, then opens Categories with both groupings. The entry points are
 * onCreate, which replays a remembered login, and onClick, which checks the form. Both start
 * LoadFileUser, which fills the two shared maps on a background thread. On success onPostExecute
 * saves the login, then getAdsLocation fetches ad settings. Only its Volley callback calls
 * goToMain, which serialises the maps into the Intent that getBundledChannelInfo and
 * getBundledVideoInfo read back in the next activity.
 */
package com.example.atif.xtreamcodeplayer.Others;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.atif.xtreamcodeplayer.Constant.AdsLocationPreferences;
import com.example.atif.xtreamcodeplayer.Constant.Utilities;
import com.example.atif.xtreamcodeplayer.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are bound only when the login form is shown, so they stay null during an
 * automatic remembered login; onPostExecute relies on that.
 */
@SuppressWarnings("deprecation")
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * The keys used inside this preferences file ("username=", "password=", "urlmain", "port",
	 * "rememberUser") must match exactly between saveUserInfo and onCreate.
	 */
	public static final String USER_LOGIN_PREFS = "LoginDataPrefs";
	/**
	 * goToMain stores a Bundle under this extra name, and the two keys below name the maps inside
	 * that Bundle.
	 */
	public static final String LOGIN_ACTIVITY_BUNDLE_TEXT = "LoginActivityBundle";
	public static final String LOGIN_ACTIVITY_CHANNEL_RECORD_TEXT = "LoginActivityChannelRecord";
	public static final String LOGIN_ACTIVITY_VIDEO_RECORD_TEXT = "LoginActivityVideoRecord";
	/**
	 * Created once and reused by every LoadFileUser. It is dismissed on failure in onPostExecute,
	 * or by either Volley callback after a successful load.
	 */
	private ProgressDialog cDialog;
	private CheckBox mSaveLoginCheckBox;
	private EditText username_et, password_et, url_et, port_et;
	private TextView hint_tv;

	private Button login_btn;

	/**
	 * Maps a category name to the entries whose link contains ".ts" or ".m3u8". Entries without a
	 * group-title go under the key "". It is written in doInBackground and read only afterwards,
	 * in goToMain.
	 */
	private HashMap<String, ArrayList<StreamInfo>> mLiveChannelsInfoRecord;
	/**
	 * Same shape as mLiveChannelsInfoRecord, holding every link that is not classed as a live
	 * channel.
	 */
	private HashMap<String, ArrayList<StreamInfo>> mVideosInfoRecord;

	AdsLocationPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad SDK is set up before any layout is inflated, with its splash and automatic
		// interstitials turned off.
		StartAppSDK.init(this, getResources().getString(R.string.START_APP_ID), true);
		StartAppAd.disableSplash();
		StartAppAd.disableAutoInterstitial();
		preferences = new AdsLocationPreferences(this);
		mLiveChannelsInfoRecord = new HashMap<>();
		mVideosInfoRecord = new HashMap<>();

		SharedPreferences prefs = getSharedPreferences(USER_LOGIN_PREFS, MODE_PRIVATE);
		boolean remember = prefs.getBoolean("rememberUser", false);
		// A remembered user skips the form: the request URL is rebuilt from stored values and the
		// layout is inflated only if that load fails. The default strings apply only when a key is
		// missing.
		if (remember) {
			String uri = urlPath(prefs.getString("urlmain", "default url"), prefs.getString("port", "default port"), prefs.getString("username=", "default username"), prefs.getString("password=", "default password"));
			new LoadFileUser().execute(uri);
		} else {
		setContentView(R.layout.activity_login);
			setViews();
			setDifferentColor();
		}
	}

	/**
	 * Builds the hint that shows the expected URL shape, colouring the host, port, username and
	 * password parts differently from the fixed black text between them.
	 */
	private void setDifferentColor() {
		SpannableStringBuilder builder = new SpannableStringBuilder();

		String text1 = "http://";
		SpannableString spannableString = new SpannableString(text1);
		ForegroundColorSpan color1 = new ForegroundColorSpan(Color.BLACK);
		spannableString.setSpan(color1, 0, text1.length(), 0);
		builder.append(spannableString);

		String text2 = "example.com";
		SpannableString spannableString2 = new SpannableString(text2);
		ForegroundColorSpan color2 = new ForegroundColorSpan(getResources().getColor(R.color.url_back));
		spannableString2.setSpan(color2, 0, text2.length(), 0);
		builder.append(spannableString2);

		String text3 = ":";
		SpannableString spannableString3 = new SpannableString(text3);
		ForegroundColorSpan color3 = new ForegroundColorSpan(Color.BLACK);
		spannableString3.setSpan(color3, 0, text3.length(), 0);
		builder.append(spannableString3);

		String text4 = "12345";
		SpannableString spannableString4 = new SpannableString(text4);
		ForegroundColorSpan color4 = new ForegroundColorSpan(getResources().getColor(R.color.port_back));
		spannableString4.setSpan(color4, 0, text4.length(), 0);
		builder.append(spannableString4);

		String text5 = "/get.php?username=";
		SpannableString spannableString5 = new SpannableString(text5);
		ForegroundColorSpan color5 = new ForegroundColorSpan(Color.BLACK);
		spannableString5.setSpan(color5, 0, text5.length(), 0);
		builder.append(spannableString5);

		String text6 = "exampleUSERNAME";
		SpannableString spannableString6 = new SpannableString(text6);
		ForegroundColorSpan color6 = new ForegroundColorSpan(getResources().getColor(R.color.username_back));
		spannableString6.setSpan(color6, 0, text6.length(), 0);
		builder.append(spannableString6);

		String text7 = "&password=";
		SpannableString spannableString7 = new SpannableString(text7);
		ForegroundColorSpan color7 = new ForegroundColorSpan(Color.BLACK);
		spannableString7.setSpan(color7, 0, text7.length(), 0);
		builder.append(spannableString7);

		String text8 = "examplePASSWORD";
		SpannableString spannableString8 = new SpannableString(text8);
		ForegroundColorSpan color8 = new ForegroundColorSpan(getResources().getColor(R.color.pass_back));
		spannableString8.setSpan(color8, 0, text8.length(), 0);
		builder.append(spannableString8);

		String text9 = "&type=m3u&output=ts";
		SpannableString spannableString9 = new SpannableString(text9);
		ForegroundColorSpan color9 = new ForegroundColorSpan(Color.BLACK);
		spannableString9.setSpan(color9, 0, text9.length(), 0);
		builder.append(spannableString9);

		hint_tv.setText(builder, TextView.BufferType.SPANNABLE);
	}

	/**
	 * After this runs login_btn is non-null, and onPostExecute treats that as the sign that the
	 * form is already on screen.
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
			// The only registered listener is login_btn, so this is the only case handled.
			case R.id.login_btn:
				String userName = username_et.getText().toString().trim();
				String userPassword = password_et.getText().toString().trim();
				String base_url = url_et.getText().toString().trim();
				String port_no = port_et.getText().toString().trim();

				// Uri.encode percent-encodes the username and password, so "a b" becomes "a%20b"
				// and an "&" cannot split the query. The host and port are inserted as typed.
				String url = "http://" + base_url + ":" + port_no + "/get.php?username=" + Uri.encode(userName) + "&password=" + Uri.encode(userPassword) + "&type=m3u_plus&output=ts";
				// The logged URL stops after the username, so the password is not written to the
				// log.
				Log.d("url_main", "http://" + base_url + ":" + port_no + "/get.php?username=" + userName);
				// The fields are checked in this order, and the first empty one shows a toast and
				// stops the login without starting a load.
				if (base_url.isEmpty()) {
					Utilities.smallToast(this, "Url is Empty.");
					break;
				}
				if (port_no.isEmpty()) {
					Utilities.smallToast(this, "Port is Empty.");
					break;
				}
				if (userName.isEmpty()) {
					Utilities.smallToast(this, "Username is Empty.");
					break;
				}
				if (userPassword.isEmpty()) {
					Utilities.smallToast(this, "Password is Empty.");
					break;
				}
				new LoadFileUser().execute(url);
				break;
		}

	}

	/**
	 * Returns an empty map when the Intent has no bundle extra. If the bundle exists but lacks the
	 * channel key, getSerializable yields null and that null is returned.
	 */
	public static HashMap<String, ArrayList<StreamInfo>> getBundledChannelInfo(Activity activity) {
		HashMap<String, ArrayList<StreamInfo>> channelFileInfoRecord = new HashMap<>();
		Intent activityIntent = activity.getIntent();
		if (activityIntent.hasExtra(LOGIN_ACTIVITY_BUNDLE_TEXT))
			channelFileInfoRecord = (HashMap<String, ArrayList<StreamInfo>>) activityIntent.getBundleExtra(LOGIN_ACTIVITY_BUNDLE_TEXT).getSerializable(LOGIN_ACTIVITY_CHANNEL_RECORD_TEXT);
		return channelFileInfoRecord;
	}

	/**
	 * Mirror of getBundledChannelInfo for the video map, with the same empty-map and null
	 * outcomes.
	 */
	public static HashMap<String, ArrayList<StreamInfo>> getBundledVideoInfo(Activity activity) {
		HashMap<String, ArrayList<StreamInfo>> channelFileInfoRecord = new HashMap<>();
		Intent activityIntent = activity.getIntent();
		if (activityIntent.hasExtra(LOGIN_ACTIVITY_BUNDLE_TEXT))
			channelFileInfoRecord = (HashMap<String, ArrayList<StreamInfo>>) activityIntent.getBundleExtra(LOGIN_ACTIVITY_BUNDLE_TEXT).getSerializable(LOGIN_ACTIVITY_VIDEO_RECORD_TEXT);
		return channelFileInfoRecord;
	}

	private String urlPath(String mainUrl, String portNo, String username, String password) {
		return "http://" + mainUrl + ":" + portNo + "/get.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&type=m3u_plus&output=ts";
	}

	private void saveUserInfo() {
		SharedPreferences prefs = getSharedPreferences(USER_LOGIN_PREFS, MODE_PRIVATE);
		boolean remember = prefs.getBoolean("rememberUser", false);
		// The remember flag is tested first, so during a remembered login (flag true, checkbox
		// never bound) the && stops before mSaveLoginCheckBox is touched.
		if (!remember && mSaveLoginCheckBox.isChecked()) {

			String username = username_et.getText().toString().trim();
			String password = password_et.getText().toString().trim();
			String url = url_et.getText().toString().trim();
			String port = port_et.getText().toString().trim();
			// Each value goes through its own edit and apply. The flag is written last, after the
			// four values it makes onCreate read.
			prefs.edit().putString("username=", username).apply();
			prefs.edit().putString("password=", password).apply();
			prefs.edit().putString("urlmain", url).apply();
			prefs.edit().putString("port", port).apply();
			prefs.edit().putBoolean("rememberUser", true).apply();
		}
	}

	/**
	 * The whole maps are serialised into the Intent. Calling finish removes the login screen, so
	 * Back from Categories does not return to it.
	 */
	private void goToMain() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(LOGIN_ACTIVITY_CHANNEL_RECORD_TEXT, mLiveChannelsInfoRecord);
		bundle.putSerializable(LOGIN_ACTIVITY_VIDEO_RECORD_TEXT, mVideosInfoRecord);
		startActivity(new Intent(this, Categories.class)
				.putExtra(LOGIN_ACTIVITY_BUNDLE_TEXT, bundle));
		finish();
	}

	/**
	 * params[0] is the playlist URL. The task reports true only when the whole body was read and
	 * parsed without an exception.
	 */
	private class LoadFileUser extends AsyncTask<String, Void, Boolean> {
		private String errorMessage;

		/**
		 * The task is constructed on the UI thread that then calls execute, so the dialog appears
		 * before the background work starts.
		 */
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
			InputStream is = null;
			try {
				// Clearing both maps first keeps a retry after a failed attempt from adding to
				// leftovers of the earlier one.
				mLiveChannelsInfoRecord.clear();
				mVideosInfoRecord.clear();
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(params[0]);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				// The body is decoded as ISO-8859-1 through a reader with an 8-character buffer.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

				String line, channelLink, streamType;
				String[] split, lineArray;
				String categoryName = "", channelName = "";
				// The first line is read before the loop and never parsed as an entry. It is only
				// compared with the server's login-failure text.
				String firstHead = reader.readLine();
				// An empty body fails with errorMessage still null, so onPostExecute shows the
				// generic message.
				if (firstHead == null) {
					return false;
				}
				if (firstHead.equalsIgnoreCase("error:Username or Password does not match")) {
					errorMessage = "error:Username or Password does not match";
					return false;
				}
				ArrayList<StreamInfo> channelInfoList;
				// Each #EXTINF line sets categoryName and channelName, which carry over to the
				// next link line. A link before any #EXTINF is filed with both names "".
				while ((line = reader.readLine()) != null) {
					channelInfoList = new ArrayList<>();
					if (line.startsWith("#EXTINF")) {
						//Getting category and stream names; an entry without a group goes under ""
						split = line.split("group-title=");
						String beforeGroupTitle = split[0];
						// With group-title, `#EXTINF:-1 tvg-name="A",group-title="News",Channel
						// One` leaves `"News",Channel One`. Without it, `#EXTINF:-1
						// tvg-name="A",Film X` takes the text from the first comma after the last
						// quote: `,Film X`.
						line = split.length > 1 ? split[1] : beforeGroupTitle.substring(beforeGroupTitle.indexOf(',', beforeGroupTitle.lastIndexOf('"') + 1));
						// Quotes are stripped and the split is limited to 2, so `News,Channel One`
						// gives "News" and "Channel One", `,Film X` gives "" and "Film X", and
						// commas inside a name survive.
						lineArray = line.replace("\"", "").split(",", 2);
						categoryName = lineArray[0].trim();
						channelName = lineArray[1].trim();
					} else if (!line.trim().isEmpty() && !line.startsWith("#")) {
						channelLink = line.trim();
						streamType = "";
						// .ts and .m3u8 links are live channels, everything else is a video
						boolean isChannel = channelLink.contains(".ts") || channelLink.contains(".m3u8");

						if (isChannel) {
							// For a known category the stored list is extended in place. The put
							// stores the same list again, and the fresh list made at the top of
							// the loop is used only for a new category.
							if (mLiveChannelsInfoRecord.containsKey(categoryName)) {
								channelInfoList = mLiveChannelsInfoRecord.get(categoryName);
								channelInfoList.add(new StreamInfo(categoryName, channelName, channelLink, streamType));
								mLiveChannelsInfoRecord.put(categoryName, channelInfoList);
							} else {
								channelInfoList.add(new StreamInfo(categoryName, channelName, channelLink, streamType));
								mLiveChannelsInfoRecord.put(categoryName, channelInfoList);
							}

						} else {
							if (mVideosInfoRecord.containsKey(categoryName)) {
								channelInfoList = mVideosInfoRecord.get(categoryName);
								channelInfoList.add(new StreamInfo(categoryName, channelName, channelLink, streamType));
								mVideosInfoRecord.put(categoryName, channelInfoList);
							} else {
								channelInfoList.add(new StreamInfo(categoryName, channelName, channelLink, streamType));
								mVideosInfoRecord.put(categoryName, channelInfoList);
							}
						}
					}
				}
				reader.close();
				is.close();
			} catch (Exception e) {
				errorMessage = e.toString();
				Log.e("Buffer Error", "Error converting result " + errorMessage);
				return false;
			} finally {
				// Runs on every exit path, including the early returns, so the stream is closed
				// even when parsing stops early.
				Utilities.closeStream(is);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean isDataFileLoaded) {
			if (isDataFileLoaded) {
				saveUserInfo();
				getAdsLocation();
			} else {
				cDialog.dismiss();
				// A null login_btn means the form was never shown, so the failed load was the
				// remembered one. The flag is cleared so the next launch asks again, and the form
				// is inflated.
				if (login_btn == null) {
					// the remembered login failed: forget it and show the form
					getSharedPreferences(USER_LOGIN_PREFS, MODE_PRIVATE).edit().putBoolean("rememberUser", false).apply();
					setContentView(R.layout.activity_login);
					setViews();
					setDifferentColor();
				}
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
		if (cDialog != null && cDialog.isShowing())
			cDialog.cancel();
	}

	/**
	 * The retry count of 0 makes a single attempt with the default timeout. Both the success and
	 * the error callback dismiss the dialog and call goToMain, so navigation goes ahead whatever
	 * the ad endpoint returns.
	 */
	private void getAdsLocation() {

		int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

		StringRequest request = new StringRequest(Request.Method.GET, Utilities.AdsLocationUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(final String s) {
				Log.e(TAG, "response info : " + s);
				try {
					// getString throws JSONException on any missing key. Values stored before that
					// key stay saved, and the rest, from that key on, are skipped.
					JSONObject adsLocationObject = new JSONObject(s);

					String admobLocationOne = adsLocationObject.getString("admob:location1");
					String admobLocationTwo = adsLocationObject.getString("admob:location2");
					String admobLocationThree = adsLocationObject.getString("admob:location3");
					String admobLocationFour = adsLocationObject.getString("admob:location4");

					String admobLocationFive = adsLocationObject.getString("admob:location5");
					String admobLocationSix = adsLocationObject.getString("admob:location6");
					String admobLocationSeven = adsLocationObject.getString("admob:location7");
					String admobLocationEight = adsLocationObject.getString("admob:location8");


					preferences.setFirstAdmobLocation(admobLocationOne);
					preferences.setAdmobSecondLocation(admobLocationTwo);
					preferences.setAdmobThirdLocation(admobLocationThree);
					preferences.setAdmobFourLocation(admobLocationFour);

					preferences.setAdmobFiveLocation(admobLocationFive);
					preferences.setAdmobSixLocation(admobLocationSix);
					preferences.setAdmobSevenLocation(admobLocationSeven);
					preferences.setAdmobEightLocation(admobLocationEight);


					String startAppLocationOne = adsLocationObject.getString("startapp:location1");
					String startAppLocationTwo = adsLocationObject.getString("startapp:location2");
					String startAppLocationThree = adsLocationObject.getString("startapp:location3");
					String startAppLocationFour = adsLocationObject.getString("startapp:location4");

					String startAppLocationFive = adsLocationObject.getString("startapp:location5");
					String startAppLocationSix = adsLocationObject.getString("startapp:location6");
					String startAppLocationSeven = adsLocationObject.getString("startapp:location7");
					String startAppLocationEight = adsLocationObject.getString("startapp:location8");



					preferences.setFirstStartAppLocation(startAppLocationOne);
					preferences.setStartAppSecondLocation(startAppLocationTwo);
					preferences.setStartAppThirdLocation(startAppLocationThree);
					preferences.setStartAppFourLocation(startAppLocationFour);

					preferences.setStartAppFiveLocation(startAppLocationFive);
					preferences.setStartAppSixLocation(startAppLocationSix);
					preferences.setStartAppSevenLocation(startAppLocationSeven);
					preferences.setStartAppEightLocation(startAppLocationEight);


					String leadBoltLocationOne = adsLocationObject.getString("leadbolt:location1");
					String leadBoltLocationTwo = adsLocationObject.getString("leadbolt:location2");
					String leadBoltLocationThree = adsLocationObject.getString("leadbolt:location3");
					String leadBoltLocationFour = adsLocationObject.getString("leadbolt:location4");

					String leadBoltLocationFive = adsLocationObject.getString("leadbolt:location5");
					String leadBoltLocationSix = adsLocationObject.getString("leadbolt:location6");
					String leadBoltLocationSeven = adsLocationObject.getString("leadbolt:location7");
					String leadBoltLocationEight = adsLocationObject.getString("leadbolt:location8");



					preferences.setFirstLeadBoltLocation(leadBoltLocationOne);
					preferences.setLeadBoltSecondLocation(leadBoltLocationTwo);
					preferences.setLeadBoltThirdLocation(leadBoltLocationThree);
					preferences.setLeadBoltFourLocation(leadBoltLocationFour);

					preferences.setLeadBoltFiveLocation(leadBoltLocationFive);
					preferences.setLeadBoltSixLocation(leadBoltLocationSix);
					preferences.setLeadBoltSevenLocation(leadBoltLocationSeven);
					preferences.setLeadBoltEightLocation(leadBoltLocationEight);

				} catch (JSONException e) {
					// without the ad settings the app goes on with the stored ones
					e.printStackTrace();
				}
				cDialog.dismiss();
				goToMain();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				cDialog.dismiss();
				goToMain();
			}
		});
		request.setRetryPolicy(policy);
		// A new request queue is created on each call, and only this one request is added to it.
		RequestQueue rQueue = Volley.newRequestQueue(this);
		rQueue.add(request);
	}
}
