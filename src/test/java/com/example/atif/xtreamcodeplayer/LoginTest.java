/*
 * Checks the login screen against the server. A good login must split the playlist into live and
 * video maps by category and store the 24 ad-slot values. Unusual playlist entries must be kept,
 * and a failed ad-settings fetch must not stop the login. Empty fields must be caught before any
 * request, and a wrong password must show the server's error. Remember me must make the next start
 * skip the form until the saved login fails.
 */
package com.example.atif.xtreamcodeplayer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.example.atif.xtreamcodeplayer.Constant.AdsLocationPreferences;
import com.example.atif.xtreamcodeplayer.Others.Categories;
import com.example.atif.xtreamcodeplayer.Others.LoginActivity;
import com.example.atif.xtreamcodeplayer.Others.StreamInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestSupport {

    @Test
    public void loginSplitsRecordsByLinkAndStoresTheAdSlots() throws Exception {
        // Each slot's value is set to its own key, so every stored preference shows which key it
        // came from.
        for (String key : server.adSlots.stringPropertyNames()) {
            server.adSlots.setProperty(key, key);
        }
        Bundle records = logIn(false).getBundleExtra(LoginActivity.LOGIN_ACTIVITY_BUNDLE_TEXT);

        Map<String, ArrayList<StreamInfo>> live = (HashMap<String, ArrayList<StreamInfo>>)
                records.getSerializable(LoginActivity.LOGIN_ACTIVITY_CHANNEL_RECORD_TEXT);
        Map<String, ArrayList<StreamInfo>> videos = (HashMap<String, ArrayList<StreamInfo>>)
                records.getSerializable(LoginActivity.LOGIN_ACTIVITY_VIDEO_RECORD_TEXT);
        assertEquals(new TreeSet<>(Arrays.asList("News", "Sports", "Kids")), live.keySet());
        assertEquals(new TreeSet<>(Arrays.asList("Action", "Comedy")), videos.keySet());
        // News holds four channels, a count that the other tests also rely on.
        assertEquals(4, live.get("News").size());
        // Live links end in .ts and video links in .mp4, matching the map each entry was put in.
        assertTrue(live.get("Sports").get(0).getLink().endsWith(".ts"));
        assertTrue(videos.get("Comedy").get(1).getLink().endsWith(".mp4"));

        AdsLocationPreferences p = new AdsLocationPreferences(RuntimeEnvironment.getApplication());
        List<String> stored = Arrays.asList(p.getAdmobFirstLocation(), p.getAdmobSecondLocation(), p.getAdmobThirdLocation(),
                p.getAdmobFourLocation(), p.getAdmobFiveLocation(), p.getAdmobSixLocation(), p.getAdmobSevenLocation(),
                p.getAdmobEightLocation(), p.getStartAppFirstLocation(), p.getStartAppSecondLocation(),
                p.getStartAppThirdLocation(), p.getStartAppFourLocation(), p.getStartAppFiveLocation(),
                p.getStartAppSixLocation(), p.getStartAppSevenLocation(), p.getStartAppEightLocation(),
                p.getLeadBoltFirstLocation(), p.getLeadBoltSecondLocation(), p.getLeadBoltThirdLocation(),
                p.getLeadBoltFourLocation(), p.getLeadBoltFiveLocation(), p.getLeadBoltSixLocation(),
                p.getLeadBoltSevenLocation(), p.getLeadBoltEightLocation());
        // The 24 getters run eight per network. For slot 10, 10 / 8 = 1 picks the second network
        // and 10 % 8 + 1 = 3 picks location3, so the stored value must be that key.
        for (int slot = 0; slot < 24; slot++) {
            assertEquals(new String[]{"admob", "startapp", "leadbolt"}[slot / 8] + ":location" + (slot % 8 + 1), stored.get(slot));
        }

        // Without Remember me the next start shows the form again.
        assertNotNull(open(LoginActivity.class, null).findViewById(R.id.login_btn));
    }

    @Test
    public void entriesWithoutAGroupOrWithACommaInTheNameAreKept() throws Exception {
        // These entries have an empty category and commas inside their names, and both must keep
        // their exact names.
        server.catalogue.add(new String[]{"live", "", "Law, Order"});
        server.catalogue.add(new String[]{"vod", "Comedy", "Me, Myself"});
        Bundle records = logIn(false).getBundleExtra(LoginActivity.LOGIN_ACTIVITY_BUNDLE_TEXT);
        Map<String, ArrayList<StreamInfo>> live = (HashMap<String, ArrayList<StreamInfo>>)
                records.getSerializable(LoginActivity.LOGIN_ACTIVITY_CHANNEL_RECORD_TEXT);
        Map<String, ArrayList<StreamInfo>> videos = (HashMap<String, ArrayList<StreamInfo>>)
                records.getSerializable(LoginActivity.LOGIN_ACTIVITY_VIDEO_RECORD_TEXT);
        // An entry with no group is kept under the empty key rather than dropped.
        assertEquals("Law, Order", live.get("").get(0).getChannelName());
        // The new video is at index 2 because Comedy already holds two videos.
        assertEquals("Me, Myself", videos.get("Comedy").get(2).getChannelName());
        // News still holds four, so the entry without a group did not land in another category.
        assertEquals(4, live.get("News").size());
    }

    @Test
    public void loginGoesOnToHomeWhenTheAdSettingsFail() throws Exception {
        // With one key missing from the ad settings, the login must still reach home.
        server.adSlots.remove("leadbolt:location8");
        logIn(false);
        int closedPort;
        // A port that is taken and released at once has nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // With http.proxyPort pointing at the closed port, logIn must still see home start.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        logIn(false);
    }

    @Test
    public void emptyFieldsToastInOrderAndSendNothing() {
        LoginActivity login = open(LoginActivity.class, null);
        int[] fields = {R.id.url_et, R.id.port_et, R.id.username_et, R.id.password_et};
        String[] toasts = {"Url is Empty.", "Port is Empty.", "Username is Empty.", "Password is Empty."};
        // Each click finds the current field and all later ones empty, so the toast names the
        // first empty field. Filling that field moves the check on to the next one.
        for (int field = 0; field < fields.length; field++) {
            login.findViewById(R.id.login_btn).performClick();
            assertEquals(toasts[field], ShadowToast.getTextOfLatestToast());
            ((EditText) login.findViewById(fields[field])).setText("x");
        }
        // No dialog ever appeared, which the test takes to mean that no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordToastsTheServersError() throws Exception {
        LoginActivity login = fillLogin(open(LoginActivity.class, null), "demo", "wrong", true);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the server's error text.
        assertEquals("error:Username or Password does not match", ShadowToast.getTextOfLatestToast());
        // The progress dialog was shown and then dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No screen starts after a failed login.
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login is not remembered.
        assertNotNull(open(LoginActivity.class, null).findViewById(R.id.login_btn));
    }

    @Test
    public void rememberedLoginSkipsTheFormOnTheNextStart() throws Exception {
        logIn(true);
        // With the login remembered, the form is never shown and home starts on its own.
        LoginActivity next = open(LoginActivity.class, null);
        assertNull(next.findViewById(R.id.login_btn));
        Intent home = nextStarted(next);
        assertEquals(Categories.class.getName(), home.getComponent().getClassName());

        // When the saved login fails, the form comes back and the login is no longer remembered.
        server.account.setProperty("password", "changed");
        LoginActivity failed = open(LoginActivity.class, null);
        // The form appears only after the saved login has failed, so the test waits for it.
        waitUntil(() -> failed.findViewById(R.id.login_btn) != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(open(LoginActivity.class, null).findViewById(R.id.login_btn));
    }
}
