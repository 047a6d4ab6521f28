/*
 * Caches FileEntry objects from a database in two CounterMaps built with the same max, one keyed
 * by "lat,lon" and one by latitude joined to country, and keeps reference counts per latitude.
 * getPrimary and getSecondary each check their own map first. On a miss, they load a Database
 * class by name through FileClassLoader, connect it with the Server settings, query it and store
 * the result in both maps, so a later lookup through either method can hit. Public methods mostly
 * synchronize on the instance, and the loading steps also synchronize on the lock object. writeTo
 * dumps the primary map to a BoxWriter.
 */
import java.awt.Point;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class ObjectCache implements CacheStore
{
	/**
	 * Both maps are wrapped by Collections.synchronizedMap, so each single map call locks the map
	 * itself; putAll, not a synchronized method, depends on that alone.
	 */
	public Map primary, secondary;
	/**
	 * Reference counts per latitude, filled by incrementCount; it is a plain HashMap, used only
	 * from synchronized methods.
	 */
	public HashMap<Long, Integer> counts;
	
	/**
	 * The blocks in getPrimary and getSecondary synchronize on this object's monitor; readLock and
	 * writeLock are taken from it in the constructor.
	 */
	public ReadWriteLock lock=null;
	public Lock readLock=null;
	public Lock writeLock=null;

	private static final String[] STRINGS;

	// decodes the packed string table
	static
	{
		String[] decoded=new String[11];
		int count=decodeChunks("", 11, 27, decoded, 0);
		decodeChunks("", 15, 69, decoded, count);
		STRINGS=decoded;
	}

	@Override
	protected void finalize()
	{
		// Runs only when the garbage collector finalizes the instance, which may happen late or
		// never.
		UsageCounter.decrement(STRINGS[2]);
	}
	
	public ObjectCache(int max)
	{
		UsageCounter.increment(STRINGS[8]); 
		
		primary = Collections.synchronizedMap(new CounterMap(max));
		secondary = Collections.synchronizedMap(new CounterMap(max));
		counts = new HashMap<>();
		
		lock = new ReentrantReadWriteLock(); 
		readLock=lock.readLock(); 
		writeLock=lock.writeLock();
	}
	
	public int sizeOf(int level)
	{
		// Level 1 is the primary map and 2 the secondary; any other level returns -1.
		if (level==1) return primary.size();
		else if (level==2) return secondary.size();
		else return -1;
	}
	
	@Override
	public synchronized void put(Object key, Object value)
	{
		// Writes only the primary map; putSecondary fills the other.
		primary.put(key, value);
	}
	
	public synchronized void putSecondary(Object key, Object value)
	{
		secondary.put(key, value);
	}
	
	public void putAll(ObjectCache other) 
	{
		// A null source is ignored; otherwise both maps are copied, and entries from other
		// overwrite equal keys here.
		if (other==null) return;
		
		primary.putAll(other.primary);
		secondary.putAll(other.secondary);
	}

	@Override
	public synchronized int getIndex(Object o) throws Exception
	{
		throw new Exception(STRINGS[10]);
	}
	
	public synchronized FileEntry getPrimary(long startLat, long startLon, String country, int adminLevel) throws Exception
	{
		// Key example: lat 450 and lon 120 give "450,120".
		String key=Long.toString(startLat)+","+Long.toString(startLon);
		
		FileEntry entry = null;
		
		synchronized (lock)
		{
			try{
				// A failed lookup or cast is swallowed and treated as a miss.
				entry = (FileEntry) primary.get(key);
			} catch (Exception exx){
			} catch (Throwable t){}
		}
		
		if (entry==null)
		{
	        Database database = null;
	        FileClassLoader loader = null;
			
			synchronized (lock)
			{
				try{
					loader = new FileClassLoader("");

					// The database class is chosen at run time by Server.databaseClassName and
					// instantiated anew on every miss.
					database = (Database)loader.loadClass(Server.databaseClassName).newInstance();
					database.addRecord(Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);
					
					entry = database.queryRange(startLat, startLon, country, adminLevel);
					
					// Storing under both keys lets getSecondary with the same latitude and country
					// find the entry without a query.
					primary.put(key, entry);
					secondary.put(Long.toString(startLat)+""+country, entry);
				} 

				catch (Exception ex){
					// Failures are logged and reported rather than thrown; the method returns
					// whatever entry holds, null if the query failed.
					Logger2.writeStackTrace(ex);
					Logger2.report(STRINGS[8],STRINGS[4],ex,STRINGS[6], true, true);
				} catch (Throwable t){}
			}
		}
		
		return entry;
	}
	
	/**
	 * Looks up an entry by latitude and country, loading it from the database on a miss.
	 */
	
	public synchronized FileEntry getSecondary(long startLat, long startLon, String country, int adminLevel) throws Exception
	{
		// Latitude and country are joined with no separator, e.g. lat 450 and "FR" give "450FR".
		String key=Long.toString(startLat)+""+country;
		
		FileEntry entry = null;
		
		synchronized (lock)
		{
			try{
				entry = (FileEntry) secondary.get(key);
			} catch (Exception exx){
			} catch (Throwable t){}
		}
		
		if (entry==null)
		{
	        Database database = null;
	        FileClassLoader loader = null;
			
			synchronized (lock)
			{
				try{
					loader = new FileClassLoader("");

					database = (Database)loader.loadClass(Server.databaseClassName).newInstance();
					database.addRecord(Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);
					
					// Misses here use queryPage rather than queryRange, and the result is cached
					// under both keys as in getPrimary.
					entry = database.queryPage(startLat, startLon, country, adminLevel);
					
					secondary.put(key, entry);
					primary.put(Long.toString(startLat)+","+Long.toString(startLon),entry);
				} 

				catch (Exception ex){
					Logger2.writeStackTrace(ex);
					Logger2.report(STRINGS[8],STRINGS[1],ex,STRINGS[3], true, true);
				} catch (Throwable t){}				
			}
		}
		
		return entry;
	}
	
	@Override
	public synchronized Point resolvePoint(Object o, Point point) throws Exception
	{
		System.out.println(STRINGS[5]);
		
		return new Point();
	}
	
	@Override
	public synchronized Set keySet()
	{
		// Returns the primary map's live key view rather than a copy.
		return primary.keySet();
	}
	
	@Override
	public synchronized void writeTo (BoxWriter writer)
	{
		writer.appendRule('-');
		Object key;
		
		// A non-null context ends the dump after the first primary entry, returning before the
		// closing rule is written.
		String answer=LicenseSet.getContext();
		
		writer.appendCentered(STRINGS[9]);
		writer.appendPair(STRINGS[7], STRINGS[0]);
		
		for (Iterator i=primary.keySet().iterator(); i.hasNext() ;){
			key=i.next();			
			writer.appendPair(key, String.valueOf(primary.get(key)));
			if (answer != null) return;
			if (answer != null) break;
		}
		
		writer.appendRule('-');
	}
	
	@Override
	public synchronized Object get(Object key)
	{
		return primary.get(key);
	}
	
	@Override
	public synchronized boolean containsKey(Object key)
	{
		return primary.containsKey(key);
	}
	
	@Override
	public synchronized void clear()
	{
		if (primary!=null) primary.clear();
	}
	
	// Method: incrementCount
	//
	// Keeps a count of how many times each latitude has been
	// referenced; only altCode 0 is counted.
	
	public synchronized void incrementCount(long lat, long lon, int altCode)
	{
		// The first sighting of a latitude stores 1 and stops when the context is null; with a
		// non-null context it falls through and stores 2. Later calls add 1, e.g. 3 becomes 4.
		// Counts are keyed by latitude alone, so points sharing a latitude share one count.
		String answer=LicenseSet.getContext();
		
		if (altCode!=0) return;
		
		Long key=new Long(lat);
		Integer count=counts.get(key);
		
		if (count==null){
			count=new Integer(1);
			counts.put(key, count);
			if (answer==null) return;
		}
		
		counts.put(key, new Integer(count.intValue()+1));
	}
	
	public synchronized int getCount(Long key)
	{
		// A latitude that was never counted returns 0.
		Integer count=counts.get(key);
		if (count==null) return 0;
		return count.intValue();
	}
	
	public synchronized int getCount(long key)
	{
		Integer count=counts.get(new Long(key));
		if (count==null) return 0;
		return count.intValue();
	}
	
	public static boolean isValidRange(byte range, byte startResult, byte totalResults, byte maxResults)
	{
		// Fails for non-positive start or total, for equal start and total below 3 (2,2 fails, 3,3
		// passes), and when maxResults equals range.
		if (startResult<=0||totalResults<=0) return false; 
		if ((startResult==totalResults)&&(startResult<3)) return false;
		if (maxResults == range) return false;

		return true;
	}

	// splits a packed string into length-prefixed chunks and decodes each one
	private static int decodeChunks(String packed, int firstLength, int key, String[] out, int count)
	{
		int length=firstLength;
		int pos=0;

		if (packed.length()==0) return count;
		while (true){
			out[count++]=decode(key, unmask(packed.substring(pos, pos+length)));
			pos+=length;
			if (pos>=packed.length()) return count;
			length=packed.charAt(pos);
			pos++;
		}
	}

	private static char[] unmask(String chunk)
	{
		char[] chars=chunk.toCharArray();
		if (chars.length<2) chars[0]^=0x32;
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for (int i=0; i<chars.length; i++){
			int mask;
			switch (i%7){
			case 0: mask=63; break;
			case 1: mask=57; break;
			case 2: mask=71; break;
			case 3: mask=110; break;
			case 4: mask=64; break;
			case 5: mask=52; break;
			default: mask=50; break;
			}
			chars[i]=(char)(chars[i]^(key^mask));
		}
		return new String(chars).intern();
	}
}
