package com.quadetro.digitoll.configuration;

import java.sql.Connection;
import java.util.concurrent.Callable;
import com.quadetro.digitoll.routines.RoutineContext;

// Opens the auxiliary connection that session maintenance works on, through the opener that the
// server hands in at start (a new connection to its database).
public class ConnectionFactory {
    public static Callable<Connection> opener;

    public static Connection createAuxiliaryConnection(RoutineContext context) throws Exception {
        return opener.call();
    }
}
