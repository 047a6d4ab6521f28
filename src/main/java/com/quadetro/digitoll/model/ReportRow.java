/*
 * An immutable value holder: every field is final and set once by the constructor, and each getter
 * returns its stored value unchanged, with no parsing, checks or defaults.
 */
package com.quadetro.digitoll.model;

// One row of a report's list: a setting's name, label, type and description, its value and limit as stored and as shown.
public class ReportRow {
    private final String name;
    private final int id;
    private final String label;
    private final String type;
    private final String description;
    private final String value;
    private final String limit;
    private final String displayValue;
    private final String displayLimit;

    /**
     * Stores the nine values as given, null included. All but id are strings, so passing value,
     * limit, displayValue and displayLimit in the wrong order still compiles and silently mixes
     * the stored and shown forms.
     */
    public ReportRow(String name, int id, String label, String type, String description, String value, String limit,
            String displayValue, String displayLimit) {
        this.name = name;
        this.id = id;
        this.label = label;
        this.type = type;
        this.description = description;
        this.value = value;
        this.limit = limit;
        this.displayValue = displayValue;
        this.displayLimit = displayLimit;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public String getLimit() {
        return limit;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getDisplayLimit() {
        return displayLimit;
    }
}
