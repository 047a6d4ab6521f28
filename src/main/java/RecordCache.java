/*
 * Keeps page records in two synchronized maps, one keyed by Long object id and one by String name,
 * and writes them to a database through JDBC. put, evict, get and containsKey pick the map from
 * the runtime type of the key, and put and evict change both maps so a record stays reachable by
 * id and by name. saveRecord either updates a changed, already cached record or inserts a new one,
 * taking a fresh id from the database when the given id is 0, and caches the record only when no
 * exception escapes that work. Every SQL fragment and message is read from the strings array,
 * which the static initializer fills once.
 */
import java.awt.Point;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

class RecordCache implements CacheStore {
    /**
     * Id index whose keys are Long, so a lookup with an Integer or any other type finds nothing
     * even for the same number.
     */
    private Map byId;
    /**
     * Name index holding the same record objects as byId, so one record is reachable under both
     * keys.
     */
    private Map byName;
    /**
     * Shared by all instances; each use below reads a fixed position, so the order of the decoded
     * values must match those positions.
     */
    private static final String[] strings;

    // Decodes the class's string table in two passes (key 100, then key 32).
    static {
        // Sized for 70 values, and the highest index read elsewhere is 69, so the two passes
        // together must not produce more than 70 values or count runs past the array.
        String[] decoded = new String[70];
        int count = 0;
        String packed = "";
        int length = "".length();
        // In the packed text each segment is preceded by a char whose code gives the segment's
        // length; chunk holds the first length, and pos starts at -1 so the pos++ below lands on
        // the first segment character.
        char chunk = '\u0013';
        int pos = -1;
        if (length == 0) { strings = decoded; } else
        outer:
        while (true) {
            int key = 100;
            pos++;
            String part = packed.substring(pos, pos + chunk);
            // Stage -1 marks the first pass, which the default branch handles; once the second
            // pass begins, stage is 0 and case 0 takes over.
            int stage = -1;
            while (true) {
                String value = decode(key, prepare(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            break;
                        }
                        // Second pass exhausted: the filled array is published and both loops end.
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = packed.charAt(pos);
                            continue outer;
                        }
                        // First pass exhausted: the second packed text is loaded and length, chunk
                        // and pos are reset so the inner loop reads it from its start with the new
                        // key.
                        packed = "";
                        length = "".length();
                        chunk = '\u0012';
                        pos = -1;
                        break;
                }
                key = 32;
                pos++;
                part = packed.substring(pos, pos + chunk);
                stage = 0;
            }
        }
    }

    @Override
    protected void finalize() {
        // Balances the increment made in the constructor under the same key.
        UsageCounter.decrement(strings[8]);
    }

    public RecordCache(int capacity) {
        UsageCounter.increment(strings[8]);
        // Each map is wrapped so that single map calls lock the map, while this class's
        // synchronized methods also lock the instance; the unsynchronized methods rely only on the
        // map locks.
        this.byId = Collections.synchronizedMap(new CounterMap(capacity));
        this.byName = Collections.synchronizedMap(new CounterMap(capacity));
    }

    /**
     * Selects a map by number, for example 1 gives the byId size and 2 the byName size; any other
     * value gives -1.
     */
    public int countEntries(int which) {
        if (which == 1) return this.byId.size();
        if (which == 2) return this.byName.size();
        return -1;
    }

    public void logEntries() {
        // Logs every id with its record's name and then every name with its record's id, so a
        // record present in only one map shows up in only one half of the log.
        this.byId.forEach((key, value) -> {
            Server.logger.log(strings[65] + ((Long) key).longValue() + strings[43] + ((PageRecord) value).getName());
        });
        this.byName.forEach((key, value) -> {
            Server.logger.log(strings[23] + (String) key + strings[31] + ((PageRecord) value).getObjectId());
        });
    }

    @Override
    public synchronized void put(Object key, Object value) {
        String context = LicenseSet.getContext();
        if (key instanceof Long) {
            this.byId.put(key, value);
            this.byName.put(((PageRecord) value).getName(), value);
            // A Long key ends here in effect either way, because the String branch below cannot
            // match it.
            if (context == null) return;
        } 
        if (key instanceof String) {
            this.byName.put(key, value);
            // The id comes from the record itself, so put("home", r) also stores r under
            // r.getObjectId().
            this.byId.put(new Long(((PageRecord) value).getObjectId()), value);
        } 
    }

    public synchronized void evict(Object key) {
        String context = LicenseSet.getContext();
        if (key instanceof Long) {
            // The record is read first because its name is needed to drop the matching byName
            // entry; an id that is not cached removes nothing.
            PageRecord record = (PageRecord) this.byId.get(key);
            if (record != null) {
                this.byId.remove(key);
                this.byName.remove(record.getName());
            } 
            if (context == null) return;
        } 
        if (key instanceof String) {
            PageRecord record = (PageRecord) this.byName.get(key);
            if (record != null) {
                this.byName.remove(key);
                // The record's id is boxed to Long so it equals the stored key.
                this.byId.remove(Long.valueOf(record.getObjectId()));
            } 
        } 
    }

    @Override
    public synchronized Set keySet() {
        // Returns the map's live key view rather than a snapshot, so later puts and evictions show
        // through it.
        return this.byId.keySet();
    }

    @Override
    public synchronized int getIndex(Object key) throws Exception {
        System.out.println(strings[57]);
        return 0;
    }

    @Override
    public synchronized Point resolvePoint(Object key, Point point) throws Exception {
        System.out.println(strings[69]);
        return new Point();
    }

    @Override
    public synchronized void writeTo(BoxWriter writer) {
        // Output is framed by rule lines: a boxed heading, a header pair, then one pair per cached
        // id with its record's toString.
        writer.appendRule('-');
        writer.appendBoxed(strings[26]);
        String context = LicenseSet.getContext();
        writer.appendPair(strings[25], strings[28]);
        for (Long id : (Set<Long>) this.byId.keySet()) {
            writer.appendPair(id, this.byId.get(id).toString());
            // With a non-null context only the first pair is written and the method returns before
            // the closing rule.
            if (context != null) return;
            if (context != null) break;
        } 
        writer.appendRule('-');
    }

    @Override
    public synchronized Object get(Object key) {
        PageRecord record = null;
        // Keys that are neither Long nor String leave record null, so they are returned as null.
        if (key instanceof Long) {
            record = (PageRecord) this.byId.get(key);
        } else if (key instanceof String) {
            record = (PageRecord) this.byName.get(key);
        } 
        return record;
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        if (key instanceof Long) {
            return this.byId.containsKey(key);
        }
        if (key instanceof String) {
            return this.byName.containsKey(key);
        }
        return false;
    }

    @Override
    public synchronized void clear() {
        // Both maps are assigned together in the constructor, so checking byId alone covers
        // byName.
        if (this.byId != null) {
            this.byId.clear();
            this.byName.clear();
        } 
    }

    public boolean saveRecord(Long id, PageRecord record, int retries) {
        // The id first serves as the last-time value and the version starts at 1; a pending entry
        // in Server.updates for the same id replaces both.
        record.setLastTime(id.longValue());
        String context = LicenseSet.getContext();
        record.setVersion(1);
        Record update = (Record) Server.updates.get(id);
        if (update != null) {
            record.setLastTime(update.lastId);
            record.setVersion(update.version);
        } 
        // Existing record: update it only when it changed
        if (id.longValue() > 0L && this.byId.containsKey(id)) {
            // An unchanged record runs no SQL and leaves the cache as it is.
            if (!record.matches((PageRecord) this.byId.get(id))) {
                long objectId = id.longValue();
                String name = record.getName();
                int count = record.getCount();
                try {
                    Connection connection = Server.database.getConnection();
                    PreparedStatement statement = null;
                    // Name and owner are bound as parameters, while the numeric fields and
                    // Server.sqlOption are joined into the text, and the statement targets the row
                    // whose id equals objectId.
                    String sql = strings[18] + "?" + strings[0] + "?" + strings[54] + count + strings[44] + record.stamp + strings[5] + record.parentId + strings[1] + record.parentVersion + " " + Server.sqlOption + strings[68] + objectId;
                    try {
                        statement = JdbcDatabase.bind(connection.prepareStatement(sql), name, String.valueOf(record.owner));
                        statement.executeUpdate();
                        // The second update runs only when a pending update exists and parentId is
                        // nonzero and differs from the record's own id; it targets the row named
                        // by update.lastId.
                        if (update != null && 
                            record.parentId != objectId && record.parentId != 0L) {
                            String updateSql = strings[39] + "?" + strings[45] + record.stamp + strings[9] + update.typeCode + strings[29] + update.mask + strings[10] + update.lastId + strings[42] + update.version + " " + Server.sqlOption + strings[49] + update.lastId;
                            // The first statement is closed before the variable is reused, so the
                            // finally block only has to close the last one.
                            statement.close();
                            statement = JdbcDatabase.bind(connection.prepareStatement(updateSql), String.valueOf(record.owner));
                            statement.executeUpdate();
                        } 
                    } catch (Exception exception) {
                        throw exception;
                    } finally {
                        if (statement != null) statement.close();
                        connection.close();
                    }
                    // The cache is refreshed only after every update succeeds; on failure the
                    // error is reported, false is returned and the old cached record stays.
                    this.byId.put(id, record);
                    this.byName.put(record.getName(), record);
                } catch (Exception exception) {
                    Logger2.report(strings[36], strings[41], exception, strings[60], false, false);
                    return false;
                } 
            } 
            // With a null context the update path ends here; otherwise control continues into the
            // insert path below.
            if (context == null) return true;
        } 
        long objectId = id.longValue();
        String name = record.getName();
        String address = record.getAddress();
        record.getCount();
        String firstSetting = strings[30];
        String secondSetting = "";
        try {
            // Each lookup falls back to its given default, and if either call throws, the values
            // assigned just above are kept and saving continues.
            firstSetting = Server.settings.getString(strings[4], strings[19]);
            secondSetting = Server.settings.getString(strings[55], strings[63]);
        } catch (Exception exception) {
        } 
        try {
            String updateInsertSql = "";
            Connection connection = Server.database.getConnection();
            Statement statement = connection.createStatement();
            // When Server.mode equals strings[34] no SQL runs at all and the record is cached
            // under the id it was passed.
            if (!Server.mode.equals(strings[34]))
                try {
                    // New record: take the next free id under a table lock
                    if (id.longValue() == 0L) {
                        statement.executeUpdate(strings[14]);
                        String query = strings[12] + Server.schema + strings[24] + Server.schema + strings[50] + Server.schema + strings[47];
                        ResultSet resultSet = statement.executeQuery(query);
                        if (resultSet.next()) {
                            // A positive value in the first column selects the id from one column,
                            // otherwise another column is used; the value read is then treated as
                            // the highest id in use.
                            if (resultSet.getInt(strings[61]) > 0) {
                                objectId = resultSet.getLong(strings[40]);
                                if (context != null)
                                    objectId = resultSet.getLong(strings[48]); 
                            } else {
                                objectId = resultSet.getLong(strings[48]);
                            } 
                        } 
                        resultSet.close();
                        // A zero id means no usable id was found: the failure is sent and logged,
                        // the resources are closed and false is returned without caching.
                        if (objectId == 0L) {
                            Server.notifier.send(strings[38] + record.getName());
                            Server.logger.log(strings[62] + record.getName());
                            statement.close();
                            connection.close();
                            return false;
                        } 
                        // For example, a value of 41 read from the query gives the new record id
                        // 42.
                        objectId++;
                    } 
                    try {
                        // The id is set before the insert text is built, so getObjectId matches
                        // the inserted row; last-time follows the new id only when no pending
                        // update supplied it.
                        record.setObjectId(objectId);
                        if (update == null)
                            record.setLastTime(objectId); 
                    } catch (Exception exception) {
                        throw exception;
                    } 
                    // A retry count of 1980 is written as 0, and x is written as 0 whenever
                    // Server.port lies between 1 and 65534; bitmask, revision, last-time and
                    // version appear both in the value list and again after the later fragments.
                    String insertSql = strings[21] + objectId + strings[7] + "?" + strings[51] + "?" + strings[16] + "?" + strings[52] + record.getKind() + strings[32] + record.getCode() + strings[16] + "?" + strings[17] + "?" + strings[15] + record.stamp + strings[27] + (
                        (record.getRetries() == 1980) ? 0 : record.getRetries()) + strings[27] + ((Server.port > 0 && Server.port < 65535) ? 0 : record.x) + strings[27] + record.y + strings[27] + 
                        record.getBitmask() + strings[27] + record.getRevision() + strings[27] + record.getLastTime() + strings[27] + record.getVersion() + strings[11] + (
                        record.active ? 1 : 0) + strings[27] + (
                        record.visible ? 1 : 0) + strings[27] + (
                        record.locked ? 1 : 0) + strings[27] + (
                        record.shared ? 1 : 0) + strings[27] + (
                        record.archived ? 1 : 0) + strings[27] + (
                        record.published ? 1 : 0) + strings[27] + record.priority + strings[27] + (
                        record.indexed ? 1 : 0) + strings[6] + record.getBitmask() + strings[58] + record.getRevision() + strings[35] + record.getLastTime() + strings[56] + record.getVersion() + strings[22];
                    try {
                        // The five bound values, in order name, owner, address and the two
                        // settings, must match the order of the '?' marks in insertSql.
                        PreparedStatement insert = JdbcDatabase.bind(connection.prepareStatement(insertSql), name, String.valueOf(record.owner), address, firstSetting, secondSetting);
                        insert.executeUpdate();
                        insert.close();
                        if (update != null && 
                            record.parentId != objectId && record.parentId != 0L) {
                            // This second row is keyed by update.lastId and uses update.label in
                            // place of the name, and it takes the method's retries argument rather
                            // than record.getRetries().
                            updateInsertSql = 
                                strings[66] + update.lastId + strings[16] + "?" + strings[15] + "?" + strings[16] + "?" + strings[3] + record.getKind() + strings[27] + record.getCode() + strings[16] + "?" + strings[67] + "?" + strings[15] 
                                
                                + record.stamp + strings[27] + ((retries == 1980) ? 0 : retries) + strings[27] + (
                                
                                (Server.port > 0 && Server.port < 65535) ? 0 : record.x) + strings[27] + record.y + strings[27] + update.typeCode + strings[27] + update.mask + strings[27] + update.lastId + strings[27] + update.version + strings[20] + (
                                record.active ? 1 : 0) + strings[27] + (
                                record.visible ? 1 : 0) + strings[27] + (
                                record.locked ? 1 : 0) + strings[27] + (
                                record.shared ? 1 : 0) + strings[27] + (
                                record.archived ? 1 : 0) + strings[27] + (
                                record.published ? 1 : 0) + strings[27] + record.priority + strings[27] + (
                                record.indexed ? 1 : 0) + strings[64] + update.typeCode + strings[33] + update.mask + strings[46] + update.lastId + strings[37] + update.version + strings[13];
                            insert = JdbcDatabase.bind(connection.prepareStatement(updateInsertSql), update.label, String.valueOf(record.owner), address, firstSetting, secondSetting);
                            insert.executeUpdate();
                            insert.close();
                        } 
                        // Runs only for new ids, after the inserts, as the counterpart of the
                        // statement issued before the id query.
                        if (id.longValue() == 0L) {
                            statement.executeUpdate(strings[53]);
                        } 
                    } catch (Exception exception) {
                        throw exception;
                    } 
                } catch (Exception exception) {
                    // Any failure closes both resources and rethrows, so the outer catch reports
                    // it and returns false without caching.
                    statement.close();
                    connection.close();
                    throw exception;
                }  
            statement.close();
            connection.close();
            // objectId is boxed to Long here, which matches the key type that get and containsKey
            // test for.
            this.byId.put(objectId, record);
            this.byName.put(name, record);
            return true;
        } catch (Exception exception) {
            Logger2.report(strings[8], strings[59], exception, strings[2], false, false);
            return false;
        } 
    }

    public void copyFrom(RecordCache other) {
        // Clearing happens before the null checks, so a null source, or one without maps, leaves
        // this cache empty.
        this.byId.clear();
        this.byName.clear();
        if (other == null) return;
        if (other.byId == null) return;
        // putAll copies references only, so both caches then share the same record objects, and a
        // change to one record shows in both.
        this.byId.putAll(other.byId);
        this.byName.putAll(other.byName);
    }

    public void mergeFrom(RecordCache other) {
        String context = LicenseSet.getContext();
        for (Map.Entry entry : (Set<Map.Entry>) other.byId.entrySet()) {
            Long key = (Long) entry.getKey();
            PageRecord incoming = (PageRecord) entry.getValue();
            // Incoming records without a times map are skipped, and with a null context so are
            // those whose times map is empty.
            if (incoming.times == null || (incoming.times.size() == 0 && context == null)) continue;
            PageRecord existing = (PageRecord) this.byId.get(key);
            // An id not yet cached adopts the incoming record into both maps.
            if (existing == null) {
                this.byId.put(key, incoming);
                this.byName.put(incoming.getName(), incoming);
                if (context == null) continue;
            } 
            // Each putAll lets incoming entries replace those with the same key and keeps the
            // existing entries that have no match.
            existing.times.putAll(incoming.times);
            existing.stamps.putAll(incoming.stamps);
            existing.masks.putAll(incoming.masks);
            existing.payloads.putAll(incoming.payloads);
            existing.counters.putAll(incoming.counters);
            existing.versions.putAll(incoming.versions);
            if (context != null) break;
        } 
    }

    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        // Only a one-character text gets its character XORed with 0x5b before decode; longer texts
        // pass through unchanged.
        if (chars.length < 2) {
            chars[0] ^= 0x5b;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every 7 positions; for example, index 8 gives 8 % 7 = 1, so mask
            // 16, and with key 100 that character is XORed with 100 ^ 16 = 116.
            switch (index % 7) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 123;
                    break;
                case 5:
                    mask = 2;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // Interning returns the canonical String instance for equal decoded text.
        return new String(chars).intern();
    }
}
