package com.quadetro.digitoll.route;

// One condition of a route: the point ranges, ToS bands (the ToS byte's top three bits), port ranges
// and protocols (junctions) a flow must match; an empty list admits any. A mode tells which side of the flow
// a range list is checked against.
public class RouteCondition {
    public long[] pointLows = new long[0];
    public long[] pointHighs = new long[0];
    public String pointMode = "";
    public int[] bandCodes = new int[0];
    public int[] portLows = new int[0];
    public int[] portHighs = new int[0];
    public String portMode = "";
    public int[] junctionCodes = new int[0];

    boolean hasJunction(int junction) {
        for (int code : junctionCodes) {
            if (code == junction) {
                return true;
            }
        }
        return false;
    }
}
