/*
 * A bounded, synchronized key-value store that keeps settings under keys built from a section and
 * a key name. Typed readers parse the stored text into ints or Booleans. loadFlags folds several
 * of these settings into a caller-supplied bit mask. writeTo renders the entries as a bordered
 * table through a BoxWriter. Every message text comes from a static string table that the static
 * initializer fills when the class loads.
 */
import java.awt.Point;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class SettingsStore implements CacheStore {
	
	/**
	 * Every read and write goes through this map, which is wrapped by Collections.synchronizedMap
	 * around a CounterMap.
	 */
	private Map entries;
	
	@Override
	protected void finalize() {
		UsageCounter.decrement(strings[25]);
	}
	
	public SettingsStore(int maxSize) {
		UsageCounter.increment(strings[15]);
		entries = Collections.synchronizedMap(new CounterMap(maxSize));
	}
	
	/**
	 * Defaults the CounterMap size argument to 10.
	 */
	public SettingsStore() {
		UsageCounter.increment(strings[9]);
		entries = Collections.synchronizedMap(new CounterMap(10));
	}
	
	@Override
	public synchronized void put(Object key, Object entry) {
		entries.put(key, entry);
	}
	
	@Override
	public synchronized Set keySet() {
		return entries.keySet();
	}
	
	@Override
	public synchronized int getIndex(Object key) throws Exception {
		System.out.println(strings[28]);
		return 0;
	}
	
	@Override
	public synchronized Point resolvePoint(Object key, Point p) throws Exception {
		System.out.println(strings[1]);
		return new Point();
	}
	
	@Override
	public synchronized void writeTo(BoxWriter writer) {
		// Header rows are written first, then one pair row per entry, then a closing rule; a
		// non-null context from LicenseSet.getContext ends the method right after the first entry
		// row.
		String currentLicense = LicenseSet.getContext();
		
		writer.appendRule('-');
		writer.appendCentered(strings[10]);
		writer.appendPair(strings[20], strings[12]);
		for (Iterator j = entries.keySet().iterator(); j.hasNext();) {
			Object key = j.next();
			Object entry = entries.get(key);
			writer.appendPair(key, entry.toString());
			if (currentLicense != null) return;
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
		if (entries != null) entries.clear();
	}
	
	public String getString(String section, String key) {
		// getString and putString build the composite key the same way, so a value stored by one
		// is found by the other.
		String compositeKey = section + "" + key;
		return (String) entries.get(compositeKey);
	}
	
	public void putString(String section, String key, String val) {
		String compositeKey = section + "" + key;
		entries.put(compositeKey, val);
	}
	
	public int getInt(String section, String key) throws Exception {
		String s = getString(section, key);
		try {
			// A missing value throws; a value that is present but does not parse falls through to
			// the second exception, which names the raw text.
			if (s == null) throw new Exception(strings[6] + key + strings[2] + section);
		} catch (Exception problem) {throw wrap(problem);}
		try {
			return Integer.parseInt(s);
		} catch (Exception e1) {}
		throw new Exception(strings[22] + s + strings[17] + section + strings[26] + key);
	}
	
	public Boolean getBoolean(String section, String key) throws Exception {
		String s = getString(section, key);
		try {
			if (s == null) throw new Exception(strings[29] + key + strings[5] + section);
		} catch (Exception problem) {throw wrap(problem);}
		try {
			// Comparison is made on the lower-cased text, so the stored value may be in any letter
			// case; text matching neither entry throws.
			if (s.toLowerCase().equals(strings[24])) return true;
		} catch (Exception problem) {throw wrap(problem);}
		try {
			if (s.toLowerCase().equals(strings[27])) return false;
		} catch (Exception problem) {throw wrap(problem);}
		throw new Exception(strings[13] + s + strings[19] + section + strings[4] + key);
	}
	
	public long loadFlags(long flags) {
		// Each recognised value sets its bit, but a non-null context clears it again. Example: an
		// incoming 0x1F with none of the settings present leaves 0x10 untouched and clears 1, 2, 4
		// and 8, giving 0x10.
		String currentLicense = LicenseSet.getContext();
		try {
			String bit16Value = getString(strings[16], strings[8]);
			if (bit16Value != null) {
				String value = bit16Value.toLowerCase();
				if (value.equals(strings[21]) || value.equals(strings[14]) || value.equals("")) {
					flags |= 0x10L;
					if (currentLicense != null) flags &= ~0x10L;
				} else flags &= ~0x10L;
			}
			String bit1Value = getString(strings[11], strings[3]);
			if (bit1Value != null) {
				String value = bit1Value.toLowerCase();
				if (value.equals(strings[7]) || value.equals(strings[14]) || value.equals("")) {
					flags |= 1L;
					if (currentLicense != null) flags &= ~1L;
				} else flags &= ~1L;
			} else flags &= ~1L;
			String bit2Value = getString(strings[11], strings[0]);
			if (bit2Value != null) {
				String value = bit2Value.toLowerCase();
				if (value.equals(strings[7]) || value.equals(strings[14]) || value.equals("")) {
					flags |= 2L;
					if (currentLicense != null) flags &= ~2L;
				} else flags &= ~2L;
			} else flags &= ~2L;
			String bit4Value = getString(strings[11], strings[18]);
			if (bit4Value != null) {
				String value = bit4Value.toLowerCase();
				if (value.equals(strings[7]) || value.equals(strings[14]) || value.equals("")) {
					flags |= 4L;
					if (currentLicense != null) flags &= ~4L;
				} else flags &= ~4L;
			} else flags &= ~4L;
			String bit8Value = getString(strings[11], strings[23]);
			// Bit 8 is set by any non-empty value at all, while a missing or empty value clears
			// it.
			if (bit8Value == null) {
				flags &= ~8L;
			} else if (bit8Value.equals("")) {
				flags &= ~8L;
			} else {
				flags |= 8L;
				if (currentLicense != null) flags &= ~8L;
			}
		} catch (Exception ntf) {}
		return flags;
	}
	
	/**
	 * Returns its argument unchanged, so the catch blocks rethrow the original exception.
	 */
	private static Exception wrap(Exception e) {return e;}
	private static String[] strings;
	private static char[] toCharBuffer(String string) {
		char[] buffer = string.toCharArray();
		// Only a single-character string is altered here, by XOR with 74; longer strings are
		// returned as plain char arrays.
		if (buffer.length < 2) buffer[0] ^= 74;
		return buffer;
	}

	private static String internString(int ida, char[] arr) {
		int l = arr.length;
		// Each character is XORed with ida combined with one of seven fixed constants, chosen by
		// position modulo 7, and the result is interned.
		for (int i = 0; i < l; i++) {
			switch (i % 7) {
				case 0: arr[i] ^= (ida ^ 27); break;
				case 1: arr[i] ^= (ida ^ 106); break;
				case 2: arr[i] ^= (ida ^ 59); break;
				case 3: arr[i] ^= (ida ^ 53); break;
				case 4: arr[i] ^= (ida ^ 64); break;
				case 5: arr[i] ^= (ida ^ 44); break;
				default: arr[i] ^= (ida ^ 74); break;
			}
		}
		return new String(arr).intern();
	}	
	// decodes the length-prefixed string table: first block with key 115, second block with key 49
	static {
		String sid = "";
		int sidLen = sid.length();
		char ids = 11;
		int offset = -1;
		// Slots are filled in order through current, one per decoded segment; each segment's
		// length is read from the character just before it.
		strings = new String[30];
		int current = 0;
		if (sidLen > 0)
		outer:
		while (true) {
			int ida = 115;
			String test = sid.substring(++offset, offset + ids);
			int rt = -1;
			while (true) {
				String decoded = SettingsStore.internString(ida, toCharBuffer(test));
				switch (rt) {
					case 0:
						strings[current++] = decoded;
						offset += ids;
						if (offset < sidLen) {
							ids = sid.charAt(offset);
							break;
						}
						break outer;
					default:
						strings[current++] = decoded;
						offset += ids;
						if (offset < sidLen) {
							ids = sid.charAt(offset);
							continue outer;
						}
						sid = "";
						sidLen = sid.length();
						ids = ')';
						offset = -1;
						break;
				}
				ida = 49;
				test = sid.substring(++offset, offset + ids);
				rt = 0;
			}
		}
	}	
	
}
