package com.quadetro.digitoll.route;

// A route that flows are classified into: its id, its route value, its weight, the flags and codes that make
// its station value, and its conditions, of which a flow must meet one.
public class RouteEntry {
    public RouteCondition[] conditions = new RouteCondition[0];
    private final long id;
    private final long routeValue;
    private final long weight;
    private final int topFlag;
    private final int middleFlag;
    private final int lowFlag;
    private final int upperCode;
    private final int middleCode;
    private final int lowerCode;

    public RouteEntry(long id, long routeValue, long weight, int topFlag, int middleFlag, int lowFlag,
            int upperCode, int middleCode, int lowerCode) {
        this.id = id;
        this.routeValue = routeValue;
        this.weight = weight;
        this.topFlag = topFlag;
        this.middleFlag = middleFlag;
        this.lowFlag = lowFlag;
        this.upperCode = upperCode;
        this.middleCode = middleCode;
        this.lowerCode = lowerCode;
    }

    public long getId() {
        return id;
    }

    public long getRouteValue() {
        return routeValue;
    }

    public long getWeight() {
        return weight;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public int getMiddleFlag() {
        return middleFlag;
    }

    public int getLowFlag() {
        return lowFlag;
    }

    public int getUpperCode() {
        return upperCode;
    }

    public int getMiddleCode() {
        return middleCode;
    }

    public int getLowerCode() {
        return lowerCode;
    }

    // The side a flow takes this route by: 1 when its from port lies in the port ranges of a condition that
    // admits its protocol, 2 when its to port does, 0 when neither does.
    public long getDirection(int junction, int fromPort, int toPort) {
        for (RouteCondition c : conditions) {
            if (c.junctionCodes.length > 0 && !c.hasJunction(junction)) {
                continue;
            }
            for (int k = 0; k < c.portLows.length; k++) {
                if (fromPort >= c.portLows[k] && fromPort <= c.portHighs[k]) {
                    return 1L;
                }
                if (toPort >= c.portLows[k] && toPort <= c.portHighs[k]) {
                    return 2L;
                }
            }
        }
        return 0L;
    }
}
