package com.quadetro.digitoll.routing;

import java.util.ArrayList;

import com.quadetro.digitoll.route.RouteEntry;

// A ToS band (the ToS byte's top three bits) and the routes it leads to.
public class BandRecord {
    public int key;
    public ArrayList<RouteEntry> entries;

    public BandRecord(int key, ArrayList<RouteEntry> entries) {
        this.key = key;
        this.entries = entries;
    }
}
