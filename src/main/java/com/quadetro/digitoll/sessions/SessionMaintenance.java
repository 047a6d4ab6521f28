package com.quadetro.digitoll.sessions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import com.quadetro.digitoll.routines.RoutineContext;

// Maintenance of the sessions table for ConnectionMonitor. The idle limit is in seconds; each
// routine gives the number of sessions it handled.
public class SessionMaintenance {
    // Ends the sessions whose own duration (seconds) has passed.
    public static int closeExpiredSessions(RoutineContext context, Connection connection, Integer idleLimit) throws Exception {
        try (PreparedStatement delete = connection.prepareStatement(
                "DELETE FROM sessions WHERE seconds > 0 AND DATEADD(SECOND, seconds, started) < CURRENT_TIMESTAMP")) {
            return delete.executeUpdate();
        }
    }

    // Deletes the sessions under a name prefix that started before the idle limit.
    public static int deleteIdleSessions(RoutineContext context, Connection connection, Integer idleLimit, String prefix) throws Exception {
        try (PreparedStatement delete = connection.prepareStatement("DELETE FROM sessions WHERE started < ? AND name LIKE ?")) {
            delete.setTimestamp(1, new Timestamp(System.currentTimeMillis() - idleLimit * 1000L));
            delete.setString(2, prefix + "%");
            return delete.executeUpdate();
        }
    }

    // Counts the sessions under a name prefix that have used half their idle limit, and puts their names in the context.
    public static int notifyIdleSessions(RoutineContext context, Connection connection, Integer idleLimit, String prefix) throws Exception {
        try (PreparedStatement select = connection.prepareStatement("SELECT name FROM sessions WHERE started < ? AND name LIKE ?")) {
            select.setTimestamp(1, new Timestamp(System.currentTimeMillis() - idleLimit * 500L));
            select.setString(2, prefix + "%");
            StringBuilder names = new StringBuilder();
            int count = 0;
            try (ResultSet rows = select.executeQuery()) {
                for (; rows.next(); count++) {
                    names.append(count > 0 ? "," : "").append(rows.getString(1));
                }
            }
            context.setAttribute("idleSessions", names.toString());
            return count;
        }
    }
}
