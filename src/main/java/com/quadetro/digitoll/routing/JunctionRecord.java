package com.quadetro.digitoll.routing;

import java.util.ArrayList;

import com.quadetro.digitoll.route.RouteEntry;

// A range of ports and the routes it leads to.
public class JunctionRecord {
    public int low;
    public int high;
    public ArrayList<RouteEntry> entries;

    public JunctionRecord(int low, int high, ArrayList<RouteEntry> entries) {
        this.low = low;
        this.high = high;
        this.entries = entries;
    }
}
