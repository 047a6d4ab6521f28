/*
 * Keeps one shared SimpleDateFormat, whose pattern is built at class load by passing a literal
 * through decodeChars and then decodeString, beside a set of public int constants. The single
 * static formatter is not thread-safe, so concurrent callers must synchronize their own use of it.
 */
import java.text.SimpleDateFormat;

public class DateFormats
{
  public static SimpleDateFormat dateFormat;
  public static final int CODE_1403 = 1403;

  public static final int CODE_1155 = 1155;

  public static final int CODE_1156 = 1156;

  public static final int CODE_1164 = 1164;

  public static final int CODE_1161 = 1161;

  public static final int CODE_1162 = 1162;

  public static final int CODE_1213 = 1213;

  public static final int CODE_1214 = 1214;

  public static final int CODE_1114 = 1114;

  public static final int CODE_1100 = 1100;

  public static final int CODE_1101 = 1101;

  public static final int CODE_1111 = 1111;

  public static final int CODE_1112 = 1112;

  /**
   * Only a one-char input is changed, by XOR with 0x17; longer inputs pass through and are handled
   * by decodeString alone.
   */
  private static char[] decodeChars(String decode)
  {
    char[] chars = decode.toCharArray();
    if (chars.length == 1)
      chars[0] = (char)(chars[0] ^ 0x17);
    return chars;
  }

  // XORs each char with the given key and a mask that repeats every 7 positions
  private static String decodeString(int xor, char[] input) {
    // Works in place on the array it is given, so the caller's array is altered. XOR undoes
    // itself, so the same key and masks turn the output back. Example: at i = 8, i % 7 is 1, so
    // that char is XORed with 28 ^ 8 = 20.
    int l = input.length;
    char[] result = input;
    int p = xor;
    for (int i = 0; l > i; p = xor) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 39;
          break;
        case 1:
          mask = 8;
          break;
        case 2:
          mask = 70;
          break;
        case 3:
          mask = 43;
          break;
        case 4:
          mask = 24;
          break;
        case 5:
          mask = 76;
          break;
        default:
          mask = 23;
          break;
      }
      result[i] = (char)(result[i] ^ (p ^ mask));
      i++;
    }
    return new String(result).intern();
  }

  static
  {
    // Runs once when the class loads, so dateFormat is set before any other code can read it.
    String msg = "";
    dateFormat = new SimpleDateFormat(decodeString(28, decodeChars(msg)));
  }
}
