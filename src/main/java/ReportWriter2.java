import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

class ReportWriter2 implements Document2 {

    @Override
    protected void finalize() {
        UsageCounter.decrement(strings[25]);
    }

    // open the report
    @Override
    public void open() {
    }

    @Override
    public void appendText(String text) {
        out.println(strings[20]+text);
        prefix = strings[53]+text+"";
        out.println();
    }

    @Override
    public void end() {
        if (out!=System.out) out.close();
        try {
            FileUtils.deleteFile(tempPath);
        } catch (Exception exp3) {
            ServerLogger.logMessage(strings[3]+tempPath);
        }
    }

    @Override
    public void finish() {
        String str=LicenseSet.getContext();
        out.println();
        out.println(header);
        if (recipient!="") {
            // mail the captured output to the recipient
            String item;
            String message, stamp;
            item=((CapturingStream)out).getCaptured();
            if (tempPath!="") {
                // a file option set as well takes the same report
                try {
                    PrintStream file=new PrintStream(new FileOutputStream(tempPath,true));
                    file.print(item);
                    file.close();
                } catch (Exception exp) {
                    Logger2.report(strings[25],strings[46],exp,strings[18]+tempPath+strings[16]
                    		+outputPath,false,false);
                }
            }
            String token=MailSender.randomLetters(16);
            message=MailSender.formatTag(token)+"\n";
            message+=MailSender.formatEntry(token,item);
            message+=MailSender.formatTagged(token);
            stamp="";
            stamp=TimeUtil.formatFullTimestamp(calendar);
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
            if (MailSender.sendMessage(MailSender.fromAddress,
            MailSender.toAddress,
            recipient,
            MailSender.subject+prefix+""+stamp,
            message)) {

                ServerLogger.logMessage(strings[0]);
            }
        }
        if (out!=System.out) out.close();
        if (tempPath==""||outputPath=="") return;
        try {
            FileUtils.deleteFile(outputPath);
        } catch (Exception eee) {
        }
        try {
            FileUtils.renameFile(tempPath,outputPath);
        } catch (Exception exp) {
            Logger2.report(strings[25],strings[46],exp,strings[18]+tempPath+strings[16]
            		+outputPath,false,false);
        }
    }

    // set the value of an option.
    @Override
    public void addEntry(String item, String item1) {
        String str=LicenseSet.getContext();
        String dir,fil;
        try {
            if (item.equals(strings[12])
            	|| item.equals(strings[26])) {
                item1=item1.trim();

                // convert file separators:

                item1=item1.replace('\\', File.separatorChar);
                item1=item1.replace('/', File.separatorChar);
                if (item.equals(strings[44])) {
                    if (!item1.endsWith(File.separator))
                    	item1=item1+File.separator;
                    dir=TimeUtil.formatFullTimestamp(calendar)+"";
                    dir=dir.replace(' ','_');
                    dir=item1+dir.replace(':','.');
                    if (FileUtils.ensureDirectory(dir,true,true)) {
                        item1=dir;
                    }
                    fil=title+strings[49]+author+" "+TimeUtil.formatFullTimestamp(calendar);
                    fil=fil.replace(' ','_');
                    fil=fil.replace(':','.');
                    item1=item1+fil+strings[11];
                }
                if (str!=null||!item.equals(strings[44])) {
                    if (item1.endsWith(File.separator))
                    	item1=item1.substring(0,item1.length()-1);
                    fil=strings[38]+author+" "+TimeUtil.formatFullTimestamp(calendar)+"";
                    fil=fil.replace(' ','_');
                    fil=fil.replace(':','.');
                    item1=item1+fil+strings[50];
                }
                File tempFile=File.createTempFile(strings[27],strings[21],new File(Server.reportFolder));
                tempPath=tempFile.getCanonicalPath();
                // with a recipient the output stays captured for the mail: finish adds it to the file
                if (recipient=="") out=new PrintStream(new FileOutputStream(tempFile));
                outputPath=item1;
            } else if (item.equals(strings[32])) {
                recipient=item1;
                // a file option's stream keeps what it holds in its file: finish adds the captured rest
                if (out!=System.out) out.close();
                out=new CapturingStream();
            }
        } catch (Exception exp) {
            Logger2.report(strings[25],strings[45],exp,item+""+item1,false,false);
        }
    }

    // Get the value of an option

    @Override
    public String readValue(String item) {
        if (item.equals(strings[29])) {
            return outputPath;
        }
        if (item.equals(strings[35])) {
            return recipient;
        }
        return null;
    }

    @Override
    public void writeValue(String value, String property) {
        out.println(value);
        out.println("");
        out.println(property);
    }

    //NO SUPPORT
    @Override
    public boolean isAvailable(String item) {
        return false;
    }

    @Override
    public void importFile(String item) {
    }

    @Override
    public void clearAll() {
    }

    @Override
    public void removeEntry(String item) {
        out.println(item);
    }

    // open an item for writing the item.

