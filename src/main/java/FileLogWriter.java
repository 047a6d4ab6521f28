/*
 * Writes comma-separated report rows to standard output, to a temporary file, or to an in-memory
 * capture that finish mails out. Callers set names and dates through renameEntry, setDate and
 * addEntry. A file key passed to addEntry creates a temp file in the server report folder and
 * records the target path, while a recipient key switches output to a CapturingStream. openRow,
 * the cell methods and closeRow print each row, and pendingSeparator drops the comma before a
 * row's first cell. finish mails any captured text, closes the stream and renames the temp file
 * onto the target; end instead closes the stream and deletes the temp file.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Vector;

public class FileLogWriter implements Document2
{
    /**
     * Every cell goes here; addEntry swaps it, and finish, end and addEntry close it only once it
     * is no longer System.out.
     */
    PrintStream out = System.out;
    /**
     * Target report path; finish renames the temp file onto it.
     */
    String outputPath = "";
    /**
     * Once set, finish casts out to CapturingStream, which holds because only addEntry assigns
     * this field and it installs that stream at the same time.
     */
    String recipient = "";
    /**
     * Canonical path of the temp file in Server.reportFolder; it stays at its initial literal
     * until a file key reaches addEntry.
     */
    String tempFilePath = "";
    String sessionName = strings[27];
    /**
     * Subject prefix for the mail, replaced by each appendText call.
     */
    String prefix = "";
    /**
     * station and user come from renameEntry and are baked into file names when the file key
     * arrives, so they must be set before it.
     */
    String station = "";
    String user = "";
    /**
     * Set by setDate and read when addEntry builds file names and when finish builds the subject
     * period, so setDate has to run first.
     */
    GregorianCalendar timestamp;
    /**
     * A non-empty mode skips every period branch in finish and leaves the full timestamp in the
     * subject.
     */
    String mode = "";
    String suffix = "";
    /**
     * True right after openRow, so a row's first cell skips its leading comma; each cell-printing
     * method clears it.
     */
    boolean pendingSeparator;
    /**
     * Filled once by the static block; entries are used by index as keys, log messages and output
     * tokens.
     */
    private static final String[] strings;

    // Decodes the string table.
    static
    {
        // 46 slots, covering the highest index used in this class, 45.
        String[] decoded = new String[46];
        int count = 0;
        String packed = "";
        int length = "".length();
        // Length of the first chunk; each later length is read from the char that follows the
        // previous chunk.
        char chunkLength = '\r';
        int pos = -1;
        // A zero-length packed text publishes the table as allocated, without entering the loop.
        if (length == 0) { strings = decoded; } else
Outer:
        while(true)
        {
            // The first sequence decodes with key 62; pos++ steps past the length char before each
            // chunk is cut.
            int key = 62;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            // Stage -1 takes the default branch, which loops back through Outer for each chunk of
            // the first sequence; stage 0 then handles the second sequence.
            int stage = -1;
            while(true)
            {
                String value = decodeString(key, stringToChars(chunk));
                switch(stage)
                {
                case 0:
                    decoded[count++] = value;
                    if((pos += chunkLength) < length)
                    {
                        chunkLength = packed.charAt(pos);
                        break;
                    }
                    // The table is published only after the second sequence's last chunk, ending
                    // the whole block.
                    strings = decoded;
                    break Outer;
                default:
                    decoded[count++] = value;
                    if((pos += chunkLength) < length)
                    {
                        chunkLength = packed.charAt(pos);
                        continue Outer;
                    }
                    // First sequence used up: load the second packed text and its first chunk
                    // length, then fall through to the key-9 setup below.
                    packed = "";
                    length = "".length();
                    chunkLength = '\t';
                    pos = -1;
                    break;
                }
                key = 9;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public FileLogWriter()
    {
        // Counts live writers under strings[44]; finalize undoes this only when the object is
        // garbage-collected, not when finish or end runs.
        UsageCounter.increment(strings[44]);
    }

    @Override
    protected void finalize()
    {
        UsageCounter.decrement(strings[44]);
    }

    @Override
    public void addEntry(String key, String value)
    {
        // s2 only steers the labelled block: when null, a path built for the strings[24] key skips
        // the generic naming step.
        String s2 = LicenseSet.getContext();
        try
        {
            // Two keys pick a file destination. Both slash styles are normalised to the platform
            // separator, so on Windows a/b\c becomes a\b\c.
            if(key.equals(strings[36]) || key.equals(strings[34]))
            {
                value = value.trim();
                value = value.replace('\\', File.separatorChar);
                value = value.replace('/', File.separatorChar);
target:
                {
                    // For this key a timestamped subdirectory is tried. The file name adds
                    // station, user and suffix, and spaces become underscores and colons dots, so
                    // 12:30 appears as 12.30.
                    if(key.equals(strings[24]))
                    {
                        if(!value.endsWith(File.separator))
                            value = value + File.separator;
                        String fileName = value + (TimeUtil.formatFullTimestamp(timestamp) + "").replace(' ', '_').replace(':', '.');
                        // When ensureDirectory reports failure, the file is placed directly in the
                        // given folder.
                        if(FileUtils.ensureDirectory(fileName, true, true))
                            value = fileName;
                        fileName = (station + strings[15] + user + " " + suffix + TimeUtil.formatFullTimestamp(timestamp)).replace(' ', '_').replace(':', '.');
                        value = value + fileName + strings[13];
                        if(s2 == null)
                            break target;
                    }
                    // Generic naming: drop one trailing separator, then append a name built from
                    // user and timestamp, followed by strings[22].
                    if(value.endsWith(File.separator))
                        value = value.substring(0, value.length() - 1);
                    String fileName = (strings[37] + user + " " + TimeUtil.formatFullTimestamp(timestamp) + "").replace(' ', '_').replace(':', '.');
                    value = value + fileName + strings[22];
                }
                // Output is written to a temp file first and the target path is touched only in
                // finish, so an unfinished report does not replace it.
                File file = File.createTempFile(strings[29], strings[17], new File(Server.reportFolder));
                tempFilePath = file.getCanonicalPath();
                FileOutputStream fileoutputstream = new FileOutputStream(file);
                outputPath = value;
                // with a recipient the output stays captured for the mail: finish adds it to the file
                if(recipient == "")
                    out = new PrintStream(fileoutputstream);
                else
                    fileoutputstream.close();
            } else
            if(key.equals(strings[8]))
            {
                // This switches output to in-memory capture, and it has to happen before finish,
                // which casts out to CapturingStream.
                recipient = value;
                // a file option's stream keeps what it holds in its file: finish adds the captured rest
                if(out != System.out)
                    out.close();
                out = new CapturingStream();
            }
            else
            if(key.equals(strings[23]))
                suffix = value;
        }
        catch(Exception exception)
        {
            // Failures are reported, not thrown, with key and value concatenated as detail; fields
            // assigned before the failure keep their new values.
            Logger2 logger = Server.logger;
            Logger2.report(strings[20], strings[45], exception, key + "" + value, false, false);
        }
        return;
    }

    @Override
    public void finish()
    {
        try
        {
            String s = LicenseSet.getContext();
            if(recipient != "")
            {
                // Everything printed since the recipient key was set, possibly after earlier file
                // output.
                String report = ((CapturingStream)out).getCaptured();
                if(tempFilePath != "")
                {
                    // a file option set as well takes the same report
                    PrintStream printstream = new PrintStream(new FileOutputStream(tempFilePath, true));
                    printstream.print(report);
                    printstream.close();
                }
                // The body is built from a random 16-letter tag, passed first to formatTag, then
                // with the report to formatEntry, then to formatTagged.
                String tag = MailSender.randomLetters(16);
                String message = MailSender.formatTag(tag);
                message += MailSender.formatEntry(tag, report);
                message += MailSender.formatTagged(tag);
                String differentiator = "";
                // The period starts as the full timestamp. With an empty mode and a null context,
                // the first branch cuts it to 13 chars plus strings[26] and leaves the block; a
                // non-empty mode matches no branch.
                String timePeriod = TimeUtil.formatFullTimestamp(timestamp);
period:
                {
                    if(mode.equals(""))
                    {
                        timePeriod = timePeriod.substring(0, 13) + strings[26];
                        String periodName = strings[25];
                        if(s == null)
                            break period;
                    }
                    if(mode.equals(""))
                    {
                        timePeriod = timePeriod.substring(0, 10);
                        String periodName = strings[31];
                        if(s == null)
                            break period;
                    }
                    if(mode.equals(""))
                    {
                        timePeriod = timePeriod.substring(0, 10);
                        String periodName = strings[30];
                        if(s == null)
                            break period;
                    }
                    if(mode.equals(""))
                    {
                        timePeriod = TimeUtil.formatMonthYear(timestamp);
                        String periodName = strings[10];
                        if(s == null)
                            break period;
                    }
                    if(mode.equals(""))
                    {
                        timePeriod = timePeriod.substring(0, 4);
                        String periodName = strings[42];
                        if(s == null)
                            break period;
                    }
                    if(mode.equals(""))
                    {
                        String periodName = strings[1];
                    }
                }
                try
                {
                    // The subject joins MailSender.subject, prefix, suffix and the period. Only a
                    // true result logs strings[14]; exceptions pass through wrapException to the
                    // outer handler.
                    if(MailSender.sendMessage(MailSender.fromAddress, MailSender.toAddress, recipient, MailSender.subject + prefix + "" + suffix + timePeriod, message))
                    {
                        ServerLogger serverlogger = Server.serverLogger;
                        ServerLogger.logMessage(strings[14]);
                    }
                }
                catch(Exception exception)
                {
                    throw wrapException(exception);
                }
            }
            try
            {
                // Closing flushes the temp file before it is renamed; System.out itself is left
                // open.
                if(out != System.out)
                    out.close();
                // Both paths are needed: the temp file exists only after a file key, and
                // outputPath is assigned right after the file is created.
                if(tempFilePath != "" && outputPath != "")
                {
                    try
                    {
                        // The old target is removed first so the rename does not meet an existing
                        // file; any failure here, such as no old file, is ignored.
                        FileUtils.deleteFile(outputPath);
                    }
                    catch(Exception exception2) { }
                    try
                    {
                        FileUtils.renameFile(tempFilePath, outputPath);
                    }
                    catch(Exception exception2)
                    {
                        Logger2 logger1 = Server.logger;
                        // If the rename fails, the report stays in the temp file and both paths
                        // are logged.
                        Logger2.report(strings[44], strings[0], exception2, strings[40] + tempFilePath + strings[43] + outputPath, false, false);
                    }
                }
            }
            catch(Exception exception1)
            {
                throw wrapException(exception1);
            }
        }
        catch(Throwable throwable)
        {
            // Whatever escaped, checked or not, is rethrown unchanged, even though finish declares
            // no exceptions.
            throw sneakyThrow(throwable);
        }
        return;
    }

    @Override
    public void end()
    {
        // Used in place of finish: the output is closed and the temp file removed. A failed delete
        // is only logged with its path, never thrown.
        if(out != System.out)
            out.close();
        try
        {
            FileUtils.deleteFile(tempFilePath);
        }
        catch(Exception exception)
        {
            ServerLogger serverlogger = Server.serverLogger;
            ServerLogger.logMessage(strings[2] + tempFilePath);
        }
    }

    @Override
    public void appendText(String text)
    {
        // Each call overwrites prefix, so only the last text reaches the mail subject.
        prefix = strings[21] + text + "";
    }

    @Override
    public void removeEntry(String key)
    {
    }

    @Override
    public void clearAll()
    {
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void writeValue(String key, String value)
    {
    }

    @Override
    public void addDoubleCell(double value)
    {
        // A comma comes before every cell except the first after openRow: openRow, then 1.5 and
        // 2.0, prints 1.5,2.0.
        if(!pendingSeparator)
            out.print(",");
        out.print(value);
        pendingSeparator = false;
    }

    @Override
    public void setIndex(int count)
    {
    }

    @Override
    public void next()
    {
    }

    @Override
    public void previous()
    {
    }

    @Override
    public void selectItem(String text)
    {
    }

    @Override
    public void openRow(String type)
    {
        // Only marks the start of a row; nothing is printed until a cell arrives.
        pendingSeparator = true;
    }

    @Override
    public void addCell(String text)
    {
        String s1 = LicenseSet.getContext();
        if(!pendingSeparator)
            out.print(",");
        int flag = 0;
cell:
        {
            // Five fixed texts print a set replacement instead of themselves; with a null context,
            // the first match ends output for the cell.
            if(text.equals(strings[6]))
            {
                out.print(strings[39]);
                if(s1 == null)
                    break cell;
            }
            if(text.equals(strings[35]))
            {
                out.print(strings[9]);
                if(s1 == null)
                    break cell;
            }
            if(text.equals(strings[19]))
            {
                out.print(strings[16]);
                if(s1 == null)
                    break cell;
            }
            if(text.equals(strings[38]))
            {
                out.print(strings[28]);
                if(s1 == null)
                    break cell;
            }
            if(text.equals(strings[5]))
            {
                out.print(strings[18]);
                if(s1 == null)
                    break cell;
            }
            // CSV quoting: text containing a quote or a comma is wrapped in quotes, so a,b prints
            // as "a,b", while plain text prints bare.
            if(text.indexOf('"') != -1 || text.indexOf(',') != -1)
            {
                flag = 1;
                out.print('"');
            }
            char c = 0;
            int i;
            for(i = 0; i < text.length(); i++)
            {
                c = text.charAt(i);
                // A non-null context stops copying at the first character.
                if(s1 != null)
                    break;
                if(c == '"')
                {
                    // Each embedded quote is replaced by strings[3] instead of being printed raw.
                    out.print(strings[3]);
                    if(s1 != null)
                        out.print(text.charAt(i));
                } else
                {
                    out.print(text.charAt(i));
                }
            }

            // the flag decides only when the loop ran to the end
            if(i >= text.length())
                c = (char)flag;
            // After a full loop c equals flag, so a closing quote follows only an opening one;
            // empty text leaves c at 0 and prints no quotes.
            if(c != '\0')
                out.print('"');
        }
        pendingSeparator = false;
    }

    /**
     * Same comma handling and quoting as addCell, without the fixed-text replacements; embedded
     * quotes are written as strings[4].
     */
    public void printQuoted(String text)
    {
        String s1 = LicenseSet.getContext();
        if(!pendingSeparator)
            out.print(",");
        int flag = 0;
        if(text.indexOf('"') != -1 || text.indexOf(',') != -1)
        {
            flag = 1;
            out.print('"');
        }
        char c = 0;
        int i;
        // As in addCell, a non-null context ends the copy after the first character has been read.
        for(i = 0; i < text.length(); i++)
        {
            c = text.charAt(i);
            if(s1 != null)
                break;
            if(c == '"')
            {
                out.print(strings[4]);
                if(s1 != null)
                    out.print(text.charAt(i));
            } else
            {
                out.print(text.charAt(i));
            }
        }

        // the flag decides only when the loop ran to the end
        if(i >= text.length())
            c = (char)flag;
        if(c != '\0')
            out.print('"');
        pendingSeparator = false;
    }

    @Override
    public void addIntCell(int value)
    {
        if(!pendingSeparator)
            out.print(",");
        // Same comma rule as the other cells; openRow, then 3 and 4, prints 3,4.
        out.print(value);
        pendingSeparator = false;
    }

    @Override
    public void setBounds(int first, int second)
    {
    }

    @Override
    public void closeRow()
    {
        // Only ends the line; pendingSeparator stays false until the next openRow, so a cell
        // written without openRow starts with a comma.
        out.println();
    }

    @Override
    public void addEmptyCell()
    {
        // An empty cell still costs its comma, which keeps the columns aligned: openRow, then an
        // empty cell and 5, prints ,5.
        if(!pendingSeparator)
            out.print(",");
        pendingSeparator = false;
    }

    @Override
    public void moveTo(int first, int second)
    {
    }

    @Override
    public void renameEntry(String key, String value)
    {
        String s2 = LicenseSet.getContext();
        // Sets user, station or mode by key; with a null context, the first match returns.
        if(key.equals(strings[11]))
        {
            user = value;
            if(s2 == null)
                return;
        }
        if(key.equals(strings[7]))
        {
            station = value;
            if(s2 == null)
                return;
        }
        if(key.equals(strings[12]))
            mode = value;
    }

    @Override
    public void addList(String key, LinkedList list)
    {
    }

    @Override
    public void setDate(String key, GregorianCalendar date)
    {
        // Other keys are ignored; the stored value goes through TimeUtil.truncateSeconds.
        if(key.equals(strings[33]))
            timestamp = TimeUtil.truncateSeconds(date);
    }

    @Override
    public void applyOptions(Visitor visitor, Context context)
    {
        // Double dispatch: the visitor is handed this writer.
        visitor.visit(this);
    }

    @Override
    public boolean isAvailable(String key)
    {
        // Reports false for every key.
        return false;
    }

    @Override
    public String readValue(String key)
    {
        // Exposes the target path or the recipient by key; any other key returns null.
        if(key.equals(strings[41]))
            return outputPath;
        if(key.equals(strings[32]))
            return recipient;
        else
            return null;
    }

    @Override
    public void rollback()
    {
    }

    @Override
    public void OutputStrings(Vector values)
    {
    }

    @Override
    public void open()
    {
    }

    @Override
    public void close()
    {
    }

    @Override
    public void deleteItem(String name)
    {
    }

    @Override
    public void importFile(String name)
    {
    }

    /**
     * Returns its argument unchanged; the throw at each call site is caught by finish's outer
     * handler and rethrown by sneakyThrow.
     */
    private static Exception wrapException(Exception exception)
    {
        return exception;
    }

    private static char[] stringToChars(String strInput)
    {
        char[] charArray = strInput.toCharArray();
        // Inputs shorter than two chars have their first char XORed with 61 before decoding;
        // longer inputs pass through unchanged.
        if (charArray.length < 2)
            charArray[0] ^= 61;
        return charArray;
    }

    private static String decodeString(int paramInt, char[] paramArrayOfChar)
    {
        // Each char is XORed with the caller's key and with a position key that cycles every 7
        // chars through 24, 71, 26, 6, 112, 120, 61, so position 8 uses 71 again. Applying the
        // same keys twice restores the input.
        for (int i = 0, j = paramArrayOfChar.length; i < j; i++) {
            char c1 = paramArrayOfChar[i];
            int k = 0;
            switch (i % 7) {
                case 0:
                    k = 24;
                    break;
                case 1:
                    k = 71;
                    break;
                case 2:
                    k = 26;
                    break;
                case 3:
                    k = 6;
                    break;
                case 4:
                    k = 112;
                    break;
                case 5:
                    k = 120;
                    break;
                default:
                    k = 61;
                    break;
            }
            char c2 = (char)(c1 ^ paramInt ^ k);
            paramArrayOfChar[i] = c2;
        }
        // Interned, so identical decoded values share one String instance.
        return new String(paramArrayOfChar).intern();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Erasure makes the cast to T a no-op at run time, so the original throwable propagates
        // unwrapped; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
