/*
 * Writes a plain-text report of fixed-width rows to a PrintStream, which is standard output unless
 * options redirect it. addEntry can send it to a temp file, to a CapturingStream for a mail
 * recipient, or to both. Rows start with openRow, take cells from addCell, addIntCell,
 * addDoubleCell and addEmptyCell, and end with closeRow. Cells of one row mode are counted to find
 * three column indices, and in other modes those indices decide how numeric cells are formatted.
 * finish prints the header, mails any captured text, then renames the temp file onto the chosen
 * output path. Option keys and fixed output text are read by index from the static strings table.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

class ReportWriter2 implements Document2 {

    /**
     * Runs when the garbage collector reclaims the writer and lowers a UsageCounter entry; the
     * constructor raises one.
     */
    @Override
    protected void finalize() {
        UsageCounter.decrement(strings[25]);
    }

    // open the report
    @Override
    public void open() {
    }

    /**
     * Prints the text after a table prefix and keeps it, behind another table entry, in prefix,
     * which finish puts into the mail subject.
     */
    @Override
    public void appendText(String text) {
        out.println(strings[20]+text);
        prefix = strings[53]+text+"";
        out.println();
    }

    /**
     * Standard output is never closed, so later output of the process still appears; a failed
     * temp-file delete is only logged, so end does not throw from it.
     */
    @Override
    public void end() {
        if (out!=System.out) out.close();
        try {
            FileUtils.deleteFile(tempPath);
        } catch (Exception e) {
            ServerLogger.logMessage(strings[3]+tempPath);
        }
    }

    /**
     * Order matters: the header is printed before the captured text is read, so the mail contains
     * it; the stream is closed before the rename so the temp file is complete when moved.
     */
    @Override
    public void finish() {
        String str=LicenseSet.getContext();
        out.println();
        out.println(header);
        // addEntry puts a CapturingStream in place when it sets the recipient and does not replace
        // it when a file option follows, which the cast below depends on.
        if (recipient!="") {
            // mail the captured output to the recipient
            String report;
            String message, stamp;
            report=((CapturingStream)out).getCaptured();
            if (tempPath!="") {
                // a file option set as well takes the same report
                try {
                    // Opened in append mode, so text a file stream wrote before the recipient
                    // option arrived stays first and the captured report follows it.
                    PrintStream file=new PrintStream(new FileOutputStream(tempPath,true));
                    file.print(report);
                    file.close();
                } catch (Exception exp) {
                    Logger2.report(strings[25],strings[46],exp,strings[18]+tempPath+strings[16]
                    		+outputPath,false,false);
                }
            }
            // One random 16-letter token brackets the report: an opening tag line, the tagged
            // entry, then the closing tag.
            String token=MailSender.randomLetters(16);
            message=MailSender.formatTag(token)+"\n";
            message+=MailSender.formatEntry(token,report);
            message+=MailSender.formatTagged(token);
            stamp="";
            stamp=TimeUtil.formatFullTimestamp(calendar);
            // All five tests read the same dateFormat. With a null context the first branch taken
            // leaves the block, so only the cut to 13 characters plus a table entry applies. With
            // a non-null context every branch runs, and the last leaves the first 4 characters of
            // TimeUtil.formatMonthYear. A non-empty dateFormat keeps the full timestamp.
            truncate: {
                if (dateFormat.equals("")) {
                    stamp=stamp.substring(0,13) +strings[52];
                    if (str==null) break truncate;
                }
                if (dateFormat.equals("")) {
                    stamp=stamp.substring(0,10);
                    if (str==null) break truncate;
                }
                if (dateFormat.equals("")) {
                    stamp=stamp.substring(0,10);
                    if (str==null) break truncate;
                }
                if (dateFormat.equals("")) {
                    stamp=TimeUtil.formatMonthYear(calendar);
                    if (str==null) break truncate;
                }
                if (dateFormat.equals("")) {
                    stamp=stamp.substring(0,4);
                }
            }
            // The subject is MailSender.subject, then the appendText prefix, then the stamp;
            // success is logged only when sendMessage returns true.
            if (MailSender.sendMessage(MailSender.fromAddress,
            MailSender.toAddress,
            recipient,
            MailSender.subject+prefix+""+stamp,
            message)) {

                ServerLogger.logMessage(strings[0]);
            }
        }
        if (out!=System.out) out.close();
        // Both paths keep their empty defaults unless a file option succeeded, and then there is
        // nothing to move.
        if (tempPath==""||outputPath=="") return;
        try {
            // Any existing target is removed first so the rename can take its name; the failure is
            // ignored because the target may simply not exist yet.
            FileUtils.deleteFile(outputPath);
        } catch (Exception e) {
        }
        try {
            // On failure both the temp path and the intended path are logged, and the report stays
            // in the temp file.
            FileUtils.renameFile(tempPath,outputPath);
        } catch (Exception exp) {
            Logger2.report(strings[25],strings[46],exp,strings[18]+tempPath+strings[16]
            		+outputPath,false,false);
        }
    }

    // set the value of an option.
    @Override
    public void addEntry(String key, String value) {
        String str=LicenseSet.getContext();
        String dir,fileName;
        try {
            // Either of two table keys is a file option; the other accepted key sets the mail
            // recipient, and any other key is ignored.
            if (key.equals(strings[12])
            	|| key.equals(strings[26])) {
                value=value.trim();

                // convert file separators:

                value=value.replace('\\', File.separatorChar);
                value=value.replace('/', File.separatorChar);
                // For this key the value is a directory. A timestamped subdirectory is created
                // under it, with spaces turned into underscores and colons into dots, and is used
                // only if ensureDirectory succeeds. A file name built from title, author and
                // timestamp is then appended.
                if (key.equals(strings[44])) {
                    if (!value.endsWith(File.separator))
                    	value=value+File.separator;
                    dir=TimeUtil.formatFullTimestamp(calendar)+"";
                    dir=dir.replace(' ','_');
                    dir=value+dir.replace(':','.');
                    if (FileUtils.ensureDirectory(dir,true,true)) {
                        value=dir;
                    }
                    fileName=title+strings[49]+author+" "+TimeUtil.formatFullTimestamp(calendar);
                    fileName=fileName.replace(' ','_');
                    fileName=fileName.replace(':','.');
                    value=value+fileName+strings[11];
                }
                // Runs for the other file key, or also for the directory key when the context is
                // non-null. It drops one trailing separator and appends a generated name of a
                // table entry, author and timestamp.
                if (str!=null||!key.equals(strings[44])) {
                    if (value.endsWith(File.separator))
                    	value=value.substring(0,value.length()-1);
                    fileName=strings[38]+author+" "+TimeUtil.formatFullTimestamp(calendar)+"";
                    fileName=fileName.replace(' ','_');
                    fileName=fileName.replace(':','.');
                    value=value+fileName+strings[50];
                }
                // Output goes to a temp file in Server.reportFolder and reaches outputPath only
                // when finish renames it, so an unfinished report never replaces the target.
                File tempFile=File.createTempFile(strings[27],strings[21],new File(Server.reportFolder));
                tempPath=tempFile.getCanonicalPath();
                // with a recipient the output stays captured for the mail: finish adds it to the file
                if (recipient=="") out=new PrintStream(new FileOutputStream(tempFile));
                outputPath=value;
            } else if (key.equals(strings[32])) {
                recipient=value;
                // a file option's stream keeps what it holds in its file: finish adds the captured rest
                if (out!=System.out) out.close();
                out=new CapturingStream();
            }
        } catch (Exception exp) {
            // Any exception, such as a failed temp-file creation, is logged with the key and
            // value; fields assigned before the failure keep their new values.
            Logger2.report(strings[25],strings[45],exp,key+""+value,false,false);
        }
    }

    // Get the value of an option

    @Override
    public String readValue(String key) {
        if (key.equals(strings[29])) {
            return outputPath;
        }
        if (key.equals(strings[35])) {
            return recipient;
        }
        return null;
    }

    /**
     * Prints the value, a blank line, then the property, each on its own line.
     */
    @Override
    public void writeValue(String value, String property) {
        out.println(value);
        out.println("");
        out.println(property);
    }

    //NO SUPPORT
    @Override
    public boolean isAvailable(String key) {
        return false;
    }

    @Override
    public void importFile(String name) {
    }

    @Override
    public void clearAll() {
    }

    /**
     * Prints the key as a line and changes no state.
     */
    @Override
    public void removeEntry(String key) {
        out.println(key);
    }

    // open an item for writing the item.

    @Override
    public void openRow(String type) {
        mode=type;
        String str=LicenseSet.getContext();
        if (mode.equals(strings[28])) {
            out.println();
            firstColumn=0;
            secondColumn=0;
            thirdColumn=0;
            firstActive=true;
            secondActive=true;
            thirdActive=true;
            if (str==null) return;
        }
        cellIndex=0;
        if (mode.equals(strings[56])) {
            printPadding();
            out.println();
        }
    }

    /**
     * Loops up to lineWidth times printing an empty string, and stops after the first pass when
     * the context is non-null.
     */
    public void printPadding() {
        String str=LicenseSet.getContext();
        for (int i=0; i<lineWidth; i++) {
            out.print("");
            if (str!=null) break;
        }
    }

    @Override
    public void next() {
        out.println();
    }

    @Override
    public void previous() {
        printPadding();
    }

    @Override
    public void deleteItem(String name) {
    }

    // print the given number of line breaks.

    @Override
    public void setIndex(int idx) {
        String str=LicenseSet.getContext();
        for (int i=0; i<idx; i++) {
            out.println();
            if (str!=null) break;
        }
    }

    @Override
    public void addList(String key, LinkedList list) {
    }

    /**
     * In this mode columnWidth is lineWidth divided by the number of collected labels, with
     * integer division. For example, 75 / 4 = 18, so each label is fitted to 18 characters. An
     * empty lines list makes the division throw ArithmeticException. With a non-null context only
     * the first label is printed.
     */
    @Override
    public void closeRow() {
        String str=LicenseSet.getContext();
        String line;
        if (mode.equals(strings[41])) {
            columnWidth=lineWidth/lines.size();
            ListIterator pointer=lines.listIterator();
            while (true) {
                if (!pointer.hasNext()) {
                    out.println();
                    break;
                }
                line=(String) pointer.next();
                out.print(TextTool.head(TextTool.padRight(line,
                columnWidth),
                columnWidth));
                if (str!=null) break;
            }
            printPadding();
        }
        out.println();
    }

    @Override
    public void addCell(String line) {
        String str=LicenseSet.getContext();
        if (mode.equals(strings[28])){
            // The cell is compared in lower case. The four label branches set suffix and add a
            // replacement label to lines, and with a null context a match leaves the block. The
            // else belongs only to the last test, so an unmatched cell, or a fall-through match
            // with a non-null context, adds the raw cell.
            kind: {
                if (line.toLowerCase().equals(strings[31])) {
                    out.println(strings[23]);
                    if (str==null) break kind;
                }
                if (line.toLowerCase().equals(strings[4])) {
                    suffix=strings[10];
                    lines.add(strings[55]);
                    if (str==null) break kind;
                }
                if (line.toLowerCase().equals(strings[15])) {
                    suffix=strings[54];
                    lines.add(strings[2]);
                    if (str==null) break kind;
                }
                if (line.toLowerCase().equals(strings[7])) {
                    suffix=strings[40];
                    lines.add(strings[57]);
                    if (str==null) break kind;
                }
                if (line.toLowerCase().equals(strings[30])) {
                    suffix=strings[47];
                    lines.add(strings[6]);
                    if (str!=null) lines.add(line);
                }
                else lines.add(line);
            }
            // secondColumn ends as the index of the marker cell. For example, with the marker
            // third, cells 0 and 1 raise it from 0 to 2, and the marker stops the counting.
            if (!line.toLowerCase().equals(strings[43])&&secondActive) {
                secondColumn++;
            }
            if (line.toLowerCase().equals(strings[43]))
            	secondActive=false;
            // Counts cells that end with neither suffix until a cell ends with the stop suffix;
            // with a null context a counted cell skips the stop check.
            first: {
                if (!line.toLowerCase().endsWith(strings[13])&&
                	!line.toLowerCase().endsWith(strings[43])&&firstActive) {
                    firstColumn++;
                    if (str==null) break first;
                }
                if (line.toLowerCase().endsWith(strings[19]))
                	firstActive=false;
            }
            // With a null context a counted cell returns early, after advancing cellIndex itself.
            if (!line.toLowerCase().equals(strings[5])&&thirdActive) {
                thirdColumn++;
                if (str==null) {cellIndex++; return;}
            }
            if (line.toLowerCase().equals(strings[42])) {
            	thirdActive=false;
                if (str!=null) {
                    line=TextTool.head(TextTool.padRight(line,columnWidth),
                    columnWidth);
                    out.print(line);
                }
            }
        } else {
            // Outside the header mode every text cell is fitted to columnWidth through padRight
            // and then head.
            line=TextTool.head(TextTool.padRight(line,columnWidth),columnWidth);
            out.print(line);
        }
        cellIndex++;
    }

    @Override
    public void addIntCell(int value) {
        String str=LicenseSet.getContext();
        if (mode.equals(strings[28])) {
            addCell(value+"");
            if (str==null) return;
        }
        String rounded="";
        if (!mode.equals(strings[28])&&cellIndex==secondColumn) {
            out.print(TextTool.head(TextTool.padRight(TextFormat.formatSize((double) value),columnWidth),columnWidth));
            if (str==null) {
                cellIndex++;
                return;
            }
        }
        if (!mode.equals(strings[28])&&cellIndex==firstColumn) {
            rounded=TextFormat.roundTo(value,2)+"";
            // For rounded text "3.5", separator is 1, so the integer part is "3" and the fraction
            // "5" goes through padRight with '0' and width 2. Text without a point is replaced by
            // a table entry when the context is null.
            int separator=rounded.indexOf(".");
            if (separator==-1&&str==null) {
                rounded=strings[14];
            } else rounded=rounded.substring(0,separator)+"."+
            TextTool.padRight('0',rounded.substring(separator+1),2);
            out.print(TextTool.head(TextTool.padRight(rounded+suffix,columnWidth),
            columnWidth));
            if (str==null) {
                cellIndex++;
                return;
            }
        }
        if (!mode.equals(strings[28])&&cellIndex==thirdColumn) {
            rounded=TextFormat.roundTo(value,2)+"";
            int separator=rounded.indexOf(".");
            if (separator==-1&&str==null) {
                rounded=strings[14];
            } else rounded=rounded.substring(0,separator)+"."+
            TextTool.padRight('0',rounded.substring(separator+1),2);
            out.print(TextTool.head(TextTool.padRight(rounded+"",columnWidth),
            columnWidth));
            if (str==null) {
                cellIndex++;
                return;
            }
        }
        out.print(TextTool.head(TextTool.padRight(value+"",columnWidth),columnWidth));
        cellIndex++;
    }

    @Override
    public void addDoubleCell(double value) {
        // Double.toString gives the plain text, for example "2.0" for 2, used in the header mode
        // and for unformatted positions.
        String text=new Double(value).toString();
        String str=LicenseSet.getContext();
        if (mode.equals(strings[28])) {
            addCell(text);
            if (str==null) return;
        }
        String rounded="";
        if (!mode.equals(strings[28])&&cellIndex==secondColumn) {
            out.print(TextTool.head(TextTool.padRight(
                TextFormat.formatSize(value),columnWidth),columnWidth));
            if (str==null) {cellIndex++; return;}
        }
        // Same layout as addIntCell, but a rounded value without a point uses a different table
        // entry.
        if (!mode.equals(strings[28])&&cellIndex==firstColumn) {
            rounded=TextFormat.roundTo(value,
            2)+"";
            int separator=rounded.indexOf(".");
            if (separator==-1&&str==null) {
                rounded=strings[51];
            } else rounded=rounded.substring(0,separator)+"."+
            TextTool.padRight('0',rounded.substring(separator+1),2);
            out.print(TextTool.head(TextTool.padRight(rounded+suffix,columnWidth),
            columnWidth));
            if (str==null) {cellIndex++; return;}
        }
        if (!mode.equals(strings[28])&&cellIndex==thirdColumn) {
            // This column rounds the value cast to float, and with a non-null context the raw text
            // is printed after it as well.
            rounded=TextFormat.roundTo((float) value,
            2)+"";
            int separator=rounded.indexOf(".");
            if (separator==-1&&str==null) {
                rounded=strings[14];
            } else rounded=rounded.substring(0,separator)+"."+
            TextTool.padRight('0',rounded.substring(separator+1),2);
            out.print(TextTool.head(TextTool.padRight(rounded+"",columnWidth),
            columnWidth));
            if (str!=null) out.print(TextTool.head(TextTool.padRight(text,
            columnWidth),columnWidth));
        } else out.print(TextTool.head(TextTool.padRight(text,columnWidth),columnWidth));
        cellIndex++;
    }
    /**
     * Filled once by the static initializer and only read afterwards; every option key and fixed
     * output text is an index into it.
     */
    private static final String[] strings;
    // decode the string table
    static {
        String[] decoded = new String[58];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\'';
        int pos = -1;
        if (packedLength == 0) { strings = decoded; } else
        outer: while (true) {
            int key = 111;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String value = decryptString(key, toCharBuffer(part));
                switch (stage) {
                case 0:
                    decoded[count++] = value;
                    if ((pos += partLength) < packedLength) {
                        partLength = packed.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    break outer;
                default:
                    decoded[count++] = value;
                    if ((pos += partLength) < packedLength) {
                        partLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    partLength = '\n';
                    pos = -1;
                    break;
                }
                key = 63;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }
    /**
     * The indices start at -1 and cellIndex never goes below 0, so the special numeric formats
     * stay off until a header row sets them.
     */
    private int firstColumn, secondColumn, thirdColumn;
    private boolean firstActive,secondActive,thirdActive;
    /**
     * Set once in the constructor from a table entry and the current year, and printed by finish.
     */
    final String header;
    /**
     * Empty strings mark options that are not set; addEntry and finish test these fields against
     * them.
     */
    String mode, outputPath, recipient, tempPath, suffix, prefix,title;
    int columnWidth,cellIndex;
    /**
     * Collects header labels; closeRow sizes columns by their count.
     */
    LinkedList lines;
    PrintStream out;
    final int lineWidth;
    /**
     * Unset until setDate gets its key, and read for the timestamps in addEntry and finish.
     */
    GregorianCalendar calendar;
    String dateFormat,author;
    /**
     * Without any option the writer prints to standard output with no temp or output file.
     */
    public ReportWriter2() {
        header=strings[9]+
        (new GregorianCalendar()).get(Calendar.YEAR);
        out=System.out;
        outputPath="";
        tempPath="";
        recipient="";
        mode="";
        suffix="";
        prefix="";
        title = "" ;
        lines=new LinkedList();
        lineWidth=75;
        columnWidth=0;
        firstColumn=-1;
        thirdColumn=-1;
        secondColumn=-1;
        secondActive=false;
        firstActive=false;
        thirdActive=false;
        cellIndex=0;
        author = "" ;
        dateFormat="";
        UsageCounter.increment(strings[17]);
    }

    /**
     * Hands this writer to the visitor; the context argument is not read here.
     */
    @Override
    public void applyOptions(Visitor visitor,Context context) {
        visitor.visit(this);
    }

    @Override
    public void reset() {
    }

    @Override
    public void close() {
    }

    @Override
    public void OutputStrings(Vector values) {
    }

    @Override
    public void rollback() {
    }

    /**
     * In the header mode the empty cell goes through addCell so the column counters still advance;
     * in data modes columnWidth spaces keep the columns aligned.
     */
    @Override
    public void addEmptyCell() {
        String str=LicenseSet.getContext();
        if (mode.equals(strings[28])) {
            addCell("");
            if (str!=null) out.print(TextTool.spaces(columnWidth));
        } else out.print(TextTool.spaces(columnWidth));
        cellIndex++;
    }

    @Override
    public void setBounds(int begin,int end) {
    }

    @Override
    public void moveTo(int row, int col) {
    }

    /**
     * Sets author, title or dateFormat for three table keys; with a null context the first match
     * returns.
     */
    @Override
    public void renameEntry(String key,String value) {
        String k=LicenseSet.getContext();
        if (key.equals(strings[33]))  {
            author=value;
            if (k==null) return;
        }
        if (key.equals(strings[36]))  {
            title=value;
            if (k==null) return;
        }
        if (key.equals(strings[48]))  dateFormat=value;
    }

    /**
     * Prints the text with no line break, so it joins the current row.
     */
    @Override
    public void selectItem(String text) {
        out.print(text);
    }

    /**
     * Keeps the result of TimeUtil.truncateSeconds only for the matching key; other keys are
     * ignored.
     */
    @Override
    public void setDate(String key,GregorianCalendar date) {
        if (key.equals(strings[22])) {
            calendar=TimeUtil.truncateSeconds(date);
        }
    }

    /**
     * A one-character segment is XORed with a fixed value before decoding; an empty segment makes
     * z[0] throw.
     */
    private static char[] toCharBuffer(String x) {
        char z[] = x.toCharArray();
        if (z.length < 2) z[0] ^= 0x74;
        return z;
    }

    /**
     * XORs every character in place with the key and a mask picked by position modulo 7, so
     * position 8 uses the same mask as position 1. The passed array is changed, and the interned
     * result lets equal entries share one instance.
     */
    private static String decryptString(int k, char[] x) {
        int i = 0;
        int l = x.length;
        char[] y = x;
        int j = k;
        while (true) {
            while (true) {
                if (l <= i) return new String(y).intern();
                y[i] ^= j ^ (i % 7 == 0 ? 0x48 :
                    (i % 7 == 1 ? 0x5d :
                        (i % 7 == 2 ? 0x4d :
                            (i % 7 == 3 ? 0x3e :
                                (i % 7 == 4 ? 0x60 :
                                    (i % 7 == 5 ? 0x78 :
                                        0x74))))));
                i++;
            }
        }
    }
}
