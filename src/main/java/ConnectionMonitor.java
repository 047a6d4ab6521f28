/*
 * A background thread keeps the server's main and auxiliary database connections open and runs
 * periodic session maintenance while the server's monitor and database-ready flags are both set.
 * Each pass sleeps five seconds, reopens either connection if it is null or closed, and then runs
 * three session-maintenance calls over the auxiliary connection. Other threads stop the loop
 * through the synchronized stop flag, which is checked at the top of each pass. The context read
 * once at start decides how failures are handled: with no context a failed step restarts the loop,
 * and with a context the pass carries on while an exception ends the thread.
 */
import java.sql.Connection;

import com.quadetro.digitoll.configuration.ConnectionFactory;
import com.quadetro.digitoll.routines.RoutineContext;
import com.quadetro.digitoll.sessions.SessionMaintenance;

public class ConnectionMonitor
extends Thread
{
    /**
     * Written by other threads through the synchronized setter, so a stop request takes effect at
     * the start of the next pass, after any sleep and maintenance already under way.
     */
    private boolean stopRequested;
    /**
     * False while sleeping and reconnecting, and true only once both connection checks have passed
     * and maintenance is about to start.
     */
    private boolean running;
    /**
     * Not synchronized, unlike the two flags; it holds the most recent reconnect or error status
     * label.
     */
    private String status;
    /**
     * Kept across passes so that a new connection is requested only when this one is null or
     * closed.
     */
    Connection dbConnection; //Active db connection. 
    Connection auxConnection; //auxiliary db connection.
    private static final String[] STRINGS;

    /**
     * Reads the first segment with an initial entry length of 3 and key 7, where each later
     * entry's length is the character that follows the previous entry. When the first segment runs
     * out, the loop switches to the second segment with length 11 and key 5, and it stops once
     * that segment runs out too.
     */
    static
    {
        //Masked string table, stored in two segments with different keys.
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int length = packed.length();
        int size = 3;
        int pos = -1;
        int key = 7;
        boolean lastSegment = false;
        if (length != 0)
        while (true) {
            // Steps over the length character, or from -1 to 0 before the first entry.
            pos++;
            decoded[count++] = decode(key, unmask(packed.substring(pos, pos + size)));
            pos += size;
            if (pos < length) {
                size = packed.charAt(pos);
                continue;
            }
            if (lastSegment) {
                break;
            }
            packed = "";
            length = packed.length();
            size = 11;
            pos = -1;
            key = 5;
            lastSegment = true;
        }
        STRINGS = decoded;
    }
            
    public synchronized boolean getStopRequested()
    {
        return stopRequested;
    }
    public synchronized void setStopRequested(boolean value)
    {
        stopRequested = value;
    }

    public ConnectionMonitor()
    {
        stopRequested = false;
        running = false;
        status = "";
        dbConnection = null;
        auxConnection = null;
        
        UsageCounter.increment(STRINGS[10]);
    }
    protected void finalize()
    {
        UsageCounter.decrement(STRINGS[3]);
    }
    
    public synchronized boolean getRunning()
    {
        return running;
    }

    private synchronized void setRunning(boolean value)
    {
        running = value;
    }
    
    public String getStatus()
    {
        return status;
    }
    
    /**
     * The periodic execution loop.启动线程时自动执行此函数。
     * To start the thread, use the "public void start()" method.
     */
    public void run() 
    {
        // Read only once, so a context set after the thread starts has no effect on how failures
        // are handled.
        String context = LicenseSet.getContext();
        
        ServerLogger.logEntry(STRINGS[3], STRINGS[1]);
        
        // Clears any stop request made before the thread started, so that an earlier request does
        // not end this run at once.
        setStopRequested(false);
        do {
            if (getStopRequested()) {
                break;
            }
            try {
                // If either server flag is false, the else branch ends the thread rather than
                // waiting for the flag to become true.
                if (Server.monitorEnabled && Server.databaseReady) {
                    setRunning(false);

                    //1-pause  Build a loop that sleeps for 5 seconds per time.
                    sleep(5000);

                    /***************************
                     * If the user context is not set up locally, and the main database connection pool is unavailable, 
                     * skip the database access steps.
                     */

                    if (Server.isPoolAvailable() || context != null) {

                        //2-Check if the db connection pool is available (not local), and if not available, try to reconnect.
                        if (dbConnection == null || dbConnection.isClosed()) {
                            status = STRINGS[7];
                            try {
                                ServerLogger.logMessage(STRINGS[8] + status);
                            }
                            catch (Exception e) {
                            }

                            // Replaces the stored connection with one from the server's pool.
                            dbConnection = Server.database.getConnection();

                            // With no context, a failed reconnect restarts the loop and skips the
                            // auxiliary connection and maintenance. With a context, the pass goes
                            // on even if the connection is still null.
                            if ((dbConnection == null || dbConnection.isClosed()) && context == null) {
                                continue;
                            }
                        }

                        //3-Check if the auxilliary connection is available (not local) and if it is not, try to reconnect.
                        RoutineContext routineContext = new RoutineContext();
                        // The routine context passes the main connection to the auxiliary factory
                        // and to every maintenance call below.
                        routineContext.setAttribute(STRINGS[9], dbConnection);

                        if (auxConnection == null || auxConnection.isClosed()) {
                            status = STRINGS[4];
                            try {
                                ServerLogger.logMessage(STRINGS[2] + status);
                            }
                            catch (Exception e) {
                            }

                            auxConnection = ConnectionFactory.createAuxiliaryConnection(routineContext);

                            if ((auxConnection == null || auxConnection.isClosed()) && context == null) {
                                continue;
                            }
                        }

                        setRunning(true);

                        // The three calls run in a fixed order: close expired sessions, delete
                        // idle ones, then notify idle ones. A negative result counts as failure
                        // and, with no context, skips the remaining calls for this pass.
                        if ((SessionMaintenance.closeExpiredSessions(routineContext, auxConnection, Server.sessionConfig) < 0)
                                && context == null) {
                            continue;  //continue out of do-while loop
                        }

                        if (
                                (SessionMaintenance.deleteIdleSessions(routineContext, auxConnection, Server.sessionConfig, "") < 0)
                            && context == null) {
                            continue;  //continue out of do-while loop
                        }

                        if (
                                (SessionMaintenance.notifyIdleSessions(routineContext, auxConnection, Server.sessionConfig, "") < 0)
                                && context == null) {
                            continue;  //continue out of do-while loop
                        }
                    }
                }
                else {
                    break;
                }
            }
            catch (Exception e) {
                // An exception from any step lands here, including an interrupted sleep or an SQL
                // error from an isClosed check.
                status = STRINGS[11];
                ServerLogger.logMessage(STRINGS[6] + e.getMessage());

                Logger2.report(
                        STRINGS[3],
                        STRINGS[0],
                        e,
                        STRINGS[5],
                        false, false);

                // With no context the loop retries on the next pass; with a context the thread
                // ends after the failure is reported.
                if (context == null) {
                    continue;
                }
                break;
            }
        } while (true);
    }

    /**
     * Flips the character's bits only when the text is a single character; longer texts are
     * returned unchanged.
     */
    private static char[] unmask(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1c;
        }
        return chars;
    }

    /**
     * XORs each character with key ^ salt, where the salt cycles through seven values by index mod
     * 7. For example, index 8 gives 8 % 7 = 1, salt 114, and with key 7 a mask of 7 ^ 114 = 117.
     * Interning returns the canonical instance of the resulting string.
     */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++) {
            int salt;
            switch (index % 7) {
                case 0:
                    salt = 21;
                    break;
                case 1:
                    salt = 114;
                    break;
                case 2:
                    salt = 83;
                    break;
                case 3:
                    salt = 33;
                    break;
                case 4:
                    salt = 12;
                    break;
                case 5:
                    salt = 103;
                    break;
                default:
                    salt = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ salt));
        }
        return new String(chars).intern();
    }
}
