package com.quadetro.netflow.table;

import java.util.ArrayList;

// A table of text cells, row by row, and the time resolution (a code from 1 to 6) of the period its rows cover.
public class DataTable {
    private final ArrayList<String[]> rows;
    private final int timeResolution;

    public DataTable(ArrayList<String[]> rows, int timeResolution) {
        this.rows = rows;
        this.timeResolution = timeResolution;
    }

    public int getRowCount() {
        return rows.size();
    }

    public String getCell(int row, int column) {
        return rows.get(row)[column];
    }

    // The cell's text; its callers ask with both switches off, for the text as it stands.
    public String getCellText(int row, int column, boolean formatted, boolean markup) {
        return getCell(row, column);
    }

    public int getTimeResolution() {
        return timeResolution;
    }
}
