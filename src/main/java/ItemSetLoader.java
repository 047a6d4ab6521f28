/*
 * Loads slot configuration for one customer from a JDBC database and then moves a current slot
 * index up or down as samples arrive. Mode 4 uses loadRecords, which fills three parallel arrays
 * of SpanRecordBuffer; mode 6 uses loadRecordsAlt, which fills three parallel arrays of
 * RouteTable. Both loaders resolve an id from the customer, read six integer parameters, read a
 * slot count and the three ids of each slot, then size and fill one object per id. advance uses
 * the parameters to move currentIndex, and the getters hand out the objects at currentIndex once a
 * load has finished. Both loaders and advance read LicenseSet.getContext() once per call, and a
 * non-null result makes a load stop early.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

class ItemSetLoader
{
    /**
     * Second column of the parameter row; also used to rescale interval during a load.
     */
    private int rate;
    private int level;
    /**
     * After a load this holds column 3 scaled by rate/3600; advance counts samples above it as
     * high.
     */
    private int interval;
    /**
     * Number of high samples in a row that advance needs before it raises currentIndex.
     */
    private int threshold;
    /**
     * After a load this holds a percentage (column 5) of the already scaled interval; samples
     * below it count toward lowering currentIndex.
     */
    private int bonusLimit;
    /**
     * Number of low samples in a row that advance needs before it lowers currentIndex.
     */
    private int cooldown;
    /**
     * Length of every slot and group array, read from the database; a loaded value of zero makes
     * the load return -1.
     */
    private int count = 0;

    /**
     * These three arrays are indexed in parallel by slot position and are filled only by
     * loadRecords.
     */
    private SpanRecordBuffer[] primarySlots;
    private SpanRecordBuffer[] secondarySlots;
    private SpanRecordBuffer[] tertiarySlots;
    /**
     * These three arrays are indexed in parallel by slot position and are filled only by
     * loadRecordsAlt.
     */
    private RouteTable[] primaryGroups;
    private RouteTable[] secondaryGroups;
    private RouteTable[] tertiaryGroups;

    /**
     * Stays -1 until a load completes, and every getter returns null while it is -1; it then
     * ranges from 0 to count - 1.
     */
    private int currentIndex = -1;
    /**
     * streak counts low samples in a row and ticks counts high samples in a row; advance resets
     * each one whenever the other kind of sample or a middle sample arrives.
     */
    private int streak = 0;
    private int ticks = 0;

    public CalendarTicker listener = null;
    /**
     * Id found by the first query of a load, or -1 if that query returned no row; every later
     * query of the load is keyed by it.
     */
    private int lastId = -1;
    private long seed = 0L;
    private int mode;
    public long lastTime = 0;

    /**
     * Kept to at most 1440 entries by recordHistory.
     */
    public ArrayList<Integer> history;

    // String obfuscation table
    private static final String[] names;

    static {
        // Fills the 67-entry string table that the class reads by index for exception messages,
        // log arguments, SQL fragments and column labels. The source holds length-prefixed chunks,
        // and each chunk is decoded by unscramble with a key that changes between two phases.
        String[] tmp = new String[67];
        int idx = 0;
        String src = "";
        int srcLength = "".length();
        // Length of the first chunk; each later length is the char found just past the previous
        // chunk.
        char chunkLen = '\u00e3';
        int pos = -1;
        // With a zero-length source the loop is skipped and names is the freshly allocated array,
        // with no slot set.
        if (srcLength == 0) { names = tmp; } else
        outer:
        while (true) {
            // Key passed to unscramble during the first phase.
            int base = 64;
            pos++;
            String chunk = src.substring(pos, pos + chunkLen);
            // -1 selects the first-phase (default) branch below; it becomes 0 once the second
            // phase starts.
            int lastScrambleMode = -1;
            while (true) {
                String decoded = unscramble(base, toChars(chunk));
                switch (lastScrambleMode) {
                    case 0:
                        tmp[idx++] = decoded;
                        // Steps past the chunk just decoded; if input remains, the char there
                        // gives the next chunk's length and decoding continues in the same phase.
                        if ((pos += chunkLen) < srcLength) {
                            chunkLen = src.charAt(pos);
                            break;
                        }
                        // The table is published only when the second phase runs out of input.
                        names = tmp;
                        break outer;
                    default:
                        tmp[idx++] = decoded;
                        if ((pos += chunkLen) < srcLength) {
                            chunkLen = src.charAt(pos);
                            continue outer;
                        }
                        // When the first phase runs out of input, the source, chunk length and
                        // position are reset so the second phase starts over from position 0.
                        src = "";
                        srcLength = "".length();
                        chunkLen = '4';
                        pos = -1;
                        break;
                }
                // Key passed to unscramble during the second phase.
                base = 72;
                pos++;
                chunk = src.substring(pos, pos + chunkLen);
                lastScrambleMode = 0;
            }
        }
    }

    /**
     * Stores the seed and the mode; the mode decides which loader and which getters can be used,
     * because loadRecords requires 4 and loadRecordsAlt requires 6.
     */
    public ItemSetLoader(long seed, int mode) {
        this.seed = seed;
        this.lastTime = 0;
        this.mode = mode;
        this.history = new ArrayList();

        // Increment a usage counter
        UsageCounter.increment(names[35]);
    }

    /**
     * Runs when the garbage collector finalizes the object and decrements the counter that the
     * constructor incremented; the JVM does not promise when, or whether, this happens.
     */
    @Override
    protected void finalize() {
        // Decrement a usage counter
        UsageCounter.decrement(names[2]);
    }

    /**
     * Returns 0 after every slot's three SpanRecordBuffer objects are filled, -1 when the
     * connection is missing, a lookup finds no row, the count is zero or the license context is
     * set, and 1 or 0 if the context is set when the first slot's capacity is read. It throws
     * unless mode is 4.
     */
    public int loadRecords(long customerId, char portType) throws Exception {
        // Read once, so every context check in this call sees the same value.
        String licenseContext = LicenseSet.getContext();

        try {
            if (this.mode != 4) {
                throw new Exception(names[7]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        try {
            // Default level: 12 for port type '3', otherwise 168. A parameter row found later
            // overwrites it.
            if (portType == '3') {
                this.level = 12;
            } else {
                this.level = 168;
            }
            if (licenseContext != null) {
                this.level = 168;
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        // The database driver class is named by Server.databaseClassName, loaded through
        // FileClassLoader and created reflectively, then given the server's URL, user, password
        // and database name.
        FileClassLoader loader = new FileClassLoader("");
        Database db = (Database) loader.loadClass(Server.databaseClassName).newInstance();
        db.addRecord(Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);

        Connection conn = db.getConnection();
        try {
            // A missing connection is reported through Logger2 and the load returns -1 before any
            // statement exists.
            if (conn == null) {
                Logger2 logger = Server.logger;
                Logger2.report(names[2], names[14], new Exception(names[31]), names[16], false, false);
                return -1;
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        // One Statement serves every query in this load; under JDBC each executeQuery on it closes
        // the ResultSet it returned before.
        Statement stmt = conn.createStatement();
        String joinTable = "";
        // The port type picks the leading query fragment; any port type other than '1', '2' or '3'
        // leaves it empty.
        if (portType == '1') {
            joinTable = names[56];
        } else if (portType == '2') {
            joinTable = names[55];
        } else if (portType == '3') {
            joinTable = names[34];
        }
        String query = joinTable + names[33] + customerId;

        ResultSet rs = stmt.executeQuery(query);
        boolean found;
        try {
            // Reset first, so a query with no row leaves lastId at -1.
            this.lastId = -1;
            found = rs.next();
            if (found) {
                this.lastId = rs.getInt(1);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        // On a missing row, or when the context is set, the result set, statement and connection
        // are all closed before returning -1.
        if (!found || licenseContext != null) {
            rs.close();
            stmt.close();
            conn.close();
            return -1;
        }
        rs.close();

        query = names[58] + this.lastId;

        rs = stmt.executeQuery(query);
        try {
            found = rs.next();
            if (found) {
                // Six parameter columns are read in order, and column 1 replaces the level chosen
                // from the port type.
                this.level = rs.getInt(1);
                this.rate = rs.getInt(2);
                this.interval = rs.getInt(3);
                this.threshold = rs.getInt(4);
                this.bonusLimit = rs.getInt(5);
                this.cooldown = rs.getInt(6);

                // Integer arithmetic, for example interval 60 and rate 1800 give 60 * 1800 / 3600
                // = 30.
                this.interval = this.interval * this.rate / 3600;
                // Uses the already rescaled interval, so with interval 30 and a column value of
                // 50, bonusLimit becomes 30 * 50 / 100 = 15.
                this.bonusLimit = this.interval * this.bonusLimit / 100;
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        if (!found || licenseContext != null) {
            rs.close();
            stmt.close();
            conn.close();
            return -1;
        }
        rs.close();

        // Slot count for this id and mode; a row holding 0 fails the same way as a missing row.
        query = names[50] + this.lastId + names[3] + this.mode;
        rs = stmt.executeQuery(query);
        try {
            found = rs.next();
            if (found) {
                this.count = rs.getInt(1);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        if (!found || licenseContext != null || this.count == 0) {
            rs.close();
            stmt.close();
            conn.close();
            return -1;
        }
        rs.close();

        // Sized from count before any slot id is read; the three id arrays start as zeros.
        this.primarySlots = new SpanRecordBuffer[this.count];
        this.secondarySlots = new SpanRecordBuffer[this.count];
        this.tertiarySlots = new SpanRecordBuffer[this.count];
        int[] slotIdsA = new int[this.count];
        int[] slotIdsB = new int[this.count];
        int[] slotIdsC = new int[this.count];

        // Each row gives the three ids of one slot. Reading stops at count rows, and if fewer rows
        // come back the remaining ids stay 0 and are still queried below.
        query = names[21] + this.lastId + names[60] + this.mode + names[51];

        rs = stmt.executeQuery(query);
        int slotIdx = 0;
        try {
            while (rs.next()) {
                if (licenseContext != null) break;
                if (slotIdx >= this.count) break;
                slotIdsA[slotIdx] = rs.getInt(1);
                slotIdsB[slotIdx] = rs.getInt(2);
                slotIdsC[slotIdx] = rs.getInt(3);
                slotIdx++;
            }
            rs.close();
        } catch (Exception e) {
            throw wrap(e);
        }

        int slotListIdx = 0;
        while (slotListIdx < this.count) {
            int recordCap;
            String recordQuery;
            // First column of this row sizes the primary buffer for the slot.
            ResultSet recordRs = stmt.executeQuery(names[41] + slotIdsA[slotListIdx]);
            try {
                boolean hasRecord = recordRs.next();
                if (licenseContext != null) {
                    // Returns before the remaining queries, with 1 if a capacity row existed and 0
                    // if not.
                    return hasRecord ? 1 : 0;
                }
                // Ten spare entries are added, so a reported 25 gives a capacity of 35 and a
                // missing row gives 10.
                recordCap = hasRecord ? recordRs.getInt(1) + 10 : 10;
            } catch (Exception e) {
                throw wrap(e);
            }
            recordRs.close();

            recordQuery = names[10] + slotIdsA[slotListIdx] + names[46];
            // Each buffer is created with its slot id and reset to the capacity before any record
            // is added.
            this.primarySlots[slotListIdx] = new SpanRecordBuffer(slotIdsA[slotListIdx]);
            this.primarySlots[slotListIdx].reset(recordCap);

            recordRs = stmt.executeQuery(recordQuery);
            // Each row supplies 13 columns by position: four longs, four ints, a kind taken as the
            // first char of column 9, then a start mode and step and an end mode and step.
            while (recordRs.next()) {
                long minLo = recordRs.getLong(1);
                long maxLo = recordRs.getLong(2);
                long minHi = recordRs.getLong(3);
                long maxHi = recordRs.getLong(4);
                int lowA = recordRs.getInt(5);
                int highA = recordRs.getInt(6);
                int lowB = recordRs.getInt(7);
                int highB = recordRs.getInt(8);
                char kind = recordRs.getString(9).charAt(0);
                int startMode = recordRs.getInt(10);
                long startStep = recordRs.getLong(11);
                int endMode = recordRs.getInt(12);
                long endStep = recordRs.getLong(13);
                try {
                    this.primarySlots[slotListIdx].addRecord(minLo, maxLo, minHi, maxHi, lowA, highA, lowB, highB, kind, startMode, startStep, endMode, endStep);
                    if (licenseContext != null) break;
                    if (licenseContext == null) continue;
                } catch (Exception e) {
                    throw wrap(e);
                }
            }
            recordRs.close();

            // The secondary buffer follows the same steps with the slot's B id; here a set context
            // forces the capacity to 10 instead of returning.
            recordRs = stmt.executeQuery(names[13] + slotIdsB[slotListIdx]);
            try {
                if (recordRs.next()) {
                    recordCap = recordRs.getInt(1) + 10;
                    if (licenseContext != null) {
                        recordCap = 10;
                    }
                } else {
                    recordCap = 10;
                }
            } catch (Exception e) {
                throw wrap(e);
            }
            recordRs.close();

            recordQuery = names[32] + slotIdsB[slotListIdx] + names[54];
            this.secondarySlots[slotListIdx] = new SpanRecordBuffer(slotIdsB[slotListIdx]);
            this.secondarySlots[slotListIdx].reset(recordCap);

            recordRs = stmt.executeQuery(recordQuery);
            while (recordRs.next()) {
                long minLo = recordRs.getLong(1);
                long maxLo = recordRs.getLong(2);
                long minHi = recordRs.getLong(3);
                long maxHi = recordRs.getLong(4);
                int lowA = recordRs.getInt(5);
                int highA = recordRs.getInt(6);
                int lowB = recordRs.getInt(7);
                int highB = recordRs.getInt(8);
                char kind = recordRs.getString(9).charAt(0);
                int startMode = recordRs.getInt(10);
                long startStep = recordRs.getLong(11);
                int endMode = recordRs.getInt(12);
                long endStep = recordRs.getLong(13);
                try {
                    this.secondarySlots[slotListIdx].addRecord(minLo, maxLo, minHi, maxHi, lowA, highA, lowB, highB, kind, startMode, startStep, endMode, endStep);
                    if (licenseContext != null) break;
                    if (licenseContext == null) continue;
                } catch (Exception e) {
                    throw wrap(e);
                }
            }
            recordRs.close();

            // The tertiary buffer follows the same steps with the slot's C id.
            recordRs = stmt.executeQuery(names[4] + slotIdsC[slotListIdx]);
            try {
                if (recordRs.next()) {
                    recordCap = recordRs.getInt(1) + 10;
                    if (licenseContext != null) {
                        recordCap = 10;
                    }
                } else {
                    recordCap = 10;
                }
            } catch (Exception e) {
                throw wrap(e);
            }
            recordRs.close();

            recordQuery = names[38] + slotIdsC[slotListIdx] + names[54];
            this.tertiarySlots[slotListIdx] = new SpanRecordBuffer(slotIdsC[slotListIdx]);
            this.tertiarySlots[slotListIdx].reset(recordCap);

            recordRs = stmt.executeQuery(recordQuery);
            while (recordRs.next()) {
                long minLo = recordRs.getLong(1);
                long maxLo = recordRs.getLong(2);
                long minHi = recordRs.getLong(3);
                long maxHi = recordRs.getLong(4);
                int lowA = recordRs.getInt(5);
                int highA = recordRs.getInt(6);
                int lowB = recordRs.getInt(7);
                int highB = recordRs.getInt(8);
                char kind = recordRs.getString(9).charAt(0);
                int startMode = recordRs.getInt(10);
                long startStep = recordRs.getLong(11);
                int endMode = recordRs.getInt(12);
                long endStep = recordRs.getLong(13);
                try {
                    this.tertiarySlots[slotListIdx].addRecord(minLo, maxLo, minHi, maxHi, lowA, highA, lowB, highB, kind, startMode, startStep, endMode, endStep);
                    if (licenseContext != null) break;
                    if (licenseContext == null) continue;
                } catch (Exception e) {
                    throw wrap(e);
                }
            }
            recordRs.close();

            // A set context ends the slot loop after the current slot.
            slotListIdx++;
            if (licenseContext != null) break;
        }

        stmt.close();
        conn.close();

        // Marks the load complete, so the getters return the objects of slot 0.
        this.currentIndex = 0;
        return 0;
    }

    /**
     * Follows the same steps and return values as loadRecords, but requires mode 6, uses its own
     * query fragments and fills RouteTable arrays whose entries hold two Ip128Address bounds built
     * from four longs each.
     */
    public int loadRecordsAlt(long customerId, char portType) throws Exception {
        String licenseContext = LicenseSet.getContext();

        try {
            if (this.mode != 6) {
                throw new Exception(names[36]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        try {
            if (portType == '3') {
                this.level = 12;
            } else {
                this.level = 168;
            }
            if (licenseContext != null) {
                this.level = 168;
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        FileClassLoader loader = new FileClassLoader("");
        Database db = (Database) loader.loadClass(Server.databaseClassName).newInstance();
        db.addRecord(Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);

        Connection conn = db.getConnection();
        try {
            if (conn == null) {
                Logger2 logger = Server.logger;
                Logger2.report(names[2], names[45], new Exception(names[24]), names[52], false, false);
                return -1;
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        Statement stmt = conn.createStatement();
        String joinTable = "";
        if (portType == '1') {
            joinTable = names[42];
        } else if (portType == '2') {
            joinTable = names[1];
        } else if (portType == '3') {
            joinTable = names[59];
        }
        // The port-type prefix and the customer id lead to lastId just as in loadRecords.
        String query = joinTable + names[47] + customerId;

        ResultSet rs = stmt.executeQuery(query);
        boolean found;
        try {
            this.lastId = -1;
            found = rs.next();
            if (found) {
                this.lastId = rs.getInt(1);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        if (!found || licenseContext != null) {
            rs.close();
            stmt.close();
            conn.close();
            return -1;
        }
        rs.close();

        query = names[48] + this.lastId;

        rs = stmt.executeQuery(query);
        try {
            found = rs.next();
            if (found) {
                this.level = rs.getInt(1);
                this.rate = rs.getInt(2);
                this.interval = rs.getInt(3);
                this.threshold = rs.getInt(4);
                this.bonusLimit = rs.getInt(5);
                this.cooldown = rs.getInt(6);

                this.interval = this.interval * this.rate / 3600;
                this.bonusLimit = this.interval * this.bonusLimit / 100;
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        if (!found || licenseContext != null) {
            rs.close();
            stmt.close();
            conn.close();
            return -1;
        }
        rs.close();

        // Count query keyed by lastId and mode; a zero count fails the load.
        query = names[65] + this.lastId + names[60] + this.mode;
        rs = stmt.executeQuery(query);
        try {
            found = rs.next();
            if (found) {
                this.count = rs.getInt(1);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        if (!found || licenseContext != null || this.count == 0) {
            rs.close();
            stmt.close();
            conn.close();
            return -1;
        }
        rs.close();

        this.primaryGroups = new RouteTable[this.count];
        this.secondaryGroups = new RouteTable[this.count];
        this.tertiaryGroups = new RouteTable[this.count];
        int[] slotIdsA = new int[this.count];
        int[] slotIdsB = new int[this.count];
        int[] slotIdsC = new int[this.count];

        // Reads the three group ids of each slot, stopping after count rows.
        query = names[17] + this.lastId + names[60] + this.mode + names[62];

        rs = stmt.executeQuery(query);
        int slotIdx = 0;
        try {
            while (rs.next()) {
                if (licenseContext != null) break;
                if (slotIdx >= this.count) break;
                slotIdsA[slotIdx] = rs.getInt(1);
                slotIdsB[slotIdx] = rs.getInt(2);
                slotIdsC[slotIdx] = rs.getInt(3);
                slotIdx++;
            }
            rs.close();
        } catch (Exception e) {
            throw wrap(e);
        }

        int slotListIdx = 0;
        while (slotListIdx < this.count) {
            int recordCap;
            String recordQuery;
            ResultSet recordRs = stmt.executeQuery(names[22] + slotIdsA[slotListIdx]);
            try {
                boolean hasRecord = recordRs.next();
                if (licenseContext != null) {
                    return hasRecord ? 1 : 0;
                }
                // Capacity is the reported size plus 10, or 10 when no row exists.
                recordCap = hasRecord ? recordRs.getInt(1) + 10 : 10;
            } catch (Exception e) {
                throw wrap(e);
            }
            recordRs.close();

            recordQuery = names[8] + slotIdsA[slotListIdx] + names[54];
            this.primaryGroups[slotListIdx] = new RouteTable(slotIdsA[slotListIdx]);
            this.primaryGroups[slotListIdx].reset(recordCap);

            recordRs = stmt.executeQuery(recordQuery);
            while (recordRs.next()) {
                // Entries for the primary group are read by column label taken from the string
                // table; the secondary and tertiary groups read the same 19 values by position.
                long minId = recordRs.getLong(names[63]);
                long maxId = recordRs.getLong(names[49]);
                long startWord0 = recordRs.getLong(names[57]);
                long startWord1 = recordRs.getLong(names[5]);
                long startWord2 = recordRs.getLong(names[11]);
                long startWord3 = recordRs.getLong(names[15]);
                long endWord0 = recordRs.getLong(names[64]);
                long endWord1 = recordRs.getLong(names[61]);
                long endWord2 = recordRs.getLong(names[53]);
                long endWord3 = recordRs.getLong(names[27]);
                int lowA = recordRs.getInt(names[6]);
                int highA = recordRs.getInt(names[29]);
                int lowB = recordRs.getInt(names[18]);
                int highB = recordRs.getInt(names[28]);
                char kind = recordRs.getString(names[26]).charAt(0);
                int startMode = recordRs.getInt(names[25]);
                long startStep = recordRs.getLong(names[19]);
                int endMode = recordRs.getInt(names[66]);
                long endStep = recordRs.getLong(names[40]);
                try {
                    // Four start words and four end words become two Ip128Address objects that
                    // bound the entry.
                    this.primaryGroups[slotListIdx].addEntry(minId, maxId, new Ip128Address(startWord0, startWord1, startWord2, startWord3), new Ip128Address(endWord0, endWord1, endWord2, endWord3), lowA, highA, lowB, highB, kind, startMode, startStep, endMode, endStep);
                    if (licenseContext != null) break;
                    if (licenseContext == null) continue;
                } catch (Exception e) {
                    throw wrap(e);
                }
            }
            recordRs.close();

            recordRs = stmt.executeQuery(names[43] + slotIdsB[slotListIdx]);
            try {
                if (recordRs.next()) {
                    recordCap = recordRs.getInt(1) + 10;
                    if (licenseContext != null) {
                        recordCap = 10;
                    }
                } else {
                    recordCap = 10;
                }
            } catch (Exception e) {
                throw wrap(e);
            }
            recordRs.close();

            recordQuery = names[0] + slotIdsB[slotListIdx] + names[54];
            this.secondaryGroups[slotListIdx] = new RouteTable(slotIdsB[slotListIdx]);
            this.secondaryGroups[slotListIdx].reset(recordCap);

            recordRs = stmt.executeQuery(recordQuery);
            while (recordRs.next()) {
                // Positional columns 1 to 19 in the same order as the labelled reads above.
                long minId = recordRs.getLong(1);
                long maxId = recordRs.getLong(2);
                long startWord0 = recordRs.getLong(3);
                long startWord1 = recordRs.getLong(4);
                long startWord2 = recordRs.getLong(5);
                long startWord3 = recordRs.getLong(6);
                long endWord0 = recordRs.getLong(7);
                long endWord1 = recordRs.getLong(8);
                long endWord2 = recordRs.getLong(9);
                long endWord3 = recordRs.getLong(10);
                int lowA = recordRs.getInt(11);
                int highA = recordRs.getInt(12);
                int lowB = recordRs.getInt(13);
                int highB = recordRs.getInt(14);
                char kind = recordRs.getString(15).charAt(0);
                int startMode = recordRs.getInt(16);
                long startStep = recordRs.getLong(17);
                int endMode = recordRs.getInt(18);
                long endStep = recordRs.getLong(19);
                try {
                    this.secondaryGroups[slotListIdx].addEntry(minId, maxId, new Ip128Address(startWord0, startWord1, startWord2, startWord3), new Ip128Address(endWord0, endWord1, endWord2, endWord3), lowA, highA, lowB, highB, kind, startMode, startStep, endMode, endStep);
                    if (licenseContext != null) break;
                    if (licenseContext == null) continue;
                } catch (Exception e) {
                    throw wrap(e);
                }
            }
            recordRs.close();

            recordRs = stmt.executeQuery(names[20] + slotIdsC[slotListIdx]);
            try {
                if (recordRs.next()) {
                    recordCap = recordRs.getInt(1) + 10;
                    if (licenseContext != null) {
                        recordCap = 10;
                    }
                } else {
                    recordCap = 10;
                }
            } catch (Exception e) {
                throw wrap(e);
            }
            recordRs.close();

            recordQuery = names[12] + slotIdsC[slotListIdx] + names[54];
            this.tertiaryGroups[slotListIdx] = new RouteTable(slotIdsC[slotListIdx]);
            this.tertiaryGroups[slotListIdx].reset(recordCap);

            recordRs = stmt.executeQuery(recordQuery);
            while (recordRs.next()) {
                long minId = recordRs.getLong(1);
                long maxId = recordRs.getLong(2);
                long startWord0 = recordRs.getLong(3);
                long startWord1 = recordRs.getLong(4);
                long startWord2 = recordRs.getLong(5);
                long startWord3 = recordRs.getLong(6);
                long endWord0 = recordRs.getLong(7);
                long endWord1 = recordRs.getLong(8);
                long endWord2 = recordRs.getLong(9);
                long endWord3 = recordRs.getLong(10);
                int lowA = recordRs.getInt(11);
                int highA = recordRs.getInt(12);
                int lowB = recordRs.getInt(13);
                int highB = recordRs.getInt(14);
                char kind = recordRs.getString(15).charAt(0);
                int startMode = recordRs.getInt(16);
                long startStep = recordRs.getLong(17);
                int endMode = recordRs.getInt(18);
                long endStep = recordRs.getLong(19);
                try {
                    this.tertiaryGroups[slotListIdx].addEntry(minId, maxId, new Ip128Address(startWord0, startWord1, startWord2, startWord3), new Ip128Address(endWord0, endWord1, endWord2, endWord3), lowA, highA, lowB, highB, kind, startMode, startStep, endMode, endStep);
                    if (licenseContext != null) break;
                    if (licenseContext == null) continue;
                } catch (Exception e) {
                    throw wrap(e);
                }
            }
            recordRs.close();

            slotListIdx++;
            if (licenseContext != null) break;
        }

        stmt.close();
        conn.close();

        this.currentIndex = 0;
        return 0;
    }

    /**
     * Returns the slot index after applying one sample. Above interval counts toward moving up,
     * below bonusLimit counts toward moving down, and values in between reset both counts.
     */
    public int advance(int sample) {
        String licenseContext = LicenseSet.getContext();

        // A high sample breaks any low streak and adds to ticks.
        if (sample > this.interval) {
            this.streak = 0;
            this.ticks++;
            // With threshold 3, the first two high samples return early; the third raises
            // currentIndex by one and clears the counts, unless the index is already count - 1.
            if (this.ticks < this.threshold || this.currentIndex >= this.count - 1) {
                return this.currentIndex;
            }
            this.currentIndex++;
            this.streak = 0;
            this.ticks = 0;
            // With no context the new index is returned; otherwise control falls through to the
            // low-sample check.
            if (licenseContext == null) return this.currentIndex;
        }

        if (sample < this.bonusLimit) {
            this.streak++;
            this.ticks = 0;
            // With cooldown 4, the fourth low sample in a row lowers currentIndex by one, unless
            // it is already 0, in which case the streak keeps growing.
            if (this.streak >= this.cooldown) {
                if (this.currentIndex > 0) {
                    this.currentIndex--;
                    this.streak = 0;
                    this.ticks = 0;
                    if (licenseContext == null) return this.currentIndex;
                }
            }
        } else {
            // A sample at or above bonusLimit clears both counts here.
            this.streak = 0;
            this.ticks = 0;
        }

        return this.currentIndex;
    }

    public int getCount() { return this.count; }
    public int getLevel() { return this.level; }
    public int getRate() { return this.rate; }

    /**
     * Returns the primary buffer of the current slot, or null before a load completes or when
     * count is 0. It throws when mode is 6, whose loader fills no buffers.
     */
    public SpanRecordBuffer getPrimarySlot() throws Exception {
        try {
            if (this.mode == 6) {
                throw new Exception(names[30]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        try {
            try {
                if (this.count != 0) {
                    if (this.currentIndex != -1) {
                        return this.primarySlots[this.currentIndex];
                    }
                }
            } catch (Exception e) {
                throw wrap(e);
            }
            return null;
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /**
     * Same guard and null cases as getPrimarySlot, for the secondary buffer.
     */
    public SpanRecordBuffer getSecondarySlot() throws Exception {
        try {
            if (this.mode == 6) {
                throw new Exception(names[23]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        try {
            try {
                if (this.count != 0) {
                    if (this.currentIndex != -1) {
                        return this.secondarySlots[this.currentIndex];
                    }
                }
            } catch (Exception e) {
                throw wrap(e);
            }
            return null;
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /**
     * Same guard and null cases as getPrimarySlot, for the tertiary buffer.
     */
    public SpanRecordBuffer getTertiarySlot() throws Exception {
        try {
            if (this.mode == 6) {
                throw new Exception(names[9]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        try {
            try {
                if (this.count != 0) {
                    if (this.currentIndex != -1) {
                        return this.tertiarySlots[this.currentIndex];
                    }
                }
            } catch (Exception e) {
                throw wrap(e);
            }
            return null;
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /**
     * Returns the primary route table of the current slot, or null before a load completes. It
     * throws when mode is 4, whose loader fills no route tables.
     */
    public RouteTable getPrimaryGroup() throws Exception {
        try {
            if (this.mode == 4) {
                throw new Exception(names[37]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        try {
            try {
                if (this.count != 0) {
                    if (this.currentIndex != -1) {
                        return this.primaryGroups[this.currentIndex];
                    }
                }
            } catch (Exception e) {
                throw wrap(e);
            }
            return null;
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /**
     * Same guard and null cases as getPrimaryGroup, for the secondary table.
     */
    public RouteTable getSecondaryGroup() throws Exception {
        try {
            if (this.mode == 4) {
                throw new Exception(names[44]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        try {
            try {
                if (this.count != 0) {
                    if (this.currentIndex != -1) {
                        return this.secondaryGroups[this.currentIndex];
                    }
                }
            } catch (Exception e) {
                throw wrap(e);
            }
            return null;
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /**
     * Same guard and null cases as getPrimaryGroup, for the tertiary table.
     */
    public RouteTable getTertiaryGroup() throws Exception {
        try {
            if (this.mode == 4) {
                throw new Exception(names[39]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        try {
            try {
                if (this.count != 0) {
                    if (this.currentIndex != -1) {
                        return this.tertiaryGroups[this.currentIndex];
                    }
                }
            } catch (Exception e) {
                throw wrap(e);
            }
            return null;
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    public long getSeed() { return this.seed; }
    public int getLastId() { return this.lastId; }

    /**
     * Appends a value and drops the oldest one once the list passes 1440, so it keeps the latest
     * 1440 values.
     */
    public void recordHistory(int value) {
        this.history.add(new Integer(value));
        if (this.history.size() > 1440) {
            this.history.remove(0);
        }
    }

    public int getMode() { return this.mode; }

    // --- helpers ---

    private static Exception wrap(Exception e) {
        // Hands back the same exception, so each catch-and-rethrow above propagates the original
        // exception.
        return e;
    }

    /**
     * Turns a chunk into a mutable array for unscramble.
     */
    private static char[] toChars(String in) {
        char[] chars = in.toCharArray();
        // A one-char chunk gets an extra XOR with 25 before unscrambling.
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 25);
        }
        return chars;
    }

    /**
     * XORs each char in place with a mask combined with the key, then returns the interned result.
     */
    private static String unscramble(int in, char[] chars) {
        int i = 0;
        int k = in;
        for (int j = chars.length; j > i; i++) {
            int mask;
            // The mask repeats every seven positions, so chars at positions 0 and 7 use the same
            // mask.
            switch (i % 7) {
                case 0: mask = 8; break;
                case 1: mask = 2; break;
                case 2: mask = 57; break;
                case 3: mask = 90; break;
                case 4: mask = 11; break;
                case 5: mask = 6; break;
                default: mask = 25; break;
            }
            chars[i] = (char) (chars[i] ^ (mask ^ k));
        }
        return new String(chars).intern();
    }
}
