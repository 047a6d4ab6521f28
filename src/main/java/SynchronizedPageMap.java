/*
 * Keeps a bounded key-to-index cache whose map is a CounterMap sized by the constructor argument
 * and wrapped by Collections.synchronizedMap. Every public method is also synchronized on the
 * store. On a lookup miss, getIndex loads a Database class by name, gives it the Server connection
 * settings and caches the code it returns for the key. writeTo renders the entries through a
 * BoxWriter. Log and label texts come from a table that the static initializer builds.
 */
import java.awt.Point;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class SynchronizedPageMap implements CacheStore
{
	private Map map;
	
	@Override
	protected void finalize () {
		// Lowers a usage count when the object is finalized; the constructor raises one.
		UsageCounter.decrement (strings[7]);
	}
	
	public SynchronizedPageMap (int max) {
		UsageCounter.increment (strings[4]);
		map = Collections.synchronizedMap (new CounterMap(max));
	}
	
	@Override
	public synchronized void put (Object key, Object value) {
		map.put (key,value);
	}
	
	@Override
	public synchronized int getIndex (Object key) 
		throws Exception
	{
		// A key mapped to a null value also counts as a miss.
		if (map.get(key)==null) {
			Database db = null;
			try {
				// Each miss creates a fresh Database instance; a failure is reported and rethrown,
				// so nothing is cached for the key.
				db = (Database)(new FileClassLoader("").loadClass(Server.databaseClassName).newInstance());
				db.addRecord (Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);
			}
			catch (Exception e) {
				Logger2.report (strings[7],strings[1],e,strings[0],true,true);
				throw e;
			}
			// The key must be non-null, since toString is called on it.
			int index = db.getCodeFor(key.toString());
			map.put (key,new Integer(index));
			return index;
		}
		else {
			try {
				// A cached value whose text is not an integer ends up returning 0.
				return Integer.parseInt (map.get(key).toString());
			}
			catch (NumberFormatException e) {}
		}
		return 0;
	}
	
	@Override
	public synchronized Point resolvePoint
		(Object key, Point instance) 
	throws Exception {		
		// Both arguments are ignored; the result is always a new Point at the origin.
		System.out.println (strings[6]);
		return new Point ();
	}
	
	@Override
	public synchronized Set keySet () {
		return map.keySet ();
	}
	
	@Override
	public synchronized void writeTo (BoxWriter writer) {
		String license = LicenseSet.getContext();
		writer.appendRule ('-');
		writer.appendCentered (strings[5]);
		writer.appendPair (strings[2],strings[3]);
		// Keys are cast to String, so a non-String key throws ClassCastException.
		for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			writer.appendPair (key, map.get(key).toString());
			// with a context present only the first entry is written
			if (license != null) {
				return ;
			}
		}
		// Reached only when no license context is present.
		writer.appendRule ('-');
	}
	
	@Override
	public synchronized Object get (Object key) {
		return map.get (key);
	}
	
	@Override
	public synchronized boolean containsKey (Object key) {
		return map.containsKey (key);
	}
	
	@Override
	public synchronized void clear () {
		if (map!=null) {
			map.clear ();
		}
	}
	

	private final static String[] strings;

	// decodes two packed blocks of length-prefixed pieces, the first with key 11, the second with key 125
	static {

		// Each piece's length is the character just before it; j skips that length character
		// before taking the substring.
		String[] s = new String[8];
		int k = 0;
		String s1 = "";
		int l = s1.length();
		char m = '7';
		int j = -1;
		int key = 11;
		boolean second = false;

		if (l > 0)
		while (true) {
			j++;
			String s2 = s1.substring (j, j + m);
			s[k++] = unscramble (key, toCharsMasked (s2));
			if ((j += m) < l) {
				m = s1.charAt (j);
				continue;
			}
			if (second) {
				break;
			}
			s1 = "";
			l = s1.length ();
			m = '\'';
			j = -1;
			key = 125;
			second = true;
		}

		strings = s;
	}

	private static char[] toCharsMasked (String s2) {
		char[] c = s2.toCharArray ();
		// Single-character pieces get an extra XOR with 6.
		if (c.length < 2) {
			c[0] = (char)(c[0] ^ 6);
		}
		return c;
	}

	private static String unscramble (int ax, char[] cx) {

		int lx = cx.length;
		for (int i = 0; i < lx; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 60;
					break;
				case 4:
					mask = 4;
					break;
				case 5:
					mask = 59;
					break;
				default:
					mask = 6;
					break;
			}
			// XOR with the key and a mask that cycles every seven characters is its own inverse.
			cx[i] = (char)(cx[i] ^ (ax ^ mask));
		}
		return new String (cx).intern ();
	}
}
