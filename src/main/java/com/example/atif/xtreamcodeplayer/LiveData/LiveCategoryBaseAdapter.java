/*
 * Shows the keys of a category-to-entries map as sorted rows, marks one row as the current
 * selection, and on a tap starts a list screen with that category's entries. The class passed to
 * the constructor chooses that screen, so another category list can reuse all of this with a
 * different target. The owner calls setSelectedCategoryIndex as the selection moves, and getView
 * reads the stored index for every row it builds.
 */
package com.example.atif.xtreamcodeplayer.LiveData;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.example.atif.xtreamcodeplayer.Others.StreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * One row a category, by name, sorted. The row that the D-pad selects is shown activated, and tapping a
 * row opens the category's entries in the list screen as the "value" extra.
 */
public class LiveCategoryBaseAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
    /**
     * Looked up by the tapped row's category name.
     */
    private final HashMap<String, ArrayList<StreamInfo>> mRecord;
    private final Class<?> mListScreen;
    /**
     * -1 matches no position, so no row is activated until a selection is set.
     */
    private int mSelectedCategoryIndex = -1;

    public LiveCategoryBaseAdapter(Activity activity, HashMap<String, ArrayList<StreamInfo>> record) {
        this(activity, record, ChannelList.class);
    }

    protected LiveCategoryBaseAdapter(Activity activity, HashMap<String, ArrayList<StreamInfo>> record, Class<?> listScreen) {
        // The rows are a sorted copy of the keys: News, Sports and Kids become Kids, News, Sports.
        // Keys added to the map later do not appear as rows.
        super(activity, android.R.layout.simple_list_item_activated_1, new ArrayList<>(new TreeSet<>(record.keySet())));
        mRecord = record;
        mListScreen = listScreen;
    }

    public void setSelectedCategoryIndex(int index) {
        mSelectedCategoryIndex = index;
        // Redraws the rows so that the activated mark moves to the new index.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Every other row is set back to not activated, since a reused row view may still carry
        // the mark.
        row.setActivated(position == mSelectedCategoryIndex);
        // Taps and the D-pad's centre key both arrive as item clicks of the list.
        ((AdapterView<?>) parent).setOnItemClickListener(this);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry list goes into the intent as a Serializable extra, which is why StreamInfo
        // implements Serializable.
        getContext().startActivity(new Intent(getContext(), mListScreen).putExtra("value", mRecord.get(getItem(position))));
    }
}
