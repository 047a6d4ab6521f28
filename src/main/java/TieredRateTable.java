/*
 * Computes tiered amounts due from rate brackets stored in a database, one row per bracket with a
 * lower threshold, an upper limit and a percentage rate. getInstance caches one table per type
 * (0–9) and level (0–2). The constructor loads the rows into three parallel lists and marks the
 * table loaded only when the query completes. computeTax and computeTaxForAmount find the highest
 * bracket the amount reaches, charge its rate on the excess, and add each lower bracket's full
 * span; the double variant also rounds through a DecimalFormat. Messages and query text come from
 * the labels array.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * TieredRateTable
 *
 * Loads tiered rate brackets from the database and computes the
 * amount due for a value. Tables are cached per type and level.
 */
class TieredRateTable {

    private int tierType;
    private int tierLevel;
    /**
     * Index of the last loaded row, or -1 when there is none; the bracket scans start here.
     */
    private int currentIndex;

    /**
     * thresholds, limits and rates are parallel: index i of each comes from the same result row,
     * in query order.
     */
    private ArrayList thresholds;
    private ArrayList limits;
    private ArrayList rates;

    private boolean loaded;
    private DecimalFormat formatter;
    private String formattedValue;

    /**
     * A 10x3 grid indexed [type][level] and allocated in the static initializer; a slot stays null
     * until a load succeeds.
     */
    private static TieredRateTable[][] cache;

    public static TieredRateTable getInstance(int type, int level) {
        // Out-of-range arguments are reported and return null, rather than indexing past the grid.
        if (type < 0 || type > 9 || level < 0 || level > 2) {
            Logger2.report(labels[8], labels[4], null,
                labels[15] + type + labels[7] + level + labels[20], false, false);
            return null;
        }

        if (cache[type][level] != null) return cache[type][level];

        cache[type][level] = new TieredRateTable(type, level);
        // A failed load clears the slot again, so the next call for the same type and level
        // retries the database instead of caching an empty table.
        if (cache[type][level].loaded) return cache[type][level];

        Logger2.report(labels[3], labels[16], null,
            labels[0] + type + "" + level + labels[19], false, false);
        cache[type][level] = null;
        return null;
    }

    private TieredRateTable(int type, int level) {
        thresholds = new ArrayList();
        limits = new ArrayList();
        rates = new ArrayList();
        tierType = type;
        tierLevel = level;
        currentIndex = -1;
        loaded = false;

        formatter = new DecimalFormat(labels[10]);
        loadBrackets(tierType, tierLevel);
    }

    public double computeTax(int amount) {
        String context = LicenseSet.getContext();
        int idx = 0;

        // Scans downward from the last row and stops at the first threshold not above amount, so
        // with rows in ascending order idx is the bracket containing amount. Below every
        // threshold, idx ends at -1 and nothing is due.
        for (idx = currentIndex; idx >= 0; idx--) {
            if (amount >= ((Integer) thresholds.get(idx)).intValue()) {
                Server.serverLogger.logMessage(labels[12] + tierType + labels[6] + amount + labels[11]
                    + thresholds.get(idx) + " " + limits.get(idx) + "");
                break;
            }
        }
        if (idx < 0) return 0;

        double tax = (((Integer) rates.get(idx)).intValue() / 100.0) *
               (amount - ((Integer) thresholds.get(idx)).intValue());

        // Example with brackets (0, 1000, 10%) and (1000, 5000, 20%) and an amount of 1500: idx is
        // 1, the top part is 0.20 × 500 = 100, and bracket 0 adds 0.10 × 1000 = 100, for a total
        // of 200.
        if (idx > 0) {
            for (int i = 0; i < idx; i++) {
                tax += (((Integer) rates.get(i)).intValue() / 100.0) *
                       (((Integer) limits.get(i)).intValue() - ((Integer) thresholds.get(i)).intValue());
            }
        }

        return tax;
    }

