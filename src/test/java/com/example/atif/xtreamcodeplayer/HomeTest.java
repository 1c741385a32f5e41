/*
 * Checks the home screen. Its live and video buttons must open the category screens with the right
 * category maps, and its version check must offer an update only for a newer version number. After
 * a plain login, home passes on the records it got from login; after a remembered login it fetches
 * the playlist again. The second test tells the two apart by changing the server's catalogue after
 * logging in.
 */
package com.example.atif.xtreamcodeplayer;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.example.atif.xtreamcodeplayer.LiveData.LiveCategories;
import com.example.atif.xtreamcodeplayer.Others.Categories;
import com.example.atif.xtreamcodeplayer.Others.StreamInfo;
import com.example.atif.xtreamcodeplayer.VodData.VodCategories;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestSupport {

    private static HashMap<String, ArrayList<StreamInfo>> record(Intent screen, String bundle, String record) {
        // Each screen's map sits in a bundle extra under its own pair of keys, and the cast is
        // unchecked.
        return (HashMap<String, ArrayList<StreamInfo>>) screen.getBundleExtra(bundle).getSerializable(record);
    }

    @Test
    public void liveAndVodOpenTheRecordsThatLoginHandedOver() throws Exception {
        Intent home = logIn(false);
        Intent live = tapOnHome(home, R.id.live_btn);
        assertEquals(LiveCategories.class.getName(), live.getComponent().getClassName());
        assertEquals(new TreeSet<>(Arrays.asList("News", "Sports", "Kids")),
                record(live, Categories.CAT_ACTIVITY_BUNDLE_TEXT, Categories.CAT_ACTIVITY_RECORD_TEXT).keySet());

        Intent vod = tapOnHome(home, R.id.vod_btn);
        assertEquals(VodCategories.class.getName(), vod.getComponent().getClassName());
        assertEquals(new TreeSet<>(Arrays.asList("Action", "Comedy")),
                record(vod, Categories.CAT_ACTIVITY_BUNDLE_TEXT_VOD, Categories.CAT_ACTIVITY_RECORD_TEXT_VOD).keySet());
    }

    @Test
    public void rememberedLiveAndVodFetchThePlaylistAgain() throws Exception {
        Intent home = logIn(true);
        // Catalogue rows are type, category and name. These add one category to each type after
        // the login has finished.
        server.catalogue.add(new String[]{"live", "Music", "Hit Radio"});
        server.catalogue.add(new String[]{"vod", "Drama", "Long Road"});
        // Music and Drama show up only if the playlist is loaded again, since the login's records
        // were built before they were added.
        assertEquals(new TreeSet<>(Arrays.asList("News", "Sports", "Kids", "Music")),
                record(tapOnHome(home, R.id.live_btn), Categories.CAT_ACTIVITY_BUNDLE_TEXT, Categories.CAT_ACTIVITY_RECORD_TEXT).keySet());
        assertEquals(new TreeSet<>(Arrays.asList("Action", "Comedy", "Drama")),
                record(tapOnHome(home, R.id.vod_btn), Categories.CAT_ACTIVITY_BUNDLE_TEXT_VOD, Categories.CAT_ACTIVITY_RECORD_TEXT_VOD).keySet());
    }

    @Test
    public void newerVersionOffersTheDownloadAndWaitsForItsOwnCompletion() throws Exception {
        // The test expects 1.5 to count as newer than the installed version, and 0.9 in the last
        // test as older.
        server.update.setProperty("VersionNumber", "1.5");
        Categories home = open(Categories.class, new Intent());
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(server.update.getProperty("message"), shadowOf(dialog).getMessage());

        // Accepting the offer must queue exactly one download of the server's DownloadLink.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        waitUntil(() -> downloads.getRequestCount() == 1);
        assertEquals(server.update.getProperty("DownloadLink"), shadowOf(downloads.getRequest(0)).getUri().toString());

        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A completion for another download id, 999, must neither finish the screen nor unregister
        // the receiver, so exactly one receiver still waits.
        home.sendBroadcast(new Intent(complete).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 999L));
        waitUntil(() -> true);
        assertFalse(home.isFinishing());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).size());

        // The file at the destination is not a package signed like the app: no installer starts.
        home.sendBroadcast(new Intent(complete).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        waitUntil(() -> true);
        assertNull(shadowOf(home).getNextStartedActivity());
        // After the completion with id 0 the receiver is gone, so that id was handled as the
        // screen's own download and listening stops.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).size());
    }

    @Test
    public void olderVersionOffersNothing() throws Exception {
        server.update.setProperty("VersionNumber", "0.9");
        open(Categories.class, new Intent());
        // A log line under version_server_code shows that the check has run, so a missing dialog
        // means no offer rather than a slow one.
        waitUntil(() -> !ShadowLog.getLogsForTag("version_server_code").isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
