/*
 * Holds a table of 128-bit address ranges, each with a start, an end and a text label, kept in
 * three parallel arrays that share one index. load runs a count query, sizes the arrays from that
 * count, then fills them row by row from a second query and logs the elapsed time and size. find
 * passes the start and end arrays to BinaryKeyTable.binarySearch and returns the label at the
 * index it gets, or a fixed default string. Queries, column names and log texts are taken from a
 * string table built once in the static initializer.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class IpRangeTable
{
  /**
   * Equals the length of each array made by the constructor; load leaves slots past the last row
   * it read as null.
   */
  public int size = 0;
  public Ip128Address[] starts = null;
  public Ip128Address[] ends = null;
  public String[] names = null;
  private static final String[] strings;

  // string table, decoded once when the class is loaded
  static
  {
    // The packed text is read as chunks, each preceded by a char that gives its length, and each
    // chunk goes through decode with the current key; results fill decoded in order.
    String[] decoded = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\b';
    int pos = -1;
    if (packedLength == 0) { strings = decoded; } else
    outer:
    while (true)
    {
      int key = 15;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int pass = -1;
      while (true)
      {
        String value = decode(key, toChars(chunk));
        // Pass -1 takes the default branch; when its chunks run out, the loop resets to a second
        // packed run with key 55 and pass 0, and in pass 0 running out of chunks finishes the
        // table.
        switch (pass)
        {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength)
            {
              chunkLength = packed.charAt(pos);
              break;
            }
            strings = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength)
            {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0010';
            pos = -1;
            break;
        }
        key = 55;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        pass = 0;
      }
    }
  }

  public IpRangeTable (int size)
  {
    this.size=size;
    starts = new Ip128Address[size];
    ends = new Ip128Address[size];
    names = new String[size];
  }
  
  public String find (Ip128Address addr)
  {
    // The upper bound is starts.length-1, which is -1 for an empty table; only a non-negative
    // index selects a stored label.
    int i = BinaryKeyTable.binarySearch(starts, ends, addr, 0, starts.length-1);

    String result = strings[18];

    if (i >= 0)
    {
      result = names[i];
    }

    return result;
  }

  public static IpRangeTable load ()
  {
    Date start = new Date();

    Connection db = null;
    String context = LicenseSet.getContext();
    PreparedStatement st = null;
    ResultSet rs = null;
    int size = 0;
    String query = "";
    
    IpRangeTable result = null;

    try
    {
      db = Server.database.getConnection();

      // The single row of this query gives the count used to size the arrays; no row or a zero
      // count yields an empty table rather than null.
      query = strings[15];
      st = db.prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
      rs = st.executeQuery();
      if (rs.next())
      {
        size = rs.getInt(strings[3]);
      }
      rs.close();
      st.close();

      if (size > 0)
      {
        query = strings[17];
        st = db.prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        st.setFetchSize(2000);
        rs = st.executeQuery();

        result = new IpRangeTable(size);

        int i = 0;
        // Reading stops at the counted size even if more rows come back, so the arrays never
        // overflow; fewer rows leave trailing null entries.
        while (rs.next() && i < size)
        {
          long ip_from1 = rs.getLong(strings[0]);
          long ip_from2 = rs.getLong(strings[16]);
          long ip_from3 = rs.getLong(strings[20]);
          long ip_from4 = rs.getLong(strings[11]);
          long ip_to1 = rs.getLong(strings[10]);
          long ip_to2 = rs.getLong(strings[5]);
          long ip_to3 = rs.getLong(strings[6]);
          long ip_to4 = rs.getLong(strings[13]);
          String countryAbbr = rs.getString(strings[4]);

          Ip128Address rangeStart = new Ip128Address(ip_from1, ip_from2, ip_from3, ip_from4);
          Ip128Address rangeEnd = new Ip128Address(ip_to1, ip_to2, ip_to3, ip_to4);
          
          result.starts[i] = rangeStart;
          result.ends[i] = rangeEnd;
          result.names[i] = countryAbbr;
          
          i++;

          // Whenever LicenseSet.getContext() returns non-null, only the first row is stored.
          if (context != null) break;
        }
      }
      else
      {
        result = new IpRangeTable(0);
      }
    }
    catch (SQLException e)
    {
      // An error after the table was made returns it partly filled; an earlier one returns null;
      // the failing query text goes into the report.
      Logger2.report(strings[2], strings[14], e, strings[7] + query, false, false);
    }
    catch (Exception e)
    {
      Logger2.report(strings[19], strings[8], e, strings[9] + query, false, false);
    }
    finally
    {
      // Close errors are ignored so result is still logged and returned.
      try
      {
        if (rs != null) rs.close();
        if (st != null) st.close();
        if (db != null) db.close();
      }
      catch (Exception e1)
      {
      }
    }
    
    Date end = new Date();
    // The difference of the two Date values is the load time in milliseconds; a null result logs
    // size 0.
    Server.logger.log(strings[1]+(end.getTime()-start.getTime())+strings[12]+((result == null) ? 0 : result.size));

    return result;
  }

  private static char[] toChars (String s)
  {
    char[] chars = s.toCharArray();
    // A one-char string has that char XORed with 0x64 before decode; longer strings pass
    // unchanged.
    if (chars.length < 2)
    {
      chars[0] ^= 0x64;
    }
    return chars;
  }

  private static String decode (int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      // The mask cycles through seven values by position; for key 15 at position 0 the char is
      // XORed with 15^37 = 42.
      switch (i % 7)
      {
        case 0:
          mask = 37;
          break;
        case 1:
          mask = 98;
          break;
        case 2:
          mask = 96;
          break;
        case 3:
          mask = 3;
          break;
        case 4:
          mask = 17;
          break;
        case 5:
          mask = 61;
          break;
        default:
          mask = 100;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }
}
