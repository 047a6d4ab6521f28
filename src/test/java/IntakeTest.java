/*
 * Starts the server on the shipped settings, moved into a temporary folder, and checks its intake
 * work: pending files, the disk-usage alert, reading table layouts, and a cache job writing summed
 * counters to the database. The remaining tests build the record types directly: how StatsRecord
 * merges values by a policy byte for each slot, how Histogram copies another one, and how
 * PageRecord merges stamps and queues requests. start must run before anything uses
 * Server.database. waitFor polls a log file, because the server's threads keep running after main
 * returns.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntakeTest {
    @TempDir
    Path dir;

    // Starts the server on the shipped settings with its folders in the test's folder and the intake settings given.
    void start(boolean copy, int limit) throws Exception {
        Path file = dir.resolve("server.conf");
        String shipped = Files.readString(Path.of("conf/server.conf"));
        // Besides moving folders and the database, this swaps the intake copy flag and the disk
        // limit for the given values. Port 0 lets the system choose a free port.
        Files.writeString(file, shipped.replace("directory=logs/", "directory=" + dir.resolve("logs") + File.separator)
                .replace("url=jdbc:h2:./data/flows", "url=jdbc:h2:" + dir.resolve("data"))
                .replace("=intake/", "=" + dir.resolve("intake") + File.separator)
                .replace("=filesync/", "=" + dir.resolve("filesync") + File.separator)
                .replace("port=4023", "port=0").replace("copy=false", "copy=" + copy).replace("limit=90", "limit=" + limit));
        Server.main(new String[] {file.toString()});
    }

    /**
     * Returns the log text once it holds the given text more than times times, or after 100 polls
     * 50 ms apart. The returned text may hold fewer matches, so callers assert on it themselves.
     */
    String waitFor(String log, String text, int times) throws Exception {
        Path path = dir.resolve("logs").resolve(log);
        String content = "";
        // A split limit of -1 keeps trailing empty pieces, so the length is the match count plus
        // one.
        for (int i = 0; i < 100 && content.split(text, -1).length <= times; i++) {
            Thread.sleep(50);
            content = path.toFile().exists() ? Files.readString(path) : "";
        }
        return content;
    }

    @Test
    void pendingFilesStopAtTheirHiddenSuffixAndAreReported() throws Exception {
        Path pending = Files.createDirectories(dir.resolve("intake").resolve("pending"));
        // One name follows the number-and-timestamp pattern and one does not, so both branches of
        // the intake loop are reached.
        Files.writeString(pending.resolve("7-2026-01-02-03-p1"), "header\nkey 1 2 3\n");
        Files.writeString(pending.resolve("12-report"), "text\n");
        start(true, 90);
        // The suffixes that tell data files from others are hidden texts: endsWith(null) stops each file.
        String reports = waitFor("reports.log", "at ProcessPendingFiles.run", 2);
        // Exactly two traces means one for each pending file.
        assertEquals(2, reports.split("at ProcessPendingFiles.run").length - 1, reports);
        assertTrue(pending.resolve("7-2026-01-02-03-p1").toFile().exists());
        assertTrue(pending.resolve("12-report").toFile().exists());
        // No file reached the processed folder.
        assertEquals(0, dir.resolve("intake").resolve("processed").toFile().list().length);
        // With a limit of 90 the disk alert must not be logged.
        assertFalse(Files.readString(dir.resolve("logs").resolve("server.log")).contains(com.quadetro.digitoll.events.EventMessages.diskUsageAlert));
    }

    @Test
    void diskUsePastTheLimitRaisesTheAlert() throws Exception {
        // A limit of -100 is below any real disk use, so the alert has to fire.
        start(true, -100);
        String log = waitFor("server.log", com.quadetro.digitoll.events.EventMessages.diskUsageAlert, 1);
        // The alert's detail names the mirror folder under the intake folder.
        assertTrue(log.contains(com.quadetro.digitoll.events.EventMessages.diskUsageAlert) && log.contains("detail=null" + dir.resolve("intake").resolve("mirror")), log);
    }

    @Test
    void tableRecordsStopAtTheHiddenMetadataQueries() throws Exception {
        start(false, 90);
        try (Connection connection = Server.database.getConnection()) {
            // Both read the table layouts with hidden SQL: the statement is null.
            assertTrue(assertThrows(SQLException.class, () -> new TableRecordReader().loadTables(connection)).getMessage().contains("SQL"));
            assertTrue(assertThrows(SQLException.class, () -> new CacheLoader(null).loadTables(connection)).getMessage().contains("SQL"));
        }
    }

    @Test
    void cacheLoadersJobWritesTheSummedCounters() throws Exception {
        start(false, 90);
        CounterMap counters = new CounterMap(10, "10.0.0.1");
        StatsRecord record = new StatsRecord(new long[] {100, 2}, false, null, null);
        // Zero policies add slot by slot: 100+50 gives 150 and 2+1 gives 3. mergeWith returns the
        // record, so the merged record is what is stored under "a".
        counters.put("a", record.mergeWith(new long[] {50, 1}, new byte[2]));
        counters.put("b", new StatsRecord(new long[] {7, 1}, false, null, null));
        Job job = Job.create(0, null);
        // The long argument is the value written to the address column of every row (see the
        // expected text below).
        job.configure(counters, Job.digest("10.0.0.1"), new GregorianCalendar(2026, 0, 2, 3, 0), 167772161L, null, 1, null, 0L, 0, 0L, 3L, null, null, 0, 0, false);
        // The job reports ready for the argument 2 before it is started.
        assertTrue(job.isReady(2));
        job.start();
        // join waits for the job thread, so its rows are written before the query reads them.
        job.join();
        try (Connection connection = Server.database.getConnection(); Statement statement = connection.createStatement();
                ResultSet rows = statement.executeQuery("SELECT counter_key, slot, amount, address FROM flow_counters ORDER BY counter_key, slot")) {
            StringBuilder read = new StringBuilder();
            while (rows.next())
                read.append(rows.getString(1)).append(rows.getInt(2)).append('=').append(rows.getLong(3)).append('@').append(rows.getLong(4)).append(' ');
            // There is one row for each key and array slot, in slot order: "a" holds the merged
            // sums and "b" its own values.
            assertEquals("a0=150@167772161 a1=3@167772161 b0=7@167772161 b1=1@167772161 ", read.toString());
        }
    }

    @Test
    void statsRecordsMergeByTheirPolicy() {
        StatsRecord record = new StatsRecord(new long[] {5, 5, 5}, false, null, null);
        // The policies are 2, 3 and 0 for the three slots, and each slot starts at 5.
        record.mergeWith(new long[] {3, 3, 3}, new byte[] {2, 3, 0});
        record.mergeWith(new long[] {9, 9, 9}, new byte[] {2, 3, 0});
        // Policy 2 keeps the smallest value (5, 3, 9 gives 3), policy 3 keeps the largest (9), and
        // policy 0 sums them (5+3+9=17).
        assertArrayEquals(new long[] {3, 9, 17}, record.values);
        // The count is the first record plus two merges.
        assertEquals(3, record.count);
    }

    @Test
    void histogramCopiesAnotherAndFindsTheRowOfAValueInItsRanges() {
        // Rows are made only for the hidden kinds of name: the source's are set here.
        Histogram source = new Histogram(1, "h");
        source.timestamps[0] = 5;
        source.values[0] = 9;
        source.rows = new int[][] {{1, 2, 3}};
        Histogram copy = new Histogram(1, "h");
        copy.copyFrom(source);
        // The copy answers a lookup of 7 with the source's only row, so copyFrom carried over the
        // timestamps, values and rows.
        assertArrayEquals(new int[] {1, 2, 3}, (int[]) copy.get(7L));
    }

    @Test
    void pageRecordsMergeAStamplessSectionAndQueueARequestPerSection() {
        GregorianCalendar now = new GregorianCalendar();
        PageRecord record = new PageRecord();
        record.putTime(3, now);
        // With an empty cache, mergeStamp returns the stamp it is given.
        assertEquals(4L, record.mergeStamp(3, now, 4L, new RecordCache(1)));
        // A section without a time takes over the cached copy's time, which has no stamp either.
        RecordCache cache = new RecordCache(1);
        cache.put(0L, record);
        record.putTime(5, now);
        // The record now in the cache supplies the time, and the stamp given, 2, is returned.
        assertEquals(2L, new PageRecord().mergeStamp(5, now, 2L, cache));
        record.queueRequest(1, 10002, 5);
        record.queueRequest(2, 10002, 5);
        // Two requests that differ only in the first argument are both kept.
        assertEquals(2, record.requests.size());
    }

    @Test
    void statsRecordsBuildCopyAndMergeWithoutTheirOptionalParts() {
        // The long constructor stores its name argument in extras.nameA.
        StatsRecord named = new StatsRecord(new long[] {1}, false, null, "", (byte) 0, null, null, (short) 0, (short) 0, (byte) 0, "a", null, 0, null, null, null);
        assertEquals("a", named.extras.nameA);
        assertArrayEquals(new long[] {1, 2, 3}, new StatsRecord(new StatsRecord(1, 2, 3)).values);
        StatsRecord indexed = new StatsRecord(new long[] {1}, false, null, "", 1L, null);
        indexed.mergeAll(new long[] {2}, new byte[1], null, null, null, (short) 0, (short) 0, (byte) 0, 0, null, null, null);
        // A zero policy adds: 1+2 gives 3.
        assertArrayEquals(new long[] {3}, indexed.values);
    }
}
