/*
 * Writes a report as printed text lines to the stream held in out. That stream is standard output
 * at first, a temporary file after a file option, or a CapturingStream once a mail recipient is
 * set. Callers first pass settings through addEntry, renameEntry and setDate. They then emit a
 * header, rows of cells between openRow and closeRow, lists, option blocks and chart data, and end
 * with finish. A header row records column positions that later decide how numeric cells are
 * formatted. finish names the result, mails the captured text and moves the temporary file onto
 * the chosen output path.
 */
import com.quadetro.digitoll.model.ReportRow;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.Vector;

/**
 * Document2 implementation whose methods share the current stream, the row type set by openRow and
 * the cell index lineIndex. Most methods read LicenseSet.getContext() on entry. With a null
 * context each matched branch ends its block or returns. A non-null context lets control fall into
 * the following branches, or stops loops early.
 */
class ReportWriter implements Document2 {
    /**
     * File name used for the mailed attachment; finish rebuilds it from title, reportTitle, prefix
     * and the period before sending.
     */
    String outputFileName = strings[73];
    String reportPath = null;
    String logPath = null;
    String dataPath = null;
    String errorPath = null;
    /**
     * Target of every print. addEntry swaps it for a temporary file stream or a CapturingStream,
     * and a stream is closed only when it is not System.out.
     */
    PrintStream out = System.out;
    String outputPath = "";
    /**
     * Canonical path of the temporary file made by a file option. finish appends captured text to
     * it and renames it to outputPath, while end deletes it.
     */
    String tempFilePath = "";
    String recipient = "";
    String headerLine = "";
    String title = "";
    String contentType = "";
    /**
     * Reference total for closeRow's percentage. It is set through renameEntry, and at zero or
     * below closeRow prints nothing.
     */
    double maxValue = 0.0D;
    /**
     * Zero-based cell position whose numeric value addIntCell or addDoubleCell copies into
     * currentValue; renameEntry stores the one-based setting minus one.
     */
    int pageOffset = 0;
    double currentValue = 0.0D;
    String variant = "";
    String prefix = "";
    /**
     * Count of leading columns. printColumns gives each of them a fixed line instead of a computed
     * width, and printLine opens and closes cells below this index with different lines.
     */
    int threshold = 0;
    /**
     * Column positions counted from the header row's cells in addCell and compared against
     * lineIndex by the numeric cell methods; they stay -1 until openRow starts a header row.
     */
    private int roundedColumn = -1;
    private int secondRoundedColumn = -1;
    private int sizeColumn = -1;
    /**
     * Set by openRow for a header row and cleared in addCell when a marker cell is seen, so each
     * counter stops at its column.
     */
    private boolean countingSizeColumn = false;
    private boolean countingRoundedColumn = false;
    private boolean countingSecondRoundedColumn = false;
    /**
     * Position of the next cell within the current row. Every cell method advances it, and openRow
     * resets it for rows other than the header type.
     */
    private int lineIndex = 0;
    Stack history = new Stack();
    String titleLine = "";
    String subtitleLine = "";
    /**
     * Report time set by setDate with seconds truncated. addEntry and finish format it into file
     * names, so it has to be set before those calls.
     */
    GregorianCalendar date;
    String reportTitle = "";
    /**
     * Row type from openRow. Every cell method calls equals on it, so openRow must come before the
     * first cell.
     */
    String currentType;
    /**
     * Text table filled by the static initializer; all lines and messages printed here are looked
     * up in it by index.
     */
    private static final String[] strings;

    @Override
    public void appendText(String text) {
        // Kept so that finish can put it into the mail subject and into the failure report; the
        // text itself is printed between two fixed lines.
        this.headerLine = strings[65] + text + "";

        this.out.println(strings[127]);
        this.out.println(text);
        this.out.println(strings[118]);
    }

    /**
     * Abandons the output: closes any stream this writer opened and removes the temporary file
     * without renaming it to outputPath, so whatever already sits at that path is left alone. A
     * failed delete is only logged.
     */
    @Override
    public void end() {
        if (this.out != System.out) this.out.close();

        try {
            FileUtils.deleteFile(this.tempFilePath);
        } catch (Exception e) {
            ServerLogger.logMessage(strings[199] + this.tempFilePath);
        }

    }

