package com.quadetro.digitoll.model;

import java.util.concurrent.ConcurrentHashMap;

// An item that cards are counted against: its type (group), the count that selects it, and its mode. The modes are kept
// by item id for look-ups by id.
public class Item {
    private static final ConcurrentHashMap<Integer, Byte> modes = new ConcurrentHashMap<Integer, Byte>();
    private final int type;
    private final int limit;
    private final byte mode;

    public Item(int id, int type, int limit, byte mode) {
        this.type = type;
        this.limit = limit;
        this.mode = mode;
        modes.put(id, mode);
    }

    public int getType() {
        return type;
    }

    public int getLimit() {
        return limit;
    }

    public int getMode() {
        return mode;
    }

    // The mode of the item with this id; 0 for an unknown id.
    public static byte modeFor(int id) {
        Byte mode = modes.get(id);
        return mode == null ? 0 : mode.byteValue();
    }
}
