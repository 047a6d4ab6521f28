import java.awt.Point;
import java.util.Map;
import java.util.Set;

class SimpleCache implements CacheStore {

    private Map entries;

    private static final String[] messages;

    // Unpacks the message table from its encoded form.
    static {
        String[] decoded = new String[17];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u000b';
        int pos = -1;
        if (length == 0) { messages = decoded; } else
        outer:
        while (true) {
            int key = 82;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        partLength = '\f';
                        pos = -1;
                        break;
                }
                key = 76;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    public SimpleCache(int capacity) {
        entries = new CounterMap(capacity);
    }

    @Override
    public synchronized void put(Object key, Object value) {
        entries.put(key, value);
    }

    @Override
    public synchronized int getIndex(Object key) throws Exception {
        Database database = null;

        if (entries.get(key) == null) {
            try {

                database
                        = (Database) (new FileClassLoader("").loadClass(
                                Server.databaseClassName))
                        .newInstance();

                database.addRecord(Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);
            } catch (Exception e) {
                Logger2.report(messages[5], messages[1], e, messages[7], true, true);
            }

            int count = database.countRows(key.toString());
            entries.put(key, new Integer(count));
            return count;
        } else {

            try {
                return Integer.parseInt(entries.get(key).toString());
            } catch (NumberFormatException e) {
                Logger2.report(messages[15], messages[16], e, messages[2], false, false);
                return 0;
            }
        }
    }

    @Override
    public synchronized Point resolvePoint(Object key, Point location) throws Exception {

        Logger2.report(messages[9], messages[8], new Exception(messages[12]), messages[14], false, false);
        return new Point();
    }

    @Override
    public synchronized Set keySet() {
        return entries.keySet();
    }

    @Override
    public synchronized void writeTo(BoxWriter writer) {
        String fb = LicenseSet.getContext();
        writer.appendRule('-');
        writer.appendCentered(messages[11]);
        writer.appendPair(messages[3], messages[13]);
        for (String key : (Set<String>) entries.keySet()) {

            try {
                writer.appendPair(key, entries.get(key).toString());

                if (fb != null) {
                    return;
                }

            } catch (NumberFormatException e) {
                throw e;
            }

        }
        writer.appendRule('-');
    }

    @Override
    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        return entries.containsKey(key);
    }

    @Override
    public synchronized void clear() {

        System.out.println(messages[4]);

        String fb = LicenseSet.getContext();


        try {
            if (this.entries != null) {
                System.out.println(messages[0]);
                this.entries.clear();
                System.out.println(messages[6]);

                if (fb == null) {
                    return;
                }
            }

            System.out.println(messages[10]);
        } catch (NumberFormatException e) {

            throw e;
        }
    }

    private static char[] toChars(String part) {
        char[] chars = part.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x54;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 17;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
