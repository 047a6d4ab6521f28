/*
 * Accepts files for a listing when the name ends with a fixed suffix and contains the prefix
 * followed by '.' or '_'. The suffix is built once when the class loads, by passing the output of
 * prepareChars through decodeString.
 */
import java.io.File;
import java.io.FilenameFilter;

class BackupFileFilter implements FilenameFilter {
  private String prefix = "";
  
  /**
   * Computed once and shared by every filter instance.
   */
  private static final String suffix = decodeString(63, prepareChars(""));
  
  public BackupFileFilter(String prefix) {
    this.prefix = prefix;
  }
  
  @Override
  public boolean accept(File dir, String name) {
    if (name.endsWith(suffix)) {
      // The prefix match may be anywhere in the name, not only at its start.
      if (name.contains(String.valueOf(this.prefix) + ".") || name.contains(String.valueOf(this.prefix) + "_"))
        return true; 
    } else {
      return false;
    } 
    return false;
  }
  
  /**
   * Only a one-character input is changed, by XOR with 0x41; longer or empty input is returned
   * unchanged.
   */
  private static char[] prepareChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
      chars[0] = (char)(chars[0] ^ 0x41); 
    return chars;
  }
  
  // XOR-decodes an obfuscated string literal with a rotating seven-value key.
  private static String decodeString(int seed, char[] chars) {
    for (int i = 0, n = chars.length; i < n; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 0x1E;
          break;
        case 1:
          key = 0x35;
          break;
        case 2:
          key = 0x4E;
          break;
        case 3:
          key = 0x3D;
          break;
        case 4:
          key = 0x67;
          break;
        case 5:
          key = 0x6E;
          break;
        default:
          key = 0x41;
          break;
      } 
      // The array is changed in place, and the result is interned.
      chars[i] = (char)(chars[i] ^ (seed ^ key));
    } 
    return (new String(chars)).intern();
  }
}