    public double computeTaxForAmount(double amount) {
        String context = LicenseSet.getContext();
        int idx = 0;

        // Same bracket search and cumulative sum as computeTax, but for a double amount and
        // without logging the matched bracket.
        for (idx = currentIndex; idx >= 0; idx--) {
            if (amount >= ((Integer) thresholds.get(idx)).intValue()) {
                break;
            }
        }
        if (idx < 0) return 0;

        double tax = (amount - ((Integer) thresholds.get(idx)).intValue()) *
               ((Integer) rates.get(idx)).intValue() / 100.0;

        if (idx > 0) {
            for (int i = 0; i < idx; i++) {
                tax += (((Integer) rates.get(i)).intValue() / 100.0) *
                       (((Integer) limits.get(i)).intValue() - ((Integer) thresholds.get(i)).intValue());
            }
        }

        // Round through the formatter
        formattedValue = formatter.format(tax);
        // Parsing the formatted text back yields the tax rounded to the pattern's digits.
        // formattedValue keeps the text from the latest call on this cached instance.
        tax = Double.parseDouble(formattedValue);

        return tax;
    }

    private void loadBrackets(int type, int level) {
        String context = LicenseSet.getContext();
        Database db = null;

        try {
            // The database class is named in server settings and instantiated reflectively. Any
            // failure here is reported and returns with loaded still false, so getInstance
            // discards the table.
            db = (Database) new FileClassLoader("").loadClass(Server.databaseClassName).newInstance();
            db.addRecord(Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);
        } catch (Exception e) {
            Logger2.report(labels[3], labels[5], e, labels[18], true, true);
            return;
        }

        try {
            Connection con = db.getConnection();
            // A null connection also returns early with loaded still false.
            if (con == null) return;

            Statement stmt = con.createStatement();

            ResultSet rs = stmt.executeQuery(
                labels[1] + type + labels[2] + level);

            while (rs.next()) {
                try {
                    // Each row appends to all three lists before currentIndex advances, which
                    // keeps the lists the same length.
                    thresholds.add(new Integer(rs.getInt(labels[17])));
                    limits.add(new Integer(rs.getInt(labels[9])));
                    rates.add(new Integer(rs.getInt(labels[13])));
                    currentIndex++;
                } catch (Exception e) {
                    throw wrapException(e);
                }
            }

            stmt.close();
            con.close();
            // loaded is set only after every row is read and both the statement and the connection
            // are closed.
            loaded = true;
        } catch (Exception e) {
            Logger2.report(labels[3], labels[21], e, labels[14], false, false);
        }
    }

    public boolean isLoaded() { return loaded; }

    private TieredRateTable() {}

    /**
     * Returns its argument unchanged, so a row error reaches the outer catch, is reported there,
     * and leaves loaded false.
     */
    private static Exception wrapException(Exception e) { return e; }

private static final String[] labels;
static {
    // Uses the same length-prefixed, two-block XOR decoding as SynchronizedTable, here producing
    // 22 labels.
    String[] decoded = new String[22];
    int count = 0;
    String source = "";
    int length = "".length();
    int chunk = 28;
    int pos = -1;
    int key = 76;
    boolean secondPart = false;
    // Both branches allocate the cache grid along with the labels, so getInstance depends on this
    // initializer having run.
    if (length == 0) { labels = decoded; cache = new TieredRateTable[10][3]; } else
    for (;;) {
        pos++;
        String piece = source.substring(pos, pos + chunk);
        decoded[count++] = xorWithKey(key, toXorChars(piece));
        pos += chunk;
        if (pos < length) {
            chunk = source.charAt(pos);
            continue;
        }
        if (secondPart) {
            labels = decoded;
            cache = new TieredRateTable[10][3];
            break;
        }
        // Switch to the second encoded block
        source = "";
        length = "".length();
        chunk = 27;
        pos = -1;
        key = 58;
        secondPart = true;
    }
}
    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        // A single-character piece gets one extra fixed XOR before the keyed pass.
        if (c.length < 2) c[0] ^= 104;
        return c;
    }
    private static String xorWithKey(int n, char[] c) {
        // The block key k stays fixed while n cycles through seven constants by i % 7, and each
        // character is XORed with k ^ n.
        for (int i = 0, l = c.length, k = n; l > i; i++) {
            switch (i % 7) {
                case 0: n = 70; break;
                case 1: n = 50; break;
                case 2: n = 57; break;
                case 3: n = 90; break;
                case 4: n = 18; break;
                case 5: n = 13; break;
                default: n = 104;
            }
            c[i] ^= (char)(k ^ n);
        }
        return new String(c).intern();
    }
}
