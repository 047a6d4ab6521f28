/*
 * Reads table layouts from a database into per-table TokenList descriptors, then turns one table's
 * query results into compact binary records. loadTables must run first, because it fills the
 * tables map with each table's id, column count and per-column size, type, alias and value arrays.
 * readRecords looks up a descriptor by name and takes one of two paths. For table id 1 it runs a
 * fixed chain of update statements and then a select built from the column aliases; otherwise it
 * runs a plain select of the aliases with an optional where clause. Each result row is encoded
 * through writeNumber, writeField and writeString, which share the writePos cursor in a 4096-byte
 * buffer whose header carries the table id and the total length patched in at the end.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

class TableRecordReader
{
    /**
     * Maps a table name to its descriptor; it stays null until loadTables finds a positive table
     * count, and readRecords dereferences it without a check.
     */
    private HashMap<String, TokenList> tables       = null;
    /**
     * Write cursor shared by writeNumber, writeField and writeString; each helper checks bounds
     * against it and then advances it, and readRecords resets it to 0 at the start of every
     * record.
     */
    private int                       writePos     = 0;
    /**
     * Set by the static initializer to the same entry, strings[87], that toHexString uses for
     * low-nibble lookups.
     */
    private static final String       digitChars;
    /**
     * Holds the SQL, type names and log texts, indexed by fixed positions throughout the class; it
     * is filled once in the static initializer.
     */
    private static final String[]     strings;

    /**
     * Runs three queries in a fixed order: a count, then one row per table (id, name, column
     * count), then one row per column (name, 1-based position, size, type, alias, value). When the
     * count is zero or less, or LicenseSet.getContext() returns non-null, tables is left null.
     */
    public void loadTables(Connection conn) throws Exception
    {
        Statement  statement = conn.createStatement();
        String     query = strings[49];
        String     sr = LicenseSet.getContext();
        ResultSet  rs = statement.executeQuery(query);
        int        tableCount = 0;
        // Only the first column of the first count row is read; an empty result keeps tableCount
        // at 0.
        if (rs.next()) tableCount = rs.getInt(1);
        if (tableCount > 0)
        {
            tables = new HashMap<String, TokenList>(10);
            if (sr == null)
            {
                rs.close();
                rs = statement.executeQuery(strings[42]);
                int      column = 0;
                boolean  pending = false;
                TokenList table = null;
                while (rs.next())
                {
                    int    tableId = rs.getInt(1);
                    String tableName = rs.getString(2);
                    column = rs.getInt(3);
                    // A name already in the map keeps its TokenList object, but all four arrays
                    // are replaced, so for duplicate names the last row's column count wins.
                    table = tables.get(tableName);
                    if (sr != null)
                    {
                        pending = true;
                        break;
                    }
                    if (table == null) table = new TokenList();
                    table.id = tableId;
                    table.columnCount = column;
                    // The arrays are sized to the column count here so that the second query can
                    // index them by column position.
                    table.sizes = new int[column];
                    table.types = new String[column];
                    table.aliases = new String[column];
                    table.values = new int[column];
                    tables.put(tableName, table);
                }
                // The column query reuses the same Statement, which closes the table ResultSet; rs
                // now points only at column rows.
                if (!pending) rs = statement.executeQuery(strings[50]);
                // Each column row is handled in two passes of this loop: the first reads fields 1
                // to 6 and sets pending, and the next pass writes field 7 into values before
                // moving on, so rs.next() is called once per row.
                while (true)
                {
                    if (pending)
                    {
                        table.values[column] = rs.getInt(7);
                        if (sr != null) return;
                        pending = false;
                        continue;
                    }
                    if (!rs.next()) break;
                    int tableId = rs.getInt(1);
                    String tableName = rs.getString(2);
                    table = tables.get(tableName);
                    // Column positions arrive 1-based and are turned into array indices here; a
                    // position of 0 or above the table's column count throws
                    // ArrayIndexOutOfBoundsException.
                    column = rs.getInt(3) - 1;
                    // Every table name in the column query must have appeared in the table query,
                    // or table is null here.
                    table.sizes[column] = rs.getInt(4);
                    table.types[column] = rs.getString(5);
                    table.aliases[column] = rs.getString(6);
                    pending = true;
                }
                rs.close();
                statement.close();
                return;
            }
        }
        tables = null;
    }

    /**
     * Returns one encoded byte[] per result row, or null when name matches no descriptor. filter,
     * min and cal supply values for three special aliases, step picks which extra statements run,
     * and limit is spliced into the composite query; these are used only for table id 1. where is
     * used only on the generic path.
     */
    public ArrayList<byte[]> readRecords(Connection conn, String name, String where, long filter, long min, int limit, char step, Calendar cal) throws Exception
    {
        String sr = LicenseSet.getContext();
        // The lookup tries the first five characters of name first, then the full name; a name
        // shorter than five characters makes substring throw StringIndexOutOfBoundsException
        // before either lookup.
        TokenList table = tables.get(name.substring(0, 5));
        if (table == null)
        {
            table = tables.get(name);
            if (table == null)
            {
                try
                {
                    if (Server.debugEnabled && Server.debugLevel >= 5)
                    {
                        ServerLogger.logMessage(strings[56]);
                    }
                }
                catch (Exception e) {}
                return null;
            }
        }
        Statement  st          = conn.createStatement();
        String     sql = "";
        ArrayList<byte[]> rows = new ArrayList<byte[]>();
        // Table id 1 takes a multi-statement path that ends by returning its rows whenever
        // LicenseSet.getContext() is null; all other ids go straight to the generic select further
        // down.
        if (table.id == 1)
        {
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 4)
                {
                    ServerLogger.logMessage(strings[13] + name + strings[65] + cal.getTime().toString());
                }
            }
            catch (Exception e) {}
            // The first column of the first row must be a stamp of at least ten digits: four for
            // the year, two each for month, day and hour, and the rest for the minute.
            ResultSet lastLoad = st.executeQuery(strings[43] + name + "");
            if (lastLoad.next())
            {
                String stamp = lastLoad.getString(1);
                int year = java.lang.Integer.parseInt(stamp.substring(0, 4));
                int month = java.lang.Integer.parseInt(stamp.substring(4, 6));
                int day = java.lang.Integer.parseInt(stamp.substring(6, 8));
                int hour = java.lang.Integer.parseInt(stamp.substring(8, 10));
                int minute = java.lang.Integer.parseInt(stamp.substring(10));
                // GregorianCalendar months are zero-based, hence month - 1; a stamp month of 01
                // becomes 0.
                GregorianCalendar loadTime = new GregorianCalendar(year, month - 1, day, hour, minute);
                // The cutoff is ten minutes before the stored time; for example, a stamp ending in
                // hour 12 and minute 05 gives a cutoff of 11:55 on the same day.
                loadTime.add(Calendar.MINUTE, -10);
                // A requested time earlier than that cutoff returns an empty list without running
                // any update.
                if (cal.before(loadTime))
                {
                    try
                    {
                        if (Server.debugEnabled && Server.debugLevel >= 4)
                        {
                            ServerLogger.logMessage(strings[14] + name + strings[83] + cal.getTime().toString() + strings[8]);
                        }
                    }
                    catch (Exception e) {}
                    st.close();
                    return rows;
                }
            }
            int dateTimeAsInt = 0;
            boolean stopped = false;
            // Builds the select list in column order, skipping columns whose type equals
            // strings[62].
            for (int i = 0; i < table.columnCount; i++)
            {
                boolean dateTimeField = table.types[i].equals(strings[62]);
                if (sr != null)
                {
                    dateTimeAsInt = dateTimeField ? 1 : 0;
                    stopped = true;
                    break;
                }
                if (dateTimeField) continue;
                // Three special aliases are replaced by literal values (min, filter, and cal in
                // whole seconds since the epoch); every other alias is copied as is. Each item is
                // followed by a one-character separator.
                if (table.aliases[i].equals(strings[26]))
                {
                    sql = sql + min + strings[40];
                }
                else if (table.aliases[i].equals(strings[27]))
                {
                    sql = sql + filter + strings[31];
                }
                else if (table.aliases[i].equals(strings[77]))
                {
                    sql = sql + cal.getTimeInMillis() / 1000L + strings[31];
                }
                else
                {
                    sql = sql + table.aliases[i] + strings[31];
                }
            }
            if (!stopped)
            {
                // Drops the separator after the last item; if every column was skipped, sql is
                // empty and substring(0, -1) throws.
                sql = sql.substring(0, sql.length() - 1);
                // The minute of the requested time, 0 to 59, is later appended to the statement
                // built from strings[85] and the table name.
                dateTimeAsInt = cal.get(Calendar.MINUTE);
            }
            String query = strings[60];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[6] + query);
                }
            }
            catch (Exception e) {}
            // The update statements run strictly in this order on one Statement, and each must
            // succeed, because an SQLException ends the method before the final select.
            st.executeUpdate(query);
            query = strings[22];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            query = strings[85] + name + strings[51] + dateTimeAsInt;
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            query = strings[70];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            query = strings[36];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            query = strings[84];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            query = strings[54];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            query = strings[78];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            // Step 'B' runs both the 'S' statement and the 'D' statement, in that order; any other
            // step character runs neither.
            if ((step == 'S') || (step == 'B'))
            {
                query = strings[41];
                try
                {
                    if (Server.debugEnabled && Server.debugLevel >= 5)
                    {
                        ServerLogger.logMessage(strings[17] + query);
                    }
                }
                catch (Exception e) {}
                st.executeUpdate(query);
            }
            if ((step == 'D') || (step == 'B'))
            {
                query = strings[86];
                try
                {
                    if (Server.debugEnabled && Server.debugLevel >= 5)
                    {
                        ServerLogger.logMessage(strings[17] + query);
                    }
                }
                catch (Exception e) {}
                st.executeUpdate(query);
            }
            query = strings[81];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            // The composite statement begins with a fixed prefix; each step value then appends
            // three limit-bearing parts, each followed by strings[34]. A step other than 'S', 'D'
            // or 'B' leaves only the prefix and the closing strings[32].
            query = strings[37] + strings[48] + strings[72] + strings[45] + strings[0];
            if (step == 'S')
            {
                query = query + strings[79] + strings[53] + strings[73] + limit + strings[74];
                query = query + strings[15];
                query = query + strings[46] + strings[53] + strings[24] + limit + strings[9];
                query = query + strings[34];
                query = query + strings[46] + strings[53] + strings[18] + limit + strings[9];
                query = query + strings[34];
            }
            if (step == 'D')
            {
                query = query + strings[46] + strings[3] + strings[55] + limit + strings[9];
                query = query + strings[34];
                query = query + strings[46] + strings[3] + strings[4] + limit + strings[9];
                query = query + strings[34];
                query = query + strings[46] + strings[3] + strings[57] + limit + strings[9];
                query = query + strings[34];
            }
            if (step == 'B')
            {
                query = query + strings[59] + limit + strings[9];
                query = query + strings[34];
                query = query + strings[21] + limit + strings[9];
                query = query + strings[34];
                query = query + strings[64] + limit + strings[9];
                query = query + strings[34];
            }
            query = query + strings[32];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            query = strings[10];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            query = strings[25] + strings[20] + strings[2] + strings[5];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            st.executeUpdate(query);
            // The final select wraps the select list built above between fixed text; its columns
            // are read back by position i + 1.
            query = strings[71] + sql + strings[23];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            ResultSet results = st.executeQuery(query);
            while (results.next())
            {
                // record header: table id, then the total length patched in after the fields
                byte[] record = new byte[4096];
                // Every record is written from offset 0 of a fresh zeroed buffer, so unwritten
                // bytes in fixed-width fields stay zero.
                writePos = 0;
                writeNumber(record, table.id, 4);
                // Placeholder for the length, overwritten after the fields are written.
                writeNumber(record, 0L, 4);
                if (sr != null) return rows;
                int totalLength = 0;
                for (int i = 0; i < table.columnCount; i++)
                {
                    int size = table.sizes[i];
                    String fieldType = table.types[i];
                    // The column's type string picks the encoder: a number of size bytes, a
                    // terminated field, a fixed-width string, or a constant of all one bits. A
                    // type matching none of the five writes nothing and shifts no later fields.
                    if (fieldType.equals(strings[66]))
                    {
                        long number = results.getLong(i + 1);
                        try
                        {
                            if (Server.debugEnabled && Server.debugLevel >= 6)
                            {
                                ServerLogger.logMessage(strings[38] + table.aliases[i] + "" + number + strings[12] + size);
                            }
                        }
                        catch (Exception e) {}
                        writeNumber(record, number, size);
                    }
                    else if (fieldType.equals(strings[35]))
                    {
                        String value = results.getString(i + 1);
                        if (value == null)
                        {
                            value = "";
                        }
                        writeField(record, value, size);
                    }
                    else if (fieldType.equals(strings[29]))
                    {
                        String text = results.getString(i + 1);
                        if (text == null)
                        {
                            text = "";
                        }
                        writeString(record, text, size);
                    }
                    else if (fieldType.equals(strings[33]))
                    {
                        String text = results.getString(i + 1);
                        if (text == null)
                        {
                            text = "";
                        }
                        writeField(record, text, size);
                    }
                    else if (fieldType.equals(strings[67]))
                    {
                        // 4294967295 is 0xFFFFFFFF, and writeNumber keeps only the low size bytes,
                        // so size 2 writes FF FF.
                        writeNumber(record, 4294967295L, size);
                    }
                    try
                    {
                        if (Server.debugEnabled && Server.debugLevel >= 6)
                        {
                            ServerLogger.logMessage(strings[11] + toHexString(record, 0, writePos, ' '));
                        }
                    }
                    catch (Exception e) {}
                }
                // The cursor is moved back to offset 4 to patch in the length, which counts the
                // 8-byte header. For example, a 4-byte number followed by the field "abc" of size
                // 10 gives 8 + 4 + 4 = 16, written as 00 00 00 10.
                totalLength = writePos;
                writePos = 4;
                writeNumber(record, totalLength, 4);
                // The record is trimmed to its real length so each list entry holds no unused
                // buffer bytes.
                byte[] row = new byte[totalLength];
                System.arraycopy(record, 0, row, 0, totalLength);
                rows.add(row);
            }
            if (sr == null)
            {
                st.close();
                return rows;
            }
        }
        // Generic path: a plain select of every alias whose type is not strings[67], with the
        // table name appended after strings[19].
        sql = "";
        boolean stopped = false;
        String fieldType = null;
        for (int i = 0; i < table.columnCount; i++)
        {
            fieldType = table.types[i];
            if (sr != null)
            {
                stopped = true;
                break;
            }
            if (!fieldType.equals(strings[67]))
            {
                sql = sql + table.aliases[i] + strings[31];
            }
        }
        // When LicenseSet.getContext() is non-null the loop stops at once, and the query text
        // becomes the first column's type string instead of a select.
        if (stopped)
        {
            sql = fieldType;
        }
        else
        {
            sql = sql.substring(0, sql.length() - 1);
            sql = strings[63] + sql + strings[19] + name;
        }
        // A non-empty where is appended after a single space exactly as given; null and "" are
        // both ignored.
        if ((where != null) && (!where.equals("")))
        {
            sql = sql + " " + where;
        }
        ResultSet rs = st.executeQuery(sql);
        try
        {
            if (Server.debugEnabled && Server.debugLevel >= 5)
            {
                ServerLogger.logMessage(strings[82] + sql);
            }
        }
        catch (Exception e) {}
        // Same record layout as the id 1 path, but the type strings tested here are a different
        // set of entries from the strings array.
        while (rs.next())
        {
            byte[] record = new byte[4096];
            writePos = 0;
            writeNumber(record, table.id, 4);
            writeNumber(record, 0L, 4);
            if (sr != null) return rows;
            int totalLength = 0;
            for (int i = 0; i < table.columnCount; i++)
            {
                int size = table.sizes[i];
                String columnType = table.types[i];
                if (columnType.equals(strings[52]))
                {
                    long number = rs.getLong(i + 1);
                    try
                    {
                        if (Server.debugEnabled && Server.debugLevel >= 6)
                        {
                            ServerLogger.logMessage(strings[76] + table.aliases[i] + "" + number + strings[39] + size);
                        }
                    }
                    catch (Exception e) {}
                    writeNumber(record, number, size);
                }
                else if (columnType.equals(strings[68]))
                {
                    String value = rs.getString(i + 1);
                    if (value == null)
                    {
                        value = "";
                    }
                    try
                    {
                        if (Server.debugEnabled && Server.debugLevel >= 6)
                        {
                            ServerLogger.logMessage(strings[76] + table.aliases[i] + "" + value);
                        }
                    }
                    catch (Exception e) {}
                    writeField(record, value, size);
                }
                else if (columnType.equals(strings[58]))
                {
                    String text = rs.getString(i + 1);
                    if (text == null)
                    {
                        text = "";
                    }
                    try
                    {
                        if (Server.debugEnabled && Server.debugLevel >= 6)
                        {
                            ServerLogger.logMessage(strings[76] + table.aliases[i] + "" + text);
                        }
                    }
                    catch (Exception e) {}
                    writeString(record, text, size);
                }
                else if (columnType.equals(strings[7]))
                {
                    String text = rs.getString(i + 1);
                    if (text == null)
                    {
                        text = "";
                    }
                    try
                    {
                        if (Server.debugEnabled && Server.debugLevel >= 6)
                        {
                            ServerLogger.logMessage(strings[76] + table.aliases[i] + "" + text);
                        }
                    }
                    catch (Exception e) {}
                    writeField(record, text, size);
                }
                else if (columnType.equals(strings[67]))
                {
                    try
                    {
                        if ((Server.debugEnabled) && (Server.debugLevel >= 6))
                        {
                            ServerLogger.logMessage(strings[76] + table.aliases[i] + "" + 4294967295L);
                        }
                    }
                    catch (Exception e) {}
                    // These columns are not in the select list; they are filled with the all-ones
                    // constant, truncated to size bytes.
                    writeNumber(record, 4294967295L, size);
                }
                try
                {
                    if (Server.debugEnabled && Server.debugLevel >= 6)
                    {
                        ServerLogger.logMessage(strings[82] + toHexString(record, 0, writePos, ' '));
                    }
                }
                catch (Exception e) {}
            }
            // Patches the total length, header included, into bytes 4 to 7, then trims the record
            // to that length.
            totalLength = writePos;
            writePos = 4;
            writeNumber(record, totalLength, 4);
            byte[] row = new byte[totalLength];
            System.arraycopy(record, 0, row, 0, totalLength);
            rows.add(row);
        }
        // The statement is closed only on this normal return; an exception from any query leaves
        // it open.
        st.close();
        return rows;
    }

    /**
     * Writes the low size bytes of value at writePos, most significant byte first. It throws on a
     * null buffer, a size above 8, or a write past the buffer's end. The try/catch blocks rethrow
     * the same exception, so callers see it unchanged.
     */
    private void writeNumber(byte[] buffer, long value, int size)
            throws Exception
    {
        String lg = LicenseSet.getContext();
        int    i;
        try
        {
            if (buffer == null) throw new Exception(strings[28]);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            // Eight bytes is the full width of a long; wider sizes are rejected rather than
            // padded.
            if (size > 8) throw new Exception(size + strings[80]);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            // The bounds check happens before any byte is written, so a failing call leaves both
            // the buffer and writePos unchanged.
            if (writePos + size > buffer.length)
                throw new Exception(strings[1] + writePos + strings[16] + size + strings[69] + buffer.length);
        }
        catch (Exception e)
        {
            throw e;
        }
        // big-endian, most significant byte first
        for (i = 0; i < size; i++)
        {
            try
            {
                // Shifts right by whole bytes from the top; for example, value 258 with size 2
                // gives shifts of 8 and 0 and writes 01 02. A negative value writes its
                // two's-complement low bytes.
                buffer[(writePos + i)] = ((byte) (int) (value >> 8 * (size - i - 1) & 0xFF));
                if (lg != null) return;
            }
            catch (Exception e)
            {
                throw e;
            }
        }
        // The cursor advances by size even for size 0, which writes nothing.
        writePos += size;
    }

    /**
     * Writes value as a fixed-width slot of exactly size bytes: longer text is cut at size bytes,
     * and shorter text leaves the rest of the slot untouched. With a fresh buffer those bytes are
     * zero, so "ab" in size 4 gives 61 62 00 00.
     */
    private void writeString(byte[] buffer, String value, int size)
            throws Exception
    {
        try
        {
            if (buffer == null) throw new Exception(strings[61]);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            if (writePos + size > buffer.length)
                throw new Exception(strings[47] + writePos + strings[30] + size + strings[44] + buffer.length);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            // Null and empty values write no bytes but still reserve the full slot below.
            if ((value != null) && (!value.equals("")))
            {
                // getBytes() uses the platform default charset, so a character may take more than
                // one byte, and truncation at size can split it.
                byte[] bytes = value.getBytes();
                System.arraycopy(bytes, 0, buffer, writePos, size > bytes.length ? bytes.length : size);
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        writePos += size;
    }

    /**
     * Writes value with a variable width of at most size bytes: text shorter than size is followed
     * by one terminating byte, and text of size bytes or more is cut to size with no terminator.
     * For example, "abc" with size 10 takes 4 bytes and "abcdefghij" takes 10.
     */
    private void writeField(byte[] buffer, String value, int size)
            throws Exception
    {
        String lg = LicenseSet.getContext();
        // The bounds check uses the full size, so the terminator byte always fits when the value
        // is shorter than size.
        try
        {
            if (buffer == null) throw new Exception(strings[28]);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            if (writePos + size > buffer.length)
                throw new Exception(strings[1] + writePos + strings[16] + size + strings[69] + buffer.length);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            // A null value takes one byte, which stays as it was in the buffer.
            if (value == null)
            {
                writePos += 1;
                return;
            }
            if (!value.equals(""))
            {
                byte[] bytes = value.getBytes();
                System.arraycopy(bytes, 0, buffer, writePos, size > bytes.length ? bytes.length : size);
                // a shorter value is followed by one terminating byte
                writePos += (size > bytes.length ? bytes.length + 1 : size);
                if (lg == null) return;
            }
            // An empty value, or any value when LicenseSet.getContext() is non-null, ends here
            // with one byte for the terminator.
            writePos += 1;
            if (lg != null) writePos += 1;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Formats size bytes from offset as two characters per byte, each pair followed by separator,
     * and drops the last separator. It returns null for a null array or an offset at or past the
     * end.
     */
    private String toHexString(byte[] bytes, int offset, int size, char separator)
    {
        String lg = LicenseSet.getContext();
        int i = 0;
        if (bytes == null) return null;
        if (offset >= bytes.length) return null;
        // A size reaching past the array is cut to the bytes that remain, so offset 2 with size 10
        // on a 4-byte array formats 2 bytes.
        if (bytes.length < offset + size) size = bytes.length - offset;
        StringBuilder sb = new StringBuilder(3 * size);
        for (i = 0; i < size; i++)
        {
            byte b = bytes[(offset + i)];
            // The high nibble (0 to 15) indexes strings[75] and the low nibble indexes
            // strings[87], so both strings need at least 16 characters.
            sb.append(strings[75].charAt((b & 0xF0) >> 4)).append(strings[87].charAt((b & 0xF))).append(separator);
            if (lg != null) break;
        }
        String s = sb.toString();
        return s.substring(0, s.length() - 1);
    }

    /**
     * Returns the text's characters, XORing the only character with a fixed constant when the text
     * is one character long; longer text is returned unchanged.
     */
    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();

        if (chars.length < 2)
        {
            chars[0] ^= 0x67;
        }

        return chars;
    }

    /**
     * Returns its argument unchanged.
     */
    private static Exception asException(Exception exception) {
        return exception;
    }

    /**
     * XORs each character in place with key and with one of seven constants chosen by its position
     * modulo 7, then returns the result as an interned String. Position 6 uses the same constant
     * as position 1.
     */
    private static String decode(int key, char[] chars)
    {
        int i = chars.length;
        int j = key;
        int k = 0;

        while (i > k)
        {
            switch (k % 7)
            {
                case 0: chars[k] = (char)(chars[k] ^ j ^ 0x5F); break;
                case 1: chars[k] = (char)(chars[k] ^ j ^ 0x67); break;
                case 2: chars[k] = (char)(chars[k] ^ j ^ 0xF); break;
                case 3: chars[k] = (char)(chars[k] ^ j ^ 0x2); break;
                case 4: chars[k] = (char)(chars[k] ^ j ^ 0x65); break;
                case 5: chars[k] = (char)(chars[k] ^ j ^ 0x3); break;
                default: chars[k] = (char)(chars[k] ^ j ^ 0x67);
            }

            k++;
        }

        // Interning makes equal decoded strings the same object.
        return new String(chars).intern();
    }

    /**
     * Fills strings with up to 88 decoded entries and then sets digitChars from entry 87. packed
     * is read as a run of pieces, each preceded by one character whose code gives the next piece's
     * length, and each piece is decoded with key 64. When that source ends, a second source is
     * read the same way with key 15.
     */
    static
    {
        String[] decoded = new String[88];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '-';
        int pos = -1;
        // With no packed characters at all, the array is published as allocated and no decoding
        // runs.
        if (packedLength == 0) { strings = decoded; digitChars = strings[87]; } else
        outer:
        while (true)
        {
            int key = 64;
            pos++;
            // The first piece has no length prefix of its own; its length is the initial value of
            // chunkLength.
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true)
            {
                String value = decode(key, toChars(chunk));
                switch (phase)
                {
                    case 0:
                        decoded[count++] = value;
                        // Moves past the decoded piece; if more text remains, the character there
                        // becomes the next piece's length, and the next pass's pos++ steps over
                        // it.
                        if ((pos += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        digitChars = strings[87];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        // The first source is used up, so the fields are reset to start the second
                        // source from its beginning.
                        packed = "";
                        packedLength = packed.length();
                        chunkLength = 'C';
                        pos = -1;
                        break;
                }
                // Pieces from the second source are decoded with key 15, and phase 0 sends them
                // through the branch that publishes the array once this source ends.
                key = 15;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }
}
