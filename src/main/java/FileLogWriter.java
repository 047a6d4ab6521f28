import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Vector;

public class FileLogWriter implements Document2
{
    PrintStream out = System.out;
    String outputPath = "";
    String uploadTarget = "";
    String tempFilePath = "";
    String sessionName = strings[27];
    String prefix = "";
    String station = "";
    String user = "";
    GregorianCalendar timestamp;
    String mode = "";
    String suffix = "";
    boolean pendingSeparator;
    private static final String[] strings;

    // Decodes the string table.
    static
    {
        String[] decoded = new String[46];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\r';
        int pos = -1;
        if (length == 0) { strings = decoded; } else
Outer:
        while(true)
        {
            int key = 62;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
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
                    strings = decoded;
                    break Outer;
                default:
                    decoded[count++] = value;
                    if((pos += chunkLength) < length)
                    {
                        chunkLength = packed.charAt(pos);
                        continue Outer;
                    }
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
        UsageCounter.increment(strings[44]);
    }

    @Override
    protected void finalize()
    {
        UsageCounter.decrement(strings[44]);
    }

    @Override
    public void addEntry(String s, String s1)
    {
        String s2 = LicenseSet.getContext();
        try
        {
            if(s.equals(strings[36]) || s.equals(strings[34]))
            {
                s1 = s1.trim();
                s1 = s1.replace('\\', File.separatorChar);
                s1 = s1.replace('/', File.separatorChar);
Label0:
                {
                    if(s.equals(strings[24]))
                    {
                        if(!s1.endsWith(File.separator))
                            s1 = s1 + File.separator;
                        String s3 = s1 + (TimeUtil.formatFullTimestamp(timestamp) + "").replace(' ', '_').replace(':', '.');
                        if(FileUtils.ensureDirectory(s3, true, true))
                            s1 = s3;
                        s3 = (station + strings[15] + user + " " + suffix + TimeUtil.formatFullTimestamp(timestamp)).replace(' ', '_').replace(':', '.');
                        s1 = s1 + s3 + strings[13];
                        if(s2 == null)
                            break Label0;
                    }
                    if(s1.endsWith(File.separator))
                        s1 = s1.substring(0, s1.length() - 1);
                    String s4 = (strings[37] + user + " " + TimeUtil.formatFullTimestamp(timestamp) + "").replace(' ', '_').replace(':', '.');
                    s1 = s1 + s4 + strings[22];
                }
                File file = File.createTempFile(strings[29], strings[17], new File(Server.reportFolder));
                tempFilePath = file.getCanonicalPath();
                FileOutputStream fileoutputstream = new FileOutputStream(file);
                outputPath = s1;
                // with a recipient the output stays captured for the mail: finish adds it to the file
                if(uploadTarget == "")
                    out = new PrintStream(fileoutputstream);
                else
                    fileoutputstream.close();
            } else
            if(s.equals(strings[8]))
            {
                uploadTarget = s1;
                // a file option's stream keeps what it holds in its file: finish adds the captured rest
                if(out != System.out)
                    out.close();
                out = new CapturingStream();
            }
            else
            if(s.equals(strings[23]))
                suffix = s1;
        }
        catch(Exception exception)
        {
            Logger2 logger = Server.logger;
            Logger2.report(strings[20], strings[45], exception, s + "" + s1, false, false);
        }
        return;
    }

    @Override
    public void finish()
    {
        try
        {
            String s = LicenseSet.getContext();
            if(uploadTarget != "")
            {
                String s1 = ((CapturingStream)out).getCaptured();
                if(tempFilePath != "")
                {
                    // a file option set as well takes the same report
                    PrintStream printstream = new PrintStream(new FileOutputStream(tempFilePath, true));
                    printstream.print(s1);
                    printstream.close();
                }
                String s4 = MailSender.randomLetters(16);
                String s9 = MailSender.formatTag(s4);
                s9 += MailSender.formatEntry(s4, s1);
                s9 += MailSender.formatTagged(s4);
                String s6 = "";
                String s11 = TimeUtil.formatFullTimestamp(timestamp);
Label0:
                {
                    if(mode.equals(""))
                    {
                        s11 = s11.substring(0, 13) + strings[26];
                        String s2 = strings[25];
                        if(s == null)
                            break Label0;
                    }
                    if(mode.equals(""))
                    {
                        s11 = s11.substring(0, 10);
                        String s7 = strings[31];
                        if(s == null)
                            break Label0;
                    }
                    if(mode.equals(""))
                    {
                        s11 = s11.substring(0, 10);
                        String s8 = strings[30];
                        if(s == null)
                            break Label0;
                    }
                    if(mode.equals(""))
                    {
                        s11 = TimeUtil.formatMonthYear(timestamp);
                        String s3 = strings[10];
                        if(s == null)
                            break Label0;
                    }
                    if(mode.equals(""))
                    {
                        s11 = s11.substring(0, 4);
                        String s5 = strings[42];
                        if(s == null)
                            break Label0;
                    }
                    if(mode.equals(""))
                    {
                        String s10 = strings[1];
                    }
                }
                try
                {
                    if(MailSender.sendMessage(MailSender.fromAddress, MailSender.toAddress, uploadTarget, MailSender.subject + prefix + "" + suffix + s11, s9))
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
                if(out != System.out)
                    out.close();
                if(tempFilePath != "" && outputPath != "")
                {
                    try
                    {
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
            throw sneakyThrow(throwable);
        }
        return;
    }

    @Override
    public void end()
    {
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
    public void appendText(String s)
    {
        prefix = strings[21] + s + "";
    }

    @Override
    public void removeEntry(String s)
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
    public void writeValue(String s, String s1)
    {
    }

    @Override
    public void addDoubleCell(double d)
    {
        if(!pendingSeparator)
            out.print(",");
        out.print(d);
        pendingSeparator = false;
    }

    @Override
    public void setIndex(int i)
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
    public void selectItem(String s)
    {
    }

    @Override
    public void openRow(String s)
    {
        pendingSeparator = true;
    }

    @Override
    public void addCell(String s)
    {
        String s1 = LicenseSet.getContext();
        if(!pendingSeparator)
            out.print(",");
        int flag = 0;
Label0:
        {
            if(s.equals(strings[6]))
            {
                out.print(strings[39]);
                if(s1 == null)
                    break Label0;
            }
            if(s.equals(strings[35]))
            {
                out.print(strings[9]);
                if(s1 == null)
                    break Label0;
            }
            if(s.equals(strings[19]))
            {
                out.print(strings[16]);
                if(s1 == null)
                    break Label0;
            }
            if(s.equals(strings[38]))
            {
                out.print(strings[28]);
                if(s1 == null)
                    break Label0;
            }
            if(s.equals(strings[5]))
            {
                out.print(strings[18]);
                if(s1 == null)
                    break Label0;
            }
            if(s.indexOf('"') != -1 || s.indexOf(',') != -1)
            {
                flag = 1;
                out.print('"');
            }
            char c = 0;
            int i;
            for(i = 0; i < s.length(); i++)
            {
                c = s.charAt(i);
                if(s1 != null)
                    break;
                if(c == '"')
                {
                    out.print(strings[3]);
                    if(s1 != null)
                        out.print(s.charAt(i));
                } else
                {
                    out.print(s.charAt(i));
                }
            }

            // the flag decides only when the loop ran to the end
            if(i >= s.length())
                c = (char)flag;
            if(c != '\0')
                out.print('"');
        }
        pendingSeparator = false;
    }

    public void printQuoted(String s)
    {
        String s1 = LicenseSet.getContext();
        if(!pendingSeparator)
            out.print(",");
        int flag = 0;
        if(s.indexOf('"') != -1 || s.indexOf(',') != -1)
        {
            flag = 1;
            out.print('"');
        }
        char c = 0;
        int i;
        for(i = 0; i < s.length(); i++)
        {
            c = s.charAt(i);
            if(s1 != null)
                break;
            if(c == '"')
            {
                out.print(strings[4]);
                if(s1 != null)
                    out.print(s.charAt(i));
            } else
            {
                out.print(s.charAt(i));
            }
        }

        // the flag decides only when the loop ran to the end
        if(i >= s.length())
            c = (char)flag;
        if(c != '\0')
            out.print('"');
        pendingSeparator = false;
    }

    @Override
    public void addIntCell(int i)
    {
        if(!pendingSeparator)
            out.print(",");
        out.print(i);
        pendingSeparator = false;
    }

    @Override
    public void setBounds(int i, int j)
    {
    }

    @Override
    public void closeRow()
    {
        out.println();
    }

    @Override
    public void addEmptyCell()
    {
        if(!pendingSeparator)
            out.print(",");
        pendingSeparator = false;
    }

    @Override
    public void moveTo(int i, int j)
    {
    }

    @Override
    public void renameEntry(String s, String s1)
    {
        String s2 = LicenseSet.getContext();
        if(s.equals(strings[11]))
        {
            user = s1;
            if(s2 == null)
                return;
        }
        if(s.equals(strings[7]))
        {
            station = s1;
            if(s2 == null)
                return;
        }
        if(s.equals(strings[12]))
            mode = s1;
    }

    @Override
    public void addList(String s, LinkedList linkedlist)
    {
    }

    @Override
    public void setDate(String s, GregorianCalendar gregoriancalendar)
    {
        if(s.equals(strings[33]))
            timestamp = TimeUtil.truncateSeconds(gregoriancalendar);
    }

    @Override
    public void applyOptions(Visitor visitor, Context context)
    {
        visitor.visit(this);
    }

    @Override
    public boolean isAvailable(String s)
    {
        return false;
    }

    @Override
    public String readValue(String s)
    {
        if(s.equals(strings[41]))
            return outputPath;
        if(s.equals(strings[32]))
            return uploadTarget;
        else
            return null;
    }

    @Override
    public void rollback()
    {
    }

    @Override
    public void OutputStrings(Vector vector)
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
    public void deleteItem(String s)
    {
    }

    @Override
    public void importFile(String s)
    {
    }

    private static Exception wrapException(Exception exception)
    {
        return exception;
    }

    private static char[] stringToChars(String strInput)
    {
        char[] charArray = strInput.toCharArray();
        if (charArray.length < 2)
            charArray[0] ^= 61;
        return charArray;
    }

    private static String decodeString(int paramInt, char[] paramArrayOfChar)
    {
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
        return new String(paramArrayOfChar).intern();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