    /**
     * Prints the closing lines. When a recipient was set, it then names the report, mails the
     * captured text and copies it into the temporary file. Last, it closes the stream and replaces
     * outputPath with the temporary file.
     */
    @Override
    public void finish(){
        String licInfo = LicenseSet.getContext();
        this.out.println(strings[135]);
        this.out.println(strings[156]);
        this.out.println(strings[99]);
        String differentiator = "";
        if (this.recipient != "") {
            String timePeriod = TimeUtil.formatFullTimestamp(this.date);
            // All six blocks test the same empty-variant condition. With a non-empty variant none
            // runs and the full timestamp is kept. With an empty variant and a null context the
            // first block wins, giving the first 13 characters plus a table suffix. With a
            // non-null context all six run in turn, so the period ends as the first 4 characters
            // of the month-year text.
            period: {
                if (this.variant.equals("")) {
                    timePeriod = timePeriod.substring(0, 13) + strings[37];
                    differentiator = strings[146];
                    if (licInfo == null) {
                        break period;
                    }
                }

                if (this.variant.equals("")) {
                    timePeriod = timePeriod.substring(0, 10);
                    differentiator = strings[41];
                    if (licInfo == null) {
                        break period;
                    }
                }

                if (this.variant.equals("")) {
                    timePeriod = timePeriod.substring(0, 10);
                    differentiator = strings[132];
                    if (licInfo == null) {
                        break period;
                    }
                }

                if (this.variant.equals("")) {
                    timePeriod = TimeUtil.formatMonthYear(this.date);
                    differentiator = strings[23];
                    if (licInfo == null) {
                        break period;
                    }
                }

                if (this.variant.equals("")) {
                    timePeriod = timePeriod.substring(0, 4);
                    differentiator = strings[95];
                    if (licInfo == null) {
                        break period;
                    }
                }

                if (this.variant.equals("")) {
                    differentiator = strings[76];
                }
            }

            // Spaces become underscores and colons become dots, so a time such as 10:30 inside the
            // period ends as 10.30 in the file name.
            this.outputFileName = this.title + strings[192] + this.reportTitle + " " + this.prefix + timePeriod + strings[113];
            this.outputFileName = this.outputFileName.replace(' ', '_');
            this.outputFileName = this.outputFileName.replace(':', '.');
            // The cast holds because setting a recipient installs a CapturingStream, and a later
            // file option keeps it. The captured text is both the mail body and what the file
            // receives.
            String report = ((CapturingStream)this.out).getCaptured();
            // The file stream opens in append mode, so lines written to the temporary file before
            // the recipient was set stay ahead of the captured text.
            if (this.tempFilePath != "") {
                // a file option set as well takes the same report
                try {
                    PrintStream file = new PrintStream(new FileOutputStream(this.tempFilePath, true));
                    file.print(report);
                    file.close();
                } catch (Exception e) {
                    Logger2.report(strings[157], strings[148], e, strings[216] + this.tempFilePath + strings[197] + this.outputPath, false, false);
                }
            }

            // A 16-letter random tag delimits the message parts, which are joined in this order:
            // the opening tag, an entry naming the attachment with the current year, the report
            // under outputFileName, and the closing tag.
            String tag = MailSender.randomLetters(16);
            String message = MailSender.formatTag(tag);
            String attachment = strings[80] + (new GregorianCalendar()).get(Calendar.YEAR);
            message = message + MailSender.formatEntry(tag, attachment);
            message = message + MailSender.formatMessage(tag, this.outputFileName, report);
            message = message + MailSender.formatTagged(tag);
            // A successful send is logged and, with a null context, leaves the block. Otherwise
            // the failure is reported with headerLine and recipient and then logged.
            sending: {
                if (MailSender.sendMessage(MailSender.fromAddress, MailSender.toAddress, this.recipient, MailSender.subject + this.headerLine + "" + this.prefix + timePeriod, message)) {
                    ServerLogger.logMessage(strings[221]);
                    if (licInfo == null) {
                        break sending;
                    }
                }

                Logger2.report(strings[222], strings[185], new Exception(strings[6]), strings[188] + this.headerLine + strings[98] + this.recipient, false, false);
                ServerLogger.logMessage(strings[102]);
            }
        }

        if (this.out != System.out) this.out.close();
        // Both paths must be set for the move. The old output is deleted first, and a failure
        // there is ignored because no old file may exist. The rename then puts the temporary file
        // in its place, and a failed rename is reported.
        if (this.tempFilePath != "" && this.outputPath != "") {
            try {
                FileUtils.deleteFile(this.outputPath);
            } catch (Exception e) {
                ;
            }

            try {
                FileUtils.renameFile(this.tempFilePath, this.outputPath);
            } catch (Exception e) {
                Logger2.report(strings[157], strings[148], e, strings[216] + this.tempFilePath + strings[197] + this.outputPath, false, false);
            }

        }
    }

    /**
     * Applies one named option. Path keys choose the output file and open a temporary file, and
     * the recipient key switches to captured output. Further keys store paths or the prefix.
     */
    @Override
    public void addEntry(String key, String value) {
        String licInfo = LicenseSet.getContext();

        try {
            String fileName;
            if (key.equals(strings[96]) || key.equals(strings[205])) {
                // The value is trimmed and both slash kinds become the platform separator, so a
                // value mixing backslashes and forward slashes resolves on any system.
                value = value.trim();
                value = value.replace('\\', File.separatorChar);
                value = value.replace('/', File.separatorChar);
                target: {
                    // For this key the value is a folder: a timestamped subfolder is tried, then a
                    // name from title, reportTitle, prefix and the full timestamp is added. Those
                    // settings are read now, so renameEntry and the prefix option must come first.
                    if (key.equals(strings[202])) {
                        if (!value.endsWith(File.separator)) {
                            value = value + File.separator;
                        }

                        fileName = value + (TimeUtil.formatFullTimestamp(this.date) + "").replace(' ', '_').replace(':', '.');
                        // When ensureDirectory returns true the subfolder path replaces the
                        // folder; otherwise the given folder is kept and the file goes directly
                        // into it.
                        if (FileUtils.ensureDirectory(fileName, true, true)) {
                            value = fileName;
                        }

                        fileName = (this.title + strings[160] + this.reportTitle + " " + this.prefix + TimeUtil.formatFullTimestamp(this.date)).replace(' ', '_').replace(':', '.');
                        value = value + fileName + strings[147];
                        if (licInfo == null) {
                            break target;
                        }
                    }

                    // A trailing separator is dropped before the fixed prefix, report title and
                    // timestamp are appended as the file name.
                    if (value.endsWith(File.separator)) {
                        value = value.substring(0, value.length() - 1);
                    }

                    fileName = (strings[151] + this.reportTitle + " " + TimeUtil.formatFullTimestamp(this.date) + "").replace(' ', '_').replace(':', '.');
                    value = value + fileName + strings[195];
                }

                // The report is first written to a temporary file in Server.reportFolder; finish
                // later renames it to outputPath, and end deletes it.
                File tempFile = File.createTempFile(strings[22], strings[26], new File(Server.reportFolder));
                this.tempFilePath = tempFile.getCanonicalPath();
                FileOutputStream out = new FileOutputStream(tempFile);
                // outputPath holds the final name the temporary file takes when finish moves it.
                this.outputPath = value;
                // with a recipient the output stays captured for the mail: finish adds it to the file
                if (this.recipient == "") {
                    this.out = new PrintStream(out);
                } else {
                    out.close();
                }
                // With a null context a matched key returns here; otherwise the remaining key
                // tests run as well.
                if (licInfo == null) {
                    return;
                }
            }

            if (key.equals(strings[155])) {
                this.recipient = value;
                // a file option's stream keeps what it holds in its file: finish adds the captured rest
                if (this.out != System.out) {
                    this.out.close();
                }

                this.out = new CapturingStream();
                if (licInfo == null) {
                    return;
                }
            }

            if (key.equals(strings[48])) {
                this.logPath = value;
                if (licInfo == null) {
                    return;
                }
            }

            if (key.equals(strings[133])) {
                this.reportPath = value;
                if (licInfo == null) {
                    return;
                }
            }

            if (key.equals(strings[7])) {
                this.errorPath = value;
                if (licInfo == null) {
                    return;
                }
            }

            if (key.equals(strings[179])) {
                this.dataPath = value;
                if (licInfo == null) {
                    return;
                }
            }

            // The prefix goes in front of the period in the mailed file name and the subject, and
            // into the folder-based file name built for a file option.
            if (key.equals(strings[58])) {
                this.prefix = value;
            }
        } catch (Exception e) {
            // Failures such as creating the temporary file are reported rather than thrown, and
            // fields set before the failure keep their new values.
            Logger2.report(strings[157], strings[69], e, key + "" + value, false, false);
        }

    }

