/**
 * Formats byte sizes and numeric values as text, using labels from a string table that the static
 * initializer builds once at class load. The formatSize overloads divide by 1024 to choose a unit
 * index, round with roundTo and append the label, while formatValue turns values of selected keys
 * into uppercase hex through normalize. When LicenseSet.getContext() returns non-null, each loop
 * stops after one pass and each switch falls through to its last label. Creating and finalizing an
 * instance each report to UsageCounter.
 */
public class TextFormat
{
  private static final String[] strings;

  public TextFormat() { UsageCounter.increment(strings[11]);
  }

  @Override
  protected void finalize()
  {
    UsageCounter.decrement(strings[2]);
  }

  public static String formatSize(float size)
  {
    String context = LicenseSet.getContext();
    int precision = 2;
    float scaled = size;
    int i = 0;
    float value = size;
    String unit;

    // Leaves value as the last scaled amount above 1 and i as the count of divisions: with no
    // context, 2048 gives i 2 and value 2.0, while 0.5 gives i 0 and value 0.5.
    while (scaled > 1.0F)
    {
      i++;
      value = scaled;
      scaled /= 1024.0F;
      if (context != null)
        break;
    }
    // with a context present every case falls through to the last unit
    switch (i)
    {
    case 0:
      unit = strings[10];
      if (context == null)
        break;
    case 1:
      unit = strings[10];
      if (context == null)
        break;
    case 2:
      unit = strings[12];
      if (context == null)
        break;
    case 3:
      unit = strings[3];
      if (context == null)
        break;
    case 4:
      unit = strings[1];
      if (context == null)
        break;
    default:
      unit = strings[0];
    }
    return new Float(roundTo(value, precision)).toString() + unit;
  }

  public static String formatSize(double size)
  {
    String context = LicenseSet.getContext();
    int precision = 2;
    double scaled = size;
    int i = 0;
    double value = size;
    String unit;

    // Same scaling as the float overload, in double precision.
    while (scaled > 1.0D)
    {
      i++;
      value = scaled;
      scaled /= 1024.0D;
      if (context != null)
        break;
    }
    // with a context present every case falls through to the last unit
    switch (i)
    {
    case 0:
      unit = strings[8];
      if (context == null)
        break;
    case 1:
      unit = strings[10];
      if (context == null)
        break;
    case 2:
      unit = strings[6];
      if (context == null)
        break;
    case 3:
      unit = strings[7];
      if (context == null)
        break;
    case 4:
      unit = strings[13];
      if (context == null)
        break;
    default:
      unit = strings[14];
    }
    return new Double(roundTo(value, precision)).toString() + unit;
  }

  public static float roundTo(float value, int places)
  {
    // Scales by 10^places, rounds and scales back, so 3.14159 with 2 places becomes 314, then
    // 3.14.
    return Math.round(value * (float)Math.pow(10.0D, places)) / (float)Math.pow(10.0D, places);
  }

  public static double roundTo(double value, int places)
  {
    double d = Math.pow(10.0D, places);
    return Math.round(value * d) / d;
  }

  public static String normalize(String text)
  {
    String context = LicenseSet.getContext();
    String result = "";
    if (text == null)
      text = "";
    int length = text.length();

    int j = 0;
    // Pads toward twelve characters, counting with j, and stops after one pass when a context is
    // present.
    while (j < 12 - length)
    {
      text = "" + text;
      j++;
      if (context != null)
        break;
    }
    // Without a context, copying restarts at index 0. With one, it starts at the padded count and
    // the loop below copies a single character.
    if (context == null)
      j = 0;
    for (; j < text.length(); j++)
    {
      if ((j != 0) && (j % 2 == 0))
        result = result + "";
      result = result + text.charAt(j);
      if (context != null)
        break;
    }
    return result;
  }

  public static String formatValue(String key, String value)
  {
    // Only the keys at table indexes 4 and 9 are converted. Other keys pass through unchanged.
    if (!key.equals(strings[4]) && !key.equals(strings[9]))
      return value;
    if (value == null)
      return value;
    try
    {
      // Parses the trimmed decimal text and renders it in hex, so "255" becomes "ff" before
      // normalize and uppercasing. If parsing fails, value keeps its original text.
      value = normalize(Long.toHexString(Long.parseLong(value.trim())));
      value = value.toUpperCase();
    }
    catch (NumberFormatException e)
    {
      System.out.println(strings[5]);
    }
    return value;
  }

  // Unpacks the string table: segments of the first block use key 56, those of the second key 1.
  static
  {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = 3;
    int pos = -1;
    int key = 56;
    boolean secondBlock = false;
    if (packedLength > 0)
    while (true)
    {
      pos++;
      String segment = packed.substring(pos, pos + segmentLength);
      decoded[count++] = decode(key, toChars(segment));
      if ((pos += segmentLength) < packedLength)
      {
        // The char after a segment gives the next segment's length, and the pos++ at the loop top
        // steps past it.
        segmentLength = packed.charAt(pos);
        continue;
      }
      // When the first block runs out, the loop resets to read the second block, and the second
      // exhaustion ends it.
      if (secondBlock)
        break;
      secondBlock = true;
      packed = "";
      packedLength = packed.length();
      segmentLength = 3;
      pos = -1;
      key = 1;
    }
    strings = decoded;
  }

  private static char[] toChars(String segment)
  {
    char[] chars = segment.toCharArray();
    // A single-character segment gets an extra XOR with 3 before decoding.
    if (chars.length < 2)
      chars[0] ^= 3;
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    int i = chars.length;

    int j = 0; int k = key;
    while (i > j)
    {
      // XORs each char with the key and a mask chosen by its position modulo 7, so the pattern
      // repeats every seven chars.
      chars[j] = (char)(chars[j] ^ k ^ (j % 7 != 0 ? (j % 7 != 1 ? (j % 7 != 2 ? (j % 7 != 3 ? (j % 7 != 4 ? (j % 7 != 5 ? 3 : 40) : 18) : 2) : 9) : 86) : 33));

      j++;
    }
    return new String(chars).intern();
  }
}
