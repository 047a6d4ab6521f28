/*
 * Serves the Database calls that the loaders and look-ups use over plain JDBC. addRecord stores
 * the URL and credentials. getConnection opens a connection through a DatabaseConnector thread
 * within a time limit and runs schema.sql once per URL. The helpers update, first and region each
 * open, use and close their own connection around one prepared statement. Callers' table names go
 * through table() and their values through bind, as parameters. The interface methods from
 * getTableNames on return null, 0 or false, or do nothing.
 */
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Vector;
import com.quadetro.digitoll.routines.RoutineContext;
import org.h2.tools.Csv;

// The program's Database plug-in: JDBC on the URL, user and password that addRecord hands over
// (an embedded H2 database in the shipped settings); its tables are in schema.sql.
public class JdbcDatabase implements Database {
    /**
     * URLs whose schema has already run, shared by every instance and guarded by its own lock. A
     * URL is added only after all of schema.sql has run, so a failed run is tried again on the
     * next connection.
     */
    private static final Set<String> opened = new HashSet<String>();
    /**
     * Milliseconds that getConnection waits for the connector thread, so at most 30 seconds.
     */
    private static final long connectTimeout = 30000;
    private String url;
    private String user;
    private String password;

    public String getConnectionUrl() {
        return url;
    }

    public void addRecord(String url, String user, String password, String name) {
        // getConnection hands these three fields to its connector, so they have to be set here
        // before any connection is opened.
        this.url = url;
        this.user = user;
        this.password = password;
    }

    // Opens a connection within the time limit, through DatabaseConnector; the first one creates the tables.
    public Connection getConnection() throws Exception {
        ConnectionHolder holder = new ConnectionHolder();
        DatabaseConnector connector = new DatabaseConnector(null, url, user, password, holder);
        // The connector runs as its own thread and the connection is read from the holder. join
        // returns when the thread ends or after connectTimeout, whichever comes first, and an
        // empty holder then makes the call fail.
        connector.start();
        connector.join(connectTimeout);
        Connection connection = holder.getConnection();
        if (connection == null) {
            throw new Exception("no connection to " + url + " within " + connectTimeout + " ms");
        }
        // Locking on opened keeps two threads from running the schema for the same URL at once.
        synchronized (opened) {
            if (!opened.contains(url)) {
                try (InputStream in = JdbcDatabase.class.getResourceAsStream("/schema.sql");
                        Statement statement = connection.createStatement()) {
                    // The script is split at each semicolon. A piece that is empty once its --
                    // lines are removed is skipped; any other piece is executed as read, comments
                    // included.
                    for (String sql : new String(in.readAllBytes(), "UTF-8").split(";")) {
                        if (!sql.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
                            statement.execute(sql);
                        }
                    }
                }
                opened.add(url);
            }
        }
        return connection;
    }

    public Connection getConnection(boolean flag) throws Exception {
        return getConnection();
    }

    // A table's name as an identifier: H2 keeps unquoted names in upper case.
    private static String table(String name) {
        // Doubling any quote keeps the name a single identifier: my"t becomes "MY""T", and a null
        // name becomes "NULL".
        return "\"" + String.valueOf(name).toUpperCase().replace("\"", "\"\"") + "\"";
    }

