package com.quadetro.netflow.device;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import com.quadetro.digitoll.routines.RoutineContext;

// The interface and disk checks of DeviceHealthChecker, on the routine's connection.
public class InterfaceLogic {
    static int countWhere(RoutineContext context, String table, String condition) throws Exception {
        Connection connection = context.find(Connection.class);
        try (ResultSet rows = connection.createStatement().executeQuery("SELECT COUNT(*) FROM " + table + " WHERE " + condition)) {
            rows.next();
            return rows.getInt(1);
        }
    }

    // True while no interface matches the condition it is given.
    public static boolean checkInterfaces(RoutineContext context, String condition) throws Exception {
        return countWhere(context, "interfaces", condition) == 0;
    }

    // True while every flow interface has sent flows.
    public static boolean checkFlowInterfaces(RoutineContext context) throws Exception {
        return countWhere(context, "interfaces", "flow AND last_flow IS NULL") == 0;
    }

    // True while the working folder's disk has more than a twentieth of its space free.
    public static boolean checkDiskSpace(RoutineContext context) {
        File folder = new File(".");
        return folder.getUsableSpace() * 20 > folder.getTotalSpace();
    }
}