    /**
     * Gives back outputPath or recipient for two keys, and null for anything else.
     */
    @Override
    public String readValue(String key) {
        return key.equals(strings[97]) ? this.outputPath : (key.equals(strings[117]) ? this.recipient : null);
    }

    /**
     * Prints a fixed block of six lines with key and value each wrapped between table strings;
     * nothing is stored.
     */
    @Override
    public void writeValue(String key, String value) {
        this.out.println(strings[191]);
        this.out.println(strings[0] + key + strings[182]);
        this.out.println(strings[178] + value + strings[5]);
        this.out.println(strings[220]);
        this.out.println(strings[82]);
        this.out.println(strings[18]);
    }

    @Override
    public void reset() {
    }

    /**
     * Wraps the text between strings built from titleLine and subtitleLine. After close both are
     * empty, so the text prints bare.
     */
    @Override
    public void selectItem(String text) {
        this.out.print(this.buildPrefix());
        this.out.print(text);
        this.out.print(this.buildSuffix());
    }

    /**
     * With a null context the fixed line is printed n times, while a non-null context stops after
     * the first. Zero or negative n prints nothing.
     */
    @Override
    public void setIndex(int n) {
        String licInfo = LicenseSet.getContext();

        for(int i = 0; i < n; ++i) {
            this.out.println(strings[180]);
            if (licInfo != null) {
                return;
            }
        }

    }

    @Override
    public void next() {
        this.out.println("");
    }

    @Override
    public void previous() {
        this.out.println(strings[121]);
    }

    @Override
    public void removeEntry(String key) {
        this.out.println(strings[145]);
        this.out.println(strings[109]);
    }

    @Override
    public void clearAll() {
        this.out.println(strings[125]);
    }

    /**
     * Prints list items between fixed opening and closing lines. The first pass reads element 1,
     * so a non-empty list needs at least two elements. Later elements print a line when they
     * equal, or end with, certain table entries, and others print nothing. Elements are cast to
     * String, and a null list prints nothing.
     */
    @Override
    public void addList(String key, LinkedList list) {
        String licInfo = LicenseSet.getContext();
        if (list != null) {
            this.out.println(strings[149]);

            int i = 0;
            entries:
            while (true) {
                if (i < list.size()) {
                    // A non-null context leaves the loop before any element, so only the fixed
                    // lines appear.
                    if (licInfo != null) {
                        break entries;
                    }

                    entry: {
                        if (i == 0) {
                            // Element 1 decides the first output. If it matches none of the listed
                            // names and lacks the given suffix, two lines are printed; otherwise
                            // one line is printed.
                            if (!((String)list.get(1)).equals(strings[51]) && !((String)list.get(1)).toLowerCase().endsWith(strings[108]) && !((String)list.get(1)).equals(strings[164]) && !((String)list.get(1)).equals(strings[129]) && !((String)list.get(1)).equals(strings[103]) && !((String)list.get(1)).equals(strings[144])) {
                                this.out.println(strings[4]);
                                this.out.println(strings[40]);
                                if (licInfo == null) {
                                    break entry;
                                }
                            }

                            this.out.println(strings[104]);
                            if (licInfo == null) {
                                break entry;
                            }
                        }

                        if (((String)list.get(i)).equals(strings[77])) {
                            this.out.println(strings[140]);
                            if (licInfo == null) {
                                break entry;
                            }
                        }

                        if (((String)list.get(i)).toLowerCase().endsWith(strings[94])) {
                            this.out.println(strings[130]);
                            if (licInfo == null) {
                                break entry;
                            }
                        }

                        if (((String)list.get(i)).equals(strings[42]) || ((String)list.get(i)).equals(strings[131])) {
                            this.out.println(strings[13]);
                            if (licInfo == null) {
                                break entry;
                            }
                        }

                        if (((String)list.get(i)).equals(strings[90])) {
                            this.out.println(strings[13]);
                            if (licInfo == null) {
                                break entry;
                            }
                        }

                        if (((String)list.get(i)).equals(strings[186])) {
                            this.out.println(strings[13]);
                        }
                    }

                    ++i;
                    if (licInfo == null) {
                        continue;
                    }
                }

                // Reached once every element is handled; this line ends the item section before
                // the final line.
                this.out.println(strings[177]);
                break;
            }

            this.out.println(strings[38]);
        }
    }

    /**
     * Prints one line per column. The first threshold columns get a fixed line, and the rest share
     * what is left of 100 after 20 per fixed column. With 5 columns and threshold 2 that gives
     * (100 - 40) / (5 - 2) = 20. The column count must exceed threshold, since equal values divide
     * by zero. A non-numeric threshold throws from parseInt.
     */
    public void printColumns(LinkedList columns, String threshold) {
        String licInfo = LicenseSet.getContext();
        if (columns == null) {
            return;
        }

        if (threshold == null) {
            return;
        }

        this.threshold = Integer.parseInt(threshold);
        int size = columns.size();
        int width = (100 - this.threshold * 20) / (size - this.threshold);
        this.out.println(strings[2]);

        for(int i = 0; i < size; ++i) {
            if (licInfo != null) {
                return;
            }

            column: {
                if (i < this.threshold) {
                    this.out.println(strings[137]);
                    if (licInfo == null) {
                        break column;
                    }
                }

                this.out.println(strings[201] + width + strings[33]);
            }
        }

        this.out.println(strings[87]);
    }

    /**
     * Starts a row of the given type. The header type zeroes the three column counters and turns
     * counting on, so its cells can measure positions. Any other type restarts lineIndex at 0.
     * With a null context a header row leaves lineIndex unchanged.
     */
    @Override
    public void openRow(String type) {
        String licInfo = LicenseSet.getContext();
        this.currentType = type;
        if (this.currentType.equals(strings[100])) {
            this.sizeColumn = this.secondRoundedColumn = this.roundedColumn = 0;
            this.countingSecondRoundedColumn = this.countingRoundedColumn = this.countingSizeColumn = true;
            if (licInfo != null) {
                this.lineIndex = 0;
            }
        } else {
            this.lineIndex = 0;
        }

        this.out.println(strings[79]);
    }

    /**
     * Ends a row only when maxValue is positive. The percentage type prints 100 * currentValue /
     * maxValue capped at 100, so 164 against 200 gives 82.0 and 300 against 200 gives 100.0.
     * Another type prints one fixed line, and every other type prints two.
     */
    @Override
    public void closeRow() {
        String licInfo = LicenseSet.getContext();
        if (this.maxValue > 0.0D) {
            if (this.currentType.equals(strings[17])) {
                double percent = 100.0D * this.currentValue / this.maxValue;
                if (percent > 100.0D) {
                    percent = 100.0D;
                }

                this.out.println(strings[162] + percent + strings[12]);
                if (licInfo == null) {
                    return;
                }
            }

            if (this.currentType.equals(strings[83])) {
                this.out.println(strings[168]);
                if (licInfo == null) {
                    return;
                }
            }

            this.out.println(strings[194]);
            this.out.println(strings[115]);
        }

    }

