import static org.junit.jupiter.api.Assertions.*;

import com.quadetro.digitoll.routines.RoutineContext;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RoutesTest {
    @TempDir
    Path dir;

    static long ip(String address) {
        return new IpAddress(address).getValue();
    }

    // Opens a new database in the test's folder, as the server does.
    void connect() throws Exception {
        Server.databaseClassName = "JdbcDatabase";
        Server.databaseUrl = "jdbc:h2:" + dir.resolve("db");
        Server.databaseUser = "sa";
        Server.databasePassword = "";
        Server.connect();
    }

    @Test
    void routeIndexMapsAFlowInsideEachRouteToItAndOneOutsideBothToNone() throws Exception {
        connect();
        try (Connection connection = Server.database.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("INSERT INTO routes (id, route_value, weight) VALUES (1, 5001, 3), (2, 5002, 4)");
            statement.execute("INSERT INTO route_rules (route_id, junction_code) VALUES (1, 6), (2, 17)");
            statement.execute("INSERT INTO route_segments (route_id, low, high) VALUES (1, " + ip("10.0.0.0") + ", "
                    + ip("10.0.0.255") + "), (2, " + ip("192.168.1.0") + ", " + ip("192.168.1.255") + ")");
        }
        Server.routingEnabled = true;
        Server.loadRoutes();
        RouteIndex routes = Server.routeIndex;
        assertEquals(2, Server.routeCount);
        // by its from address (side 1) over TCP, by its to address (side 2) over UDP
        assertArrayEquals(new long[] {1, 5001, 1, 3}, routes.findRouteByNodes(ip("10.0.0.5"), ip("8.8.8.8"), -1, -1, -1, 6, -1, -1, 0));
        assertArrayEquals(new long[] {2, 5002, 2, 4}, routes.findRouteByNodes(ip("172.16.0.1"), ip("192.168.1.9"), -1, -1, -1, 17, -1, -1, 0));
        assertNull(routes.findRouteByNodes(ip("172.16.0.1"), ip("8.8.8.8"), -1, -1, -1, 6, -1, -1, 0));
        // inside route 1's addresses but not of its protocol
        assertNull(routes.findRouteByNodes(ip("10.0.0.5"), ip("8.8.8.8"), -1, -1, -1, 17, -1, -1, 0));
    }

    @Test
    void routeQueriesFindTheConnectionWhateverNameItIsHeldUnder() throws Exception {
        connect();
        try (Connection connection = Server.database.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("INSERT INTO routes (id, route_value, weight) VALUES (7, 5007, 1)");
            // RouteIndex.loadForDate holds its connection under its own name, a hidden text (null).
            RoutineContext context = new RoutineContext();
            context.setAttribute(null, connection);
            Server.routingEnabled = true;
            new RouteIndex().load(context);
            assertEquals(1, Server.routeCount);
        }
    }

    @Test
    void ip128AddressColonColonOneIsLoopback() throws Exception {
        assertTrue(new Ip128Address("::1").isLoopback());
        assertFalse(new Ip128Address("1::1").isLoopback());
    }

    @Test
    void rangeTableFindsTheEntryOfAnAddressInsideARangeAndNoneOutside() throws Exception {
        // A text range table stops loading at its field separator, a hidden text (null).
        Path file = dir.resolve("ranges.txt");
        Files.writeString(file, "10.0.0.0 0 10.0.0.255 0 9 0 9 A 2 7\n");
        assertThrows(NullPointerException.class, () -> new RangeTable(false).loadTable(file.toString()));
        // The address table's rows come by hidden SQL; its look-up runs on rows as its load stores them.
        IpRangeTable table = new IpRangeTable(2);
        table.starts = new Ip128Address[] {new Ip128Address(ip("10.0.0.0")), new Ip128Address(ip("192.168.1.0"))};
        table.ends = new Ip128Address[] {new Ip128Address(ip("10.0.0.255")), new Ip128Address(ip("192.168.1.255"))};
        table.names = new String[] {"NL", "DE"};
        assertEquals("NL", table.find(new Ip128Address(ip("10.0.0.7"))));
        assertEquals("DE", table.find(new Ip128Address(ip("192.168.1.255"))));
        assertNull(table.find(new Ip128Address(ip("172.16.0.1"))));
    }

    @Test
    void ipAddressMainTurnsAnAddressIntoItsHostName() throws Exception {
        String out = Tools.run("127.0.0.1\n", "IpAddress");
        assertTrue(out.contains(InetAddress.getByName("127.0.0.1").getHostName()), out);
    }

    @Test
    void addressAndNameTablesCloseTheirConnectionWhenTheirQueryFails() throws Exception {
        connect();
        Server.logWriter = new java.io.PrintWriter(new java.io.StringWriter());
        java.util.List<Connection> handed = Tools.connectionsHandedHere();
        // Their queries are hidden texts (null), so each load fails at its first statement.
        assertNull(IpRangeTable.load());
        assertNull(NameIndex.loadFromDatabase());
        assertEquals(2, handed.size());
        for (Connection connection : handed) assertTrue(connection.isClosed());
    }

    @Test
    void binaryKeyTableKeepsEntriesAndFindsTheRowOfAnAddressInAnyTable() throws Exception {
        BinaryKeyTable table = new BinaryKeyTable(1, "ranges");
        table.starts[0] = new Ip128Address(ip("10.0.0.0"));
        table.ends[0] = new Ip128Address(ip("10.0.0.255"));
        assertTrue(table.keySet().isEmpty());
        assertFalse(table.containsKey("10.0.0.0"));
        assertNotNull(table.get(new Ip128Address(ip("10.0.0.7"))));
        BinaryKeyTable copy = new BinaryKeyTable(0, "ranges");
        copy.copyFrom(table);
        assertNotNull(copy.get(new Ip128Address(ip("10.0.0.7"))));
        table.clear();
        assertNull(table.get(new Ip128Address(ip("10.0.0.7"))));
    }

    @Test
    void rangeTableReportsATableFileItCannotOpen() throws Exception {
        new Logger2(dir.resolve("reports.log").toString());
        new RangeTable(false).loadTable(dir.resolve("absent.txt").toString());
        assertTrue(Files.readString(dir.resolve("reports.log")).contains("FileNotFoundException"));
    }
}
