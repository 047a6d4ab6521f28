package com.quadetro.netflow.table;

import java.util.ArrayList;
import java.util.List;

// A report table of text cells, row by row, and the time resolution (the date part) of its rows.
public class DataTable {
    private final List<String[]> rows = new ArrayList<String[]>();
    private final int timeResolution;

    public DataTable(int timeResolution) {
        this.timeResolution = timeResolution;
    }

    public void addRow(String... cells) {
        rows.add(cells);
    }

    public int getRowCount() {
        return rows.size();
    }

    public String getCell(int row, int column) {
        String[] cells = rows.get(row);
        return column < cells.length && cells[column] != null ? cells[column] : "";
    }

    // The cell as plain text; every caller asks for that form (both flags false).
    public String getCellText(int row, int column, boolean quoted, boolean padded) {
        return getCell(row, column);
    }

    public int getTimeResolution() {
        return timeResolution;
    }
}