    public void printTrailer() {
        this.out.println(strings[54]);
    }

    /**
     * Demonstration run to standard output: a header, a value block, a header row with three
     * cells, and three data rows of different types. With no recipient and no file option, finish
     * only prints its closing lines.
     */
    public static void main(String[] args) {
        ReportWriter doc = new ReportWriter();
        doc.appendText(strings[218]);
        doc.writeValue(strings[85], strings[43]);
        doc.removeEntry(strings[47]);
        doc.openRow(strings[100]);
        doc.addCell(strings[208]);
        doc.addCell(strings[11]);
        doc.addCell(strings[131]);
        doc.closeRow();
        doc.openRow(strings[161]);
        doc.addCell(strings[105]);
        doc.addIntCell(23049324);
        doc.addIntCell(33);
        doc.closeRow();
        doc.openRow(strings[17]);
        doc.addCell(strings[172]);
        doc.addDoubleCell(333414.11434);
        doc.addIntCell(164);
        doc.closeRow();
        doc.openRow(strings[83]);
        doc.addCell(strings[200]);
        doc.addDoubleCell(1.434353532414E07);
        doc.addIntCell(442);
        doc.closeRow();
        doc.clearAll();
        doc.reset();
        doc.finish();
    }

    /**
     * Writes one text cell: an opening line chosen by row type or position, then the text or a
     * replacement for marker values, then a closing line. It then advances lineIndex, and header
     * rows also drive the column counters.
     */
    @Override
    public void addCell(String value) {
        String licInfo = LicenseSet.getContext();
        cellStart: {
            // For header cells, each counter goes up while its flag is on and the cell passes its
            // test. A cell that is not counted and matches the marker clears the flag, so the
            // counter keeps the position where it stopped.
            if (this.currentType.equals(strings[100])) {
                firstCount: {
                    if (!value.toLowerCase().equals(strings[53]) && this.countingSizeColumn) {
                        ++this.sizeColumn;
                        if (licInfo == null) {
                            break firstCount;
                        }
                    }

                    if (value.toLowerCase().equals(strings[8])) {
                        this.countingSizeColumn = false;
                    }
                }

                secondCount: {
                    if (!value.toLowerCase().endsWith(strings[94]) && !value.toLowerCase().endsWith(strings[8]) && this.countingRoundedColumn) {
                        ++this.roundedColumn;
                        if (licInfo == null) {
                            break secondCount;
                        }
                    }

                    if (value.toLowerCase().endsWith(strings[94])) {
                        this.countingRoundedColumn = false;
                    }
                }

                thirdCount: {
                    if (!value.toLowerCase().equals(strings[61]) && this.countingSecondRoundedColumn) {
                        ++this.secondRoundedColumn;
                        if (licInfo == null) {
                            break thirdCount;
                        }
                    }

                    if (value.toLowerCase().equals(strings[158])) {
                        this.countingSecondRoundedColumn = false;
                    }
                }

                this.out.println(strings[163]);
                if (licInfo == null) {
                    break cellStart;
                }
            }

            if (this.currentType.equals(strings[83])) {
                this.out.println(strings[52]);
                if (licInfo == null) {
                    break cellStart;
                }
            }

            // For ordinary rows the first cell opens with one line and later cells with another.
            if (this.lineIndex == 0) {
                this.out.println(strings[52]);
                if (licInfo != null) {
                    this.out.println(strings[219]);
                }
            } else {
                this.out.println(strings[219]);
            }
        }

        // Certain values are printed as fixed lines instead of themselves, and one marker prints
        // as an empty line; any other value is printed as given.
        cellText: {
            if (value.toLowerCase().equals(strings[8])) {
                this.out.println(strings[217]);
                if (licInfo == null) {
                    break cellText;
                }
            }

            if (value.toLowerCase().equals(strings[57])) {
                this.contentType = strings[60];
                this.out.println(strings[107]);
                if (licInfo == null) {
                    break cellText;
                }
            }

            if (value.toLowerCase().equals(strings[165])) {
                this.contentType = strings[209];
                this.out.println(strings[19]);
                if (licInfo == null) {
                    break cellText;
                }
            }

            if (value.toLowerCase().equals(strings[213])) {
                this.contentType = strings[215];
                this.out.println(strings[211]);
                if (licInfo == null) {
                    break cellText;
                }
            }

            if (value.toLowerCase().equals(strings[166])) {
                this.contentType = strings[71];
                this.out.println(strings[174]);
                if (licInfo == null) {
                    break cellText;
                }
            }

            if (value.toLowerCase().equals(strings[158])) {
                this.out.println("");
                if (licInfo != null) {
                    this.out.println(value);
                }
            } else {
                this.out.println(value);
            }
        }

        // Header rows and one other type return with their own closing line. For the rest, the
        // first cell closes with a different line from later ones.
        if (this.currentType.equals(strings[100])) {
            this.out.println(strings[122]);
            if (licInfo == null) {
                ++this.lineIndex;
                return;
            }
        }

        if (this.currentType.equals(strings[83])) {
            this.out.println(strings[64]);
            if (licInfo == null) {
                ++this.lineIndex;
                return;
            }
        }

        if (this.lineIndex == 0) {
            this.out.println(strings[64]);
            if (licInfo != null) {
                this.out.println(strings[1]);
            }
        } else {
            this.out.println(strings[1]);
        }

        ++this.lineIndex;
    }

    /**
     * Works like addCell for plain text, but the cell's opening and closing lines depend on
     * whether lineIndex is below threshold. This matches the fixed leading columns set up in
     * printColumns.
     */
    public void printLine(String text) {
        String licInfo = LicenseSet.getContext();
        cellStart: {
            if (this.currentType.equals(strings[100])) {
                this.out.println(strings[163]);
                if (licInfo == null) {
                    break cellStart;
                }
            }

            if (this.lineIndex < this.threshold) {
                this.out.println(strings[32]);
                if (licInfo != null) {
                    this.out.println(strings[120]);
                }
            } else {
                this.out.println(strings[120]);
            }
        }

        this.out.println(text);
        if (this.currentType.equals(strings[100])) {
            this.out.println(strings[122]);
            if (licInfo == null) {
                ++this.lineIndex;
                return;
            }
        }

        if (this.lineIndex < this.threshold) {
            this.out.println(strings[64]);
            if (licInfo != null) {
                this.out.println(strings[1]);
            }
        } else {
            this.out.println(strings[1]);
        }

        ++this.lineIndex;
    }

