import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.quadetro.digitoll.model.TechnicalSetting;
import com.quadetro.digitoll.routines.RoutineContext;
import com.quadetro.netflow.table.DataTable;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportTest {
    @TempDir
    Path dir;

    interface Job {
        void run() throws Exception;
    }

    // What the job writes to standard output; a writer takes standard output as its output when it is made.
    static String stdout(Job job) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            job.run();
        } finally {
            System.setOut(old);
        }
        return out.toString().replace("\r\n", "\n");
    }

    // Two rows of two columns, a text and a number. The mode names are the callers' texts; the writers' own are hidden (null).
    static void table(Document2 document, String first, String second) {
        document.openRow("row");
        document.addCell(first);
        document.addIntCell(12);
        document.closeRow();
        document.openRow("row");
        document.addCell(second);
        document.addIntCell(34);
        document.closeRow();
    }

    @Test
    void reportWriterWritesATableToStandardOutput() throws Exception {
        String out = stdout(() -> {
            ReportWriter writer = new ReportWriter();
            table(writer, "alpha", "beta");
            writer.finish();
        });
        // Each value stands on its own line between markup fragments, which are hidden texts ("null").
        assertEquals(List.of("alpha", "12", "beta", "34"), out.lines().filter(l -> !l.equals("null")).toList());
    }

    @Test
    void simpleTableWriterWritesATableToStandardOutput() throws Exception {
        String out = stdout(() -> {
            SimpleTableWriter writer = new SimpleTableWriter();
            table(writer, "alpha", "beta");
            writer.finish();
        });
        assertTrue(out.endsWith("\nalpha\t12\t\nbeta\t34\t\n"), out);
    }

    @Test
    void fileLogWriterWritesCommaSeparatedValuesAndQuotesACellWithAComma() throws Exception {
        String out = stdout(() -> {
            FileLogWriter writer = new FileLogWriter();
            table(writer, "alpha", "beta, gamma");
            writer.finish();
        });
        assertEquals("alpha,12\n\"beta, gamma\",34\n", out);
    }

    @Test
    void reportWriter2LeavesItsCellsEmptyWithoutItsHiddenHeaderMode() throws Exception {
        String out = stdout(() -> {
            ReportWriter2 writer = new ReportWriter2();
            table(writer, "alpha", "beta");
            writer.finish();
        });
        // Cells are cut to the column width, which only the header mode (a hidden name) sets: it stays 0.
        assertFalse(out.contains("alpha") || out.contains("12"), out);
        assertEquals("\n\n\nnull" + new GregorianCalendar().get(GregorianCalendar.YEAR) + "\n", out);
    }

    @Test
    void formattedTableWriterStopsAtItsHiddenRowMode() {
        FormattedTableWriter writer = new FormattedTableWriter();
        // Modes are compared by identity with hidden names (null): a named row opens nothing, so no row takes a cell.
        writer.openRow("row");
        assertThrows(NullPointerException.class, () -> writer.addCell("alpha"));
    }

    @Test
    void tableDemoStopsAtItsFirstHiddenItemType() throws Exception {
        String out = stdout(() -> assertThrows(NullPointerException.class, () -> TableDemo.writeSampleTable(3, new ReportWriter())));
        // The title is written (its text is hidden, the column number follows); openRow gets a null type.
        assertTrue(out.lines().toList().contains("null3"), out);
    }

    @Test
    void fileLogWriterMailStopsAtItsHiddenOptionAndSender() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        smtp.start();
        try {
            Path conf = dir.resolve("server.conf");
            Files.writeString(conf, "[mail]\nport=" + smtp.getSmtp().getPort() + "\n");
            Server.settings = new ConfigReader(conf.toString());
            FileLogWriter writer = new FileLogWriter();
            PrintStream console = writer.out;
            // The mail option's key is a hidden text: no key turns the output into a mail.
            writer.addEntry("mail", "one@example.test");
            assertSame(console, writer.out);
            // What the mail option sets; the mail then stops at MailSender's sender address, a hidden text (null).
            writer.recipient = "one@example.test";
            writer.out = new CapturingStream();
            table(writer, "alpha", "beta");
            assertThrows(NullPointerException.class, writer::finish);
            assertEquals(0, smtp.getReceivedMessages().length);
        } finally {
            smtp.stop();
        }
    }

    @Test
    void reportExporterWritesItsSettingsTable() throws Exception {
        Path file = dir.resolve("report.txt");
        try (PrintStream out = new PrintStream(file.toFile())) {
            ReportExporter.writeReport(out, file.toString(), "Depot", "L1", new ArrayList<>(Arrays.asList(
                    new TechnicalSetting("T1", "4", "pump", "10", "", "checked", ""),
                    new TechnicalSetting("T2", "6", "valve", "20", "2025-03-04", "", "7"))));
        }
        // The last reference's hours stand where it has no date, its description where no raw hours are read.
        assertEquals(List.of("null", "null" + file, "nullDepotnullL1", "", "T1\t4\tpump\t10\tchecked\t",
                "T2\t6\tvalve\t2025-03-04\t7\t", "null"), Files.readAllLines(file));
    }

    @Test
    void reportExporterStopsAtItsHiddenAttributeNames() {
        RoutineContext context = new RoutineContext();
        // The attribute names are hidden texts (null): the table is put under the name exportTable reads it by.
        context.setAttribute(null, new DataTable(new ArrayList<>(List.<String[]>of(new String[] {"a", "1"})), 1));
        // Every name is null, so the table is also read as the count of columns: the export stops before the file.
        assertThrows(ClassCastException.class, () -> ReportExporter.exportRow(context, 7, "n1", dir.toString(), "tag",
                new GregorianCalendar(), "system", "Depot", "note", "L1", "export.txt", "report"));
        assertEquals(0, dir.toFile().list().length);
    }

    @Test
    void keyValueTableMainStopsAtItsHiddenColumnTypes() throws Exception {
        Path file = dir.resolve("table.txt");
        String out = Tools.run("", "KeyValueTable", file.toString());
        // The column types are hidden class names (null): Class.forName(null) ends the tool before it merges.
        assertTrue(out.contains("java.lang.NullPointerException") && out.contains("at KeyValueTable.main"), out);
        assertFalse(Files.exists(file));
    }

    @Test
    void keyValueTableMergeAddsTheValuesOfAKeyItHolds() throws Exception {
        KeyValueTable table = new KeyValueTable("t", new String[] {"host", "port"}, new String[] {"count", "bytes"},
                new Class[] {String.class, String.class}, new Class[] {Integer.class, Long.class});
        ArrayList key = new ArrayList(Arrays.asList("a", "80"));
        table.merge(key, new ArrayList(Arrays.asList(1, 100L)));
        table.merge(new ArrayList(Arrays.asList("a", "80")), new ArrayList(Arrays.asList(2, 50L)));
        table.merge(new ArrayList(Arrays.asList("b", "80")), new ArrayList(Arrays.asList(5, 7L)));
        assertEquals(Arrays.asList(3, 150L), table.lookup(key));
        assertEquals(2, table.getRows().size());
        assertThrows(Exception.class, () -> table.merge(key, new ArrayList(Arrays.asList(1))));
    }

    @Test
    void writersLeaveStandardOutputOpenWhenTheyFinish() throws Exception {
        // A writer takes standard output when it is made; end() also deletes its temporary file: each is given one.
        String temp = dir.resolve("report.tmp").toString();
        for (Job job : List.<Job>of(() -> new ReportWriter().finish(), () -> new ReportWriter2().finish(),
                () -> new FileLogWriter().finish(), () -> new SimpleTableWriter().close(), () -> {
                    ReportWriter one = new ReportWriter();
                    one.tempFilePath = Files.createFile(Path.of(temp)).toString();
                    one.end();
                }, () -> {
                    ReportWriter2 two = new ReportWriter2();
                    two.tempPath = Files.createFile(Path.of(temp)).toString();
                    two.end();
                }, () -> {
                    FileLogWriter three = new FileLogWriter();
                    three.tempFilePath = Files.createFile(Path.of(temp)).toString();
                    three.end();
                })) {
            String out = stdout(() -> {
                job.run();
                System.out.print("open");
            });
            assertTrue(out.endsWith("open"), out);
        }
    }

    @Test
    void reportWriterWritesTwoCellsOfAnExtraOptionsRowOfThree() throws Exception {
        // Options rows: none; extra options rows: one of three cells. Title, description and total: "x".
        Visitor visitor = (Visitor) Proxy.newProxyInstance(Visitor.class.getClassLoader(), new Class[] {Visitor.class},
                (proxy, method, args) -> method.getName().equals("getExtraOptions")
                        ? new Vector<>(List.of(new Vector<>(List.of("a", "b", "c"))))
                        : method.getName().equals("getOptions") ? new Vector<>() : "x");
        String out = stdout(() -> assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> new ReportWriter().applyOptions(visitor, null)));
        assertTrue(out.contains("a") && out.contains("b") && !out.contains("c"), out);
    }

    @Test
    void keyValueTableReadsTheHeaderOfItsFileAndReportsAFailure() throws Exception {
        // Its tokenizers split on an empty literal, so each header line is one name.
        Path file = dir.resolve("table.txt");
        Files.writeString(file, "t\nhost\ncount\njava.lang.String\njava.lang.Integer\n");
        KeyValueTable table = new KeyValueTable(file.toFile());
        assertArrayEquals(new String[] {"host"}, table.getKeyNames());
        assertArrayEquals(new String[] {"count"}, table.getValueNames());
        assertArrayEquals(new Class[] {String.class}, table.getKeyTypes());
        assertArrayEquals(new Class[] {Integer.class}, table.getValueTypes());
        assertTrue(table.getRows().isEmpty());
        assertThrows(Exception.class, () -> new KeyValueTable(dir.resolve("absent.txt").toFile()));
    }

    @Test
    void keyValueTableSavesEachRowOnItsOwnLineAndKeepsIt() throws Exception {
        KeyValueTable table = new KeyValueTable("t", new String[] {"host"}, new String[] {"count", "bytes"},
                new Class[] {String.class}, new Class[] {Integer.class, Long.class});
        Path file = dir.resolve("saved.txt");
        table.saveToFile(file.toString());
        assertEquals(5, Files.readAllLines(file).size());
        table.insert(new ArrayList(List.of("a")), new ArrayList(List.of(3, 150L)));
        table.insert(new ArrayList(List.of("b")), new ArrayList(List.of(4, 70L)));
        table.saveToFile(file.toString());
        List<String> lines = Files.readAllLines(file);
        // The join separators are empty literals too; each row's line still ends with its last value.
        assertEquals(7, lines.size());
        assertTrue(lines.get(5).endsWith("150") ? lines.get(6).endsWith("70") : lines.get(5).endsWith("70") && lines.get(6).endsWith("150"), lines.toString());
        assertEquals(2, table.getRows().size());
        assertThrows(Exception.class, () -> table.saveToFile(dir.resolve("absent/saved.txt").toString()));
    }
}
