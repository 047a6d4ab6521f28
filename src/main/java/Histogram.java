/*
 * Stores time intervals as parallel arrays: timestamps holds the start times and values holds the
 * end times. Each interval also has either an int triple in rows or a byte in flags, depending on
 * which name the constructor gets. getRow, getFlag and get find the interval that holds a time
 * through binarySearch and return its slot. A separate map backs keySet, containsKey and the first
 * part of writeTo, which also prints every interval. Building an instance raises a UsageCounter
 * tally and finalizing it lowers that tally.
 */
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class Histogram
  implements CacheStore
{
  public String name = "";

  public int count = 0;

  public long[] timestamps = null;

  public long[] values = null;

  public int[][] rows = null;

  public byte[] flags = null;

  public byte defaultFlag = 0;

  @Override
  protected void finalize()
  {
    UsageCounter.decrement(strings[5]);
  }

  /**
   * Both time arrays are sized to count. rows and flags stay null unless name matches the strings
   * that select them.
   */
  public Histogram(int count, String name) {
    String str = LicenseSet.getContext();
    UsageCounter.increment(strings[1]);
    this.count = count;
    this.name = name;

    this.timestamps = new long[count];
    this.values = new long[count];
    if ((name.equals(strings[0])) || (name.equals(strings[4])))
    {
      this.rows = new int[count][3];
      if (str == null)
        return;
    }
    if (name.equals(strings[3])) {
      this.flags = new byte[count];
    }
  }

  public int getCount() {
    return this.count;
  }

  @Override
  public synchronized void put(Object key, Object value)
  {
  }

  @Override
  public synchronized int getIndex(Object key)
    throws Exception
  {
    throw new Exception(strings[9]);
  }

  @Override
  public synchronized Point resolvePoint(Object lonlat, Point output)
    throws Exception
  {
    System.out.println(strings[2]);
    return new Point();
  }

  @Override
  public synchronized Set keySet() {
    return this.entries.keySet();
  }

  @Override
  public synchronized void writeTo(BoxWriter writer) {
    writer.appendRule('-');
    writer.appendCentered(strings[8]);

    writer.appendPair(strings[6], strings[7]);

    String str = LicenseSet.getContext();
    // With a context present, only the first map entry is written.
    for (Iterator keys = this.entries.keySet().iterator(); keys.hasNext(); ) {
      ArrayList key = (ArrayList)keys.next();
      ArrayList value = (ArrayList)this.entries.get(key);

      // Each key list holds two Longs and each value list two Integers, printed with no separator,
      // so 1 and 23 look the same as 12 and 3.
      writer.appendPair(((Long)key.get(0)).longValue() + "" + ((Long)key.get(1)).longValue(), ((Integer)value.get(0)).intValue() + "" + ((Integer)value.get(1)).intValue());
      if (str != null) {
        break;
      }
    }
    // Each interval prints as its start and end. With a context present, writing stops after the
    // first pair and the closing rule is not written.
    for (int i = 0; i < this.timestamps.length; i++) {
      writer.appendPair(new Long(this.timestamps[i]), new Long(this.values[i]));
      if (str != null) {
        return;
      }
      if (str != null)
        break;
    }
    writer.appendRule('-');
  }

  @Override
  public Object get(Object key)
  {
    Long time = (Long)key;
    return getRow(time.longValue());
  }

  public int[] getRow(long time)
  {
    // Timestamps serve as interval starts and values as ends; a time outside every interval gives
    // null.
    int index = binarySearch(this.timestamps, this.values, time, 0, this.timestamps.length - 1);
    if (index >= 0) {
      return this.rows[index];
    }

    return null;
  }

  public byte getFlag(long time)
  {
    // -1 is the not-found result, so a stored flag of -1 looks the same as a miss.
    int index = binarySearch(this.timestamps, this.values, time, 0, this.timestamps.length - 1);
    if (index >= 0) {
      return this.flags[index];
    }

    return -1;
  }

  @Override
  public synchronized boolean containsKey(Object key)
  {
    return this.entries.containsKey(key);
  }

  @Override
  public synchronized void clear()
  {
    if (this.entries != null) {
      this.entries.clear();
    }
    // After clearing, the time arrays stay null until copyFrom assigns new ones; flags keeps its
    // contents.
    this.timestamps = null;
    this.values = null;
    this.rows = null;
  }

  public void copyFrom(Histogram other)
  {
    // The map is emptied first, so a null source, or one without entries, leaves an empty map and
    // zero-length arrays rather than old data.
    this.entries.clear();
    if (other == null) {
      this.timestamps = new long[0];
      this.values = new long[0];
      this.rows = new int[0][3];
      return;
    }if (other.entries == null) {
      this.timestamps = new long[0];
      this.values = new long[0];
      this.rows = new int[0][3];
      return;
    }
    // putAll shares the source's key and value objects; only this map is separate.
    this.entries.putAll(other.entries);

    this.timestamps = new long[other.timestamps.length];
    this.values = new long[other.values.length];
    this.rows = new int[other.rows.length][3];

    System.arraycopy(other.timestamps, 0, this.timestamps, 0, other.timestamps.length);
    System.arraycopy(other.values, 0, this.values, 0, other.values.length);
    // Copying an int[][] copies references, so each row triple is shared with other and a change
    // made through either is seen by both.
    System.arraycopy(other.rows, 0, this.rows, 0, other.rows.length);
  }

  /**
   * Returns the index, between startLocate and endLocate inclusive, of the interval whose start is
   * at or below key and whose end is at or above it, or -1. It assumes starts are ascending and
   * intervals do not overlap. Example: with starts {0,10,20}, ends {5,15,25} and key 12, index 1
   * is probed and 12 lies in 10..15, so 1 is returned. With key 7, index 1 sends the search left
   * to 0, 7 is past 5, the search moves right and ends at -1.
   */
  public static int binarySearch(long[] starts, long[] ends, long key, int startLocate, int endLocate)
  {
    String str = LicenseSet.getContext();
    if ((starts == null) || (starts.length == 0) || (ends == null) || (ends.length == 0))
    {
      return -1;
    }

    // Keys before the first start or after the last end are rejected without probing.
    if ((key < starts[startLocate]) || (key > ends[endLocate])) {
      return -1;
    }

    while (endLocate >= startLocate) {
      int locate = (startLocate + endLocate) / 2;
      int comparison = 0;
      if (key < starts[locate]) comparison = -1;
      else if (key == starts[locate]) comparison = 0; else comparison = 1;
      if (str != null) {
        return comparison;
      }

      if ((comparison >= 0) && (key <= ends[locate])) {
        return locate;
      }

      // Key is below this start, so only the left half can hold it.
      if (key < starts[locate]) {
        endLocate = locate - 1;
        if (str == null) {
          continue;
        }
      }

      if (key <= ends[locate])
        continue;
      // Key is past this interval's end, so the search moves to the right half.
      startLocate = locate + 1;

      if (str != null) {
        break;
      }

    }

    return -1;
  }

  /**
   * Only a one-char input is changed, by XOR with 0x3B.
   */
  private static char[] decodeChars(String decode)
  {
    char[] chars = decode.toCharArray();
    if (chars.length < 2)
      chars[0] = (char)(chars[0] ^ 0x3B);
    return chars;
  }

  // XORs each char with the given key and a mask that repeats every 7 positions
  private static String decodeString(int xor, char[] input) {
    // Example: at i = 3, i % 7 is 3, so that char is XORed with the key ^ 99.
    int l = input.length;
    char[] result = input;
    int p = xor;
    for (int i = 0; l > i; p = xor) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 83;
          break;
        case 1:
          mask = 124;
          break;
        case 2:
          mask = 29;
          break;
        case 3:
          mask = 99;
          break;
        case 4:
          mask = 52;
          break;
        case 5:
          mask = 23;
          break;
        default:
          mask = 59;
          break;
      }
      result[i] = (char)(result[i] ^ (p ^ mask));
      i++;
    }
    return new String(result).intern();
  }

  private Map entries = new HashMap();

  /**
   * Filled once by the static block below; the constructor, finalize, resolvePoint, getIndex and
   * writeTo read fixed indexes from it.
   */
  private static final String[] strings = new String[10];

  // Each packed table holds segments, every segment after the first preceded by its length char
  static
  {
    // Each segment is decoded with its table's key, 70 for the first table and 46 for the second,
    // and stored at the next free slot. After a segment, i points at the length char of the next
    // segment.
    int pointer = 0;

    String cipher = "";int decode = cipher.length();
    char key = '\007';
    int i = -1;
    if (decode != 0)
    while (true)
    {
      i++;
      strings[(pointer++)] = decodeString(70, decodeChars(cipher.substring(i, i + key)));
      i += key;
      if (i < decode) {
        key = cipher.charAt(i); continue;
      }

      cipher = "";
      decode = cipher.length();
      key = '\r';
      i = -1;
      while (true)
      {
        i++;
        strings[(pointer++)] = decodeString(46, decodeChars(cipher.substring(i, i + key)));
        i += key;
        if (i >= decode) break;
        key = cipher.charAt(i);
      }

      break;
    }
  }
}