    /**
     * Writes a whole-number cell. When lineIndex equals pageOffset, the value becomes currentValue
     * for closeRow's percentage. Outside header rows, the cell at sizeColumn goes through
     * TextFormat.formatSize. The cells at roundedColumn and secondRoundedColumn are rounded to two
     * places, and other cells print the number as is.
     */
    @Override
    public void addIntCell(int value) {
        String licInfo = LicenseSet.getContext();
        if (this.lineIndex == this.pageOffset) {
            this.currentValue = value;
        }

        cellStart: {
            if (this.currentType.equals(strings[126])) {
                this.out.println(strings[183]);
                if (licInfo == null) {
                    break cellStart;
                }
            }

            if (this.currentType.equals(strings[119])) {
                this.out.println(strings[88]);
                if (licInfo == null) {
                    break cellStart;
                }
            }

            if (this.lineIndex == 0) {
                this.out.println(strings[52]);
                if (licInfo != null) {
                    this.out.println(strings[78]);
                }
            } else {
                this.out.println(strings[78]);
            }
        }

        cellValue: {
            if (!this.currentType.equals(strings[100]) && this.lineIndex == this.sizeColumn) {
                this.out.println(TextFormat.formatSize((double)value));
                if (licInfo == null) {
                    break cellValue;
                }
            }

            if (!this.currentType.equals(strings[100]) && this.lineIndex == this.roundedColumn) {
                // The rounded number becomes text. When it has a dot, the digits after it go
                // through TextTool.padRight with '0' and width 2; without a dot, a fixed table
                // string is printed instead.
                String rounded = TextFormat.roundTo((double)value, 2) + "";
                int separator = rounded.indexOf(".");
                padding: {
                    if (separator == -1) {
                        rounded = strings[35];
                        if (licInfo == null) {
                            break padding;
                        }
                    }

                    rounded = rounded.substring(0, separator) + "." + TextTool.padRight('0', rounded.substring(separator + 1), 2);
                }

                this.out.println(rounded);
                if (licInfo == null) {
                    break cellValue;
                }
            }

            if (!this.currentType.equals(strings[100]) && this.lineIndex == this.secondRoundedColumn) {
                String rounded = TextFormat.roundTo((double)value, 2) + "";
                int separator = rounded.indexOf(".");
                padding: {
                    if (separator == -1) {
                        rounded = strings[16];
                        if (licInfo == null) {
                            break padding;
                        }
                    }

                    rounded = rounded.substring(0, separator) + "." + TextTool.padRight('0', rounded.substring(separator + 1), 2);
                }

                // With a null context only the rounded text is printed; a non-null context prints
                // the raw number after it as well.
                this.out.println(rounded + "");
                if (licInfo != null) {
                    this.out.println(value);
                }
            } else {
                this.out.println(value);
            }
        }

        if (this.currentType.equals(strings[100])) {
            this.out.println(strings[122]);
            if (licInfo == null) {
                ++this.lineIndex;
                return;
            }
        }

        if (this.currentType.equals(strings[83])) {
            this.out.println(strings[116]);
            if (licInfo == null) {
                ++this.lineIndex;
                return;
            }
        }

        if (this.lineIndex == 0) {
            this.out.println(strings[64]);
            if (licInfo != null) {
                this.out.println(strings[198]);
            }
        } else {
            this.out.println(strings[198]);
        }

        ++this.lineIndex;
    }

    /**
     * Uses the same layout and column rules as addIntCell, for a double. In the plain case the
     * value is cast to int, which drops the fraction toward zero: 333414.11434 prints as 333414
     * and -2.7 as -2.
     */
    @Override
    public void addDoubleCell(double value) {
        String licInfo = LicenseSet.getContext();
        // The captured value keeps its fraction, so the closeRow percentage is exact even when the
        // printed cell is truncated.
        if (this.lineIndex == this.pageOffset) {
            this.currentValue = value;
        }

        cellStart: {
            if (this.currentType.equals(strings[100])) {
                this.out.println(strings[163]);
                if (licInfo == null) {
                    break cellStart;
                }
            }

            if (this.currentType.equals(strings[83])) {
                this.out.println(strings[52]);
                if (licInfo == null) {
                    break cellStart;
                }
            }

            if (this.lineIndex == 0) {
                this.out.println(strings[52]);
                if (licInfo != null) {
                    this.out.println(strings[219]);
                }
            } else {
                this.out.println(strings[219]);
            }
        }

        cellValue: {
            if (!this.currentType.equals(strings[100]) && this.lineIndex == this.sizeColumn) {
                this.out.println(TextFormat.formatSize(value));
                if (licInfo == null) {
                    break cellValue;
                }
            }

            if (!this.currentType.equals(strings[100]) && this.lineIndex == this.roundedColumn) {
                String rounded = TextFormat.roundTo(value, 2) + "";
                int separator = rounded.indexOf(".");
                padding: {
                    if (separator == -1) {
                        rounded = strings[16];
                        if (licInfo == null) {
                            break padding;
                        }
                    }

                    rounded = rounded.substring(0, separator) + "." + TextTool.padRight('0', rounded.substring(separator + 1), 2);
                }

                this.out.println(rounded);
                if (licInfo == null) {
                    break cellValue;
                }
            }

            if (!this.currentType.equals(strings[100]) && this.lineIndex == this.secondRoundedColumn) {
                String rounded = TextFormat.roundTo(value, 2) + "";
                int separator = rounded.indexOf(".");
                padding: {
                    if (separator == -1) {
                        rounded = strings[16];
                        if (licInfo == null) {
                            break padding;
                        }
                    }

                    rounded = rounded.substring(0, separator) + "." + TextTool.padRight('0', rounded.substring(separator + 1), 2);
                }

                this.out.println(rounded + "");
                if (licInfo != null) {
                    this.out.println((int)value);
                }
            } else {
                this.out.println((int)value);
            }
        }

        if (this.currentType.equals(strings[100])) {
            this.out.println(strings[122]);
            if (licInfo == null) {
                ++this.lineIndex;
                return;
            }
        }

        if (this.currentType.equals(strings[83])) {
            this.out.println(strings[64]);
            if (licInfo == null) {
                ++this.lineIndex;
                return;
            }
        }

        if (this.lineIndex == 0) {
            this.out.println(strings[64]);
            if (licInfo != null) {
                this.out.println(strings[1]);
            }
        } else {
            this.out.println(strings[1]);
        }

        ++this.lineIndex;
    }

