/*
 * Reuses the channel list adapter as it is: rows by name, and a tap asks the system to play the
 * video's link.
 */
package com.example.atif.xtreamcodeplayer.VodData;

import android.app.Activity;

import com.example.atif.xtreamcodeplayer.LiveData.ChannelDetailBaseAdapter;
import com.example.atif.xtreamcodeplayer.Others.StreamInfo;

import java.util.ArrayList;

/**
 * The videos of one category: as the channel list, a tapped row plays the entry.
 */
public class VodDetailBaseAdapter extends ChannelDetailBaseAdapter {

    public VodDetailBaseAdapter(Activity activity, ArrayList<StreamInfo> streams) {
        super(activity, streams);
    }
}
