class ServerLogger
{
    private static final String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\u0005';
        int index = -1;
        if (length == 0) { strings = decoded; } else
        outer:
        while (true) {
            int key = 82;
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
                        packed = "";
                        length = ""
                                .length();
                        chunkLength = '\u000e';
                        index = -1;
                        break;
                }
                key = 48;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    public ServerLogger() {
        UsageCounter.increment(strings[4]);
    }

    @Override
    protected void finalize() {
        UsageCounter.decrement(strings[0]);
    }

    public static void logEntry(final java.lang.String source,
                                final java.lang.String message) {
        if (Server.loggingEnabled) {
            Server.logWriter.write(source + strings[1] + message + strings[2]);
        }
    }

    public static void logWarning(final java.lang.String source,
                                  final java.lang.String message) {
        if (Server.loggingEnabled) {
            Server.logWriter.write(source + strings[3] + message + strings[5]);
        }
    }

    public static void logDebug(final java.lang.String source,
                                final java.lang.String message) {
        if (Server.loggingEnabled) {
            Server.logWriter.write(source + strings[1] + message + strings[6]);
        }
    }

    public static void logMessage(final java.lang.String message) {
        Server.logWriter.write(message);
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5d;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 83;
                    break;
                case 5:
                    mask = 62;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
