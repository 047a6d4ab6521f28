import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

class TableRecordReader
{
    private HashMap<String, TokenList> tables       = null;
    private int                       writePos     = 0;
    private static final String       digitChars;
    private static final String[]     strings;

    public void loadTables(Connection conn) throws Exception
    {
        Statement  s  = conn.createStatement();
        String     sq = strings[49];
        String     sr = LicenseSet.getContext();
        ResultSet  rs = s.executeQuery(sq);
        int        c  = 0;
        if (rs.next()) c = rs.getInt(1);
        if (c > 0)
        {
            tables = new HashMap<String, TokenList>(10);
            if (sr == null)
            {
                rs.close();
                rs = s.executeQuery(strings[42]);
                int      ci = 0;
                boolean  t  = false;
                TokenList tb = null;
                while (rs.next())
                {
                    int    ti = rs.getInt(1);
                    String tn = rs.getString(2);
                    ci = rs.getInt(3);
                    tb = tables.get(tn);
                    if (sr != null)
                    {
                        t = true;
                        break;
                    }
                    if (tb == null) tb = new TokenList();
                    tb.id = ti;
                    tb.index = ci;
                    tb.offsets = new int[ci];
                    tb.names = new String[ci];
                    tb.aliases = new String[ci];
                    tb.values = new int[ci];
                    tables.put(tn, tb);
                }
                if (!t) rs = s.executeQuery(strings[50]);
                while (true)
                {
                    if (t)
                    {
                        tb.values[ci] = rs.getInt(7);
                        if (sr != null) return;
                        t = false;
                        continue;
                    }
                    if (!rs.next()) break;
                    int tid = rs.getInt(1);
                    String tn = rs.getString(2);
                    tb = tables.get(tn);
                    ci = rs.getInt(3) - 1;
                    tb.offsets[ci] = rs.getInt(4);
                    tb.names[ci] = rs.getString(5);
                    tb.aliases[ci] = rs.getString(6);
                    t = true;
                }
                rs.close();
                s.close();
                return;
            }
        }
        tables = null;
    }

