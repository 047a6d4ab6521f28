package com.quadetro.digitoll.model;

// One line of the technical settings that a report's header lists.
public class TechnicalSetting {
    private final String tid, tabHours, tabDescription, lastRefHours, lastRefDate, lastRefDesc, lastRawHours;

    public TechnicalSetting(String tid, String tabHours, String tabDescription, String lastRefHours, String lastRefDate, String lastRefDesc, String lastRawHours) {
        this.tid = tid;
        this.tabHours = tabHours;
        this.tabDescription = tabDescription;
        this.lastRefHours = lastRefHours;
        this.lastRefDate = lastRefDate;
        this.lastRefDesc = lastRefDesc;
        this.lastRawHours = lastRawHours;
    }

    public String getTid() {
        return tid;
    }

    public String getTabHours() {
        return tabHours;
    }

    public String getTabDescription() {
        return tabDescription;
    }

    public String getLastRefHours() {
        return lastRefHours;
    }

    public String getLastRefDate() {
        return lastRefDate;
    }

    public String getLastRefDesc() {
        return lastRefDesc;
    }

    public String getLastRawHours() {
        return lastRawHours;
    }
}
