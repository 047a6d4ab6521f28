package com.quadetro.digitoll.model;

// A registered code: the items it counts towards, the amount it adds, its flag bits and its group.
public class RegistryEntry {
    public int[] itemIds;
    public int amount;
    public long flags;
    public int group;
    // As a column of MenuData's table layouts: its code (the column's name), label (its SQL type), kind, and the
    // flag bits that a layout must hold for the column to be in it.
    public String code;
    public String label;
    public String type;
    public long mask;
}
