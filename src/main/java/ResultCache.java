import java.awt.Point;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ResultCache implements CacheStore
{

  private Map cache;  //A Map is a collection that maps keys to values

  protected void finalize()
  {
    UsageCounter.decrement(strings[4]);
  }

  /**
   * Constructor takes the size of the cache as an argument
   * @param size the int of the size of the cache
   */
  public ResultCache(int size)
  {
    UsageCounter.increment(strings[8]);
    cache = Collections.synchronizedMap(new CounterMap(size));
  }

  public synchronized void put(Object key, Object value)
  {

    cache.put(key, value);
  }

  // On a miss the value is fetched from a dynamically loaded database and cached
  public synchronized int getIndex(Object key) throws Exception
  {
    Database database = null;
    if(cache.get(key) == null)
      {
	try
	  {
	    database = (Database)(new FileClassLoader("")).loadClass(Server.databaseClassName).newInstance();
	    database.addRecord(Server.databaseUrl,Server.databaseUser,Server.databasePassword,Server.databaseName);
          }
	catch(Exception ex)
	  { Logger2.report(strings[1],strings[7],ex,strings[2],true,true); throw ex; }
	int sequence = database.getSequence(key.toString());
        cache.put(key, new Integer(sequence));
        return sequence;
     }
     else
      {
	try
	  { return Integer.parseInt(cache.get(key).toString());} 
	catch (NumberFormatException ex)
	  { return 0; }
      }
  }

  public synchronized Point resolvePoint(Object key, Point point) throws Exception
  {
    System.out.println(strings[3]);

    return new Point();
  }

  public synchronized Set keySet()
  {
    return cache.keySet();
  }


  public synchronized void writeTo(BoxWriter writer){
    writer.appendRule('-');
    writer.appendCentered(strings[5]); writer.appendPair(strings[0],strings[6]);
    for ( Iterator i = cache.keySet().iterator(); i.hasNext(); ) {
      String key = (String)i.next();
         writer.appendPair(key, cache.get(key).toString());

    }
    writer.appendRule('-');
  }

  public synchronized Object get(Object key){
     return cache.get(key);
  }

  public synchronized boolean containsKey(Object key)
  {
    return cache.containsKey(key);
  }

  /**
   * Clears the cache
   */
  public synchronized void clear()
  {
    if(cache != null)
    cache.clear();
  }

  static private final String[] strings;

  // Decodes the packed constant strings: each part is prefixed by its length
  static {
    String[] table = new String[9];
    int count = 0;
    String packed = "";
    int length = "".length();
    char partLength = '\n';
    int pos = -1;
    if (length == 0) { strings = table; } else
    outer:
    while (true) {
      int key = 104;
      pos++;
      String part = packed.substring(pos, pos + partLength);
      int phase = -1;
      while (true) {
        String decoded = decode(key, decodeChars(part));
        switch (phase) {
          case 0:
            table[count++] = decoded;
            if ((pos += partLength) < length) {
              partLength = packed.charAt(pos);
              break;
            }
            strings = table;
            break outer;
          default:
            table[count++] = decoded;
            if ((pos += partLength) < length) {
              partLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            length = "".length();
            partLength = '\u0003';
            pos = -1;
            break;
        }
        key = 13;
        pos++;
        part = packed.substring(pos, pos + partLength);
        phase = 0;
      }
    }
  }

private static char[] decodeChars(String s){char[] chars=s.toCharArray();if (chars.length < 2) chars[0]^=9;return chars;}private static String decode(int c, char[] chars){for(int i=0,n=chars.length;i<n;i++){chars[i]^=c^((i % 7)==0? 21 :(i % 7)==1? 55 :(i % 7)==2? 28 :(i % 7)==3? 71 :(i % 7)==4? 78 :(i % 7)==5? 54 : 9);}return new String(chars).intern();}
}  //class
