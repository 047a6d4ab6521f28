/*
 * Checks collectors, bots, the device poller and the connection monitor, which run on their own
 * threads against an H2 file database, and runs PacketDumper and ProcessWatcher as programs. setUp
 * installs a log writer, connects Server, and points Logger2 at reports.log in the temporary
 * folder. Threads write their failures there without waiting for the test, so reports polls the
 * file for an expected text, at most 100 times 50 ms (about five seconds), and returns whatever
 * the file then holds.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;
import com.quadetro.digitoll.configuration.ConnectionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeviceTest {
    @TempDir
    Path dir;

    StringWriter log = new StringWriter();

    @BeforeEach
    void setUp() throws Exception {
        // Writer.write(String) throws on null, so the override writes null texts as "null" and
        // lets logging go on.
        Server.logWriter = new PrintWriter(log, true) {
            public void write(String text) {
                super.write(String.valueOf(text));
            }
        };
        Server.databaseClassName = "JdbcDatabase";
        Server.databaseUrl = "jdbc:h2:" + dir.resolve("db");
        Server.databaseUser = "sa";
        Server.databasePassword = "";
        Server.connect();
        Logger2.logPath = dir.resolve("reports.log").toString();
    }

    String reports(String text) throws Exception {
        Path path = dir.resolve("reports.log");
        for (int i = 0; i < 100 && !(path.toFile().exists() && Files.readString(path).contains(text)); i++) {
            Thread.sleep(50);
        }
        // Returns an empty text when nothing has been reported and the file was never created.
        return path.toFile().exists() ? Files.readString(path) : "";
    }

    @Test
    void aCollectorHandsEachDatagramToItsCacheLoader() throws Exception {
        int port;
        // Binding to port 0 and closing again gives a port number that is free for the collector
        // to use.
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        Files.writeString(dir.resolve("server.conf"), "[netflow]\naddress=127.0.0.1\nport=" + port + "\n");
        Server.settings = new ConfigReader(dir.resolve("server.conf").toString());
        CiscoNetFlow collector = new CiscoNetFlow();
        // The index is set before render starts the collector's threads.
        collector.setIndex(3);
        collector.render();
        // Header: type 1, records at 12; there a count of 1, then a record of table 1 that is 8 bytes long.
        byte[] block = {0, 0, 0, 1, 0, 0, 0, 12, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 8, 0};
        try (DatagramSocket device = new DatagramSocket()) {
            device.send(new DatagramPacket(block, block.length, InetAddress.getLoopbackAddress(), port));
        }
        String reports = reports("at CacheLoader.dispatchBlock");
        // The threads stop only after the dispatch failure has been reported, so the report is
        // complete when it is checked.
        collector.stopThreads();
        // loadTables stops at its hidden SQL, so the record finds no table layout in loadRecords.
        assertTrue(reports.contains("at CacheLoader.loadTables"), reports);
        assertTrue(reports.contains("NullPointerException") && reports.contains("at CacheLoader.dispatchBlock"), reports);
        // The datagram is counted once, even though dispatching it failed.
        assertEquals(1, collector.getCount());
    }

    @Test
    void aNameLookUpThatFailsLeavesTheOtherAddressesNamed() throws Exception {
        try (Connection connection = Server.database.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("INSERT INTO hosts (address) VALUES ('0:zz'), ('127.0.0.1')");
        }
        DNLookupBot bot = new DNLookupBot();
        bot.render();
        String reports = reports("0:zz");
        // Waits up to about five seconds for the one address that can be named.
        for (int i = 0; i < 100 && bot.getCount() < 1; i++) {
            Thread.sleep(50);
        }
        bot.stopThreads();
        // Its thread ends before the temp folder is removed: an interrupted close may still write there.
        Field thread = DNLookupBot.class.getDeclaredField("thread");
        thread.setAccessible(true);
        ((Thread) thread.get(bot)).join(5000);
        assertTrue(reports.contains("UnknownHostException: 0:zz"), reports);
        assertEquals(1, bot.getCount());
    }

    @Test
    void anUnlicensedDeviceIsNotPolled() throws Exception {
        // The set names a plugin but carries no licence.
        LicenseSet device = new LicenseSet(5);
        device.setProperty("plugin", "CiscoNetFlow");
        Server.licenseSets = new Hashtable<Integer, LicenseSet>();
        Server.licenseSets.put(5, device);
        DevicePoller poller = new DevicePoller();
        // The poller is a daemon, so it cannot keep the JVM alive after the test.
        poller.setDaemon(true);
        poller.start();
        Thread.sleep(1500);
        // After 1.5 s the poller is still running, the validator reports invalid, and no
        // supervisor was started for the unlicensed device.
        assertTrue(poller.isAlive());
        assertFalse(Server.validator.isValid());
        assertTrue(Server.supervisors.isEmpty());
    }

    @Test
    void connectionMonitorMaintainsSessionsAndReopensAClosedConnection() throws Exception {
        try (Connection connection = Server.database.getConnection(); Statement statement = connection.createStatement()) {
            // The "old" session started an hour ago and lasts one second. The "new" one lasts 600
            // seconds from the current time, so only "old" has expired.
            statement.execute("INSERT INTO sessions (name, level, seconds, priority, started) VALUES ('old', 1, 1, 1, DATEADD(HOUR, -1, CURRENT_TIMESTAMP))");
            statement.execute("INSERT INTO sessions (name, level, seconds, priority) VALUES ('new', 1, 600, 1)");
        }
        Server.monitorEnabled = true;
        Server.sessionConfig = 3600;
        // The opener makes the monitor take its connections from the test's database.
        ConnectionFactory.opener = () -> Server.database.getConnection();
        ConnectionMonitor monitor = new ConnectionMonitor();
        monitor.setDaemon(true);
        monitor.start();
        for (int i = 0; i < 100 && !monitor.getRunning(); i++) {
            Thread.sleep(100);
        }
        for (int i = 0; i < 50 && Server.database.countRows("sessions") != 1; i++) {
            Thread.sleep(100);
        }
        // Once the monitor is running, exactly one session row, the unexpired one, must remain.
        assertEquals(1, Server.database.countRows("sessions"));
        // The private dbConnection field is read by reflection, so the test can close the
        // monitor's connection behind its back.
        Field field = ConnectionMonitor.class.getDeclaredField("dbConnection");
        field.setAccessible(true);
        Connection first = (Connection) field.get(monitor);
        first.close();
        // Waits until the monitor holds a different connection. That new one must be open.
        for (int i = 0; i < 100 && field.get(monitor) == first; i++) {
            Thread.sleep(100);
        }
        assertFalse(((Connection) field.get(monitor)).isClosed());
        // Asks the daemon monitor to end its loop.
        monitor.setStopRequested(true);
    }

    @Test
    void packetDumperPrintsTheFieldsOfADatagram() throws Exception {
        // PacketDumper runs in its own JVM with this classpath, and its error output is merged
        // into the stream that is read.
        Process dumper = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "PacketDumper").redirectErrorStream(true).start();
        byte[] datagram = new byte[64];
        datagram[1] = 1;
        datagram[3] = 1;
        byte[] source = {10, 0, 0, 1};
        System.arraycopy(source, 0, datagram, 16, 4);
        datagram[16 + 38] = 6;
        StringBuilder out = new StringBuilder();
        try (DatagramSocket socket = new DatagramSocket()) {
            for (int i = 0; i < 50 && out.indexOf("10.0.0.1") < 0; i++) {
                // UDP drops datagrams sent before the child listens on port 14640, so the datagram
                // is sent again every 200 ms, up to 50 times, until the address appears.
                socket.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(), 14640));
                Thread.sleep(200);
                // Reading only what is available keeps read from blocking while the child stays
                // silent.
                while (dumper.getInputStream().available() > 0) {
                    out.append((char) dumper.getInputStream().read());
                }
            }
        } finally {
            // The child is always ended, with up to five seconds to exit.
            dumper.destroy();
            dumper.waitFor(5, TimeUnit.SECONDS);
        }
        assertTrue(out.indexOf("null10.0.0.1") >= 0, out.toString());
        assertTrue(out.toString().contains("null6"), out.toString());
    }

    @Test
    void processWatcherStopsAtItsHiddenCommand() throws Exception {
        assertEquals("null", Tools.run("", "ProcessWatcher").trim());
    }
}
