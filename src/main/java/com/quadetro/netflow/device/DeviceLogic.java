package com.quadetro.netflow.device;

import com.quadetro.digitoll.routines.RoutineContext;

// The device check of DeviceHealthChecker: true while no device matches the condition it is given
// (a device that has sent nothing since the look-back time).
public class DeviceLogic {
    public static boolean checkDevices(RoutineContext context, String condition) throws Exception {
        return InterfaceLogic.countWhere(context, "devices", condition) == 0;
    }
}
