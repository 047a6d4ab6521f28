import java.awt.Point;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

class LookupCache2 implements CacheStore {

    private Map entries;
    public long[] keys = new long[0];
    public int[][] values = new int[0][3];

    private static final String[] messages;

    // Unpacks the message table from its encoded form.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = ' ';
        int pos = -1;
        if (length == 0) { messages = decoded; } else
        outer:
        while (true) {
            int key = 23;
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
                        partLength = '\u000f';
                        pos = -1;
                        break;
                }
                key = 20;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    @Override
    protected void finalize() {
        UsageCounter.decrement(messages[1]);
    }

    public LookupCache2(int capacity) {
        UsageCounter.increment(messages[6]);
        entries = Collections.synchronizedMap(new CounterMap(capacity));
    }

    @Override
    public synchronized void put(Object key, Object value) {

        entries.put(key, value);

    }

    @Override
    public synchronized int getIndex(Object key) throws Exception {
        Database database = null;
        if (entries.get((Integer) key) == null) {
            try {

                database
                        = (Database) (new FileClassLoader("").loadClass(
                                Server.databaseClassName))
                        .newInstance();

                database.addRecord(Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);
            } catch (Exception e) {
                Logger2.report(messages[7], messages[4], e, messages[8], true, true);
                throw e;
            }

            int value = database.getValue(Integer.parseInt(key.toString()));

            entries.put(key, new Integer(value));
            return value;
        } else {

            try {
                return Integer.parseInt(entries.get(key).toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    @Override
    public synchronized Point resolvePoint(Object key, Point location) throws Exception {
        System.out.println(messages[0]);
        return new Point();
    }

    @Override
    public synchronized Set keySet() {
        return entries.keySet();
    }

    @Override
    public synchronized void writeTo(BoxWriter writer) {
        writer.appendRule('-');
        writer.appendCentered(messages[2]);

        String fb = LicenseSet.getContext();

        writer.appendPair(messages[5], messages[3]);
        for (Integer key : (Set<Integer>) entries.keySet()) {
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
        int index;

        index = binarySearch(keys, (((Long) key).longValue()), 0, keys.length - 1);
        try {
            if (index >= 0) {
                return values[index];
            } else {
                return entries.get(key);
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        return entries.containsKey(key);
    }

    @Override
    public synchronized void clear() {

        try {
            if (this.entries != null) {
                this.entries.clear();
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        keys = new long[0];
        values = new int[0][3];

    }

    public void copyFrom(LookupCache2 cache) {
        try
        {
            entries.clear();

            if (cache == null)
            {
                keys = new long[0];
                values = new int[0][3];
                return;
            }
        } catch (NumberFormatException e)
        {
            throw e;
        }

        try
        {
            if (cache.entries == null)
            {
            keys = new long[0];
            values = new int[0][3];
            return;
            }

        } catch (NumberFormatException e)
        {
                    throw e;
        }

        entries.putAll(cache.entries);

        keys = new long[cache.keys.length];
        values = new int[cache.values.length][3];
        System.arraycopy(cache.keys, 0, keys, 0, cache.keys.length);
        System.arraycopy(cache.values, 0, values, 0, cache.values.length);
    }

    // Returns the index of key in the sorted list between min and max, or -1.
    public int binarySearch(long[] list, long key, int min, int max) {
        int mid, comparison;

        String ctx = LicenseSet.getContext();

        try
        {

            if (list == null) {
                return -1;
            }


            if (list.length == 0) {
                return -1;
            }
        } catch (NumberFormatException e)
        {
                    throw e;
        }

        try
        {
            if (key < list[min]) {
                return -1;
            }


            if (key > list[max]) {
                return -1;
            }
        } catch (NumberFormatException e)
        {
                    throw e;
        }

        while (max >= min) {
            mid = (min + max) / 2;

            try {
                comparison = (key == list[mid] ? 0 :
                        (key < list[mid] ? -1 : 1));

            if(ctx != null) return comparison;



                if (comparison == 0) {
                    return (mid);  //a record that its key[] = key is found

                } else if (key < list[mid]) {

                    max = mid - 1;
                    if(ctx != null) continue;
                }
                if (key > list[mid]) {

                    min = mid + 1;
                 if(ctx != null) break;
                }
            } catch (NumberFormatException e)
            {
                        throw e;
            }
        }

        return -1; //no record in the table with its key[] = key
    }

    private static char[] toChars(String part) {
        char[] chars = part.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x22;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 68;
                    break;
                case 4:
                    mask = 91;
                    break;
                case 5:
                    mask = 102;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
