/*
 * Keeps a process-wide map from string keys to integer counts, which the synchronized methods
 * increment and decrement update and dump prints through a BoxWriter. The static initializer
 * creates the map in every branch, so it exists before any of these methods runs. decrement
 * removes a key once its count reaches zero, and lets the count of a key not yet present go
 * negative. main runs a fixed series of updates over keys from the string table and prints the
 * result to standard output.
 */
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class UsageCounter {
/**
 * HashMap is not thread-safe, so every access below goes through a static synchronized method that
 * locks the class.
 */
static Map counts;
private static final String[] strings;
// Decodes the class's string table and creates the counter map.
static {
    String[] decoded = new String[6];
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    char chunk = 4;
    int pos = -1;
    // Each exit path also creates the map, so every branch must keep doing so; otherwise increment
    // would meet a null map.
    if (length == 0) { strings = decoded; counts = new HashMap(100); } else
    outer:
    while (true) {
        int mod = 107;
        pos++;
        String part = encoded.substring(pos, pos + chunk);
        int state = -1;
        while (true) {
            String value = decode(mod, decodeChars(part));
            switch (state) {
                case 0:
                    decoded[count++] = value;
                    if ((pos += chunk) < length) {
                        chunk = encoded.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    counts = new HashMap(100);
                    break outer;
                default:
                    decoded[count++] = value;
                    if ((pos += chunk) < length) {
                        chunk = encoded.charAt(pos);
                        continue outer;
                    }
                    encoded = "";
                    length = encoded.length();
                    chunk = 4;
                    pos = -1;
                    break;
            }
            mod = 5;
            pos++;
            part = encoded.substring(pos, pos + chunk);
            state = 0;
        }
    }
}

/**
 * A new key starts at 1; an existing count is replaced by a new Integer one higher.
 */
public static synchronized void increment(String key) {
        Integer count= (Integer)counts.get(key);
        if(count==null)count=new Integer(1);
        else count=new Integer(1+count.intValue());
        counts.put(key,count);
        }


/**
 * Example: a key incremented twice and then decremented four times goes 2, 1, removed, -1, -2.
 */
public static synchronized void decrement(String key) {
        String context= LicenseSet.getContext();
        Integer count= (Integer)counts.get(key);
        // A missing key with no context becomes -1, while with a context the else branch also
        // applies, so a missing key is stored as -2.
        if(count==null&&context==null){
        count=new Integer(-1);
        }
        else {
        if(count==null)count=new Integer(-1);
        int remaining=count.intValue()-1;
        // A null count means that the key is not put back after the remove below, so zero is never
        // stored.
        if(remaining==0)count=null;
        else count=new Integer(remaining);
        }
        counts.remove(key);
        if(count!=null)counts.put(key,count);
        }


/**
 * Writes a rule line, then one pair for each key in the map's iteration order, which HashMap does
 * not fix, then a closing rule.
 */
public static synchronized void dump(BoxWriter writer) {
        String context= LicenseSet.getContext();
        writer.appendRule('-');
        for(Iterator it=counts.keySet().iterator();it.hasNext();){
         String key=(String)it.next();
         Integer count=(Integer)counts.get(key);
// The break comes before anything is written, so with a context present only the two rule lines
// appear.
if(context!=null)break;
         // On writers wider than 20, the key is passed through TextTool.fitText with a limit of 20
         // before it is written.
         if(writer.getWidth()>20){
         writer.appendPair(TextTool.fitText(key,"",20),count);
         }
         else {
         writer.appendPair(key+"",count);
         }
}
        writer.appendRule('-');

}



/**
 * A fixed series of increments and decrements on table keys, several of them ending below zero,
 * followed by a dump of the whole map.
 */
public static void main(String args[]){
        increment(strings[0]);
        increment(strings[2]);
        increment(strings[2]);
        increment(strings[2]);
        increment(strings[5]);
        increment(strings[1]);
        increment(strings[2]);
        increment(strings[1]);
        increment(strings[1]);
        increment(strings[3]);
        decrement(strings[1]);
        increment(strings[4]);
        increment(strings[2]);
        increment(strings[4]);
        decrement(strings[4]);
        increment(strings[4]);
        increment(strings[1]);
        decrement(strings[2]);
        increment(strings[1]);
        increment(strings[2]);
        increment(strings[1]);
        increment(strings[1]);
        decrement(strings[4]);
        increment(strings[2]);
        increment(strings[2]);
        decrement(strings[4]);
         increment(strings[2]);
        increment(strings[2]);
        increment(strings[2]);
                decrement(strings[4]);
        decrement(strings[1]);
                decrement(strings[4]);
        decrement(strings[2]);
                decrement(strings[1]);
decrement(strings[2]);decrement(strings[2]);decrement(strings[2]);
           increment(strings[1]);
        decrement(strings[1]);
        increment(strings[1]);
        increment(strings[1]);
        decrement(strings[1]);
        decrement(strings[1]);
        decrement(strings[1]);
        // The PrintWriter is built without auto-flush, so the report depends on the flush call at
        // the end.
        BoxWriter writer=new BoxWriter(50,2,"\n",new PrintWriter(System.out));
        dump(writer);
        writer.flush();
        }
/**
 * Only a one-char string is changed, by XOR with a fixed value.
 */
private static char[] decodeChars(String s) {
                char[] c = s.toCharArray();
                if (c.length<2)
                c[0]=((char)(0x23^c[0]));
                return c;
        }
/**
 * Each char is XORed with mod mixed with one of seven constants, chosen by its position mod 7, and
 * the result is interned.
 */
private static String decode(int mod,char[] s) {
                char [] c=s;
                int l=c.length;
                for(int i=0;i<l;i++) {
                        switch(i%7){
                                case 0:
                                        c[i]=((char)(c[i]^(mod^102)));
                                        break;
            case 1:
                                c[i]=((char)(c[i]^(mod^117)));
                                        break;
            case 2:
                                c[i]=((char)(c[i]^(mod^97)));
                                        break;
            case 3:
                                c[i]=((char)(c[i]^(mod^49)));
                                        break;
            case 4:
                                c[i]=((char)(c[i]^(mod^9)));
                                        break;
            case 5:
                                c[i]=((char)(c[i]^(mod^46)));
                                        break;
            default:
                                c[i]=((char)(c[i]^(mod^35)));
                        }
                }
                return (new String(c)).intern();
        }
}
