package com.quadetro.digitoll.routing;

import java.util.ArrayList;

import com.quadetro.digitoll.route.RouteEntry;

// A range of points (the numbers of the areas addresses lie in) and the routes it leads to.
public class PointRecord {
    public long low;
    public long high;
    public ArrayList<RouteEntry> entries;

    public PointRecord(long low, long high, ArrayList<RouteEntry> entries) {
        this.low = low;
        this.high = high;
        this.entries = entries;
    }
}
