/*
 * Walks from login through home to a category screen and then to a list screen, for both live
 * channels and videos. categoriesTapped checks the sorted categories, fakes a D-pad selection and
 * taps the second row. listSortedAndPlayed opens the intent that this tap started, then checks the
 * names and the play request of the first row.
 */
package com.example.atif.xtreamcodeplayer;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.atif.xtreamcodeplayer.LiveData.ChannelList;
import com.example.atif.xtreamcodeplayer.LiveData.LiveCategories;
import com.example.atif.xtreamcodeplayer.VodData.VodCategories;
import com.example.atif.xtreamcodeplayer.VodData.VodLists;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ListsTest extends AppTestSupport {

    /** Opens a category screen from home, checks its rows and the D-pad's selection, and taps a row. */
    private Intent categoriesTapped(int button, Class<? extends Activity> screen, int list, String... categories) throws Exception {
        // Logs in without remembering, taps the home button and opens the screen that the tap
        // started.
        Activity categoriesScreen = open(screen, tapOnHome(logIn(false), button));
        ListView rows = (ListView) categoriesScreen.findViewById(list);
        assertEquals(Arrays.asList(categories), rows(rows));

        AdapterView.OnItemSelectedListener dPad = rows.getOnItemSelectedListener();
        // Calls the list's selection listener directly, as a D-pad move to the second row would.
        dPad.onItemSelected(rows, null, 1, 1);
        // Only row 1 is drawn activated, which shows the selection reached the adapter's stored
        // index.
        assertTrue(rows.getAdapter().getView(1, null, rows).isActivated());
        assertFalse(rows.getAdapter().getView(0, null, rows).isActivated());

        return tapRow(categoriesScreen, rows, 1);
    }

    /** Opens a list screen, checks that its rows are sorted by name, and taps the first one. */
    private static void listSortedAndPlayed(Intent intent, Class<? extends Activity> screen, int list, String... names) throws Exception {
        Activity listScreen = open(screen, intent);
        ListView rows = (ListView) listScreen.findViewById(list);
        assertEquals(Arrays.asList(names), rows(rows));

        Intent play = tapRow(listScreen, rows, 0);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The link must use the loopback host and the server's port, a live or movie path with the
        // account's user and password, a numeric id, and a .ts or .mp4 ending.
        assertTrue(play.getData().toString().matches("http://127\\.0\\.0\\.1:\\d+/(live|movie)/demo/demo123/\\d+\\.(ts|mp4)"));
    }

    @Test
    public void liveCategoriesShowTheSelectedRowAndOpenTheTappedOne() throws Exception {
        Intent channels = categoriesTapped(R.id.live_btn, LiveCategories.class, R.id.list_live_categories, "Kids", "News", "Sports");
        assertEquals(ChannelList.class.getName(), channels.getComponent().getClassName());
        // News is the second row and holds four entries.
        assertEquals(4, ((ArrayList<?>) channels.getSerializableExtra("value")).size());
    }

    @Test
    public void channelListIsSortedByNameAndPlaysTheTappedChannel() throws Exception {
        Intent channels = categoriesTapped(R.id.live_btn, LiveCategories.class, R.id.list_live_categories, "Kids", "News", "Sports");
        listSortedAndPlayed(channels, ChannelList.class, R.id.listViewChannelVideo,
                "abc Morning", "Business Today", "City Report", "World News");
    }

    @Test
    public void vodCategoriesShowTheSelectedRowAndOpenTheTappedOne() throws Exception {
        Intent videos = categoriesTapped(R.id.vod_btn, VodCategories.class, R.id.list_vod_categories, "Action", "Comedy");
        assertEquals(VodLists.class.getName(), videos.getComponent().getClassName());
    }

    @Test
    public void vodListIsSortedByNameAndPlaysTheTappedVideo() throws Exception {
        Intent videos = categoriesTapped(R.id.vod_btn, VodCategories.class, R.id.list_vod_categories, "Action", "Comedy");
        // Comedy, the second video category, holds these two videos.
        listSortedAndPlayed(videos, VodLists.class, R.id.listViewVodVideo, "Happy Days", "Laugh Out");
    }
}