    /**
     * Prints a placeholder line and still advances lineIndex, so the following cells keep their
     * column positions for the size and rounding checks.
     */
    @Override
    public void addEmptyCell() {
        this.out.println(strings[169]);
        ++this.lineIndex;
    }

    /**
     * Accepted for the interface but has no effect here, like moveTo below; isAvailable answers
     * false for every key.
     */
    @Override
    public void setBounds(int min, int max) {
    }

    @Override
    public void moveTo(int code, int factor) {
    }

    @Override
    public boolean isAvailable(String key) {
        return false;
    }

    /**
     * Stores display settings by key. The max value and page offset are parsed, so non-numeric
     * text throws NumberFormatException to the caller. The offset is one-based: "3" stores 2,
     * which makes the third cell feed currentValue.
     */
    @Override
    public void renameEntry(String key, String value) {
        String licInfo = LicenseSet.getContext();
        if (key.equals(strings[89])) {
            this.maxValue = Double.parseDouble(value);
            if (licInfo == null) {
                return;
            }
        }

        if (key.equals(strings[142])) {
            this.pageOffset = Integer.parseInt(value) - 1;
            if (licInfo == null) {
                return;
            }
        }

        if (key.equals(strings[44])) {
            this.titleLine = value;
            if (licInfo == null) {
                return;
            }
        }

        if (key.equals(strings[55])) {
            this.subtitleLine = value;
            if (licInfo == null) {
                return;
            }
        }

        if (key.equals(strings[9])) {
            this.reportTitle = value;
            if (licInfo == null) {
                return;
            }
        }

        if (key.equals(strings[175])) {
            this.title = value;
            if (licInfo == null) {
                return;
            }
        }

        if (key.equals(strings[31])) {
            this.variant = value;
        }

    }

    /**
     * Only one key is accepted, and the stored date drops its seconds; other keys are ignored.
     */
    @Override
    public void setDate(String key, GregorianCalendar date) {
        if (key.equals(strings[30])) {
            this.date = TimeUtil.truncateSeconds(date);
        }

    }

    @Override
    public void importFile(String e) {}
    @Override
    public void deleteItem(String name) {}
    @Override
    public void rollback() {}
    @Override
    public void open() {}

    /**
     * Builds the text printed before selectItem's item: a table string plus titleLine when set,
     * then subtitleLine appended when set. It is empty when both are empty.
     */
    private String buildPrefix() {
        String prefix = "";
        if (this.titleLine.length() > 0) {
            prefix = strings[159] + this.titleLine + "";
        }

        if (this.subtitleLine.length() > 0) {
            prefix = prefix + "" + this.subtitleLine + "";
        }

        return prefix;
    }

    /**
     * Counterpart of buildPrefix for the text printed after the item, with table strings placed
     * before titleLine and subtitleLine.
     */
    private String buildSuffix() {
        String suffix = "";
        if (this.titleLine.length() > 0) {
            suffix = strings[70] + this.titleLine + "";
        }

        if (this.subtitleLine.length() > 0) {
            suffix = suffix + strings[139] + this.subtitleLine + "";
        }

        return suffix;
    }

    /**
     * Clears the title and subtitle so that later selectItem calls print no surrounding text.
     */
    @Override
    public void close() {
        this.titleLine = "";
        this.subtitleLine = "";
    }

    /**
     * Prints an option block from the Visitor: title and description, then each option row as a
     * label line from its first cell and a value line from its second. The extra option rows
     * follow in the same way, then the total. Rows are Vectors of Strings, and cells past the
     * second are skipped.
     */
    @Override
    public void applyOptions(Visitor v, Context ctx) {
        v.getTotal();
        this.out.println(strings[81]);
        this.out.println(strings[45]);
        String licInfo = LicenseSet.getContext();
        String indent = strings[75];
        this.out.println(indent + strings[15]);
        this.out.println(strings[124] + v.getTitle() + strings[92]);
        this.out.println(indent + strings[152]);
        this.out.println(strings[138] + v.getDescription() + strings[207]);
        int rowCount = 0;
        Vector options = v.getOptions();
        Vector nextOptions;
        collect: {
            // An empty option list skips straight to the extra options.
            if (!options.isEmpty()) {
                ++rowCount;
                Iterator rowIterator = options.iterator();

                while (rowIterator.hasNext()) {
                    nextOptions = (Vector)rowIterator.next();
                    // a non-null context stops here and reuses this row below
                    if (licInfo != null) {
                        break collect;
                    }

                    Iterator cells = nextOptions.iterator();
                    int column = 0;

                    while (cells.hasNext()) {
                        ++column;
                        String cell = (String)cells.next();
                        if (column == 1) {
                            this.out.println(indent + cell + strings[86]);
                        } else if (column == 2) {
                            this.out.println(strings[138] + cell + strings[207]);
                        }
                    }

                    ++rowCount;
                }
            }

            nextOptions = v.getExtraOptions();
        }

        Vector rows = nextOptions;
        if (!rows.isEmpty()) {
            ++rowCount;
            Iterator rowIterator = rows.iterator();

            while (rowIterator.hasNext()) {
                Iterator cells = ((Vector)rowIterator.next()).iterator();
                if (licInfo != null) {
                    return;
                }

                int column = 0;

                while (cells.hasNext()) {
                    ++column;
                    if (column == 1) {
                        this.out.println(indent + cells.next() + strings[122]);
                    } else if (column == 2) {
                        this.out.println(strings[138] + cells.next() + strings[207]);
                    } else {
                        // Cells beyond the second are still consumed so the iterator advances;
                        // without this call hasNext would stay true and the loop would not end.
                        cells.next();
                    }
                }

                ++rowCount;
            }
        }

        this.out.println(strings[190] + v.getTotal() + strings[207]);
        this.out.println(strings[34]);
    }

