/*
 * Wraps a synchronized CounterMap as a CacheStore, and each public method is also synchronized on
 * the table instance. put, get, containsKey, keySet and clear delegate to the map. resolvePoint
 * and getIndex only print a message and return a new Point or 0. writeTo prints the entries as a
 * ruled box. Construction and finalization report to UsageCounter, and all text comes from the
 * messages array built by the static initializer.
 */
import java.awt.Point;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class SynchronizedTable implements CacheStore {
    private Map cache;

    public SynchronizedTable(int capacity) {
        UsageCounter.increment(messages[4]);
        cache = Collections.synchronizedMap(new CounterMap(capacity, messages[0]));
    }

    @Override
    public synchronized Point resolvePoint(Object key, Point point) {
        System.out.println(messages[1]);
        return new Point();
    }

    @Override
    public synchronized void put(Object key, Object value) {
        cache.put(key, value);
    }

    @Override
    public synchronized int getIndex(Object key) {
        System.out.println(messages[6]);
        return 0;
    }

    @Override
    public synchronized Set keySet() {
        return cache.keySet();
    }

    @Override
    public synchronized void writeTo(BoxWriter writer) {
        writer.appendRule('-');
        String context = LicenseSet.getContext();
        writer.appendCentered(messages[3]);
        writer.appendPair(messages[5], messages[2]);
        // Each key is read as a String and each value has toString called on it, so keys must be
        // Strings and values non-null for the print to finish.
        Set<String> keys = cache.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = cache.get(key);
            writer.appendPair(key, value.toString());
        }
        writer.appendRule('-');
    }

    @Override
    public synchronized Object get(Object key) {
        return cache.get(key);
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        return cache.containsKey(key);
    }

    @Override
    public synchronized void clear() {
        // The null check makes clear a no-op on an unassigned map.
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    protected void finalize() {
        UsageCounter.decrement(messages[0]);
    }

private static final String[] messages;
static {
    // Decodes seven strings from two encoded blocks: each piece is XORed with its block's key, and
    // the character after each piece gives the length of the next one.
    String[] decoded = new String[7];
    int count = 0;
    String source = "";
    int length = "".length();
    int chunk = 16;
    int pos = -1;
    int key = 70;
    boolean secondPart = false;
    // A zero block length assigns the array undecoded and skips the loop entirely.
    if (length == 0) { messages = decoded; } else
    for (;;) {
        pos++;
        String piece = source.substring(pos, pos + chunk);
        decoded[count++] = xorWithKey(key, toXorChars(piece));
        pos += chunk;
        if (pos < length) {
            chunk = source.charAt(pos);
            continue;
        }
        if (secondPart) {
            messages = decoded;
            break;
        }
        // Switch to the second encoded block
        source = "";
        length = "".length();
        chunk = 15;
        pos = -1;
        key = 84;
        secondPart = true;
    }
}
    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        // A single-character piece gets one extra fixed XOR before the keyed pass.
        if (c.length < 2) c[0] ^= 57;
        return c;
    }
    private static String xorWithKey(int n, char[] c) {
        // k keeps the block key while n is reassigned per index, so each character is XORed with
        // the key combined with one of seven constants cycling by i % 7.
        for (int i = 0, l = c.length, k = n; l > i; i++) {
            switch (i % 7) {
                case 0: n = 5; break;
                case 1: n = 66; break;
                case 2: n = 55; break;
                case 3: n = 22; break;
                case 4: n = 35; break;
                case 5: n = 12; break;
                default: n = 57;
            }
            c[i] ^= (char)(k ^ n);
        }
        return new String(c).intern();
    }
}
