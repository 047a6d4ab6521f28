/*
 * Holds a shared date formatter and a set of integer record codes. The formatter's pattern is
 * decoded once at class load in the static block, using the position-keyed XOR of the local
 * decodeString, and stored in the public dateFormat field. The codes are compile-time constants,
 * so their values are inlined wherever they are read, and reading them does not start this class's
 * initialisation.
 */
import java.text.SimpleDateFormat;

public class RecordCodes
{
    /**
     * Public and non-final, so any caller can replace it; the static block below assigns it.
     */
    public static SimpleDateFormat dateFormat;
    /**
     * Each value equals the number in its name. Declaration order is not numeric order: 229 sits
     * between 197 and 204, and 245 and 246 come before 239.
     */
    public static final int CODE_110 = 110;
    public static final int CODE_111 = 111;
    public static final int CODE_120 = 120;
    public static final int CODE_121 = 121;
    public static final int CODE_122 = 122;
    public static final int CODE_123 = 123;
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;
    public static final int CODE_127 = 127;
    public static final int CODE_140 = 140;
    public static final int CODE_141 = 141;
    public static final int CODE_142 = 142;
    public static final int CODE_143 = 143;
    public static final int CODE_145 = 145;
    public static final int CODE_146 = 146;
    public static final int CODE_147 = 147;
    public static final int CODE_160 = 160;
    public static final int CODE_161 = 161;
    public static final int CODE_162 = 162;
    public static final int CODE_163 = 163;
    public static final int CODE_176 = 176;
    public static final int CODE_177 = 177;
    public static final int CODE_178 = 178;
    public static final int CODE_179 = 179;
    public static final int CODE_180 = 180;
    public static final int CODE_182 = 182;
    public static final int CODE_183 = 183;
    public static final int CODE_184 = 184;
    public static final int CODE_185 = 185;
    public static final int CODE_186 = 186;
    public static final int CODE_187 = 187;
    public static final int CODE_188 = 188;
    public static final int CODE_192 = 192;
    public static final int CODE_193 = 193;
    public static final int CODE_194 = 194;
    public static final int CODE_195 = 195;
    public static final int CODE_197 = 197;
    public static final int CODE_229 = 229;
    public static final int CODE_204 = 204;
    public static final int CODE_209 = 209;
    public static final int CODE_238 = 238;
    public static final int CODE_230 = 230;
    public static final int CODE_231 = 231;
    public static final int CODE_232 = 232;
    public static final int CODE_233 = 233;
    public static final int CODE_234 = 234;
    public static final int CODE_235 = 235;
    public static final int CODE_236 = 236;
    public static final int CODE_237 = 237;
    public static final int CODE_245 = 245;
    public static final int CODE_246 = 246;
    public static final int CODE_239 = 239;
    public static final int CODE_240 = 240;
    public static final int CODE_241 = 241;
    public static final int CODE_242 = 242;
    public static final int CODE_243 = 243;
    public static final int CODE_244 = 244;
    public static final int CODE_250 = 250;
    public static final int CODE_251 = 251;
    public static final int CODE_252 = 252;
    public static final int CODE_258 = 258;

    private static char[] stringToChars(String strInput) {
        char[] charArray = strInput.toCharArray();
        // Only a single-char input gets an extra XOR with 122 on its char; empty and longer inputs
        // pass through untouched.
        if (charArray.length == 1)
            charArray[0] ^= 122;
        return charArray;
    }

    private static String decodeString(int paramInt, char[] paramArrayOfChar) {
    // Each char is XORed with paramInt and with a key chosen by position mod 7 from 37, 7, 67, 44,
    // 24, 55, 122; position 9, for example, uses 67.
    for (int i = 0, j = paramArrayOfChar.length; i < j; i++) {
      char c1 = paramArrayOfChar[i];
      int k = 0;
      switch (i % 7) {
        case 0:
          k = 37;
          break;
        case 1:
          k = 7;
          break;
        case 2:
          k = 67;
          break;
        case 3:
          k = 44;
          break;
        case 4:
          k = 24;
          break;
        case 5:
          k = 55;
          break;
        default:
          k = 122;
          break;
      }
      char c2 = (char)(c1 ^ paramInt ^ k);
      paramArrayOfChar[i] = c2;
    }
    // Interned, so equal decoded strings share one instance.
    return new String(paramArrayOfChar).intern();
  }

    /**
     * Holds no instance state; every member is static.
     */
    public RecordCodes()
    {
    }

    static {
    // Runs once when the class is initialised, decoding with key 13; the SimpleDateFormat built
    // from the pattern uses the default locale.
    String strDatePattern = decodeString(13, stringToChars(""));
    dateFormat = new SimpleDateFormat(strDatePattern);
  }
}
