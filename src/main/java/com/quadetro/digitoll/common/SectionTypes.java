package com.quadetro.digitoll.common;

import java.util.concurrent.ConcurrentHashMap;

// The type of each section number, as the sections are made; 0 for a section not seen yet.
public class SectionTypes {
    private static final ConcurrentHashMap<Integer, Byte> types = new ConcurrentHashMap<Integer, Byte>();

    public static void record(int section, byte type) {
        types.put(section, type);
    }

    public static byte typeOf(int section) {
        Byte type = types.get(section);
        return type == null ? 0 : type.byteValue();
    }
}
