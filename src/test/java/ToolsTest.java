/*
 * Exercises small helpers. Two tools run in their own JVM through Tools.run and their printed
 * output is checked. EntryQueue is checked with two equal entries, and BufferedRandomAccessFile2
 * with reads and writes, end of file, a double close and two open files. LineReader's thread is
 * checked after its reads start failing.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolsTest {
    @Test
    void usageCounterMainPrintsItsCounts() throws Exception {
        // Its keys are hidden texts: all its counts fall under one key, null, which ends at 10.
        String out = Tools.run("", "UsageCounter");
        // The whole output must be a line of 50 dashes, a row with null and 10 separated by
        // spaces, another 50-dash line and an optional final line break. (?s) lets the pattern
        // span lines.
        assertTrue(out.matches("(?s)-{50}\\R +null +10 +\\R-{50}\\R?"), out);
    }

    @Test
    void numericTypeProbeStopsAtItsHiddenTypeName() throws Exception {
        String out = Tools.run("", "NumericTypeProbe", "java.lang.Integer");
        // The printed stack trace must name both the exception and NumericTypeProbe.main.
        assertTrue(out.contains("NullPointerException") && out.contains("NumericTypeProbe.main"), out);
    }

    @Test
    void entryQueueKeepsOneOfTwoEqualEntries() {
        EntryQueue queue = new EntryQueue();
        // new String makes distinct objects with equal text, so the queue keeps one entry only if
        // it compares entries by value and not by identity.
        queue.addEntry(1, new String("a"), new String("b"));
        queue.addEntry(1, new String("a"), new String("b"));
        assertEquals(1, queue.size());
    }

    @Test
    void bufferedFileReadsBackItsNumbersEndsAtItsEndAndGivesBackItsBufferOnce(@TempDir Path dir) throws Exception {
        File file = dir.resolve("data").toFile();
        BufferedRandomAccessFile2 data = new BufferedRandomAccessFile2(file, "rw");
        // An 8-byte 5, then a 4-byte -2 and a 4-byte int 7, fill the first 16 bytes of the file.
        data.writeBigInteger(BigInteger.valueOf(5), 8);
        data.writeBigInteger(BigInteger.valueOf(-2), 4);
        data.writeInt(7);
        data.seek(0);
        assertEquals(BigInteger.valueOf(5), data.readBigInteger(8));
        assertEquals(BigInteger.valueOf(-2), data.readBigInteger(4));
        assertEquals(7, data.readInt());
        // Position 20 lies past the 16 written bytes, so both single and array reads give -1.
        data.seek(20);
        assertEquals(-1, data.read());
        assertEquals(-1, data.read(new byte[4]));
        // Writing two bytes at position 20 extends the file to 22 bytes, which the length check
        // confirms after close.
        data.write(new byte[] {1, 2});
        data.close();
        // A second close must return quietly.
        data.close();
        assertEquals(22, file.length());
        // Two files are open at once. File a must end up holding only its own byte, so the two
        // instances must not write into each other's data.
        BufferedRandomAccessFile2 a = new BufferedRandomAccessFile2(dir.resolve("a").toFile(), "rw");
        BufferedRandomAccessFile2 b = new BufferedRandomAccessFile2(dir.resolve("b").toFile(), "rw");
        a.write('a');
        b.write('b');
        a.close();
        b.close();
        assertEquals("a", Files.readString(dir.resolve("a")));
    }

    @Test
    void lineReaderWaitsAfterAFailedReadAndStopsWhenAsked(@TempDir Path dir) throws Exception {
        LineReader lines = new LineReader(Files.writeString(dir.resolve("log"), "").toString(), 16, 50);
        int[] reads = {0};
        // The private reader field is swapped by reflection so each read can be scripted.
        Field reader = LineReader.class.getDeclaredField("reader");
        reader.setAccessible(true);
        // One line is read, then every read fails.
        reader.set(lines, new InputStreamReader(InputStream.nullInputStream()) {
            public int read(char[] buffer, int offset, int length) throws IOException {
                // The first call yields the line "a" and every later call throws.
                if (reads[0]++ > 0)
                    throw new IOException("gone");
                buffer[0] = 'a';
                buffer[1] = '\n';
                return 2;
            }
        });
        lines.start();
        Thread.sleep(300);
        // Fewer than 20 read attempts in 300 ms means the thread waits between failed reads rather
        // than retrying at once.
        assertTrue(reads[0] < 20, "reads: " + reads[0]);
        // requestStop is expected to throw IOException, and the thread must still end within two
        // seconds.
        assertThrows(IOException.class, lines::requestStop);
        lines.join(2000);
        assertFalse(lines.isAlive());
    }
}
