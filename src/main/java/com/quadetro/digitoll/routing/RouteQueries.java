package com.quadetro.digitoll.routing;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.TreeMap;

import com.quadetro.digitoll.route.RouteCondition;
import com.quadetro.digitoll.route.RouteEntry;
import com.quadetro.digitoll.routines.RoutineContext;

// Reads the routes and the tables that RouteIndex looks flows up in (schema.sql: routes, route_rules,
// route_segments, route_blocks, route_points, route_bands, route_junctions), through the java.sql.Connection
// that a RoutineContext holds, found by its type whatever its name. A query gives null when the context holds none.
// The side of a table's rows selects which of RouteIndex's lists they go to; a null or empty side selects all.
public class RouteQueries {
    public static final String CONNECTION = "connection";

    private static final String ROUTES = "SELECT id, route_value, weight, top_flag, middle_flag, low_flag, "
            + "upper_code, middle_code, lower_code, kind FROM routes";
    private static final String ON_DAY = " WHERE (valid_from IS NULL OR valid_from <= CAST(? AS DATE))"
            + " AND (valid_to IS NULL OR valid_to >= CAST(? AS DATE))";
    private static final String RULES = "SELECT route_id, rule_no, point_low, point_high, point_mode, band_code, "
            + "wvds_low, wvds_high, wvds_mode, junction_code FROM route_rules ORDER BY route_id, rule_no";

