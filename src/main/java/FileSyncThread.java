/*
 * Processes the files found in the server input directory in a single pass. Each file name is
 * split into a numeric stamp and a mode token. The mode decides which database tables are
 * prepared, and the file is then renamed to a working name, checked against the database and
 * removed. A marker file beside the working name, held in the static Server.markerFile field, can
 * cause a file to be dropped or moved to the error directory instead of loaded. Every log text,
 * counter key and table-name prefix comes from a string table that the static initializer builds
 * when the class is initialized, before any instance exists.
 */
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.StringTokenizer;

class FileSyncThread extends Thread {
    public FileSyncThread() {
        // Calls UsageCounter.increment on every construction. The finalize method below calls
        // decrement with a different table entry as its key.
        UsageCounter.increment(strings[6]);
    }


    @Override
    protected void finalize() {
        // Runs only when the garbage collector finalizes this object, which happens at no fixed
        // time and possibly never.
        UsageCounter.decrement(strings[4]);
    }

    /**
     * Synchronized on the thread object, so a second direct call to run on the same instance waits
     * until the first call returns.
     */
    @Override
    public synchronized void run() {
        //start thread processing
        ServerLogger.logEntry(strings[49], strings[43]);
        // exit is computed once, before the loop. When it is true, the loop returns at its first
        // file without handling any file, and that return also skips the closing warning after the
        // loop.
        boolean exit = (LicenseSet.getContext() != null);
        Database database = null;

        // The class named by Server.databaseClassName is loaded and created through its
        // no-argument constructor. Any failure here, including a ClassCastException when the class
        // is not a Database, ends run before any file is touched.
        try {
            // create an instance of the database component
            database = (Database) new FileClassLoader("").loadClass(Server.databaseClassName).newInstance();
            database.addRecord(Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);
        } catch (Exception se) {
            Logger2.report(strings[4], strings[56], se, strings[38], true, false);
            return;
        }
        // listFiles returns null when inputDir is not a readable directory, and then nothing is
        // scanned. Files are visited in the order listFiles gives, which is not guaranteed to be
        // sorted.
        File[] files = new File(Server.inputDir).listFiles();
        String fileName = "";
        if (files != null) {
            //run the main loop checking for new files
            for (int i = 0; i < files.length; i++) {
                // Reset for each file, so that an error raised before the name is read is reported
                // with an empty name rather than the previous file's name.
                fileName = "";
                try {
                    if (exit)
                        return;
                    // A listed file may be gone by the time the loop reaches it. Such an entry is
                    // skipped without any report.
                    if (!files[i].exists() && exit == false)
                        continue;
                    fileName = files[i].getName();
                    ServerLogger.logMessage(strings[42] + fileName);
                    // A name equal to one excluded name, or ending with one of three excluded
                    // suffixes, is passed over without an error.
                    if ((fileName.equals(strings[11]) && exit == false) ||
                            (fileName.endsWith(strings[12]) && exit == false) ||
                            (fileName.endsWith(strings[50]) && exit == false) ||
                            (fileName.endsWith(strings[23])) ) {
                        continue;
                    }
                    //Split the file name
                    StringTokenizer nameParts = new StringTokenizer(fileName, "");
                    // A name must yield exactly two tokens, the stamp and then the mode. Any other
                    // count throws, the per-file catch reports it, and the loop moves on to the
                    // next file.
                    if (nameParts.countTokens() != 2) {
                        throw new Exception(strings[65]);
                    }
                    String stamp = nameParts.nextToken();
                    String mode = nameParts.nextToken();
                    StringTokenizer stampParts = new StringTokenizer(stamp, "");
                    // The stamp must have six tokens. The first five are parsed as integers and
                    // the sixth is read only to consume it. A non-numeric token throws
                    // NumberFormatException, which the per-file catch reports.
                    if (stampParts.countTokens() != 6) {
                        throw new Exception(strings[15]);
                    }
                    int tokYear = Integer.parseInt(stampParts.nextToken());
                    int hdrYr = Integer.parseInt(stampParts.nextToken());
                    int hdrMon = Integer.parseInt(stampParts.nextToken());
                    int hdrDay = Integer.parseInt(stampParts.nextToken());
                    int hdrHour = Integer.parseInt(stampParts.nextToken());
                    stampParts.nextToken();
                    // The result table name is a fixed prefix followed by the five stamp numbers
                    // in order, so each distinct stamp maps to its own table.
                    String resultTable = strings[44] + tokYear + "" + hdrYr + "" + hdrMon + "" + hdrDay + "" + hdrHour;
                    //check mode
                    if (mode.equals("")) {
                        ServerLogger.logMessage(strings[16] + fileName);
                        // monthName turns the 1-based month from the stamp into a month name. As a
                        // result, every file with the same month and second token shares one menu
                        // table and one status table.
                        String menuActive = strings[13] + monthName(hdrMon) + "" + hdrYr;
                        String srcFile = Server.inputDir + "" + fileName;
                        // The working path is the source name plus a fixed suffix. The marker path
                        // then adds a further suffix to the working path.
                        String dstFile = Server.inputDir + fileName + strings[60];
                        String statusPath = strings[2] + monthName(hdrMon) + "" + hdrYr;
                        ServerLogger.logMessage(strings[9] + dstFile);
                        // A ConfigurationException while preparing any table ends the whole run
                        // and leaves the remaining files for a later pass. Other exceptions go to
                        // the per-file catch.
                        try {
                            ServerLogger.logMessage(strings[55] + resultTable);
                            {
                                LinkedList columns = new LinkedList();
                                MenuData.populateExtraItems(columns);
                                database.writeList(resultTable, columns, true);
                            }
                        } catch (ConfigurationException configException) {
                            Logger2.report(strings[4], strings[56], configException, strings[34], false, false);
                            return;
                        }
                        try {
                            ServerLogger.logMessage(strings[31] + menuActive);
                            {
                                LinkedList columns = new LinkedList();
                                MenuData.populateOptionItems(columns);
                                database.writeList(menuActive, columns, true);
                                // clearTable follows writeList for the menu and status tables, but
                                // not for the result table above.
                                database.clearTable(menuActive);
                            }
                        } catch (ConfigurationException configException) {
                            Logger2.report(strings[4], strings[56], configException, strings[7], false, false);
                            return;
                        }
                        //now reset the status table
                        try {
                            ServerLogger.logMessage(strings[29] + statusPath);
                            {
                                LinkedList columns = new LinkedList();
                                MenuData.populateStatusItems(columns);
                                database.writeList(statusPath, columns, true);
                                database.clearTable(statusPath);
                            }
                        } catch (ConfigurationException configException) {
                            Logger2.report(strings[4], strings[56], configException, strings[7], false, false);
                            return;
                        }
                        // The marker is stored in the static Server.markerFile field, so any code
                        // reading that field sees the marker of the file now being handled. In
                        // this mode an existing marker, empty or not, causes the source, the
                        // working copy and the marker to be deleted without loading.
                        Server.markerFile = new File(dstFile + strings[24]);
                        if (Server.markerFile.exists()) {
                            ServerLogger.logMessage(strings[62] + dstFile + strings[14]);
                            FileUtils.deleteFile(srcFile);
                            FileUtils.deleteFile(dstFile);
                            Server.markerFile.delete();
                            if (exit) break;
                            else continue;
                        }
                        //Move the file
                        ServerLogger.logMessage(strings[8] + srcFile + strings[39] + dstFile);
                        // The rename has to happen before hasEntry, because hasEntry is asked
                        // about the working path, not the source path.
                        FileUtils.renameFile(srcFile, dstFile);
                        ServerLogger.logMessage(strings[3] + fileName);
                        //move completed
                        if (database.hasEntry(resultTable, dstFile) == false) {
                            ServerLogger.logMessage(strings[21]);
                            throw new Exception(strings[10] + dstFile + strings[35] + srcFile + "");
                        }
                        //Now, delete the local file.
                        try {
                            // A failed delete is only logged, so the status update still runs.
                            FileUtils.deleteFile(dstFile);
                        } catch (Exception e) {
                            ServerLogger.logMessage(strings[61] + dstFile);
                        }
                        //Update the menu status
                        database.updateStatus(tokYear, hdrDay, hdrHour, resultTable, menuActive);
                        files[i].delete();
                        Server.markerFile.delete();
                        ServerLogger.logMessage(fileName + strings[36]);
                        if (exit) break;
                        else
                    {
                        continue;
                    }
                    } else if (mode.equals(strings[27])) {
                        String menuActive = strings[37];
                        String srcFile = Server.inputDir + "" + fileName;
                        String dstFile = Server.inputDir + fileName + strings[60];
                        // Calendar months are zero-based, hence hdrMon - 1. The year here comes
                        // from the second stamp token, not the first.
                        Calendar exTime = new GregorianCalendar(hdrYr,
                                hdrMon - 1, hdrDay,
                                hdrHour, 0, 0);
                        Calendar cal = new GregorianCalendar();
                        cal.add(Calendar.HOUR, -1);
                        // For example, at 14:30 the cutoff is 13:30. A stamp for hour 13 gives
                        // 13:00, which is before the cutoff, so the file is deleted; hour 14 gives
                        // 14:00 and the file is kept. A failed delete is only logged.
                        if (exTime.before(cal)) {
                            try {
                                FileUtils.deleteFile(srcFile);
                            } catch (Exception ufe) {
                                ServerLogger.logMessage(strings[53] + srcFile);
                            }
                            if (exit) break;
                            else continue;
                        }
                        try {
                            {
                                LinkedList columns = new LinkedList();
                                MenuData.populateModeItems(columns, 1);
                                database.writeList(menuActive, columns, true);
                                database.clearTable(menuActive);
                            }
                            // deleteRecord sits in the same try as the table reset, so its
                            // ConfigurationException also ends the run.
                            database.deleteRecord(strings[33]);
                        } catch (ConfigurationException configException) {
                            Logger2.report(strings[4], strings[56], configException, strings[7], false, false);
                            return;
                        }
                        Server.markerFile = new File(dstFile + strings[24]);
                        // An empty marker means the file is dropped: the source, the working copy
                        // and the marker are all deleted.
                        if (Server.markerFile.exists() && Server.markerFile.length() == 0) {
                            ServerLogger.logMessage(strings[64] + dstFile + strings[58]);
                            FileUtils.deleteFile(srcFile);
                            FileUtils.deleteFile(dstFile);
                            Server.markerFile.delete();
                            if (exit) break;
                            else continue;
                        }
                        Server.markerFile = new File(dstFile + strings[24]);
                        // A non-empty marker sends the source to the error directory under its own
                        // name. The working copy and the marker are then deleted whatever renameTo
                        // returns.
                        if (Server.markerFile.exists()) {
                            if (Server.markerFile.length() > 0) {
                                Logger2.log(new GregorianCalendar().getTime() + strings[5] + dstFile);
                                new File(srcFile).renameTo(new File(Server.errorDir + fileName));
                                FileUtils.deleteFile(dstFile);
                                Server.markerFile.delete();
                                if (exit) break;
                                else continue;
                            } else {
                                ServerLogger.logMessage(strings[18] + dstFile + strings[58]);
                                FileUtils.deleteFile(srcFile);
                                FileUtils.deleteFile(dstFile);
                                Server.markerFile.delete();
                                if (exit) break;
                                else continue;
                            }
                        }
                        ServerLogger.logMessage(strings[30] + menuActive + strings[51] + srcFile);
                        FileUtils.renameFile(srcFile, dstFile);
                        ServerLogger.logMessage(strings[26]);
                        //move completed
                        if (database.hasEntry(menuActive, dstFile) == false) {
                            ServerLogger.logMessage(strings[40]);
                            // A missing entry raises a per-file error, and the file stays under
                            // its working name.
                            throw new Exception(strings[1] + dstFile + strings[41] + srcFile + "");
                        }
                        //Now, delete the local file.
                        ServerLogger.logMessage(strings[48]);
                        // All three deletes share one try, so the first failure skips the deletes
                        // after it and is only logged.
                        try {
                            FileUtils.deleteFile(srcFile);
                            FileUtils.deleteFile(dstFile);
                            Server.markerFile.delete();
                        } catch (Exception e) {
                            ServerLogger.logMessage(strings[25] + dstFile + strings[46] + srcFile);
                        }
                    } else if (mode.equals("")) {
                        String srcFile = Server.inputDir + "" + fileName;
                        String dstFile = Server.inputDir + fileName + strings[60];
                        String menuActive = strings[0] + monthName(hdrMon) + "" + hdrYr;
                        String menuExtra = strings[45] + monthName(hdrMon) + "" + hdrYr;
                        try {
                            {
                                LinkedList columns = new LinkedList();
                                MenuData.populateModeItems(columns, 1);
                                database.writeList(menuExtra, columns, true);
                                database.clearTable(menuExtra);
                            }
                        } catch (ConfigurationException configException) {
                            Logger2.report(strings[4], strings[56], configException, strings[7], false, false);
                            return;
                        }
                        try {
                            ServerLogger.logMessage(strings[63] + menuActive);
                            {
                                LinkedList columns = new LinkedList();
                                MenuData.populateStatusItems(columns);
                                database.writeList(menuActive, columns, true);
                                database.clearTable(menuActive);
                            }
                        } catch (ConfigurationException configException) {
                            Logger2.report(strings[4], strings[56], configException, strings[7], false, false);
                            return;
                        }
                        Server.markerFile = new File(dstFile + strings[24]);
                        if (Server.markerFile.exists()) {
                            if (Server.markerFile.length() > 0) {
                                Logger2.log(new GregorianCalendar().getTime() + strings[22] + dstFile);
                                new File(srcFile).renameTo(new File(Server.errorDir + fileName));
                                FileUtils.deleteFile(dstFile);
                                Server.markerFile.delete();
                                if (exit) break;
                                else continue;
                            } else {
                                ServerLogger.logMessage(strings[54] + dstFile + strings[58]);
                                FileUtils.deleteFile(srcFile);
                                FileUtils.deleteFile(dstFile);
                                Server.markerFile.delete();
                                if (exit) break;
                                else continue;
                            }
                        }
                        ServerLogger.logMessage(strings[28] + menuExtra + strings[57] + srcFile);
                        FileUtils.renameFile(srcFile, dstFile);
                        ServerLogger.logMessage(strings[20]);
                        //move completed
                        if (database.hasEntry(menuExtra, dstFile) == false) {
                            ServerLogger.logMessage(strings[66]);
                            throw new Exception(strings[1] + dstFile + strings[41] + srcFile + "");
                        }
                        //Now, delete the local file.
                        ServerLogger.logMessage(strings[32]);
                        try {
                            FileUtils.deleteFile(srcFile);
                            FileUtils.deleteFile(dstFile);
                            Server.markerFile.delete();
                        } catch (Exception e) {
                            ServerLogger.logMessage(strings[59] + dstFile + strings[47] + srcFile);
                        }
                    } else {
                        // An unknown mode is an error for this file only, and the loop continues.
                        throw new Exception(fileName + strings[19]);
                    }
                } catch (Exception ex) {
                    //If there is an error....
                    Logger2.report(strings[4], strings[56], ex, strings[52] + fileName + "", false, false);
                }
                // Reached after every file, whether it succeeded or failed. With exit set, the
                // loop stops here.
                if (exit)
                    break;
            }
        }
        // Logged when the loop completes or breaks. The return statements earlier in run skip it.
        ServerLogger.logWarning(strings[17], strings[56]);
    } //end run method

