package com.quadetro.digitoll.events;

// The ids of the events that the server records, and the names of the attributes they carry.
public class EventMessages {
    public static final String serverEvent = "server";
    public static final String sessionEvent = "session";
    public static final String diskUsageAlert = "diskUsage";
    public static final String serverTimeAttr = "serverTime";
    public static final String sessionTimeAttr = "sessionTime";
    public static final String detailParameter = "detail";
}