    // The routes valid on day (yyyy-MM-dd; any day when null or empty) whose kind is one of kinds
    // (any kind when no kind is given; null and empty ones give none).
    public static ArrayList<RouteEntry> queryRoutes(RoutineContext ctx, String day, String... kinds) throws SQLException {
        Connection con = ctx.find(Connection.class);
        if (con == null) {
            return null;
        }
        HashSet<String> wanted = new HashSet<String>();
        for (String kind : kinds) {
            if (kind != null && !kind.isEmpty()) {
                wanted.add(kind);
            }
        }
        boolean anyDay = day == null || day.isEmpty();
        ArrayList<RouteEntry> routes = new ArrayList<RouteEntry>();
        try (PreparedStatement st = con.prepareStatement(ROUTES + (anyDay ? "" : ON_DAY) + " ORDER BY id")) {
            if (!anyDay) {
                st.setString(1, day);
                st.setString(2, day);
            }
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    if (wanted.isEmpty() || wanted.contains(rs.getString(10))) {
                        routes.add(new RouteEntry(rs.getLong(1), rs.getLong(2), rs.getLong(3), rs.getInt(4), rs.getInt(5),
                                rs.getInt(6), rs.getInt(7), rs.getInt(8), rs.getInt(9)));
                    }
                }
            }
        }
        return routes;
    }

    // Gives each route its conditions: one for each rule_no of its rows in route_rules, each row adding the
    // point range, band, port range and protocol it holds (null columns add none).
    public static boolean completeRoutes(RoutineContext ctx, ArrayList<RouteEntry> routes) throws SQLException {
        Connection con = ctx.find(Connection.class);
        if (con == null) {
            return false;
        }
        HashMap<Long, TreeMap<Integer, Rows>> rules = new HashMap<Long, TreeMap<Integer, Rows>>();
        try (PreparedStatement st = con.prepareStatement(RULES); ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                TreeMap<Integer, Rows> ofRoute = rules.computeIfAbsent(rs.getLong(1), id -> new TreeMap<Integer, Rows>());
                Rows rows = ofRoute.computeIfAbsent(rs.getInt(2), no -> new Rows());
                if (rs.getObject(3) != null) {
                    rows.points.add(new long[] {rs.getLong(3), rs.getLong(4)});
                    rows.pointMode = rs.getString(5);
                }
                if (rs.getObject(6) != null) {
                    rows.bands.add(rs.getInt(6));
                }
                if (rs.getObject(7) != null) {
                    rows.ports.add(new long[] {rs.getInt(7), rs.getInt(8)});
                    rows.portMode = rs.getString(9);
                }
                if (rs.getObject(10) != null) {
                    rows.protocols.add(rs.getInt(10));
                }
            }
        }
        for (RouteEntry route : routes) {
            TreeMap<Integer, Rows> ofRoute = rules.get(route.getId());
            ArrayList<RouteCondition> conditions = new ArrayList<RouteCondition>();
            if (ofRoute != null) {
                for (Rows rows : ofRoute.values()) {
                    conditions.add(rows.toCondition());
                }
            }
            route.conditions = conditions.toArray(new RouteCondition[0]);
        }
        return true;
    }

    public static ArrayList<SegmentRecord> querySegments(RoutineContext ctx, String side, Hashtable<Long, RouteEntry> entries) throws SQLException {
        ArrayList<Range> ranges = ranges(ctx, "route_segments", "low, high", 2, side, entries);
        if (ranges == null) {
            return null;
        }
        ArrayList<SegmentRecord> records = new ArrayList<SegmentRecord>();
        for (Range r : ranges) {
            records.add(new SegmentRecord(r.bounds[0], r.bounds[1], r.entries));
        }
        return records;
    }

    public static ArrayList<BlockRecord> queryBlocks(RoutineContext ctx, String side, Hashtable<Long, RouteEntry> entries) throws SQLException {
        ArrayList<Range> ranges = ranges(ctx, "route_blocks", "low3, low2, low1, low0, high3, high2, high1, high0", 8, side, entries);
        if (ranges == null) {
            return null;
        }
        ArrayList<BlockRecord> records = new ArrayList<BlockRecord>();
        for (Range r : ranges) {
            long[] b = r.bounds;
            records.add(new BlockRecord(new long[] {b[3], b[2], b[1], b[0]}, new long[] {b[7], b[6], b[5], b[4]}, r.entries));
        }
        return records;
    }

    public static ArrayList<PointRecord> queryPoints(RoutineContext ctx, String side, Hashtable<Long, RouteEntry> entries) throws SQLException {
        ArrayList<Range> ranges = ranges(ctx, "route_points", "low, high", 2, side, entries);
        if (ranges == null) {
            return null;
        }
        ArrayList<PointRecord> records = new ArrayList<PointRecord>();
        for (Range r : ranges) {
            records.add(new PointRecord(r.bounds[0], r.bounds[1], r.entries));
        }
        return records;
    }

    public static ArrayList<BandRecord> queryBands(RoutineContext ctx, String side, Hashtable<Long, RouteEntry> entries) throws SQLException {
        ArrayList<Range> ranges = ranges(ctx, "route_bands", "code", 1, side, entries);
        if (ranges == null) {
            return null;
        }
        ArrayList<BandRecord> records = new ArrayList<BandRecord>();
        for (Range r : ranges) {
            records.add(new BandRecord((int) r.bounds[0], r.entries));
        }
        return records;
    }

    public static ArrayList<JunctionRecord> queryJunctions(RoutineContext ctx, String side, Hashtable<Long, RouteEntry> entries) throws SQLException {
        ArrayList<Range> ranges = ranges(ctx, "route_junctions", "low, high", 2, side, entries);
        if (ranges == null) {
            return null;
        }
        ArrayList<JunctionRecord> records = new ArrayList<JunctionRecord>();
        for (Range r : ranges) {
            records.add(new JunctionRecord((int) r.bounds[0], (int) r.bounds[1], r.entries));
        }
        return records;
    }

    // The rows of a table's side, in the order of their bounds (the first count columns); rows with the same
    // bounds make one range, with the routes of entries that they name (rows of other routes are left out).
    private static ArrayList<Range> ranges(RoutineContext ctx, String table, String columns, int count, String side,
            Hashtable<Long, RouteEntry> entries) throws SQLException {
        Connection con = ctx.find(Connection.class);
        if (con == null) {
            return null;
        }
        boolean anySide = side == null || side.isEmpty();
        String sql = "SELECT " + columns + ", route_id FROM " + table + (anySide ? "" : " WHERE side = ?")
                + " ORDER BY " + columns + ", route_id";
        ArrayList<Range> ranges = new ArrayList<Range>();
        try (PreparedStatement st = con.prepareStatement(sql)) {
            if (!anySide) {
                st.setString(1, side);
            }
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    RouteEntry route = entries.get(rs.getLong(count + 1));
                    if (route == null) {
                        continue;
                    }
                    long[] bounds = new long[count];
                    for (int i = 0; i < count; i++) {
                        bounds[i] = rs.getLong(i + 1);
                    }
                    Range last = ranges.isEmpty() ? null : ranges.get(ranges.size() - 1);
                    if (last == null || !Arrays.equals(last.bounds, bounds)) {
                        last = new Range(bounds);
                        ranges.add(last);
                    }
                    last.entries.add(route);
                }
            }
        }
        return ranges;
    }

    private static class Range {
        final long[] bounds;
        final ArrayList<RouteEntry> entries = new ArrayList<RouteEntry>();

        Range(long[] bounds) {
            this.bounds = bounds;
        }
    }

    // The rows of one rule of a route, gathered into its condition.
    private static class Rows {
        final ArrayList<long[]> points = new ArrayList<long[]>();
        final ArrayList<long[]> ports = new ArrayList<long[]>();
        final ArrayList<Integer> bands = new ArrayList<Integer>();
        final ArrayList<Integer> protocols = new ArrayList<Integer>();
        String pointMode = "";
        String portMode = "";

        RouteCondition toCondition() {
            RouteCondition c = new RouteCondition();
            c.pointLows = new long[points.size()];
            c.pointHighs = new long[points.size()];
            for (int i = 0; i < points.size(); i++) {
                c.pointLows[i] = points.get(i)[0];
                c.pointHighs[i] = points.get(i)[1];
            }
            c.pointMode = pointMode;
            c.portLows = new int[ports.size()];
            c.portHighs = new int[ports.size()];
            for (int i = 0; i < ports.size(); i++) {
                c.portLows[i] = (int) ports.get(i)[0];
                c.portHighs[i] = (int) ports.get(i)[1];
            }
            c.portMode = portMode;
            c.bandCodes = bands.stream().mapToInt(Integer::intValue).toArray();
            c.junctionCodes = protocols.stream().mapToInt(Integer::intValue).toArray();
            return c;
        }
    }
}