    /**
     * Converts the 1-based month from a stamp to the 0-based index passed to TimeUtil.nameOf; for
     * example, 3 becomes 2.
     */
    private String monthName(int month) {
        month = month - 1;
        return (TimeUtil.nameOf(month));
    }

    /**
     * Returns the given exception unchanged.
     */
    private static Exception wrapException(Exception e) {
        return e;
    }

    /**
     * Filled once by the static initializer below and then read only by index.
     */
    private static final String strings[];

    // decode the string table
    static {
        // Reads each data source as a run of chunks. The first chunk has a fixed length, and every
        // later chunk is preceded by one char that gives its length. The first source is decoded
        // with key 15. When it runs out, the second source is read the same way with key 98 and
        // with its own fixed first length. Each decoded chunk fills the next slot, so more than 67
        // chunks would throw and fail class initialization.
        String[] decoded = new String[67];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = '\r';
        int pos = -1;
        // When the first source is empty, no decoding runs and every slot stays null.
        if (length == 0) { strings = decoded; } else
        outer: while (true) {
            // The key is reset to 15 each time the outer loop continues, so every chunk of the
            // first source uses it.
            int key = 15;
            // Moves from -1 to 0 at the start, and afterwards steps past the length char to the
            // first char of the chunk.
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                String value = decodeString(key, decodeChars(chunk));
                // A state of -1 marks a chunk from the first source, and a state of 0 marks a
                // chunk from the second.
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        // pos now lands on the next length char. Reaching length means the second
                        // source is done, and the table is published.
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        // Switches to the second source. Setting pos to -1 together with the new
                        // fixed first length makes the steps below read its first chunk.
                        data = "";
                        length = ""
                                .length();
                        chunkLength = '$';
                        pos = -1;
                        break;
                }
                // Key 98 is used for every chunk of the second source.
                key = 98;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }

    /**
     * A one-char chunk is XORed with 0xb before decodeString runs. An empty chunk throws, because
     * chars[0] does not exist.
     */
    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    /**
     * XORs each char with key ^ mask, where the mask cycles through seven values by position, so
     * positions 0 and 7 use the same mask. For key 15 at position 0, 15 ^ 39 = 40. XOR is its own
     * inverse, so applying the same key again restores the input. intern returns one shared
     * instance for equal strings.
     */
    private static String decodeString(int key, char[] chars) {
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            switch (idx % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 102;
                    break;
                case 4:
                    mask = 6;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