    // The statement with the values as its parameters, in their order.
    static PreparedStatement bind(PreparedStatement statement, Object... values) throws Exception {
        // JDBC parameters count from 1, so values[0] binds to the first ?.
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    private int update(String sql, Object... values) throws Exception {
        // Each call opens and closes its own connection, so separate calls share no transaction,
        // and the first call for a URL may also run the schema.
        try (Connection connection = getConnection(); PreparedStatement statement = bind(connection.prepareStatement(sql), values)) {
            return statement.executeUpdate();
        }
    }

    // The first column of the first row, or 0 when there is none.
    private int first(String sql, Object... values) throws Exception {
        try (Connection connection = getConnection(); PreparedStatement statement = bind(connection.prepareStatement(sql), values)) {
            try (ResultSet rows = statement.executeQuery()) {
                // getInt gives 0 for an SQL NULL too, so a missing row, a NULL and a stored 0 all
                // come back as 0.
                return rows.next() ? rows.getInt(1) : 0;
            }
        }
    }

    // The licence sets by kind, with the properties that the table holds for each.
    public Hashtable<Integer, LicenseSet> loadEntries(String name, boolean flag) throws Exception {
        Hashtable<Integer, LicenseSet> sets = new Hashtable<Integer, LicenseSet>();
        try (Connection connection = getConnection(); Statement statement = connection.createStatement();
                ResultSet rows = statement.executeQuery("SELECT kind, name, val FROM " + table(name) + " ORDER BY kind")) {
            while (rows.next()) {
                Integer kind = rows.getInt(1);
                // Rows are grouped by kind through the map key. Each kind gets one LicenseSet, and
                // each of its rows one setProperty call, in the order the rows arrive.
                if (!sets.containsKey(kind)) {
                    sets.put(kind, new LicenseSet(kind));
                }
                sets.get(kind).setProperty(rows.getString(2), rows.getString(3));
            }
        }
        return sets;
    }

    // Loads a CSV file, its first line naming the columns, into a table.
    public boolean hasEntry(String name, String file) {
        // With no column list, Csv takes the file's first line as the column names. The insert
        // fills the table's columns by position, so the file's columns must match the table's in
        // order and number.
        try (Connection connection = getConnection(); ResultSet rows = new Csv().read(file, null, null)) {
            int columns = rows.getMetaData().getColumnCount();
            PreparedStatement insert = connection.prepareStatement("INSERT INTO " + table(name) + " VALUES ("
                    + String.join(", ", Collections.nCopies(columns, "?")) + ")");
            // With auto-commit off, the whole file goes in as one batch and one commit. Any
            // failure is logged and reported as false rather than thrown.
            connection.setAutoCommit(false);
            while (rows.next()) {
                for (int i = 1; i <= columns; i++) {
                    insert.setObject(i, rows.getObject(i));
                }
                insert.addBatch();
            }
            insert.executeBatch();
            connection.commit();
            return true;
        } catch (Exception e) {
            Logger2.writeStackTrace(e);
            return false;
        }
    }

    public void updateStatus(int year, int day, int hour, String name, String menu) throws Exception {
        // Adds a row on each call; nothing here replaces an earlier row for the same table and
        // hour.
        update("INSERT INTO load_status (load_year, load_day, load_hour, table_name, menu_table) VALUES (?, ?, ?, ?, ?)", year, day, hour, name, menu);
    }

    public void deleteRecord(String name) throws Exception {
        // Removes every load_status row of that table, whatever its year, day and hour.
        update("DELETE FROM load_status WHERE table_name = ?", name);
    }

    public int countRows(String name) throws Exception {
        // The table name is quoted by table() rather than bound, since JDBC cannot bind a table
        // name as a parameter.
        return first("SELECT COUNT(*) FROM " + table(name));
    }

    public int findId(String name) throws Exception {
        return first("SELECT id FROM names WHERE name = ?", name);
    }

    public int getCodeFor(String name) throws Exception {
        return first("SELECT code FROM codes WHERE name = ?", name);
    }

    // Records a session and gives the number of sessions under its name.
    public int getCountFor(String name, int level, int seconds, int priority) throws Exception {
        // The count is read after the insert, so it includes the new session: the first session of
        // a name gives 1.
        update("INSERT INTO sessions (name, level, seconds, priority) VALUES (?, ?, ?, ?)", name, level, seconds, priority);
        return first("SELECT COUNT(*) FROM sessions WHERE name = ?", name);
    }

    public int getValue(int id) throws Exception {
        return first("SELECT val FROM entry_values WHERE id = ?", id);
    }

    public int getSequence(String name) throws Exception {
        return first("SELECT val FROM sequences WHERE name = ?", name);
    }

    private FileEntry region(String sql, Object... values) throws Exception {
        try (Connection connection = getConnection(); PreparedStatement statement = bind(connection.prepareStatement(sql), values)) {
            try (ResultSet rows = statement.executeQuery()) {
                if (!rows.next()) {
                    return null;
                }
                FileEntry entry = new FileEntry();
                // Columns are read by position, so every query given here must select size, label,
                // flags, kind and state in that order; only the first row is used.
                entry.size = rows.getLong(1);
                entry.label = rows.getString(2);
                entry.flags = rows.getInt(3);
                entry.kind = rows.getByte(4);
                entry.state = rows.getByte(5);
                return entry;
            }
        }
    }

    // The region at a latitude and longitude of a country, at an administrative level.
    public FileEntry queryRange(long lat, long lon, String country, int level) throws Exception {
        // lat, lon, country and admin_level must all match exactly; with no such row the result is
        // null.
        return region("SELECT size, label, flags, kind, state FROM regions WHERE lat = ? AND lon = ? AND country = ? AND admin_level = ?",
                lat, lon, country, level);
    }

    // The first region at a latitude of a country, at an administrative level.
    public FileEntry queryPage(long lat, long lon, String country, int level) throws Exception {
        // Only lat, country and level filter the rows. Among them the row with the smallest lon is
        // taken, or null comes back when none match.
        return region("SELECT size, label, flags, kind, state FROM regions WHERE lat = ? AND country = ? AND admin_level = ? ORDER BY lon LIMIT 1",
                lat, country, level);
    }

    public void removeEntry(int kind) throws Exception {
        // Removes every licence set row of that kind.
        update("DELETE FROM license_sets WHERE kind = ?", kind);
    }

    public void clearTable(String name) throws Exception {
        try {
            // Deletes every row but keeps the table; any SQL error comes back as a
            // ConfigurationException carrying only its message.
            update("DELETE FROM " + table(name));
        } catch (Exception e) {
            throw new ConfigurationException(e.getMessage());
        }
    }

    // Creates a table from column layouts (StringDecoder: name, SQL type, nullable, key).
    public void writeList(String name, LinkedList columns, boolean ifAbsent) throws Exception {
        // Take a table t with columns id (flagged, INT) and note (neither flagged nor enabled,
        // VARCHAR(20)). This builds CREATE TABLE "T" ("ID" INT PRIMARY KEY, "NOTE" VARCHAR(20) NOT
        // NULL); with ifAbsent, an existing table is left as it is.
        StringBuilder sql = new StringBuilder(ifAbsent ? "CREATE TABLE IF NOT EXISTS " : "CREATE TABLE ").append(table(name)).append(" (");
        for (Iterator it = columns.iterator(); it.hasNext();) {
            StringDecoder column = (StringDecoder) it.next();
            sql.append(table(column.getName())).append(' ').append(column.getDescription());
            // A flagged column becomes the key without a NOT NULL of its own, and an enabled one
            // gets no constraint. Commas separate the columns, and the last one closes the list.
            sql.append(column.isFlagged() ? " PRIMARY KEY" : column.isEnabled() ? "" : " NOT NULL").append(it.hasNext() ? ", " : ")");
        }
        try {
            update(sql.toString());
        } catch (Exception e) {
            throw new ConfigurationException(e.getMessage());
        }
    }

    public String[] getTableNames() {
        return null;
    }

    /**
     * Each store getter here returns null, so a caller gets no CacheStore from this plug-in.
     */
    public CacheStore getQuery() throws Exception {
        return null;
    }

    public CacheStore getUpdater() throws Exception {
        return null;
    }

    public CacheStore getBatch() throws Exception {
        return null;
    }

    public CacheStore getReport() throws Exception {
        return null;
    }

    public CacheStore getHistory() throws Exception {
        return null;
    }

    public CacheStore getSummary() throws Exception {
        return null;
    }

    public CacheStore getDetails() throws Exception {
        return null;
    }

    public CacheStore getStatus() throws Exception {
        return null;
    }

    public CacheStore getLog() throws Exception {
        return null;
    }

    public ObjectCache findHandler(String name) throws Exception {
        return null;
    }

    public CacheStore getAudit() throws Exception {
        return null;
    }

    /**
     * getIdFor, getTotal and getLimit give 0 for any input.
     */
    public int getIdFor(String name, int first, int second) throws Exception {
        return 0;
    }

    public int getTotal(long id) throws Exception {
        return 0;
    }

    public int getLimit(int id) throws Exception {
        return 0;
    }

    /**
     * Leaves output as it is and answers false.
     */
    public boolean formatDate(int id, GregorianCalendar date, StringBuffer output) {
        return false;
    }

    /**
     * Answers false for any entry.
     */
    public boolean validateEntry(int id, EntrySource source, Visitor visitor, String first, String second, GregorianCalendar date, RoutineContext context, String extra) {
        return false;
    }

    public void scheduleEntry(int id, Calendar start, Calendar end, String first, String second, int type, boolean[] flags, String third, String fourth, String fifth, int valueA, int valueB, int valueC, int valueD) throws Exception {
    }

    public void saveNote(int id, String first, String second) throws Exception {
    }

    public boolean removeAll(Set items) throws Exception {
        return false;
    }

    /**
     * Returns null, not an empty array.
     */
    public IpAddress[] listForDate(Calendar date, int count) throws Exception {
        return null;
    }

    public void setNameFor(long id, String name) throws Exception {
    }

    public void refresh() throws Exception {
    }

    public String formatKey(String key) {
        return null;
    }

    /**
     * Each of the Vector look-ups from here returns null, not an empty Vector.
     */
    public Vector getRowsFor(int id) {
        return null;
    }

    public Vector getRowsByType(int type) {
        return null;
    }

    public Vector getRowsByOwner(int owner) {
        return null;
    }

    public Vector getColumns(int id) {
        return null;
    }

    public Vector getRowsByStatus(int status) {
        return null;
    }

    public Vector getRowsByDate(int date) {
        return null;
    }

    public Vector searchRows(String first, String second, String third, String fourth) {
        return null;
    }

    public Vector getRowsByGroup(int group) {
        return null;
    }

    public void removeByName(String name) throws Exception {
    }

    public Vector getPending() {
        return null;
    }

    public Vector getArchived() {
        return null;
    }

    public Vector getRowsSince(long time) {
        return null;
    }

    public void updateText(int id, String text) throws Exception {
    }

    public String getLabel(int id) throws Exception {
        return null;
    }

    public void updateLabel(int id, String label) throws Exception {
    }

    public String getTitle(int id) throws Exception {
        return null;
    }

    public int getFlags(int id) throws Exception {
        return 0;
    }

    public void resetFlags(int id) throws Exception {
    }

    /**
     * exists and the checks after it answer false for any input.
     */
    public boolean exists(String first, String second, String third) {
        return false;
    }

    public boolean existsWithCode(String first, String second, String third, int code) throws Exception {
        return false;
    }

    public ArrayList getChildren(int id) {
        return null;
    }

    public void addChild(int id, String first, String second) throws Exception {
    }

    public boolean isReserved(String name) {
        return false;
    }

    public boolean matches(String name, int value) {
        return false;
    }

    public boolean equalsField(String first, String second) {
        return false;
    }

    public boolean checkPair(int id, String first, String second) {
        return false;
    }

    public boolean checkAll(String first, String second, String third, String fourth, int value) {
        return false;
    }

    public ArrayList listByName(String name) {
        return null;
    }

    public ArrayList getAllItems() throws Exception {
        return null;
    }

    public GregorianCalendar getStartDate() {
        return null;
    }

    public GregorianCalendar getEndDate() {
        return null;
    }

    public CacheStore getSchedule() throws Exception {
        return null;
    }

    /**
     * Returns null rather than an empty table.
     */
    public Hashtable<String, Long> getTimestamps() throws Exception {
        return null;
    }

    public void recordTimes(long first, long second, long third) throws Exception {
    }

    public Hashtable<Long, HashMap<Integer, Long>> buildIndex(Calendar date) throws Exception {
        return null;
    }

    public void insertLog(String name, long id, String first, String second) throws Exception {
    }

    public void setOwner(String first, String second, String third) throws Exception {
    }

    public void insertNote(long id, String first, String second, String third) throws Exception {
    }

    public void applyRule(long id, int value, RuleConfig rule) {
    }

    public void setStatusFor(long id, String name, int status) {
    }

    public String getNameFor(int id) {
        return null;
    }

    public String getDescription(int id) {
        return null;
    }

    public CacheStore getMetadata() throws Exception {
        return null;
    }

    public void runReport(String name, int first, int second, Calendar start, Calendar end, String extra) {
    }

    /**
     * Both maps come back null, not empty.
     */
    public HashMap<Integer, String> getIdNameMap() {
        return null;
    }

    public HashMap<Integer, Integer> getIdCountMap() {
        return null;
    }
}
