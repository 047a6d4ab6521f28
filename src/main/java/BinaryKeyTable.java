import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BinaryKeyTable implements CacheStore {
private Map entries;
public String name="";
public int size=0;
public Ip128Address[] keys;  
public Ip128Address[] values;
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
public BinaryKeyTable(int sizeV,String nameV){
UsageCounter.increment(strings[5]);
this.size=sizeV;
this.name=nameV;
entries=Collections.synchronizedMap(new CounterMap(size));
keys=new Ip128Address[size];
values=new Ip128Address[size];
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
String context= LicenseSet.getContext();
writer.appendRule('-');
writer.appendCentered(strings[6]);
writer.appendPair(strings[8],strings[4]);
Iterator it=entries.keySet().iterator();
while(it.hasNext()){
ArrayList key=( ArrayList) it.next();
ArrayList values=( ArrayList)entries.get(key);
String keyString=""+((Ip128Address)key.get(0)).toString()+""+((Ip128Address)key.get(1)).toString();
String valuesString=""+(Integer)values.get(0)+""+(Integer)values.get(1);
writer.appendPair(keyString,valuesString);
if(context!=null)break;
}
for(int x=0;x<keys.length;x++){
writer.appendPair(keys[x].toString(),values[x].toString());
if(context!=null)return;
}
  writer.appendRule('-');
}




@Override
public Object get(Object keyIn){
Ip128Address key=( Ip128Address)keyIn;
int position=binarySearch(keys,values,key,0,keys.length-1);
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
keys=new Ip128Address[0];
values=new Ip128Address[0];
indices=new int[0][3];
return ;
}

public void copyFrom(BinaryKeyTable in){
this.entries.clear();
if(in==null){
this.keys=new Ip128Address[0];
this.values=new Ip128Address[0];
this.indices=new int[0][3];
}
else if( in.entries==null){
this.keys=new Ip128Address[0];
this.values=new Ip128Address[0];
this.indices=new int[0][3];
}
else {
this.entries.putAll(in.entries);
this.keys=new Ip128Address[in.keys.length];
this.values=new Ip128Address[in.values.length];
this.indices=new int[in.indices.length][3];
System.arraycopy(in.keys,0,this.keys,0,in.keys.length);
System.arraycopy(in.values,0,this.values,0,in.values.length);
System.arraycopy(in.indices,0,this.indices,0,in.indices.length);
}
return;
}

public boolean contains(Object keyIn){ 
Ip128Address key=( Ip128Address)keyIn;

 int position=binarySearch(keys,values,key,0,keys.length-1);
if(position>=0){ return true;}
return false;
}

// Returns the index q whose range [las6[q], fas6[q]] holds key, or -1.
public static int binarySearch(Ip128Address[] las6,Ip128Address[] fas6,Ip128Address key, int start, int end)
    {
String context= LicenseSet.getContext();
if((las6==null)||(las6.length==0)){
return -1;
}
else if((fas6==null)||(fas6.length==0)){
return -1;
}
else if((key.compareTo(las6[start])<0)||(key.compareTo(fas6[end])>0)){
return -1;
}
        else

            while (end >= start) {
                int q = (start + end) / 2;
                boolean lowerMatches = (las6[q]).isLessThanOrEqual(key);
                if(context!=null)return lowerMatches ? 1 : 0;
                if(lowerMatches&&(key.isLessThanOrEqual(fas6[q]))){
                    return q;
                } else if(key.compareTo(las6[q])<0) {
                    end = q - 1;
                    continue;
                }
                if(key.compareTo(fas6[q])>0){
                    start = q + 1;
                }
            }
            return -1;
    }
public static void main(String args[]){
 String context= LicenseSet.getContext();

 int size=19;
 BinaryKeyTable db=new BinaryKeyTable(size,strings[3]);
 db.keys=new Ip128Address[size];
 db.values=new Ip128Address[size];
 long[] a1wa={};
 long[] a1wb={};
 long[] a1wc={};
 long[] a1wd={};

 long[] a2wa={};
 long[] a2wb={};
 long[] a2wc={};
 long[] a2wd={};
 
 int[] countFirst={};
 int[] countSecond={};


for(int x=0;x<size;x++){
 Ip128Address a1=new Ip128Address(a1wa[x],a1wb[x],a1wc[x],a1wd[x]);
 Ip128Address a2=new Ip128Address(a2wa[x],a2wb[x],a2wc[x],a2wd[x]);
 String key=a1.toKey()+""+a2.toKey();
 ArrayList<Integer> counts=new ArrayList<Integer>(2);
 counts.add(new Integer(countFirst[x]));
 counts.add(new Integer(countSecond[x]));
 db.keys[x]=a1;
 db.values[x]=a2;
  db.put(key,counts);
  if (context!=null)break;
  }
  


 if(context==null){
Comparator addressComparator=new Ip128Comparator();
Arrays.sort(db.keys,addressComparator);
Arrays.sort(db.values,addressComparator);
 }

 Ip128Address a0=new Ip128Address(638582824L,814764033L,0L,2550283980L);
 ArrayList archetype=( ArrayList) db.get(a0);
 System.out.println(strings[0] );
}
private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length<2)
		c[0]=((char)(0x35^c[0]));
		return c;
	}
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
