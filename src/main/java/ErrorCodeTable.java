/*
 * Maps 22 names to integer codes. The names are read from encoded character blocks when the class
 * is loaded, so the static block has filled names before any constructor runs; the constructor
 * then puts each name with its code, and two of the names share code 21.
 */
import java.util.Hashtable;

final class ErrorCodeTable extends Hashtable<String, Integer> {
    ErrorCodeTable() {
        super();
        // Every index from 0 to 21 is put exactly once, though in no numeric order.
        put(names[10], new Integer(26));
        put(names[1], new Integer(25));
        put(names[20], new Integer(37));
        put(names[9], new Integer(12));
        put(names[4], new Integer(38));
        put(names[7], new Integer(13));
        put(names[6], new Integer(14));
        put(names[15], new Integer(15));
        put(names[3], new Integer(39));
        put(names[11], new Integer(17));
        put(names[19], new Integer(21));
        put(names[2], new Integer(40));
        put(names[14], new Integer(21));
        put(names[17], new Integer(2));
        put(names[18], new Integer(41));
        put(names[21], new Integer(42));
        put(names[5], new Integer(23));
        put(names[12], new Integer(27));
        put(names[0], new Integer(43));
        put(names[13], new Integer(514));
        put(names[16], new Integer(44));
        put(names[8], new Integer(1));
    }

    private static final String[] names;

    // decodes the string table from two encoded blocks
    static {
        String[] strings = new String[22];
        int current = 0;
        String string = "";
        int stringLength = "".length();
        // Each block is a run of records, each after one char giving its length. The first
        // record's length is preset here, and offset starts at -1 so that the ++ before each read
        // steps over the length char.
        char keyLength = '\u001b';
        int offset = -1;
        if (stringLength != 0)
        outer:
        while (true) {
            int scrambler = 42;
            offset++;
            String substring = string.substring(offset, offset + keyLength);
            int phase = -1;
            while (true) {
                String deciphered = decodeString(scrambler, toKey(substring));
                // Phase -1 reads the first block with scrambler 42. When that block runs out, the
                // fields are reset for the second block with its own preset length, and phase 0
                // reads it with scrambler 90 until it ends too.
                switch (phase) {
                    case 0:
                        strings[current++] = deciphered;
                        if ((offset += keyLength) < stringLength) {
                            keyLength = string.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        strings[current++] = deciphered;
                        if ((offset += keyLength) < stringLength) {
                            keyLength = string.charAt(offset);
                            continue outer;
                        }
                        string = "";
                        stringLength = "".length();
                        keyLength = '\u0018';
                        offset = -1;
                        break;
                }
                scrambler = 90;
                offset++;
                substring = string.substring(offset, offset + keyLength);
                phase = 0;
            }
        }
        names = strings;
    }

    private static char[] toKey(String string) {
        char[] key = string.toCharArray();
        // A one-character record has its char XORed with 31 before decoding.
        if (key.length < 2)
            key[0] ^= 31;
        return key;
    }

    private static String decodeString(int keyPhase, char[] key) {
        for (int i = 0; i < key.length; i++) {
            // Each char is XORed with the phase XOR a factor that repeats every seven positions.
            // For a record's first char in the first block that value is 42 ^ 107 = 65.
            int rotationFactor = switch (i % 7) {
                case 0 -> 107;
                case 1 -> 25;
                case 2 -> 93;
                case 3 -> 7;
                case 4 -> 104;
                case 5 -> 62;
                default -> 31;
            };

            key[i] = (char) (key[i] ^ (keyPhase ^ rotationFactor));
        }
        // intern makes equal names share one String instance.
        return new String(key).intern();
    }
}
