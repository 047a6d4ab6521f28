import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTest {
    @TempDir
    Path dir;

    static boolean running(String name) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(name) && t.isAlive());
    }

    static boolean runningOf(Class<?> type) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> type.isInstance(t) && t.isAlive());
    }

    // The shipped settings with the log folder moved into the test's folder.
    Path settings() throws Exception {
        Path file = dir.resolve("server.conf");
        String shipped = Files.readString(Path.of("conf/server.conf"));
        Files.writeString(file, shipped.replace("directory=logs/", "directory=" + dir.resolve("logs") + File.separator)
                .replace("url=jdbc:h2:./data/flows", "url=jdbc:h2:" + dir.resolve("data"))
                .replace("=intake/", "=" + dir.resolve("intake") + File.separator));
        return file;
    }

    @Test
    void startsWritesItsLogAndRunsItsMaintenance() throws Exception {
        Server.main(new String[] {settings().toString()});
        String log = Files.readString(dir.resolve("logs").resolve("server.log"));
        assertTrue(log.contains("started with"), log);
        assertEquals(Server.settings, Server.config);
        assertTrue(Server.databaseReady);
        assertTrue(Server.licenseSets.isEmpty());
        assertTrue(runningOf(LogRotator.class));
        assertTrue(running("CleanupTask"));
    }

    @Test
    void logRotatorRenamesALogPastItsSize() throws Exception {
        // The rotated log's name is a hidden text: empty, it reads as "null" after the folder.
        Server.logDirectory = dir.toString() + File.separator;
        File log = dir.resolve("null").toFile();
        Files.write(log.toPath(), new byte[5000000]);
        LogRotator rotator = new LogRotator();
        rotator.setDaemon(true);
        rotator.start();
        for (int i = 0; i < 100 && log.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(log.exists());
        GregorianCalendar now = new GregorianCalendar();
        String[] rotated = dir.toFile().list((d, name) -> name.startsWith("null" + now.get(Calendar.YEAR)));
        assertEquals(1, rotated.length);
        assertEquals(5000000, dir.resolve(rotated[0]).toFile().length());
    }

    @Test
    void configReaderMainReadsASettingAsTyped() throws Exception {
        Path file = dir.resolve("typed.conf");
        Files.writeString(file, "[net]\nport=4001\n");
        String out = Tools.run(file + "\n2\nnet\nport\n0\n", "ConfigReader");
        assertTrue(out.contains("4001"), out);
    }

    @Test
    void usageMonitorMainPrintsItsCounts() throws Exception {
        String[] lines = Tools.run("", "UsageMonitor").split("\\R");
        assertTrue(lines[lines.length - 2].endsWith("3"), String.join("\n", lines));
    }
}
