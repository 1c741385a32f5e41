/*
 * Holds one playlist entry as four final strings. It is Serializable so that lists of entries can
 * travel in intent extras and bundles between screens, and its static comparator gives channel
 * lists their order.
 */
package com.example.atif.xtreamcodeplayer.Others;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One playlist entry: its category, its channel name, its stream link and a fourth value (a stream
 * type or logo link).
 */
public class StreamInfo implements Serializable {

    private final String categoryName;
    private final String channelName;
    private final String link;
    private final String streamType;

    public StreamInfo(String categoryName, String channelName, String link, String streamType) {
        this.categoryName = categoryName;
        this.channelName = channelName;
        this.link = link;
        this.streamType = streamType;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getLink() {
        return link;
    }

    /**
     * Orders entries by channel name, ignoring case.
     */
    public static Comparator<StreamInfo> ChannelNameComparator = new Comparator<StreamInfo>() {
        @Override
        public int compare(StreamInfo first, StreamInfo second) {
            // Example: "abc Morning" against "Business Today" compares a with b, so it sorts
            // first. A case-sensitive comparison would put it after every capitalised name.
            return first.channelName.compareToIgnoreCase(second.channelName);
        }
    };
}
