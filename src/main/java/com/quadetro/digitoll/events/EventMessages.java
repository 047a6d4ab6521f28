package com.quadetro.digitoll.events;

// The events that the server records (Server.recordEvent) and the names of their attributes.
public class EventMessages {
    public static final String diskUsageAlert = "diskUsageAlert";
    public static final String detailParameter = "detail";
}
