/*
 * A raw HashMap subclass carries a set of public counters and private settings alongside its
 * entries. It registers itself with a shared usage counter under a label when built and
 * unregisters under the same stored label when finalized, so each increment is matched by a
 * decrement of the same key. None of its own methods touch the map entries; every extra field is a
 * plain value read and written through accessors or directly.
 */
import java.util.Calendar;
import java.util.HashMap;

class CounterMap
extends HashMap
{
  public int count;
  public long bytesRead;
  public long bytesWritten;
  public long peakSize;
  public long firstSeen;
  public long lastSeen;
  public long totalDuration;
  private String label;
  private long timestamp;
  private int minCapacity;
  private int maxSize;
  private int lastIndex;
  private int mode;
  public byte flags;
  private Calendar calendar;
  public int priority;
  private static final String[] STRINGS;

  /**
   * There is a single segment with key 107 and an initial entry length of 8. Each later entry's
   * length is read from the character that follows the previous entry, until the position passes
   * the end.
   */
  static
  {
    //Masked string table.
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int length = packed.length();
    int size = 8;
    int pos = -1;
    if (length != 0)
    while (true) {
      pos++;
      decoded[count++] = decode(107, unmask(packed.substring(pos, pos + size)));
      pos += size;
      if (pos >= length) {
        break;
      }
      size = packed.charAt(pos);
    }
    STRINGS = decoded;
  }


  public CounterMap(int capacity)
  {
    // The capacity is passed to HashMap's initial capacity, which throws IllegalArgumentException
    // when it is negative.
    super(capacity); //Initial size.
    count = 0;
    bytesRead = 0;
    bytesWritten = 0;
    peakSize = 0;
    timestamp = 0;
    minCapacity = 1;
    maxSize = 65535;
    lastIndex = -1;
    firstSeen = 0;
    lastSeen = 0;
    totalDuration = 0;
    mode = 0;
    flags = 0;
    calendar = null;
    priority = 0;

    // Stored so that finalize decrements exactly the key incremented here.
    label = STRINGS[0];
    UsageCounter.increment(label);
  }
  public CounterMap(int capacity, String suffix)
  {
    super(capacity); //Initial size.
    count = 0;
    bytesRead = 0;
    bytesWritten = 0;
    peakSize = 0;
    timestamp = 0;
    minCapacity = 1;
    maxSize = 65535;
    lastIndex = -1;
    firstSeen = 0;
    lastSeen = 0;
    totalDuration = 0;
    mode = 0;
    flags = 0;
    calendar = null;
    priority = 0;

    // Each suffix creates its own counter key; a null suffix is concatenated as the text "null".
    label = STRINGS[1] + suffix;
    UsageCounter.increment(label);
  }

  public String getLabel()
  {
    return label;
  }
  /**
   * Returns the int field widened to long, while the setter still takes an int.
   */
  public long getPriority()
  {
    return priority;
  }
  public void setPriority(int value)
  {
    priority = value;
  }
  public void setTimestamp(long value)
  {
    timestamp = value;
  }
  public long getTimestamp()
  {
    return timestamp;
  }
  public void setMinCapacity(int value)
  {
    minCapacity = value;
  }
  public int getMinCapacity()
  {
    return minCapacity;
  }
  public void setMaxSize(int value)
  {
    maxSize = value;
  }
  public int getMaxSize()
  {
    return maxSize;
  }
  public void setLastIndex(int value)
  {
    lastIndex = value;
  }
  public int getLastIndex()
  {
    return lastIndex;
  }
  public void setMode(int value)
  {
    mode = value;
  }
  public int getMode()
  {
    return mode;
  }
  public void setCalendar(Calendar value)
  {
    calendar = value;
  }
  public Calendar getCalendar()
  {
    return calendar;
  }
  /**
   * Runs only when the collector finalizes the instance, so the usage count can stay high for
   * unreachable maps until then.
   */
  protected void finalize ()
  {
    UsageCounter.decrement(label);
  }

  /**
   * Flips the bits of the only character when the text has one character; longer texts pass
   * through unchanged.
   */
  private static char[] unmask(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x4b;
    }
    return chars;
  }

  /**
   * Applies the mask key ^ salt, where the salt is chosen by index mod 7. With key 107, index 0
   * uses salt 17, giving a mask of 107 ^ 17 = 122.
   */
  private static String decode(int key, char[] chars)
  {
    for (int index = 0; index < chars.length; index++) {
      int salt;
      switch (index % 7) {
        case 0:
          salt = 17;
          break;
        case 1:
          salt = 86;
          break;
        case 2:
          salt = 122;
          break;
        case 3:
          salt = 17;
          break;
        case 4:
          salt = 17;
          break;
        case 5:
          salt = 34;
          break;
        default:
          salt = 75;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ salt));
    }
    return new String(chars).intern();
  }
}
