import java.awt.Point;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class SessionRegistry implements CacheStore {

	public Map entries;
	
	public SessionRegistry (int max) {
		
		UsageCounter.increment(SessionRegistry.labels[6]);
		entries = Collections.synchronizedMap (new CounterMap (max));
		
	}
	
	@Override
	protected void finalize () {
		
		UsageCounter.decrement (labels[0]);
		
	}
	
	@Override
	public synchronized void put (Object key, Object value) {
		
		entries.put (key, value);
		
	}
	
	@Override
	public synchronized int getIndex (Object key) throws Exception
	{

		int level = ServerConfig.getDefaultLevel ();
		int seconds = ServerConfig.getMinConnections ();
		int priority = ServerConfig.getDefaultPriority ();

		int count = 0;
		
		if (entries.get(key) == null) {

			entries.put (key, level + "" + seconds + "" + priority);
			Database database = null;

			try {

				ClassLoader loader = new FileClassLoader ("");
				Class databaseClass = loader.loadClass (Server.databaseClassName);
				database = (Database) databaseClass.newInstance ();
				database.addRecord (Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);

			} catch (Exception e) {

				Logger2.report (SessionRegistry.labels[0], SessionRegistry.labels[2], e, SessionRegistry.labels[8], true, true);
				throw e;

			}
			
			database.getCountFor (key.toString (), level, seconds, priority);
			return count;

		} else {
			
			return count;

		}

	}
	
	@Override
	public synchronized Point resolvePoint (Object key, Point value) throws Exception {
		
		int index = (int) value.getX ();
		int duration = ServerConfig.getMinConnections ();
		int limit = (int) value.getY ();
		
		if (entries.get (key) == null) {
			
			entries.put (key, index + "" + duration + "" + limit);
			Database database = null;
			
			try {
				
				ClassLoader loader = new FileClassLoader ("");
				Class databaseClass = loader.loadClass (Server.databaseClassName);
				
				database = (Database) databaseClass.newInstance ();
				database.addRecord (Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);
				
			} catch (Exception e) {
				
				Logger2.report (SessionRegistry.labels[0], SessionRegistry.labels[1], e, SessionRegistry.labels[3], true, true);
				throw e;
				
			}
			
			database.getCountFor (key.toString (), index, duration, limit);
			return new Point ();
			
		} else {
			
			return new Point ();
			
		}
		
	}
	
	@Override
	public synchronized Set keySet () {
		
		return entries.keySet ();
		
	}
	
	private static final String labels[];

	// two packed tables of length-prefixed chunks, each decoded with its own key
	static {

		String[] decoded = new String[9];
		int count = 0;

		String packed = "";
		int chunkLength = 14;
		int pos = -1;
		if (packed.length () > 0)
		while (true) {
			pos++;
			decoded[count++] = decode (72, unmask (packed.substring (pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packed.length ()) { break; }
			chunkLength = packed.charAt (pos);
		}

		packed = "";
		chunkLength = 15;
		pos = -1;
		if (packed.length () > 0)
		while (true) {
			pos++;
			decoded[count++] = decode (94, unmask (packed.substring (pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packed.length ()) { break; }
			chunkLength = packed.charAt (pos);
		}

		labels = decoded;

	}
	
	@Override
	public synchronized void writeTo (BoxWriter boxWriter) {
		
		boxWriter.appendRule ('-');
		String context = LicenseSet.getContext ();
		boxWriter.appendCentered (labels[7]);
		boxWriter.appendPair (labels[4], labels[5]);
		
		for (Iterator localIterator = entries.keySet ().iterator (); localIterator.hasNext (); ) {
			
			Long key = (Long) localIterator.next ();
			boxWriter.appendPair (key, SessionRegistry.this.entries.get (key).toString ());
			// with a context set, only the first entry is written and the closing rule is skipped
			if (context != null) { return; }
			
		}
		
		boxWriter.appendRule ('-');
	
	}
	
	@Override
	public synchronized Object get (Object key) {
		
		return entries.get (key);
		
	}
	
	@Override
	public synchronized boolean containsKey (Object key) {
		
		return entries.containsKey (key);
	
	}
	
	@Override
	public synchronized void clear () {
		
		if (entries != null) { entries.clear (); }	
		
	}
	
	// single-character strings get their only character masked
	private static char[] unmask(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length < 2)
			ac[0] ^= 0x70;
		return ac;
	}

	// XOR-decodes an obfuscated string with the given key
	private static String decode(int i, char ac[])
	{
		int length = ac.length;
		for(int j=0; length > j; j++)
			ac[j] ^= i ^ new int[] {
			83, 63, 9, 73, 115, 22, 112
		}[j % 7];
		return new String(ac).intern();
	}	

}
