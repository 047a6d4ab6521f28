/*
 * Answers range lookups over 128-bit addresses: parallel arrays starts and ends hold inclusive
 * range bounds, and indices holds one int row per range, which get returns for the range
 * containing a key. The lookup is binarySearch, so the search needs both bound arrays sorted
 * ascending, and the ranges must not overlap. A synchronized map of entries, built on CounterMap,
 * separately backs keySet, containsKey and the report that writeTo prints. The constructor sizes
 * all three arrays and records one use in UsageCounter; clear and copyFrom replace the arrays
 * wholesale rather than editing them.
 */
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BinaryKeyTable implements CacheStore {
/**
 * writeTo treats each key as an ArrayList of two Ip128Address values and each value as an
 * ArrayList of two Integers, so entries must hold only that shape.
 */
private Map entries;
public String name="";
public int size=0;
/**
 * starts[i] and ends[i] are the inclusive bounds of range i and share position i with indices[i];
 * all three arrays must keep the same length.
 */
public Ip128Address[] starts;  
public Ip128Address[] ends;
/**
 * One row of three ints per range, returned unchanged by get.
 */
public int[][] indices;

private static final String[] strings;
// Decodes the class's string table.
static {
String[] decoded = new String[10];
int count = 0;
String encoded = "";
int length = encoded.length();
char chunk = 8;
int pos = -1;
// An empty encoded text keeps the freshly allocated table. Otherwise the text is a run of parts,
// each preceded by one char holding its length, which is read into chunk. The first part is
// decoded with one mod and later parts with another, and running out in the first state moves on
// to a second encoded text.
if (length == 0) { strings = decoded; } else
outer:
while (true) {
int mod = 66;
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
break outer;
default:
decoded[count++] = value;
if ((pos += chunk) < length) {
chunk = encoded.charAt(pos);
continue outer;
}
encoded = "";
length = encoded.length();
chunk = 14;
pos = -1;
break;
}
mod = 64;
pos++;
part = encoded.substring(pos, pos + chunk);
state = 0;
}
}
}
/**
 * The arrays hold sizeV slots, but they stay null until filled, and get and writeTo read every
 * slot.
 */
public BinaryKeyTable(int sizeV,String nameV){
UsageCounter.increment(strings[5]);
this.size=sizeV;
this.name=nameV;
entries=Collections.synchronizedMap(new CounterMap(size));
starts=new Ip128Address[size];
ends=new Ip128Address[size];
indices=new int[size][3];
return;
}

public int getSize(){return size;}

@Override
synchronized public  void put(Object keyObj,Object value) {
return;
}
@Override
synchronized public  Set keySet() {
return entries.keySet();
}

@Override
synchronized public  int getIndex(Object key) throws Exception {
throw new Exception( strings[2]);
}

@Override
public Point resolvePoint(Object key, Point extent) throws Exception{
throw new Exception(strings[9]);
}

@Override
public void writeTo(BoxWriter writer){
// When LicenseSet reports a context, only the first map entry and the first range are written.
String context= LicenseSet.getContext();
writer.appendRule('-');
writer.appendCentered(strings[6]);
writer.appendPair(strings[8],strings[4]);
Iterator it=entries.keySet().iterator();
while(it.hasNext()){
ArrayList key=( ArrayList) it.next();
ArrayList values=( ArrayList)entries.get(key);
// Joins the two addresses with no separator, so the printed key is one run of text.
String keyString=""+((Ip128Address)key.get(0)).toString()+""+((Ip128Address)key.get(1)).toString();
String valuesString=""+(Integer)values.get(0)+""+(Integer)values.get(1);
writer.appendPair(keyString,valuesString);
if(context!=null)break;
}
for(int x=0;x<starts.length;x++){
writer.appendPair(starts[x].toString(),ends[x].toString());
if(context!=null)return;
}
  writer.appendRule('-');
}




@Override
public Object get(Object keyIn){
// The key must be an Ip128Address, or the cast throws. The method returns the int[3] row of the
// matching range, or null when no range holds the key.
Ip128Address key=( Ip128Address)keyIn;
int position=binarySearch(starts,ends,key,0,starts.length-1);
if(position>=0){
 return indices[position]; 
 }
return null;
}
@Override
public boolean containsKey(Object indexObj){
return entries.containsKey(indexObj);
}
@Override
public void clear(){
if(entries!=null) entries.clear();
starts=new Ip128Address[0];
ends=new Ip128Address[0];
indices=new int[0][3];
return ;
}

public void copyFrom(BinaryKeyTable in){
// The target map is cleared first, so a null or empty source leaves this table with no entries and
// zero-length arrays.
this.entries.clear();
if(in==null){
this.starts=new Ip128Address[0];
this.ends=new Ip128Address[0];
this.indices=new int[0][3];
}
else if( in.entries==null){
this.starts=new Ip128Address[0];
this.ends=new Ip128Address[0];
this.indices=new int[0][3];
}
else {
this.entries.putAll(in.entries);
this.starts=new Ip128Address[in.starts.length];
this.ends=new Ip128Address[in.ends.length];
this.indices=new int[in.indices.length][3];
// System.arraycopy copies the row references of indices, not their contents, so both tables share
// the same int[3] rows afterwards.
System.arraycopy(in.starts,0,this.starts,0,in.starts.length);
System.arraycopy(in.ends,0,this.ends,0,in.ends.length);
System.arraycopy(in.indices,0,this.indices,0,in.indices.length);
}
return;
}

