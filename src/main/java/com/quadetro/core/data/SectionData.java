package com.quadetro.core.data;

import com.quadetro.digitoll.common.SectionTypes;
import java.util.HashMap;
import java.util.Map;

// The state of one section of an object: its type, flag bits and the statuses it points at by key.
public class SectionData {
    public final long objectId;
    public final int section;
    public byte type;
    public long bitmask;
    public Map<String, Resource> resources = new HashMap<String, Resource>();

    public SectionData(long objectId, int section, byte type, long bitmask) {
        this.objectId = objectId;
        this.section = section;
        this.type = type;
        this.bitmask = bitmask;
        SectionTypes.record(section, type);
    }
}
