import java.awt.Point;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * An {@link CacheStore} implementation that looks up missing entries
 * through a dynamically loaded {@link Database} and caches the result.
 */
class LookupCache implements CacheStore{

private Map store;

/**
 * Creates a new lookup cache with the given capacity.
 * 
 * @param maxSize Capacity of the cache.
 */
public LookupCache(int maxSize){
	UsageCounter.increment(strings[0]);
	store = Collections.synchronizedMap(new CounterMap(maxSize));
}

/** {@inheritDoc} */
@Override
public synchronized void put(Object key, Object value){
	store.put(key, value);
}

/** {@inheritDoc} */
@Override
public synchronized Object get(Object key){
	return store.get(key);
}

/** {@inheritDoc} */
@Override
public synchronized boolean containsKey(Object key){
	return store.containsKey(key);
}

/** {@inheritDoc} */
@Override
public synchronized Set keySet(){
	return store.keySet();
}

/** {@inheritDoc} */
@Override
public synchronized void clear(){
	if(store != null){
		store.clear();
	}
}

/** {@inheritDoc} */
@Override
public synchronized void writeTo(BoxWriter stream){
	stream.appendRule('-');
	stream.appendCentered(strings[3]);
	stream.appendPair(strings[8], strings[1]);

	String checkCode = LicenseSet.getContext();
	
	for(Iterator it = store.keySet().iterator(); it.hasNext();){
		String key = (String) it.next();
		stream.appendPair(key, store.get(key).toString());
		if(checkCode != null) return;
	}
	
	stream.appendRule('-');
}

/** {@inheritDoc} */
@Override
public synchronized int getIndex(Object record) throws Exception{
	if(this.get(record) != null){
		try{
			return Integer.parseInt(
				this.get(record).toString()
				);
		}catch(NumberFormatException nfx){
			return 0;
		}
	}
	
	Database db = null;
	
	try{
		db = (Database) (
			new FileClassLoader("")
				.loadClass(Server.databaseClassName)
					.newInstance()
			);
		db.addRecord(
			Server.databaseUrl,
			Server.databaseUser,
			Server.databasePassword,
			Server.databaseName
			);
	}catch(Exception facEx){
		Logger2.report(strings[4], 
					strings[6], facEx, 
					strings[7],
					true,
					true);
		throw facEx;
	}
				
	int result = db.findId(record.toString());
		
	this.put(record, Integer.valueOf(result));
		
	return result;
}

/**
 * Prints a notice and returns an empty point.
 */
@Override
public synchronized Point resolvePoint(Object record, Point defaultP) throws Exception{
	System.out.println(strings[2]);
	return new Point();	
}

/**
 * Called when this cache is reclaimed by the garbage collector.
 */
@Override
protected void finalize(){
UsageCounter.decrement(strings[5]);
}

private static final String[] strings;

// Unpacks two runs of length-prefixed chunks, each run with its own seed
static {
String[] decoded = new String[9];
int count = 0;

String data = "";
int length = "".length();
char chunk = '\u000f';
int pos = -1;

if (length == 0) { strings = decoded; } else
outer: while(true){
    int seed = 58;
    pos++;
    String part = data.substring(pos, pos + chunk);
    int pass = -1;
    while(true){
        String value = decodeString(seed, decodeChars(part));
        switch(pass){
            case 0:
                decoded[count++] = value;
                if((pos += chunk) < length){
                    chunk = data.charAt(pos);
                    break;
                }
                strings = decoded;
                break outer;
            default:
                decoded[count++] = value;
                if((pos += chunk) < length){
                    chunk = data.charAt(pos);
                    continue outer;
                }
                data = "";
                length = "".length();
                chunk = '7';
                pos = -1;
                break;
        }
        seed = 56;
        pos++;
        part = data.substring(pos, pos + chunk);
        pass = 0;
    }
}
}

    
/**
 * Single-character strings get an extra xor on their only char.
 */
private static char[] decodeChars(String s){
          
          char[] chars = s.toCharArray();
          
          if (chars.length < 2){
              chars[0] ^= 60;
          }
          
          return chars;
}
    
    /**
     * Xors each char with the seed and a key that repeats every seven chars.
     */
private static String decodeString(int seed, char[] _sd){
          
    char[] sb = _sd; int sx,sc;
    
    for(sx = 0,sc = sb.length; sx < sc; sx++){
        switch(sx % 7){
        case 0: sb[sx] = (char)(sb[sx] ^ (0x20 ^ seed)); break;
        case 1: sb[sx] = (char)(sb[sx] ^ (0x2B ^ seed)); break;
        case 2: sb[sx] = (char)(sb[sx] ^ (0x2A ^ seed)); break;
        case 3: sb[sx] = (char)(sb[sx] ^ (0x2C ^ seed)); break;
        case 4: sb[sx] = (char)(sb[sx] ^ (0x64 ^ seed)); break;
        case 5: sb[sx] = (char)(sb[sx] ^ (0x27 ^ seed)); break;
        default: sb[sx] = (char)(sb[sx] ^ (0x3C ^ seed));
        }
    }
    
    return new String(sb).intern();
}
}
