/*
 * Starts the whole server in-process from a copy of conf/server.conf whose folders, database URL
 * and console port are moved into the test's temporary folder. It then checks the settings the
 * server read, the threads it started and the files it wrote. Threads are found through
 * Thread.getAllStackTraces, by name or by class. Other tests run a tool in a separate JVM through
 * Tools.run and check its printed output and exit code, or start one LogRotator against a planted
 * file. Each call to settings picks a new free console port, so repeated starts in one JVM do not
 * collide on it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTest {
    @TempDir
    Path dir;

    /**
     * Finds a live thread by its name, for threads that have no class of their own to look for.
     */
    static boolean running(String name) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(name) && t.isAlive());
    }

    /**
     * Finds a live thread by its type, for Thread subclasses such as the server's background
     * workers.
     */
    static boolean runningOf(Class<?> type) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> type.isInstance(t) && t.isAlive());
    }

    /**
     * The console port picked by settings, read by the tests that connect to it or occupy it.
     */
    int port;

    // The shipped settings with the log and report folders moved into the test's folder and the console on a free port.
    Path settings() throws Exception {
        Path file = dir.resolve("server.conf");
        String shipped = Files.readString(Path.of("conf/server.conf"));
        // Binding port 0 lets the operating system choose a free port. The socket is closed at
        // once so the server can bind the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Each replace must match the shipped file's exact text. If a shipped value changes, that
        // replace does nothing and the server uses its shipped folder or port.
        Files.writeString(file, shipped.replace("directory=logs/", "directory=" + dir.resolve("logs") + File.separator)
                .replace("port=4023", "port=" + port)
                .replace("reports=reports/", "reports=" + dir.resolve("reports") + File.separator)
                .replace("url=jdbc:h2:./data/flows", "url=jdbc:h2:" + dir.resolve("data"))
                .replace("=intake/", "=" + dir.resolve("intake") + File.separator)
                .replace("=filesync/", "=" + dir.resolve("filesync") + File.separator));
        return file;
    }

    @Test
    void startsWritesItsLogAndRunsItsMaintenance() throws Exception {
        Path file = settings();
        // A loopback listener stands in for the notify host, and the server is expected to connect
        // to it once it has started.
        try (ServerSocket notifier = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Files.writeString(file, Files.readString(file).replace("pages=1", "pages=2").replace("type=", "type=test")
                    .replace("maxgap=0", "maxgap=300").replace("notifyhost=", "notifyhost=127.0.0.1")
                    .replace("notifyport=0", "notifyport=" + notifier.getLocalPort()));
            Server.main(new String[] {file.toString()});
            notifier.setSoTimeout(5000);
            // Waiting up to five seconds for the server's connection shows the notify settings
            // were used and lets startup finish before the asserts. A timeout fails the test with
            // SocketTimeoutException.
            notifier.accept().close();
        }
        // pages=2 in the file must show up as store mode 2 in the page-store slot.
        assertEquals(2, Server.storeModes[Dispatcher.pageStoreSlot]);
        assertEquals("test", Server.serverType);
        assertEquals(300, Server.maxGap);
        String log = Files.readString(dir.resolve("logs").resolve("server.log"));
        assertTrue(log.contains("started with"), log);
        assertTrue(Server.databaseReady);
        assertTrue(Server.licenseSets.isEmpty());
        assertTrue(runningOf(LogRotator.class));
        assertTrue(running("CleanupTask"));
        assertTrue(runningOf(DevicePoller.class));
        assertTrue(runningOf(ConnectionMonitor.class));
        // DeviceHealthChecker's date pattern is a hidden text: it logs that and ends.
        for (int i = 0; i < 50 && runningOf(DeviceHealthChecker.class); i++) {
            Thread.sleep(100);
        }
        // After up to 50 waits of 100 ms, five seconds in all, the health checker thread must have
        // ended.
        assertFalse(runningOf(DeviceHealthChecker.class));
        assertTrue(Files.isDirectory(dir.resolve("reports")));
    }

    @Test
    void listensAndStartsAClientHandlerThatStopsAtTheHiddenBanner() throws Exception {
        List<Throwable> stops = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler is the only place that sees an exception ending a ClientHandler
        // thread. Failures of other threads are ignored.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (thread instanceof ClientHandler) {
                stops.add(e);
            }
        });
        try {
            Server.main(new String[] {settings().toString()});
            // Connecting makes the server start a ClientHandler. The client sends nothing and only
            // waits, up to 100 times 50 ms, for a failure to be collected.
            try (Socket client = new Socket(InetAddress.getLoopbackAddress(), port)) {
                for (int i = 0; i < 100 && stops.isEmpty(); i++) {
                    Thread.sleep(50);
                }
            }
        } finally {
            // The previous handler is restored even if the start fails, so later tests get the
            // JVM's usual behaviour.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The banner's command word is a hidden text: null, the session ends in handleCommand before its prompt.
        assertTrue(stops.get(0) instanceof NullPointerException, String.valueOf(stops));
        assertEquals("handleCommand", stops.get(0).getStackTrace()[0].getMethodName());
    }

    @Test
    void aConsolePortThatIsTakenEndsTheStartBeforeAnyPartRuns() throws Exception {
        Path file = settings();
        try (ServerSocket taken = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            String out = Tools.run("", "Server", file.toString());
            assertTrue(out.contains("BindException"), out);
            assertEquals(1, Tools.exit);
        }
        // The log file must exist, or readString fails, yet must not hold the start line, so the
        // exit came before startup finished.
        assertFalse(Files.readString(dir.resolve("logs").resolve("server.log")).contains("started with"));
    }

    @Test
    void logRotatorRenamesALogPastItsSize() throws Exception {
        // The rotated log's name is a hidden text: empty, it reads as "null" after the folder.
        Server.logDirectory = dir.toString() + File.separator;
        File log = dir.resolve("null").toFile();
        // Five million zero bytes, which the test relies on to be past the rotator's size limit.
        Files.write(log.toPath(), new byte[5000000]);
        LogRotator rotator = new LogRotator();
        // As a daemon, the rotator thread cannot keep the test JVM alive after the tests end.
        rotator.setDaemon(true);
        rotator.start();
        for (int i = 0; i < 100 && log.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(log.exists());
        GregorianCalendar now = new GregorianCalendar();
        // The renamed file starts with the old name followed by the current year. Exactly one must
        // exist, holding all 5,000,000 bytes.
        String[] rotated = dir.toFile().list((d, name) -> name.startsWith("null" + now.get(Calendar.YEAR)));
        assertEquals(1, rotated.length);
        assertEquals(5000000, dir.resolve(rotated[0]).toFile().length());
    }

    @Test
    void configReaderMainReadsASettingAsTyped() throws Exception {
        Path file = dir.resolve("typed.conf");
        Files.writeString(file, "[net]\nport=4001\n");
        // Standard input answers the tool's prompts in order: the file path, then 2, the section,
        // the key and 0. Only the value 4001 is checked in the output.
        String out = Tools.run(file + "\n2\nnet\nport\n0\n", "ConfigReader");
        assertTrue(out.contains("4001"), out);
    }

    @Test
    void usageMonitorMainPrintsItsCounts() throws Exception {
        String[] lines = Tools.run("", "UsageMonitor").split("\\R");
        // Lines are split on any line break, and the second-to-last line must end with 3.
        assertTrue(lines[lines.length - 2].endsWith("3"), String.join("\n", lines));
    }
}
