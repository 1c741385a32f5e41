/*
 * Checks which ad network each screen shows for its slot by reading the messages logged under the
 * tag Ads. Slot values are written to the preferences before a screen is opened, so the screen
 * reads them as it starts. adsShown then drains the log, so each assertion sees only the lines of
 * the screen just opened.
 */
package com.example.atif.xtreamcodeplayer;

import android.content.Intent;
import android.view.View;

import com.example.atif.xtreamcodeplayer.Constant.AdsLocationPreferences;
import com.example.atif.xtreamcodeplayer.LiveData.LiveCategories;
import com.example.atif.xtreamcodeplayer.Others.Categories;
import com.example.atif.xtreamcodeplayer.VodData.VodCategories;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdSlotsTest extends AppTestSupport {
    /**
     * Works on the application's preferences, the same store that the screens read.
     */
    private final AdsLocationPreferences slots = new AdsLocationPreferences(RuntimeEnvironment.getApplication());

    private static List<String> adsShown() throws Exception {
        // One idle of the main looper lets posted ad callbacks run before the log is read.
        waitUntil(() -> true);
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            shown.add(item.msg);
        }
        // Clearing the log makes the next call start empty, so lines from one screen never count
        // for the next.
        ShadowLog.clear();
        return shown;
    }

    @Test
    public void eachScreenShowsTheFirstNetworkWhoseSlotIsOn() throws Exception {
        // Slot three: AdMob "-1" and StartApp "FALSE" count as off, so LeadBolt's module shows,
        // once at once and once more when it has been cached.
        slots.setStartAppThirdLocation("FALSE");
        slots.setLeadBoltThirdLocation("1");
        open(LiveCategories.class, new Intent());
        assertEquals(List.of("LeadBolt module shown: inapp", "LeadBolt module shown: inapp"), adsShown());
        // With AdMob on as well, the cached LeadBolt module is not shown.
        slots.setAdmobThirdLocation("1");
        open(LiveCategories.class, new Intent());
        assertEquals(List.of("AdMob interstitial shown"), adsShown());

        // Slot six: AdMob is on, so StartApp is not asked, though it is on too.
        slots.setAdmobSixLocation("1");
        slots.setStartAppSixLocation("1");
        // In these tests slot six belongs to the video categories screen and slot three to the
        // live categories screen.
        open(VodCategories.class, new Intent());
        assertEquals(List.of("AdMob interstitial shown"), adsShown());
    }

    @Test
    public void backPressShowsTheSlotsNetworkAgain() throws Exception {
        slots.setStartAppSixLocation("1");
        VodCategories screen = open(VodCategories.class, new Intent());
        assertEquals(List.of("StartApp interstitial shown"), adsShown());
        // A back press uses the same slot, so the network that showed on opening is asked again.
        screen.onBackPressed();
        assertEquals(List.of("StartApp back-press interstitial shown"), adsShown());
    }

    @Test
    public void homeShowsTheBannerOfTheSecondSlot() throws Exception {
        // Lower-case false counts as off too, so the banner falls to the next network.
        slots.setAdmobSecondLocation("false");
        slots.setStartAppSecondLocation("1");
        Categories home = open(Categories.class, new Intent());
        assertEquals(View.GONE, home.findViewById(R.id.admob_ly).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.start_add_ly).getVisibility());
        assertTrue(adsShown().contains("StartApp banner shown"));
    }
}
