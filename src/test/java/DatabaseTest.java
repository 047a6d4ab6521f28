/*
 * Checks JdbcDatabase and the caches built on it against a new H2 file database in each test's
 * temporary folder. open points Server's static database settings at that file and passes them to
 * addRecord. The static Server and Logger2 fields are shared by every test in the JVM, so tests
 * that change databaseClassName or cache put them back in finally.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.LinkedList;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseTest {
    @TempDir
    Path dir;

    JdbcDatabase database;

    @BeforeEach
    void open() throws Exception {
        Server.databaseClassName = "JdbcDatabase";
        // The file "db" sits in the per-test temporary folder, so each test starts from an empty
        // database.
        Server.databaseUrl = "jdbc:h2:" + dir.resolve("db");
        Server.databaseUser = "sa";
        Server.databasePassword = "";
        Server.databaseName = "flows";
        database = new JdbcDatabase();
        // The tests below insert straight into names, sequences, license_sets, regions and
        // sessions, so those tables must exist once this call returns.
        database.addRecord(Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);
    }

    /**
     * Each call opens its own connection and statement and closes both afterwards, separately from
     * the connections the caches use.
     */
    void execute(String sql) throws Exception {
        try (Connection connection = database.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    @Test
    void cachesLoadThroughThePluginAndMissAnAbsentRow() throws Exception {
        execute("INSERT INTO names (id, name) VALUES (7, 'alpha')");
        execute("INSERT INTO sequences (name, val) VALUES ('beta', 12)");
        LookupCache names = new LookupCache(10);
        // LookupCache turns a name into its id from the names table and gives 0 for a name with no
        // row.
        assertEquals(7, names.getIndex("alpha"));
        assertEquals(0, names.getIndex("absent"));
        execute("DELETE FROM names");
        // The row has been deleted, yet 7 still comes back, so the id is served from the cache and
        // not read again.
        assertEquals(7, names.getIndex("alpha"));
        // ResultCache reads the val of the sequences row named "beta".
        assertEquals(12, new ResultCache(10).getIndex("beta"));
    }

    @Test
    void createsLoadsCountsAndClearsATable() throws Exception {
        // The raw list holds StringDecoder column definitions: an INT id and a BIGINT bytes
        // column.
        LinkedList columns = new LinkedList();
        columns.add(new StringDecoder("id", "INT", true, false));
        columns.add(new StringDecoder("bytes", "BIGINT", false));
        database.writeList("flows_jan", columns, true);
        // A second writeList with the same table and columns must not fail on the table that
        // already exists.
        database.writeList("flows_jan", columns, true);
        Path file = dir.resolve("flows.csv");
        Files.writeString(file, "ID,BYTES\n1,100\n2,250\n");
        // The first hasEntry loads the CSV and returns true. The second call with the same file
        // returns false, and the count of 2 shows no row was loaded twice.
        assertTrue(database.hasEntry("flows_jan", file.toString()));
        assertFalse(database.hasEntry("flows_jan", file.toString()));
        assertEquals(2, database.countRows("flows_jan"));
        database.clearTable("flows_jan");
        assertEquals(0, database.countRows("flows_jan"));
        // Clearing a table that does not exist throws ConfigurationException instead of passing
        // silently.
        assertThrows(ConfigurationException.class, () -> database.clearTable("absent"));
    }

    @Test
    void licenceSetsLoadFromRowsWithoutAnActiveLicence() throws Exception {
        execute("INSERT INTO license_sets (kind, name, val) VALUES (3, 'plugin', 'CiscoNetFlow')");
        // Sets are keyed by kind. The row's name and val become the property plugin=CiscoNetFlow,
        // and with no licence the set is not active now.
        Hashtable<Integer, LicenseSet> sets = database.loadEntries("license_sets", true);
        assertEquals("CiscoNetFlow", sets.get(3).getProperty("plugin"));
        assertFalse(sets.get(3).isActive(new java.util.GregorianCalendar()));
        // removeEntry(3) deletes the set's rows, so a fresh load comes back empty.
        database.removeEntry(3);
        assertTrue(database.loadEntries("license_sets", true).isEmpty());
    }

    @Test
    void aLicenceSetThatFailsToLoadIsReportedAndTheDatabaseStaysOpen() throws Exception {
        // A NULL val makes loading this set throw a NullPointerException inside connect.
        execute("INSERT INTO license_sets (kind, name, val) VALUES (4, 'plugin', NULL)");
        new Logger2(dir.resolve("reports.log").toString());
        // Clearing the field means the countRows below can only pass on a database that connect
        // opened itself.
        Server.database = null;
        Server.connect();
        assertEquals(0, Server.database.countRows("sessions"));
        // The failure is written to reports.log by the Logger2 created above, while connect still
        // finishes.
        assertTrue(Files.readString(dir.resolve("reports.log")).contains("NullPointerException"));
    }

    @Test
    void sqlToolsStopAtTheirHiddenSettings() throws Exception {
        // SqlScriptRunner prints the message of ConfigReader's failure to open its settings file, a hidden name (null).
        assertTrue(Tools.run("", "SqlScriptRunner").contains(new java.io.File("").getCanonicalPath() + java.io.File.separator + "null"));
        // 255 is the low byte of an exit status of -1.
        assertEquals(255, Tools.exit);
        // PageDbUpdater's empty database kind takes Class.forName with a hidden driver name: the message of that
        // NullPointerException (null) follows its hidden text (null), and it exits with -1.
        String[] lines = Tools.run("localhost\nsa\n\n\n", "PageDbUpdater").split("\\R");
        assertEquals("nullnull", lines[lines.length - 1]);
        assertEquals(255, Tools.exit);
    }

    @Test
    void cachesEndTheCallWhenTheirDatabasePluginCannotLoad() throws Exception {
        // keeprunning: a fatal report prints a trace and the program goes on
        boolean keepRunning = Logger2.enabled;
        CacheStore settings = Server.cache;
        // With a database class that cannot be found and a new SettingsStore, every cache must
        // load the plugin on its first lookup and pass on the ClassNotFoundException instead of
        // returning a default.
        Server.databaseClassName = "AbsentDatabase";
        Server.cache = new SettingsStore();
        Logger2.enabled = true;
        try {
            assertThrows(ClassNotFoundException.class, () -> new LookupCache(10).getIndex("alpha"));
            assertThrows(ClassNotFoundException.class, () -> new ResultCache(10).getIndex("beta"));
            assertThrows(ClassNotFoundException.class, () -> new SynchronizedPageMap(10).getIndex("gamma"));
            assertThrows(ClassNotFoundException.class, () -> new LookupCache2(10).getIndex(5));
            assertThrows(ClassNotFoundException.class, () -> new SessionRegistry(10).getIndex(6L));
            assertThrows(ClassNotFoundException.class, () -> new SessionRegistry(10).resolvePoint(6L, new java.awt.Point(1, 2)));
        } finally {
            Logger2.enabled = keepRunning;
            Server.cache = settings;
            // Restored to JdbcDatabase so later tests in the JVM reach the real plugin.
            Server.databaseClassName = "JdbcDatabase";
        }
    }

    @Test
    void lookupCache2GivesBackWhatWasPutAndCopiesACacheWithoutRows() throws Exception {
        LookupCache2 cache = new LookupCache2(10);
        int[] row = {1, 2, 3};
        cache.put(5L, row);
        // assertSame shows that put stores the given array itself, not a copy.
        assertSame(row, cache.get(5L));
        assertNull(cache.get(6L));
        LookupCache2 copy = new LookupCache2(10);
        copy.copyFrom(cache);
        // The copy hands back the same array instance that was put into the original.
        assertSame(row, copy.get(5L));
    }

    @Test
    void recordCacheDumpsItsEntriesUnderTheirIds() {
        // ObjectCache's and SettingsStore's dumps stop at their hidden titles (null) before their entries.
        java.io.StringWriter out = new java.io.StringWriter();
        BoxWriter writer = new BoxWriter(new java.io.PrintWriter(out));
        RecordCache records = new RecordCache(10);
        records.put(5L, new PageRecord());
        records.writeTo(writer);
        writer.flush();
        // The entry is printed in Object's default toString form, class name followed by "@".
        assertTrue(out.toString().contains("PageRecord@"), out.toString());
    }

    @Test
    void objectCacheKeepsEachPlaceUnderItsLatitudeAndLongitude() throws Exception {
        // The key numbers are chosen so that 1 and 23 and 12 and 3 would both read "123" if joined
        // without a separator, so each lookup must find its own row.
        execute("INSERT INTO regions VALUES (1, 23, 'xx', 1, 5, 'a', 0, 0, 0), (12, 3, 'yy', 1, 6, 'b', 0, 0, 0)");
        ObjectCache cache = new ObjectCache(10);
        assertEquals("a", cache.getPrimary(1, 23, "xx", 1).label);
        assertEquals("b", cache.getPrimary(12, 3, "yy", 1).label);
        // A new cache makes getSecondary load the row by its own path instead of finding it
        // cached.
        cache = new ObjectCache(10);
        assertEquals("b", cache.getSecondary(12, 3, "yy", 1).label);
        execute("DELETE FROM regions");
        // The rows are gone, so "b" can only come from the cache.
        assertEquals("b", cache.getPrimary(12, 3, "yy", 1).label);
    }

    @Test
    void objectCacheCountsEveryReferenceFromManyThreads() throws Exception {
        ObjectCache cache = new ObjectCache(10);
        Thread[] threads = new Thread[4];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                // Four threads each add 20000 counts spread over 50 keys, which is 400 per key per
                // thread.
                for (int j = 0; j < 20000; j++) cache.incrementCount(j % 50, 0, 0);
            });
            threads[i].start();
        }
        for (Thread thread : threads) thread.join();
        // 4 × 400 = 1600 per key. Any lost concurrent increment would leave a smaller count.
        for (int j = 0; j < 50; j++) assertEquals(1600, cache.getCount(j));
    }

    @Test
    void recordCacheClosesItsConnectionWhenAStatementFails() throws Exception {
        // The updates and inserts are hidden SQL (null texts), so each save fails and is reported.
        new Logger2(dir.resolve("reports.log").toString());
        Server.database = database;
        java.util.List<Connection> handed = Tools.connectionsHandedHere();
        Server.updates = new Hashtable<>();
        Server.mode = "";
        RecordCache cache = new RecordCache(10);
        cache.put(5L, new PageRecord());
        PageRecord changed = new PageRecord();
        changed.setCount(1);
        // The three saves cover a changed record under a cached id, id 0, and a new id 7. Each
        // fails, and each must still close its connection.
        assertFalse(cache.saveRecord(5L, changed, 0));
        assertFalse(cache.saveRecord(0L, new PageRecord(), 0));
        assertFalse(cache.saveRecord(7L, new PageRecord(), 0));
        assertEquals(3, handed.size());
        for (Connection connection : handed) assertTrue(connection.isClosed());
    }
}
