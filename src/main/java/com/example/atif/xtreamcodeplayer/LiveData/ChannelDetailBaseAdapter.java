/*
 * Lists playlist entries as one text row each and turns a tap on a row into a request to play that
 * entry's link. The adapter wires itself up while rows are drawn: getView makes it the item-click
 * listener of whatever list asks it for a row.
 */
package com.example.atif.xtreamcodeplayer.LiveData;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.atif.xtreamcodeplayer.Others.StreamInfo;

import java.util.ArrayList;

/**
 * One row an entry, by channel name, in the order given. Tapping a row hands the entry's link to
 * the device's video player.
 */
public class ChannelDetailBaseAdapter extends ArrayAdapter<StreamInfo> implements AdapterView.OnItemClickListener {

    public ChannelDetailBaseAdapter(Activity activity, ArrayList<StreamInfo> streams) {
        // The built-in one-line layout has a TextView as its root, which the cast in getView
        // relies on.
        super(activity, android.R.layout.simple_list_item_1, streams);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class fills the row with the entry's toString, and the next line replaces that
        // text with the channel name.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getChannelName());
        // Taps and the D-pad's centre key both arrive as item clicks of the list.
        ((AdapterView<?>) parent).setOnItemClickListener(this);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The intent names no component, so the system chooses a player for the parsed link by its
        // video type.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(getItem(position).getLink()), "video/*"));
    }
}
