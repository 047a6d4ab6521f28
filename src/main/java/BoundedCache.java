import java.awt.Point;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * An {@link CacheStore} implementation that keeps its mappings in a
 * {@link CounterMap} of the given capacity.
 */
class BoundedCache implements CacheStore{
	
private Map store;

/**
 * Creates a new bounded cache with the given capacity.
 * 
 * @param maxSize Maximum number of entries in the cache.
 */
public BoundedCache(int maxSize){
	UsageCounter.increment(strings[3]);
	store = Collections.synchronizedMap(new CounterMap(maxSize));
}
	
/** {@inheritDoc} */
@Override
public synchronized Set keySet(){
	return store.keySet();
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
public synchronized void put(Object key, Object value){
	store.put(key, value);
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
	stream.appendCentered(strings[1]);
	stream.appendPair(strings[8], strings[0]);

	String checkCode = LicenseSet.getContext();
	
	for(Iterator it = store.keySet().iterator(); it.hasNext();){
		Integer key = (Integer) it.next();
		stream.appendPair(key, store.get(key).toString());
		if(checkCode != null) return;
	}
	
	stream.appendRule('-');
}

/**
 * Returns the mapped index, or the key itself when no mapping exists.
 */
@Override
public synchronized int getIndex(Object key) throws Exception{

	try{
		int index = (Integer) key;
		
		if(this.get(key) != null){
			try{
				index = Integer.parseInt(
					get(key).toString()
					);
			}catch(NumberFormatException nfx){
				index = 0;
			}
		}
		
		return index;
	}catch(NumberFormatException nfx){
		Logger2.report(strings[7], 
					strings[6],nfx, 
					strings[4]+ key.toString()
					+"",
					false,
					false);
		return 0;
		
	}catch(Exception e){
		Logger2.report(strings[3],
					strings[5],e,
					strings[2]+ key.toString()
					+"",
					false,
					false);
		return 0;
	}
			
}

/**
 * Prints a notice and returns an empty point.
 */
@Override
public synchronized Point resolvePoint(Object record, Point defaultP) throws Exception{
	System.out.println(strings[9]);
	return new Point();
}

/**
 * Called when this cache is reclaimed by the garbage collector.
 */
@Override
protected void finalize(){
UsageCounter.decrement(strings[3]);
}

private static final String[] strings;

// Unpacks two runs of length-prefixed chunks, each run with its own seed
static {
String[] decoded = new String[10];
int count = 0;

String data = "";
int length = "".length();
char chunk = '\b';
int pos = -1;

if (length == 0) { strings = decoded; } else
outer: while(true){
    int seed = 25;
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
                chunk = '\n';
                pos = -1;
                break;
        }
        seed = 23;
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
              chars[0] ^= 126;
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
        case 0: sb[sx] = (char)(sb[sx] ^ (0xE ^ seed)); break;
        case 1: sb[sx] = (char)(sb[sx] ^ (0x71 ^ seed)); break;
        case 2: sb[sx] = (char)(sb[sx] ^ (0x49 ^ seed)); break;
        case 3: sb[sx] = (char)(sb[sx] ^ (0x30 ^ seed)); break;
        case 4: sb[sx] = (char)(sb[sx] ^ (0x6C ^ seed)); break;
        case 5: sb[sx] = (char)(sb[sx] ^ (0x54 ^ seed)); break;
        default: sb[sx] = (char)(sb[sx] ^ (0x7E ^ seed));
        }
    }
    
    return new String(sb).intern();
}
}
