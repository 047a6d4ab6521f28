package com.quadetro.digitoll.routines;

import java.util.HashMap;

// Named attributes (a connection, a date, a table) that a routine hands to the logic it calls.
public class RoutineContext {
    private final HashMap<String, Object> attributes = new HashMap<String, Object>();

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    // The first attribute of a type, such as the routine's connection, whatever its name.
    public <T> T find(Class<T> type) {
        for (Object value : attributes.values()) {
            if (type.isInstance(value)) {
                return type.cast(value);
            }
        }
        return null;
    }
}