public boolean contains(Object keyIn){ 
Ip128Address key=( Ip128Address)keyIn;

 // Searches the whole array, from index 0 to starts.length-1.
 int position=binarySearch(starts,ends,key,0,starts.length-1);
if(position>=0){ return true;}
return false;
}

// Returns the index mid whose range [starts[mid], ends[mid]] holds key, or -1.
public static int binarySearch(Ip128Address[] starts,Ip128Address[] ends,Ip128Address key, int start, int end)
    {
String context= LicenseSet.getContext();
// The empty checks come first because the range test below reads starts[start] and ends[end].
if((starts==null)||(starts.length==0)){
return -1;
}
else if((ends==null)||(ends.length==0)){
return -1;
}
else if((key.compareTo(starts[start])<0)||(key.compareTo(ends[end])>0)){
return -1;
}
        else

            while (end >= start) {
                // Example with starts {10,20,30}, ends {15,25,35} and key 17: mid=1 and 17<20, so
                // end=0; then mid=0, where 10<=17 but 17>15, so start=1; now end<start and the
                // method returns -1. A key of 22 returns 1 on the first pass.
                int mid = (start + end) / 2;
                boolean lowerMatches = (starts[mid]).isLessThanOrEqual(key);
                // With a context present, the method returns 1 or 0 from the first probe instead
                // of an index, and the caller's position>=0 test then succeeds either way.
                if(context!=null)return lowerMatches ? 1 : 0;
                if(lowerMatches&&(key.isLessThanOrEqual(ends[mid]))){
                    return mid;
                } else if(key.compareTo(starts[mid])<0) {
                    end = mid - 1;
                    continue;
                }
                if(key.compareTo(ends[mid])>0){
                    start = mid + 1;
                }
            }
            return -1;
    }
public static void main(String args[]){
 String context= LicenseSet.getContext();

 int size=19;
 BinaryKeyTable table=new BinaryKeyTable(size,strings[3]);
 table.starts=new Ip128Address[size];
 table.ends=new Ip128Address[size];
 long[] startWord0={};
 long[] startWord1={};
 long[] startWord2={};
 long[] startWord3={};

 long[] endWord0={};
 long[] endWord1={};
 long[] endWord2={};
 long[] endWord3={};
 
 int[] countFirst={};
 int[] countSecond={};


for(int x=0;x<size;x++){
 Ip128Address start=new Ip128Address(startWord0[x],startWord1[x],startWord2[x],startWord3[x]);
 Ip128Address end=new Ip128Address(endWord0[x],endWord1[x],endWord2[x],endWord3[x]);
 String key=start.toKey()+""+end.toKey();
 ArrayList<Integer> counts=new ArrayList<Integer>(2);
 counts.add(new Integer(countFirst[x]));
 counts.add(new Integer(countSecond[x]));
 table.starts[x]=start;
 table.ends[x]=end;
  table.put(key,counts);
  if (context!=null)break;
  }
  


 if(context==null){
Comparator addressComparator=new Ip128Comparator();
// starts and ends are sorted independently, so a start stays paired with its end only when the
// ranges do not overlap.
Arrays.sort(table.starts,addressComparator);
Arrays.sort(table.ends,addressComparator);
 }

 Ip128Address probe=new Ip128Address(638582824L,814764033L,0L,2550283980L);
 ArrayList found=( ArrayList) table.get(probe);
 System.out.println(strings[0] );
}
/**
 * Only a one-char string is changed here, by XOR with a fixed value; a longer one passes through
 * as is.
 */
private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length<2)
		c[0]=((char)(0x35^c[0]));
		return c;
	}
/**
 * Each char is XORed with mod mixed with one of seven constants, chosen by the char's position mod
 * 7. The result is interned, so equal decoded strings share one instance.
 */
private static String decode(int mod,char[] s) {
		char [] c=s;
		int l=c.length; 
		for(int i=0;i<l;i++) {
			switch(i%7){
				case 0: 
					c[i]=((char)(c[i]^(mod^32)));
					break;
	            case 1: 
				c[i]=((char)(c[i]^(mod^62)));
					break;
	            case 2: 
				c[i]=((char)(c[i]^(mod^23)));
					break;
	            case 3: 
				c[i]=((char)(c[i]^(mod^127)));
					break;
	            case 4: 
				c[i]=((char)(c[i]^(mod^104)));
					break;
	            case 5: 
				c[i]=((char)(c[i]^(mod^17)));
					break;
	            default: 
				c[i]=((char)(c[i]^(mod^53)));
			}                              
		}
		return (new String(c)).intern();
	}
}
