/*
 * A single background thread does the work. render starts it only when none is alive, and
 * stopThreads sets the stop flag and interrupts it; both are synchronized, so they do not race
 * over the thread field. Each pass logs and skips an address it cannot resolve, and logs a failure
 * of the whole pass, before sleeping a minute.
 */
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

// The name look-up plug-in: its thread gives each address of the hosts table that has no name yet
// the name that the resolver finds for it, once a minute.
class DNLookupBot implements Renderable, Runnable {
    private int index;
    private int count;
    private Thread thread;
    /**
     * stopThreads writes this on the caller's thread and run reads it on its own thread, hence
     * volatile.
     */
    private volatile boolean stopRequested;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // The number of names found.
    public int getCount() {
        return count;
    }

    public void reset() {
        count = 0;
    }

    public synchronized void render() {
        if (thread == null || !thread.isAlive()) {
            stopRequested = false;
            thread = new Thread(this, "DNLookupBot " + index);
            thread.start();
        }
    }

    public void run() {
        while (!stopRequested) {
            try (Connection connection = Server.database.getConnection()) {
                ArrayList<String> addresses = new ArrayList<String>();
                // All addresses are read before any update, so the result set is closed before the
                // rows it came from change.
                try (ResultSet rows = connection.createStatement().executeQuery("SELECT address FROM hosts WHERE name IS NULL")) {
                    while (rows.next()) {
                        addresses.add(rows.getString(1));
                    }
                }
                PreparedStatement update = connection.prepareStatement("UPDATE hosts SET name = ? WHERE address = ?");
                for (String address : addresses) {
                    try {
                        // getCanonicalHostName gives the address text itself when no name is
                        // found, so such a row gets its address as its name and no longer matches
                        // the NULL query.
                        update.setString(1, InetAddress.getByName(address).getCanonicalHostName());
                        update.setString(2, address);
                        // executeUpdate counts every row with that address, so count may grow by
                        // more than one for a single address.
                        count += update.executeUpdate();
                    } catch (Exception e) {
                        Logger2.report("DNLookupBot", "cannot look up a name", e, address, false, false);
                    }
                }
            } catch (Exception e) {
                Logger2.report("DNLookupBot", "cannot look up names", e, "device " + index, false, false);
            }
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void attach(BoxWriter box) {
        box.appendPair(getTitle(), count);
    }

    public String getTitle() {
        return "DNLookupBot";
    }

    public String[] getLabels() {
        return new String[] {getTitle()};
    }

    public synchronized void stopThreads() {
        stopRequested = true;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void close() {
        stopThreads();
    }
}
