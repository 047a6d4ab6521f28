package com.quadetro.core.data;

// A named status that the server keeps (Server.statuses) and that a page record's sections point at.
public class Resource {
    public final String name;

    public Resource(String name) {
        this.name = name;
    }
}