    @Override
    public void openRow(String item) {
        mode=item;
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
    public void deleteItem(String item) {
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
    public void addList(String item, LinkedList list) {
    }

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
            if (!line.toLowerCase().equals(strings[43])&&secondActive) {
                secondColumn++;
            }
            if (line.toLowerCase().equals(strings[43]))
            	secondActive=false;
            first: {
                if (!line.toLowerCase().endsWith(strings[13])&&
                	!line.toLowerCase().endsWith(strings[43])&&firstActive) {
                    firstColumn++;
                    if (str==null) break first;
                }
                if (line.toLowerCase().endsWith(strings[19]))
                	firstActive=false;
            }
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
            line=TextTool.head(TextTool.padRight(line,columnWidth),columnWidth);
            out.print(line);
        }
        cellIndex++;
    }

    @Override
    public void addIntCell(int level) {
        String str=LicenseSet.getContext();
        if (mode.equals(strings[28])) {
            addCell(level+"");
            if (str==null) return;
        }
        String item="";
        if (!mode.equals(strings[28])&&cellIndex==secondColumn) {
            out.print(TextTool.head(TextTool.padRight(TextFormat.formatSize((double) level),columnWidth),columnWidth));
            if (str==null) {
                cellIndex++;
                return;
            }
        }
        if (!mode.equals(strings[28])&&cellIndex==firstColumn) {
            item=TextFormat.roundTo(level,2)+"";
            int z=item.indexOf(".");
            if (z==-1&&str==null) {
                item=strings[14];
            } else item=item.substring(0,z)+"."+
            TextTool.padRight('0',item.substring(z+1),2);
            out.print(TextTool.head(TextTool.padRight(item+suffix,columnWidth),
            columnWidth));
            if (str==null) {
                cellIndex++;
                return;
            }
        }
        if (!mode.equals(strings[28])&&cellIndex==thirdColumn) {
            item=TextFormat.roundTo(level,2)+"";
            int z=item.indexOf(".");
            if (z==-1&&str==null) {
                item=strings[14];
            } else item=item.substring(0,z)+"."+
            TextTool.padRight('0',item.substring(z+1),2);
            out.print(TextTool.head(TextTool.padRight(item+"",columnWidth),
            columnWidth));
            if (str==null) {
                cellIndex++;
                return;
            }
        }
        out.print(TextTool.head(TextTool.padRight(level+"",columnWidth),columnWidth));
        cellIndex++;
    }

    @Override
    public void addDoubleCell(double scale) {
        String str1=new Double(scale).toString();
        String str=LicenseSet.getContext();
        if (mode.equals(strings[28])) {
            addCell(str1);
            if (str==null) return;
        }
        String item="";
        if (!mode.equals(strings[28])&&cellIndex==secondColumn) {
            out.print(TextTool.head(TextTool.padRight(
                TextFormat.formatSize(scale),columnWidth),columnWidth));
            if (str==null) {cellIndex++; return;}
        }
        if (!mode.equals(strings[28])&&cellIndex==firstColumn) {
            item=TextFormat.roundTo(scale,
            2)+"";
            int z=item.indexOf(".");
            if (z==-1&&str==null) {
                item=strings[51];
            } else item=item.substring(0,z)+"."+
            TextTool.padRight('0',item.substring(z+1),2);
            out.print(TextTool.head(TextTool.padRight(item+suffix,columnWidth),
            columnWidth));
            if (str==null) {cellIndex++; return;}
        }
        if (!mode.equals(strings[28])&&cellIndex==thirdColumn) {
            item=TextFormat.roundTo((float) scale,
            2)+"";
            int z=item.indexOf(".");
            if (z==-1&&str==null) {
                item=strings[14];
            } else item=item.substring(0,z)+"."+
            TextTool.padRight('0',item.substring(z+1),2);
            out.print(TextTool.head(TextTool.padRight(item+"",columnWidth),
            columnWidth));
            if (str!=null) out.print(TextTool.head(TextTool.padRight(str1,
            columnWidth),columnWidth));
        } else out.print(TextTool.head(TextTool.padRight(str1,columnWidth),columnWidth));
        cellIndex++;
    }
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
    private int firstColumn, secondColumn, thirdColumn;
    private boolean firstActive,secondActive,thirdActive;
    final String header;
    String mode, outputPath, recipient, tempPath, suffix, prefix,title;
    int columnWidth,cellIndex;
    LinkedList lines;
    PrintStream out;
    final int lineWidth;
    GregorianCalendar calendar;
    String dateFormat,author;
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

    @Override
    public void applyOptions(Visitor visit,Context con) {
        visit.visit(this);
    }

    @Override
    public void reset() {
    }

    @Override
    public void close() {
    }

    @Override
    public void OutputStrings(Vector assoc) {
    }

    @Override
    public void rollback() {
    }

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

    @Override
    public void renameEntry(String str,String str1) {
        String k=LicenseSet.getContext();
        if (str.equals(strings[33]))  {
            author=str1;
            if (k==null) return;
        }
        if (str.equals(strings[36]))  {
            title=str1;
            if (k==null) return;
        }
        if (str.equals(strings[48]))  dateFormat=str1;
    }

    @Override
    public void selectItem(String item) {
        out.print(item);
    }

    @Override
    public void setDate(String item,GregorianCalendar item1) {
        if (item.equals(strings[22])) {
            calendar=TimeUtil.truncateSeconds(item1);
        }
    }

    private static char[] toCharBuffer(String x) {
        char z[] = x.toCharArray();
        if (z.length < 2) z[0] ^= 0x74;
        return z;
    }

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
