/*
 * An immutable holder whose seven fields are final strings set once by the constructor; the
 * getters hand them back as stored, so hours and dates stay text and are never parsed or checked
 * here.
 */
package com.quadetro.digitoll.model;

// One line of an exported report's settings table: its id, hours and description, and the last reference and raw readings.
public class TechnicalSetting {
    private final String tid;
    private final String tabHours;
    private final String tabDescription;
    private final String lastRefHours;
    private final String lastRefDate;
    private final String lastRefDesc;
    private final String lastRawHours;

    /**
     * Arguments map to fields by position only; since all seven are strings, swapping two of them,
     * such as lastRefHours and lastRawHours, compiles but leaves each value behind the wrong
     * getter.
     */
    public TechnicalSetting(String tid, String tabHours, String tabDescription, String lastRefHours, String lastRefDate,
            String lastRefDesc, String lastRawHours) {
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
