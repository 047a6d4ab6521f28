/**
 * Returns two integer settings looked up in the shared Server.cache map under keys from a static
 * string table, plus five fixed defaults. The table is built once by the static initializer, which
 * cuts packed text into length-prefixed chunks and passes each through prepare and decode. A
 * missing setting is reported through Logger2.report and replaced by 1.
 */
class ServerConfig
{
    private static final String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        // First chunk's length: after each chunk the next character gives the following length and
        // index++ skips it, so with 26 the chunk spans 0 to 25, position 26 holds the next length
        // and that chunk starts at 27.
        char chunkLength = '\u001a';
        int index = -1;
        // A zero length leaves nothing to split, so every slot stays null.
        if (length == 0) { strings = decoded; } else
        outer:
        while (true) {
            int key = 71;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, prepare(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        // First segment done: move to the second one, whose first chunk is 13
                        // characters long and whose chunks use key 85 in stage 0 instead of 71.
                        packed = "";
                        length = ""
                                .length();
                        chunkLength = '\r';
                        index = -1;
                        break;
                }
                key = 85;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    public static int getMaxConnections() {
        final java.lang.Integer value = (java.lang.Integer)Server.cache.get(strings[5]);
        if (value == null) {
            Logger2.report(strings[8], strings[9], new Exception(strings[3]), strings[0], false, false);
            // Fallback, so callers never receive null from this getter.
            return 1;
        }
        return value;
    }

    public static int getMinConnections() {
        final java.lang.Integer value = (java.lang.Integer)Server.cache.get(strings[7]);
        if (value == null) {
            Logger2.report(strings[1], strings[4], new Exception(strings[6]), strings[2], false, false);
            return 1;
        }
        return value;
    }

    public static int getDefaultLevel() {
        return 1;
    }

    public static int getDefaultPriority() {
        return 1;
    }

    public static int getDefaultCount() {
        return 2;
    }

    public static int getDefaultLimit() {
        return 5;
    }

    public static int getDefaultSize() {
        return 5;
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // A one-character chunk gets an extra XOR with 0x14; an empty chunk would make
            // chars[0] throw.
            chars[0] ^= 0x14;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 49;
                    break;
                case 5:
                    mask = 101;
                    break;
                default:
                    mask = 20;
                    break;
            }
            // Each character is XORed with key ^ mask, and the mask cycles every seven positions;
            // at pos 8 with key 71 the mask is 14, giving 71 ^ 14 = 73.
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