    /**
     * Prints ReportRow entries as a table. A null or empty list prints a single fallback line, and
     * a first row with an empty name prints another single line and stops. Each row gives a name
     * line with underscores turned into spaces, then label, description, value and limit lines.
     */
    public void printRows(ArrayList rows) {
        String licInfo = LicenseSet.getContext();
        if (rows != null && rows.size() != 0) {
            if (((ReportRow)rows.get(0)).getName().equals("")) {
                this.out.println(strings[49]);
                return;
            }

            this.out.println(strings[145]);
            this.out.println(strings[214]);
            String rowPrefix = strings[187];

            for (int i = 0; i < rows.size(); ++i) {
                ReportRow row = (ReportRow)rows.get(i);
                String name = row.getName().replace('_', ' ');
                row.getId();
                String label = row.getLabel();
                String type = row.getType();
                String description = row.getDescription();
                String value = row.getValue();
                String limit = row.getLimit();
                String displayValue = row.getDisplayValue();
                String displayLimit = row.getDisplayLimit();
                if (licInfo != null) {
                    return;
                }

                // For this row type the raw value replaces the display value, so the value line
                // shows value itself.
                if (type.equals(strings[20])) {
                    displayValue = value.replace("", "");
                }

                this.out.println(rowPrefix + name + strings[122]);
                this.out.println(strings[25] + label + strings[1]);
                this.out.println(strings[189] + description + strings[1]);
                valueCell: {
                    // The display form is preferred, and only an empty display value falls back to
                    // the raw value. The limit line follows the same rule with displayLimit and
                    // limit.
                    if (displayValue.equals("")) {
                        this.out.println(strings[28] + value + strings[1]);
                        if (licInfo == null) {
                            break valueCell;
                        }
                    }

                    this.out.println(strings[136] + displayValue + strings[1]);
                }

                limitCell: {
                    if (displayLimit.equals("")) {
                        this.out.println(strings[136] + limit + strings[1]);
                        if (licInfo == null) {
                            break limitCell;
                        }
                    }

                    this.out.println(strings[136] + displayLimit + strings[1]);
                }
            }

            this.out.println(strings[115]);
            this.out.println(strings[193]);
            return;
        }

        this.out.println(strings[59]);
    }

    /**
     * Prints the first element with one pair of table strings and every later one with another.
     * With a non-null context the loop stops after the second line, and an empty vector prints
     * nothing.
     */
    @Override
    public void OutputStrings(Vector values) {
        String licInfo = LicenseSet.getContext();
        Iterator iterator = values.iterator();
        boolean first = true;

        while(iterator.hasNext()) {
            if (first) {
                this.out.println(strings[52] + iterator.next() + strings[64]);
                first = false;
                if (licInfo == null) {
                    continue;
                }
            }

            this.out.println(strings[219] + iterator.next() + strings[1]);
            if (licInfo != null) {
                break;
            }
        }

    }

    /**
     * Prints the chart frame only when Server.chartsEnabled and at least one data row exists; row
     * 0 is the header. More rows than max give max + 1 slots, the extra one matching the remainder
     * that printStatistics adds for graph type 1. For example, 12 data rows with max 10 give 11
     * slots.
     */
    public void printChart(Visitor v, Context c, int graphtype, int max) {
        LinkedList rows = c.getRows();
        String licInfo = LicenseSet.getContext();
        int rowCount = 0;
        if (rows != null) {
            rowCount = rows.size() - 1;
        }

        if (rowCount > 0) {
            int shown;
            if (rowCount > max) {
                shown = max + 1;
            } else {
                shown = rowCount;
                if (licInfo != null) {
                    shown = max + 1;
                }
            }

            if (Server.chartsEnabled) {
                this.out.println(strings[72] + Server.basePath + '"' + strings[154] + '"' + strings[167] + '"' + "");
                this.out.println(strings[150]);
                this.out.println(strings[204] + shown + '"' + "");
                this.out.println(strings[210]);
                this.out.println(strings[91]);
                this.out.println(strings[14]);
                this.out.println(strings[68]);
                this.out.println(strings[10]);
                this.out.println(strings[123]);
                this.out.println(strings[63]);
                this.printStatistics(v, c, graphtype, max);
                this.out.println(strings[3]);
            }
        }

    }

    /**
     * Prints the graph frame. The point count is the data rows capped at max, and spacing divides
     * a width of 340 by the gaps between points. Five points give 340 / 4 = 85, and a single point
     * uses the whole 340.
     */
    public void printGraph(Visitor v, Context c, int graphtype, int max) {
        LinkedList rows = c.getRows();
        String licInfo = LicenseSet.getContext();
        int rowCount = 0;
        if (rows != null) {
            rowCount = rows.size() - 1;
        }

        if (rowCount > 0) {
            int width = 340;
            int shown;
            if (rowCount > max) {
                shown = max;
            } else {
                shown = rowCount;
                if (licInfo != null) {
                    shown = max;
                }
            }

            int spacing;
            if (shown > 1) {
                spacing = width / (shown - 1);
                if (licInfo != null) {
                    spacing = width;
                }
            } else {
                spacing = width;
            }

            this.out.println(strings[206] + Server.basePath + '"' + strings[106] + '"' + strings[111] + '"' + "");
            this.out.println(strings[112]);
            this.out.println(strings[196]);
            this.out.println(strings[62]);
            this.out.println(strings[181]);
            this.out.println(strings[93]);
            this.out.println(strings[46]);
            this.out.println(strings[101] + spacing + '"' + "");
            this.out.println(strings[212]);
            this.out.println(strings[39]);
            this.out.println(strings[74]);
            this.out.println(strings[29]);
            this.out.println(strings[21]);
            this.printStatistics(v, c, graphtype, max);
            this.out.println(strings[67]);
        }

    }

