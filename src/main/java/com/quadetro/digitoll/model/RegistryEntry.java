package com.quadetro.digitoll.model;

// A registered code: the items it counts towards, the amount it adds, its flag bits and its group.
public class RegistryEntry {
    public int[] itemIds;
    public int amount;
    public long flags;
    public int group;
}
