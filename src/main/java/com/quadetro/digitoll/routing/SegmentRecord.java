package com.quadetro.digitoll.routing;

import java.util.ArrayList;

import com.quadetro.digitoll.route.RouteEntry;

// A range of IPv4 addresses (nodes) and the routes whose segments cover it.
public class SegmentRecord {
    public long low;
    public long high;
    public ArrayList<RouteEntry> entries;

    public SegmentRecord(long low, long high, ArrayList<RouteEntry> entries) {
        this.low = low;
        this.high = high;
        this.entries = entries;
    }
}