    /**
     * Writes the data lines for a chart or graph. Row 0 of the context rows is the header, and the
     * value column is the header entry ending with v.getColumnName(), ignoring case, or 1 when
     * none does. Graph type 1 writes one slice per row plus a remainder slice; any other type
     * writes evenly thinned points.
     */
    public void printStatistics(Visitor v, Context c, int graphtype, int max) {
        String licInfo = LicenseSet.getContext();
        LinkedList rows = c.getRows();
        LinkedList totals = c.getTotals();
        LinkedList header = (LinkedList)rows.get(0);
        int column = 1;
        int index = 0;
        int mode;

        // finds the value column; the mode then comes from the graph type
        search:
        while (true) {
            match: {
                if (index < header.size()) {
                    mode = ((String)header.get(index)).toLowerCase().endsWith(v.getColumnName().toLowerCase()) ? 1 : 0;
                    if (licInfo != null) {
                        break search;
                    }

                    if (mode != 0) {
                        column = index;
                        break match;
                    }

                    ++index;
                    continue search;
                }
            }

            mode = graphtype;
            break;
        }

        // Slices cover the first min(data rows, max) rows. Each name is the label text or, for a
        // Double label, its whole-number part, and each row's value is added to sum.
        if (mode == 1) {
            int count;
            if (rows.size() - 1 <= max) {
                count = rows.size() - 1;
                if (licInfo != null) {
                    count = max;
                }
            } else {
                count = max;
            }

            double sum = 0.0D;
            int row = 1;

            slices:
            while (true) {
                int check;
                if (row < count + 1) {
                    LinkedList values = (LinkedList)rows.get(row);
                    Object label = values.get(0);
                    String name = "";
                    check = label.getClass().getName().endsWith(strings[203]) ? 1 : 0;
                    if (licInfo == null) {
                        if (check != 0) {
                            name = (String)values.get(0);
                        }

                        if (label.getClass().getName().endsWith(strings[36])) {
                            name = String.valueOf(((Double)values.get(0)).longValue());
                        }

                        double value = (Double)values.get(column);
                        int position = row - 1;
                        this.out.println(strings[173] + row + strings[170] + name + strings[66]);
                        this.out.println(strings[153] + row + strings[176] + value + strings[143]);
                        this.out.println(strings[110] + row + strings[176] + position + strings[143]);
                        sum += value;
                        ++row;
                        continue;
                    }
                } else {
                    check = rows.size() - 1;
                }

                if (check > max) {
                    // remaining rows are shown as one slice: total minus the shown values
                    LinkedList totalHeader = (LinkedList)totals.get(0);
                    // The total column is found in the totals header by a case-sensitive suffix
                    // match, unlike the header search, and stays 0 when none matches. For example,
                    // a total of 1000 with 850 shown gives a remainder slice of 150 at slot max +
                    // 1.
                    column = 0;
                    int totalIndex = 0;
                    Object total;

                    find:
                    while (true) {
                        found: {
                            if (totalIndex < totalHeader.size()) {
                                total = (String)totalHeader.get(totalIndex);
                                if (licInfo != null) {
                                    break find;
                                }

                                if (((String)total).endsWith(v.getColumnName())) {
                                    column = totalIndex;
                                    break found;
                                }

                                ++totalIndex;
                                continue find;
                            }
                        }

                        total = ((LinkedList)totals.get(1)).get(column);
                        break;
                    }

                    double rest = (Double)total - sum;
                    int slot = max + 1;
                    this.out.println(strings[24] + slot + strings[141]);
                    this.out.println(strings[56] + slot + strings[176] + rest + strings[143]);
                    this.out.println(strings[27] + slot + strings[176] + max + strings[143]);
                    if (licInfo != null) {
                        break slices;
                    }

                    return;
                }

                return;
            }
        }

        // Other graph types format values with a DecimalFormat pattern from the table. When the
        // data rows fit within max, each is written at its own row number with its label.
        DecimalFormat format = new DecimalFormat(strings[50]);
        if (rows.size() - 1 <= max) {
            int count = rows.size() - 1;
            int row = 1;

            do {
                if (row >= count + 1) {
                    return;
                }

                LinkedList values = (LinkedList)rows.get(row);
                Object label = values.get(0);
                String name = "";
                if (label.getClass().getName().endsWith(strings[134])) {
                    name = (String)values.get(0);
                }

                if (label.getClass().getName().endsWith(strings[184])) {
                    name = String.valueOf(((Double)values.get(0)).longValue());
                }

                String formatted = format.format(((Double)values.get(column)).doubleValue());
                this.out.println(strings[84] + row + strings[176] + formatted + strings[143]);
                this.out.println(strings[114] + row + strings[176] + name + strings[143]);
                ++row;
            } while (licInfo == null);
        }

        // step starts at 2 and grows until the data rows divided by step are no more than max - 2.
        // With 50 data rows and max 10 the quotients are 25, 16, 12 and 10, then 8 at step 6. Rows
        // 1, 7, ..., 49 then fill slots 1 to 9, and the last row fills slot 10.
        int limit = max;
        int step = 2;

        // too many rows: only every step-th row is shown, plus the last one
        while (true) {
            if ((rows.size() - 1) / step > limit - 2) {
                ++step;
                if (licInfo != null) {
                    break;
                }

                continue;
            }

            int slot = 1;
            int row = 1;
            LinkedList values;
            Object label;
            String name;
            boolean isText;

            while (true) {
                if (row < rows.size() - 1) {
                    values = (LinkedList)rows.get(row);
                    label = values.get(0);
                    name = "";
                    isText = label.getClass().getName().endsWith(strings[134]);
                    if (licInfo != null) {
                        break;
                    }

                    if (isText) {
                        name = (String)values.get(0);
                    }

                    if (label.getClass().getName().endsWith(strings[184])) {
                        name = String.valueOf(((Double)values.get(0)).longValue());
                    }

                    String formatted = format.format(((Double)values.get(column)).doubleValue());
                    this.out.println(strings[128] + slot + strings[176] + formatted + strings[143]);
                    this.out.println(strings[171] + slot + strings[176] + name + strings[143]);
                    ++slot;
                    row += step;
                    continue;
                }

                // The stepped loop stops short of the last row, which is written here exactly
                // once, so the series always ends at the final value.
                values = (LinkedList)rows.get(rows.size() - 1);
                label = values.get(0);
                name = "";
                isText = label.getClass().getName().endsWith(strings[134]);
                break;
            }

            if (isText) {
                name = (String)values.get(0);
            }

            if (label.getClass().getName().endsWith(strings[184])) {
                name = String.valueOf(((Double)values.get(0)).longValue());
            }

            String formatted = format.format(((Double)values.get(column)).doubleValue());
            this.out.println(strings[128] + slot + strings[176] + formatted + strings[143]);
            this.out.println(strings[171] + slot + strings[176] + name + strings[143]);
            break;
        }
    }

    // Decodes the string table used by this class.
    static {
        // In the packed text, each chunk is preceded by a character giving its length. Chunks are
        // decoded in order into the table, first with key 117, then from a second source with key
        // 18 after the first ends, until the table is published in strings.
        String[] decoded = new String[223];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 'U';
        int position = -1;

        if (packedLength == 0) { strings = decoded; } else
        outer:
        while (true) {
            int key = 117;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;

            while (true) {
                String value = decodeString(key, toCharArray(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }

                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }

                        packed = "";
                        packedLength = "".length();
                        chunkLength = '&';
                        position = -1;
                        break;
                }

                key = 18;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * A one-character chunk has that character XORed with 0x63 before decoding; longer chunks pass
     * through unchanged.
     */
    private static char[] toCharArray(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x63;
        }
        return chars;
    }

    /**
     * Each character is XORed with key ^ mask, where the mask cycles through seven fixed values by
     * position (i % 7), so the same character decodes differently at different positions. The
     * result is interned, so equal entries share one instance.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 74;
                    break;
                default:
                    mask = 99;
                    break;
            }

            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }

        return new String(chars).intern();
    }
}
