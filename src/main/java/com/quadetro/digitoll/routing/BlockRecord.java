package com.quadetro.digitoll.routing;

import java.util.ArrayList;

import com.quadetro.digitoll.route.RouteEntry;

// A range of 128-bit addresses, as four 32-bit words each (3 the highest), and the routes whose blocks cover it.
public class BlockRecord {
    public long low0, low1, low2, low3;
    public long high0, high1, high2, high3;
    public ArrayList<RouteEntry> entries;

    public BlockRecord(long[] low, long[] high, ArrayList<RouteEntry> entries) {
        low0 = low[0];
        low1 = low[1];
        low2 = low[2];
        low3 = low[3];
        high0 = high[0];
        high1 = high[1];
        high2 = high[2];
        high3 = high[3];
        this.entries = entries;
    }
}