    public ArrayList<byte[]> readRecords(Connection conn, String name, String where, long filter, long min, int limit, char step, Calendar cal) throws Exception
    {
        String sr = LicenseSet.getContext();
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
        String     sqlStatment = "";
        ArrayList<byte[]> rows = new ArrayList<byte[]>();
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
            ResultSet rsa = st.executeQuery(strings[43] + name + "");
            if (rsa.next())
            {
                String dd = rsa.getString(1);
                int year = java.lang.Integer.parseInt(dd.substring(0, 4));
                int month = java.lang.Integer.parseInt(dd.substring(4, 6));
                int day = java.lang.Integer.parseInt(dd.substring(6, 8));
                int hrs = java.lang.Integer.parseInt(dd.substring(8, 10));
                int min2 = java.lang.Integer.parseInt(dd.substring(10));
                GregorianCalendar dt = new GregorianCalendar(year, month - 1, day, hrs, min2);
                dt.add(Calendar.MINUTE, -10);
                if (cal.before(dt))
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
            for (int i = 0; i < table.index; i++)
            {
                boolean fdt = table.names[i].equals(strings[62]);
                if (sr != null)
                {
                    dateTimeAsInt = fdt ? 1 : 0;
                    stopped = true;
                    break;
                }
                if (fdt) continue;
                if (table.aliases[i].equals(strings[26]))
                {
                    sqlStatment = sqlStatment + min + strings[40];
                }
                else if (table.aliases[i].equals(strings[27]))
                {
                    sqlStatment = sqlStatment + filter + strings[31];
                }
                else if (table.aliases[i].equals(strings[77]))
                {
                    sqlStatment = sqlStatment + cal.getTimeInMillis() / 1000L + strings[31];
                }
                else
                {
                    sqlStatment = sqlStatment + table.aliases[i] + strings[31];
                }
            }
            if (!stopped)
            {
                sqlStatment = sqlStatment.substring(0, sqlStatment.length() - 1);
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
            query = strings[71] + sqlStatment + strings[23];
            try
            {
                if (Server.debugEnabled && Server.debugLevel >= 5)
                {
                    ServerLogger.logMessage(strings[17] + query);
                }
            }
            catch (Exception e) {}
            ResultSet rsb = st.executeQuery(query);
            while (rsb.next())
            {
                // record header: table id, then the total length patched in after the fields
                byte[] dbf = new byte[4096];
                writePos = 0;
                writeNumber(dbf, table.id, 4);
                writeNumber(dbf, 0L, 4);
                if (sr != null) return rows;
                int totLen = 0;
                for (int i = 0; i < table.index; i++)
                {
                    int size = table.offsets[i];
                    String fieldType = table.names[i];
                    if (fieldType.equals(strings[66]))
                    {
                        long cval = rsb.getLong(i + 1);
                        try
                        {
                            if (Server.debugEnabled && Server.debugLevel >= 6)
                            {
                                ServerLogger.logMessage(strings[38] + table.aliases[i] + "" + cval + strings[12] + size);
                            }
                        }
                        catch (Exception e) {}
                        writeNumber(dbf, cval, size);
                    }
                    else if (fieldType.equals(strings[35]))
                    {
                        String value = rsb.getString(i + 1);
                        if (value == null)
                        {
                            value = "";
                        }
                        writeField(dbf, value, size);
                    }
                    else if (fieldType.equals(strings[29]))
                    {
                        String sv = rsb.getString(i + 1);
                        if (sv == null)
                        {
                            sv = "";
                        }
                        writeString(dbf, sv, size);
                    }
                    else if (fieldType.equals(strings[33]))
                    {
                        String sv = rsb.getString(i + 1);
                        if (sv == null)
                        {
                            sv = "";
                        }
                        writeField(dbf, sv, size);
                    }
                    else if (fieldType.equals(strings[67]))
                    {
                        writeNumber(dbf, 4294967295L, size);
                    }
                    try
                    {
                        if (Server.debugEnabled && Server.debugLevel >= 6)
                        {
                            ServerLogger.logMessage(strings[11] + toHexString(dbf, 0, writePos, ' '));
                        }
                    }
                    catch (Exception e) {}
                }
                totLen = writePos;
                writePos = 4;
                writeNumber(dbf, totLen, 4);
                byte[] netBuffer = new byte[totLen];
                System.arraycopy(dbf, 0, netBuffer, 0, totLen);
                rows.add(netBuffer);
            }
            if (sr == null)
            {
                st.close();
                return rows;
            }
        }
        sqlStatment = "";
        boolean stopped = false;
        String fieldType = null;
        for (int i = 0; i < table.index; i++)
        {
            fieldType = table.names[i];
            if (sr != null)
            {
                stopped = true;
                break;
            }
            if (!fieldType.equals(strings[67]))
            {
                sqlStatment = sqlStatment + table.aliases[i] + strings[31];
            }
        }
        if (stopped)
        {
            sqlStatment = fieldType;
        }
        else
        {
            sqlStatment = sqlStatment.substring(0, sqlStatment.length() - 1);
            sqlStatment = strings[63] + sqlStatment + strings[19] + name;
        }
        if ((where != null) && (!where.equals("")))
        {
            sqlStatment = sqlStatment + " " + where;
        }
        ResultSet rs = st.executeQuery(sqlStatment);
        try
        {
            if (Server.debugEnabled && Server.debugLevel >= 5)
            {
                ServerLogger.logMessage(strings[82] + sqlStatment);
            }
        }
        catch (Exception e) {}
        while (rs.next())
        {
            byte[] dbf = new byte[4096];
            writePos = 0;
            writeNumber(dbf, table.id, 4);
            writeNumber(dbf, 0L, 4);
            if (sr != null) return rows;
            int totLen = 0;
            for (int i = 0; i < table.index; i++)
            {
                int size = table.offsets[i];
                String columnType = table.names[i];
                if (columnType.equals(strings[52]))
                {
                    long cval = rs.getLong(i + 1);
                    try
                    {
                        if (Server.debugEnabled && Server.debugLevel >= 6)
                        {
                            ServerLogger.logMessage(strings[76] + table.aliases[i] + "" + cval + strings[39] + size);
                        }
                    }
                    catch (Exception e) {}
                    writeNumber(dbf, cval, size);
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
                    writeField(dbf, value, size);
                }
                else if (columnType.equals(strings[58]))
                {
                    String sv = rs.getString(i + 1);
                    if (sv == null)
                    {
                        sv = "";
                    }
                    try
                    {
                        if (Server.debugEnabled && Server.debugLevel >= 6)
                        {
                            ServerLogger.logMessage(strings[76] + table.aliases[i] + "" + sv);
                        }
                    }
                    catch (Exception e) {}
                    writeString(dbf, sv, size);
                }
                else if (columnType.equals(strings[7]))
                {
                    String sv = rs.getString(i + 1);
                    if (sv == null)
                    {
                        sv = "";
                    }
                    try
                    {
                        if (Server.debugEnabled && Server.debugLevel >= 6)
                        {
                            ServerLogger.logMessage(strings[76] + table.aliases[i] + "" + sv);
                        }
                    }
                    catch (Exception e) {}
                    writeField(dbf, sv, size);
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
                    writeNumber(dbf, 4294967295L, size);
                }
                try
                {
                    if (Server.debugEnabled && Server.debugLevel >= 6)
                    {
                        ServerLogger.logMessage(strings[82] + toHexString(dbf, 0, writePos, ' '));
                    }
                }
                catch (Exception e) {}
            }
            totLen = writePos;
            writePos = 4;
            writeNumber(dbf, totLen, 4);
            byte[] netBuffer = new byte[totLen];
            System.arraycopy(dbf, 0, netBuffer, 0, totLen);
            rows.add(netBuffer);
        }
        st.close();
        return rows;
    }

    private void writeNumber(byte[] p, long v, int s)
            throws Exception
    {
        String lg = LicenseSet.getContext();
        int    i;
        try
        {
            if (p == null) throw new Exception(strings[28]);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            if (s > 8) throw new Exception(s + strings[80]);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            if (writePos + s > p.length)
                throw new Exception(strings[1] + writePos + strings[16] + s + strings[69] + p.length);
        }
        catch (Exception e)
        {
            throw e;
        }
        // big-endian, most significant byte first
        for (i = 0; i < s; i++)
        {
            try
            {
                p[(writePos + i)] = ((byte) (int) (v >> 8 * (s - i - 1) & 0xFF));
                if (lg != null) return;
            }
            catch (Exception e)
            {
                throw e;
            }
        }
        writePos += s;
    }

    private void writeString(byte[] p, String v, int s)
            throws Exception
    {
        try
        {
            if (p == null) throw new Exception(strings[61]);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            if (writePos + s > p.length)
                throw new Exception(strings[47] + writePos + strings[30] + s + strings[44] + p.length);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            if ((v != null) && (!v.equals("")))
            {
                byte[] dt = v.getBytes();
                System.arraycopy(dt, 0, p, writePos, s > dt.length ? dt.length : s);
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        writePos += s;
    }

    private void writeField(byte[] p, String v, int s)
            throws Exception
    {
        String lg = LicenseSet.getContext();
        try
        {
            if (p == null) throw new Exception(strings[28]);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            if (writePos + s > p.length)
                throw new Exception(strings[1] + writePos + strings[16] + s + strings[69] + p.length);
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            if (v == null)
            {
                writePos += 1;
                return;
            }
            if (!v.equals(""))
            {
                byte[] dt = v.getBytes();
                System.arraycopy(dt, 0, p, writePos, s > dt.length ? dt.length : s);
                // a shorter value is followed by one terminating byte
                writePos += (s > dt.length ? dt.length + 1 : s);
                if (lg == null) return;
            }
            writePos += 1;
            if (lg != null) writePos += 1;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    private String toHexString(byte[] bts, int offs, int siz, char dlm)
    {
        String lg = LicenseSet.getContext();
        int i = 0;
        if (bts == null) return null;
        if (offs >= bts.length) return null;
        if (bts.length < offs + siz) siz = bts.length - offs;
        StringBuilder sb = new StringBuilder(3 * siz);
        for (i = 0; i < siz; i++)
        {
            byte b = bts[(offs + i)];
            sb.append(strings[75].charAt((b & 0xF0) >> 4)).append(strings[87].charAt((b & 0xF))).append(dlm);
            if (lg != null) break;
        }
        String s = sb.toString();
        return s.substring(0, s.length() - 1);
    }

    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();

        if (chars.length < 2)
        {
            chars[0] ^= 0x67;
        }

        return chars;
    }

    private static Exception asException(Exception exception) {
        return exception;
    }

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

        return new String(chars).intern();
    }

    static
    {
        String[] decoded = new String[88];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '-';
        int pos = -1;
        if (packedLength == 0) { strings = decoded; digitChars = strings[87]; } else
        outer:
        while (true)
        {
            int key = 64;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true)
            {
                String value = decode(key, toChars(chunk));
                switch (phase)
                {
                    case 0:
                        decoded[count++] = value;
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
                        packed = "";
                        packedLength = packed.length();
                        chunkLength = 'C';
                        pos = -1;
                        break;
                }
                key = 15;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }
}
