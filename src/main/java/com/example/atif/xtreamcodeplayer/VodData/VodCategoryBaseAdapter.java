/*
 * Reuses the category adapter unchanged, except that a tapped row opens the video list screen.
 */
package com.example.atif.xtreamcodeplayer.VodData;

import android.app.Activity;

import com.example.atif.xtreamcodeplayer.LiveData.LiveCategoryBaseAdapter;
import com.example.atif.xtreamcodeplayer.Others.StreamInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video categories: as the live ones, but a tapped row opens VodLists.
 */
public class VodCategoryBaseAdapter extends LiveCategoryBaseAdapter {

    public VodCategoryBaseAdapter(Activity activity, HashMap<String, ArrayList<StreamInfo>> record) {
        // The protected constructor is the only place where the target screen differs.
        super(activity, record, VodLists.class);
    }
}
