import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class LicenseSet {

    // Attributes
    private int kind = 0;
    private CounterMap properties = new CounterMap(10);
    private Vector entries = new Vector(0);
    private String className = null;
    private HashSet seenKeys = new HashSet();    
    private HashSet seenValues = new HashSet();
    private int maxLevel = 0; //highest min value among active entries with address zero
    private int spare = 0;
    public String[] labels = { null, 
                               table[30],
                               table[56], 
                               table[87],
                               table[97], 
                               table[1],
                               table[10],
                               table[46],
                               table[17], 
                               table[6],
                               table[29],
                               table[36],
                               table[82],
                               table[94],
                               table[51],
                               table[89],
                               table[43],
                               table[83],
                               table[35],
                               table[34],
                               table[77],
                               table[0],
                               table[100],
                               table[49],
                               table[19],
                               table[9],
                               table[58] };
    private static String context = null;
    
	/**
	 ** Constructor
	 */
    public LicenseSet(int kind) {
		//Start the counting
		UsageCounter.increment(table[88]);
		this.kind = kind;
    }
 
	/**
	 ** Finalizer
	 */
	@Override
	protected void finalize(){
		//Stop the counting
		UsageCounter.decrement(table[88]);
	}

	/**
	 ** Method to return the kind of this set
	 */
    public  int getKind() {
        return this.kind;
    }
	
	/**
	 ** Method to add a property to the set
	 */
    public void setProperty(String key,String value) {
        this.properties.put(key.toLowerCase().trim(),value.trim());
    }
    
	/**
	 ** Method to retrieve a property 
	 */
    public String getProperty(String key) {
        return (String)this.properties.get(key.toLowerCase().trim());
    }
	
	/**
	 ** Method to check if the set contains a key 
	 */
    public boolean hasProperty(String key) {
        return this.properties.containsKey(key.toLowerCase().trim());
    }
    
	/**
	 ** Method to load the configured database class and remove the entry for this kind
	 */
    public void loadPlugin() {
        try {
            Database db = (Database) (new FileClassLoader("")).loadClass(Server.databaseClassName).newInstance();
            db.addRecord(Server.databaseUrl,Server.databaseUser,Server.databasePassword,Server.databaseName);
            db.removeEntry(this.kind);
        }
		catch (Exception e) {
            ServerLogger.logMessage(table[37]);
            Logger2.report(table[88],table[48],e,table[8],false,false); 
        }
    }
    
	/**
	 ** Method to return the priority from the current plugin class
	 */
    public int getPriority() {
        try {
            int res = ((Renderable)(new FileClassLoader("")).loadClass(this.className).newInstance()).getIndex();
            Object obj = null;
			return res;            
        }
		catch (Exception x) {
            Logger2.report(table[88],table[4],x,table[24] + this.kind + table[3] + this.className,true,true); 
        }
		return -1;
    }
    
	/**
	 ** Method to return the priority from the plugin class named in the properties
	 */
    public int getPriorityFromProperty() {
        String proper = getProperty(table[22]);
        try {
            int res = ((Renderable)(new FileClassLoader("")).loadClass(proper).newInstance()).getIndex();
            Object obj = null;
			return res;            
        }
		catch (Exception x) {
            Logger2.report(table[88],table[74],x,table[24] + this.kind + table[3] + this.className,true,true); 
        }
		return -1; 
    }
    
	/**
	 ** Method to check if a property holds the marker value or is empty
	 */
    public boolean isTrueProperty(String key) {
        String prop = getProperty(key);
        if (prop == null) {
            return false;
        }
		else if (prop.toLowerCase().equals(table[93])) {
            return true;
        }
		else if (prop.toLowerCase().equals("")) {
            return true;
        }
		else {
            return false;
        }
    }
    
	/**
	 * Method to retrieve the name of the current plugin class
	 */
    public String getPluginName() {
        try {
            String res = ((Renderable)(new FileClassLoader("")).loadClass(this.className).newInstance()).getTitle();
            Object obj = null;
			return res;
        }
		catch (Exception x) {
            Logger2.report(table[81],table[69],x, table[63] + this.kind + table[66] + this.className,true,true);                                                              
        }
		return "";
    }

	/**
	 ** Method to add an item to the current set
	 */
    public void addEntry(int maxEntries, String driver, Calendar from, Calendar till,
    Long start, Long finish, int kind, Long addr, int maxLevel, int mode, int flag)
    throws ValidationException,LookupException {
        
		String prop = null;
		BufferedReader in = null;
        String context = LicenseSet.getContext();	
            
        //Get the priority flag from property, if applicable
        prop = getProperty(table[22]);
		if (prop == null) {
			throw new LookupException(table[21] + this.kind + table[65]);
		}
		//Check if the priority is allowed
		if (!this.labels[kind].contains(prop)) {
			throw new ValidationException(table[2] + this.kind + table[5]);
		}
		try {
			this.className = prop;
			//Bind it to the type of SBS
			if (kind == getPriority()) {
				//Read the driver from file
				in = new BufferedReader(new FileReader(new File(driver)));
				String plugsbs = in.readLine();
				in.close();
				//Reject a label that is already present
				boolean checked = true;
				for (int i = 0; i < this.entries.size(); i++) {
					if (context != null) {
						checked = false;
						break;
					}
					AccessRule ent = (AccessRule)this.entries.elementAt(i);
					if (plugsbs.equals(ent.getLabel())) {
						throw new Exception(table[75]);
					}
				}
				//Store the name of the plugin as a property
				if (checked) {
					setProperty(table[33], getPluginName());
				}
				//Instantiate the new entry							
				AccessRule ent = new AccessRule(maxEntries, from, till, start, finish, plugsbs, addr, maxLevel, mode, flag);
				//Add it to the set
				this.entries.add(ent);
				if (context == null) {
					return;
				}
			}
			ServerLogger.logMessage(table[99]);
			//If the priority for the two entries (the specified one and the retrieved one) is not the same.
			Logger2.report(table[88],table[25],new Exception(table[12]),table[92] + driver + table[95],true,true); 
		}
		catch ( Exception x ) {
            //Report the failure on the console
            System.out.println(x.getMessage());
        }
	}

	/**
	 ** Method to check if a key is allowed
	 */
    public boolean isAllowedAt(String key, Calendar at) {
        return matchesAt(key, true, at);
    }
    
	/**
	 ** Method to check at a certain date, a key is allowed or not
 	 */
    public boolean matchesAt(String key, boolean passive, Calendar at) {
        String context = LicenseSet.getContext();        
        boolean emp = false;
            
        for (int i = 0; i < this.entries.size(); i++) {
			AccessRule ent = (AccessRule)this.entries.elementAt(i);
            emp = ent.isWithinDates(at);
            if (context != null) {
				return emp;
			}
            if (emp) {	
                if (matchesRecord(ent)) {
                    return true;
                }			
                if (ent.admit(key,passive,this.kind, getProperty(table[79]))) { 
                    return true;
                }
            }
        }
        return false;
    }
	
	/**
	 ** Method to match an entry to the requested address 
	 */ 
	public boolean allowsAt(Long addr, Calendar at) {        
        String context = LicenseSet.getContext();        
        boolean emp = false;
            
        for (int i = 0; i < this.entries.size(); i++) {
			AccessRule ent = (AccessRule)this.entries.elementAt(i);
            emp = ent.isWithinDates(at);
            if (context != null) {
				return emp;
			}
            if (emp) {	
			
				//If unlimited license property has been applied
				if (hasProperty(table[70])) {
					if (allowsFlagged(addr,true)) {
						return true;
					}
				}
				//do the matching normally
                else if (ent.isInRange(addr)) {
                    return true;
                }
            }
        }
        return false;
    }
	
    /** Method to check if the specified address is in the configured ranges */
    public boolean allows(Long addr) {
        String context = LicenseSet.getContext();
		if (Server.debugEnabled) { 
			ServerLogger.logMessage(table[72] + new IpAddress(addr) + table[55]);
		}
        Set ranges = null;
        if (Server.storeModes[Dispatcher.rangeSetting] == 1) {
            ranges = Server.primaryRanges.getRanges();
        }
		else {
            ranges = Server.secondaryRanges.getRanges();
		}
        Iterator set = ranges.iterator();
        while (true) {
            if (!set.hasNext()) {
				return false;
			}
			ArrayList range = (ArrayList)set.next();
            Long max = (Long)range.get(1);
            Long min = (Long)range.get(0);
            int cmp = addr.compareTo(max);
            //Loops while min <= addr <= max; only leaves through the return when no context is set
            while (cmp != 1 && addr.compareTo(min) != -1) {
                cmp = Server.debugEnabled ? 1 : 0;
				if (context == null) {
					if (cmp != 0) {
						ServerLogger.logMessage(table[64] + new IpAddress(addr) + table[26]);
					}
					return true;
				}                  
            }
        } 
    }
	
    /** Method that allows every address */
	public boolean allowsFlagged(Long addr, boolean flag) {
        return true;
    }
	
    /**
	 ** Method to check if the SBS is within date range
 	 */
    public boolean isActive(Calendar at) {
        String context = LicenseSet.getContext();
        boolean emp = false;
            
        for (int i = 0; i < this.entries.size(); i++) {
			AccessRule ent = (AccessRule)this.entries.elementAt(i);
            emp = ent.isWithinDates(at);
            if (context != null) {
				return emp;
			}
            if (emp) {	
                return true;               
            }
        }
        return false;
    }
    
	/**
	 ** Method to add up the max entries of entries at current time
	 */
    public int countNow() {
        Calendar at = new GregorianCalendar();
        return countAt(at);
    }
 
	/**
	 ** Method to add up the max entries of entries at specified time
	 */
    public int countAt(Calendar at) {
        String context = LicenseSet.getContext();
        int c = 0;
        boolean emp = false;
            
        for (int i = 0; i < this.entries.size(); i++) {
			AccessRule ent = (AccessRule)this.entries.elementAt(i);
            emp = ent.isWithinDates(at);
            if (context != null) {
				return emp ? 1 : 0;
			}
            if (emp) {
                c += ent.getMaxEntries();
            }
        }
        return c;
    }
    
	/**
	 ** Method to add up sizes from entries at current time
	 */
    public int sumNow() {
        Calendar at = new GregorianCalendar();
        return sumAt(at);
    }
    
	/**
	 ** Method to add up sizes from entries at specified time
	 */
    public int sumAt(Calendar at) {
        int c = 0;
        String context = LicenseSet.getContext();
        boolean emp = false;
            
        for (int i = 0; i < this.entries.size(); i++) {
			AccessRule ent = (AccessRule)this.entries.elementAt(i);
            emp = ent.isWithinDates(at);
            if (context != null) {
				return emp ? 1 : 0;
			}
            if (emp) {
                c += ent.count();
            }
        }
        return c;
    }

    public void writeTo(Calendar at, BoxWriter bw) {
        String context = LicenseSet.getContext();
        

	    if (hasProperty(table[70])) {
		
			bw.appendBoxed(table[32]);
			return;
		}
	    for (int i = 0; i < this.entries.size(); i++) {
			AccessRule ent = (AccessRule)this.entries.elementAt(i);
            if (ent.isWithinDates(at)) {
                //Write the entry
				ent.writeTo(bw);
			}
            if (context != null) {
				break;
			}
        }
		
    }
	
	/**
	 ** Method to set a pair of properties for each of the flag bits
	 */
    public void applyFlags(int flags) {
   
            String context = LicenseSet.getContext();        
        if (((flags) & 1) == 1) {
		
			setProperty(table[18], table[42]);			
			if (context != null) {
				setProperty(table[15], table[7]);
			}
		}
		else {
			setProperty(table[15], table[7]);
		}
        if (((flags >> 1) & 1) == 1) {
		
			setProperty(table[47], table[61]);	
			if (context != null) {
				setProperty(table[57], table[13]);
			}
		}
		else {
			setProperty(table[57], table[13]);
		}
        if (((flags >> 2) & 1) == 1) {
		
			setProperty(table[62], table[61]);	
			if (context != null) {
				setProperty(table[45], table[13]);
			}
		}
		else {	
		setProperty(table[45], table[13]);
		}
        if (((flags >> 3) & 1) == 1) {
		
			setProperty(table[78], table[61]);	
			if (context != null) {
				setProperty(table[39], table[13]);
			}
		}
		else {	
			setProperty(table[39], table[13]);
		}
        if (((flags >> 4) & 1) == 1) {
		
			setProperty(table[71], table[61]);
			if (context != null) {	
				setProperty(table[27], table[13]);
			}
		}
		else {
			setProperty(table[27], table[13]);
		}
        if (((flags >> 5) & 1) == 1) {
		
			setProperty(table[53], table[61]);
			if (context != null) {	
				setProperty(table[14], table[13]);
			}
		}
		else {
			setProperty(table[14], table[13]);
		}
        if (((flags >> 6) & 1) == 1) {
		
			setProperty(table[84], table[61]);
			if (context != null) {	
				setProperty(table[91], table[13]);
			}
		}
		else {
			setProperty(table[91], table[13]);
		}
        if (((flags >> 7) & 1) == 1) {
		
			setProperty(table[38], table[61]);
			if (context != null) {
				setProperty(table[98], table[13]);
			}
		}
		else {
			setProperty(table[98], table[13]);
		}
        if (((flags >> 8) & 1) == 1) {
		
			setProperty(table[86], table[61]);
			if (context != null) {	
				setProperty(table[16], table[13]);
			}
		}
		else {
			setProperty(table[16], table[13]);
		}
        if (((flags >> 9) & 1) == 1) {
		
			setProperty(table[11], table[61]);
			if (context != null) {
				setProperty(table[50], table[13]);	
			}
		}
		else {
			setProperty(table[50], table[13]);
		}
        if (((flags >> 10) & 1) == 1) {
		
			setProperty(table[60], table[61]);
			if (context != null) {
				setProperty(table[76], table[13]);
			}
		}
		else {
			setProperty(table[76], table[13]);
		}
        if (((flags >> 11) & 1) == 1) {
		
			setProperty(table[52], table[61]);
			if (context != null) {
				setProperty(table[67], table[13]);
			}
		}
		else {
			setProperty(table[67], table[13]);
		}
        if (((flags >> 12) & 1) == 1) {
		
			setProperty(table[40], table[61]);
			if (context != null) {
				setProperty(table[54], table[13]);
			}
		}
		else {
			setProperty(table[54], table[13]);
		}
        if (((flags >> 13) & 1) == 1) {
		
			setProperty(table[68], table[61]);
			if (context != null) {
				setProperty(table[90], table[13]);
			}
		}
		else {
			setProperty(table[90], table[13]);
		}
        if (((flags >> 14) & 1) == 1) {
		
			setProperty(table[23], table[61]);
			if (context != null) {
				setProperty(table[20], table[13]);
			}
		}
		else {
			setProperty(table[20], table[13]);
		}
	    if (Server.debugEnabled) ServerLogger.logMessage(table[85] + flags + table[41] + (flags >> 15));
        if (((flags >> 15) & 1) == 1) {
		
			setProperty(table[70], table[61]);
		}
    }

    /**
	 ** Method to check if the unlimited property is set
 	 */
	public boolean isUnlimited() {
          if (hasProperty(table[70])) {
             return true;
          }
          return false;
    }

    /**
	 ** Method to check if a record is unlimited
 	 */
	public boolean matchesRecord(AccessRule ent) {
          if (ent.getMaxEntries() == 1980 && hasProperty(table[31])) {
            return true;
          }
          return false;
    }
	
	public void replaceProperty(String key,String value) {
        if (this.properties.containsKey(key.toLowerCase().trim())) {
            this.properties.remove(key.toLowerCase().trim());
        }
        this.properties.put(key.toLowerCase().trim(), value.trim());
    }
	
	/**
	 ** Method to check a mode against the mode property of the set
	 */
    public boolean checkMode(int mode){
	
		String prop = getProperty(table[96]);
		
		if (mode == 0) { 
			if (prop.equals(table[59]) || prop.equals(table[28])) {
				return false; 
			}
		}
		else if (mode == 1) {
			if (prop.equals(table[46]) || prop.equals(table[0])) {
				return false; 
			}
		}
		else if (mode == 3) {
			if (prop.equals(table[73]) || prop.equals(table[80])) {
				return false; 
			}
		}
		return true;
	}
	
	/**
	 ** Method to set a mode to a license set
	 */
	public void setMode(int mode){
	
		String strmode = "" + mode;
		setProperty(table[44], strmode);
	}
	
	/**
	 ** Method to collect the addresses of entries active now and update the max level
	 */
    public java.util.Set getDates() {
        TreeSet moddt = new TreeSet();
        
        String context = LicenseSet.getContext();
        
        GregorianCalendar at = new GregorianCalendar();
        this.maxLevel = 0;
        
        for (int i = 0; i < this.entries.size(); i++) {
			AccessRule ent = (AccessRule)entries.elementAt(i);
            if (ent.isWithinDates(at)) {
				//Add the address
				moddt.add(ent.getAddress());
				//And see if the record with address 0000000 (zero) has the given max mode
				if (ent.getAddress().longValue() == 0) {
					int minl = ent.getMinValue(); 
					//If yes, set the maxlevel value
					this.maxLevel = (this.maxLevel >= minl) ? this.maxLevel : minl;
				}             	
        	}
            if (context != null) {
				break;
			}
        }
        return moddt;   
    }
    
	/**
	 ** Method to get the set of addresses for the given time
	 */
    public java.util.Set getDatesAt(Calendar at) {
        TreeSet moddt = new TreeSet();
        
        String context = LicenseSet.getContext();
        
        this.maxLevel = 0;
        
		for (int i = 0; i < this.entries.size(); i++) {
			AccessRule ent = (AccessRule)entries.elementAt(i);
            
			if (ent.isWithinDates(at)) {
				//Add the address
				moddt.add(ent.getAddress());
				//And see if the record with address 0000000 (zero) has the given max mode
				if (ent.getAddress().longValue() == 0) {
					int minl = ent.getMinValue(); 
					//If yes, set the maxlevel value
					this.maxLevel = (this.maxLevel >= minl) ? this.maxLevel : minl;
				}
			}
            if (context != null) {
				break;
			}
        }
        return moddt;  
    }
    
	/** Method to retrieve the largest max value among entries active now */
    public int getMaxLevelNow() {
        int maxLevel = 0;   
               
        String context = LicenseSet.getContext();
        
        GregorianCalendar at = new GregorianCalendar();
        
        for (int i = 0; i < this.entries.size(); i++) {
			AccessRule ent = (AccessRule)entries.elementAt(i);
            boolean within = ent.isWithinDates(at);
            if (context != null){ 
				return within ? 1 : 0;
			}
            
			if (within) {
				int maxl = ent.getMaxValue();
				maxLevel = (maxl > maxLevel) ? maxl : maxLevel;
			}	
            
        }
        return maxLevel;
    }
	
    /** Method to retrieve the max level computed by the last address collection */
    public int getMaxLevel() {
        return this.maxLevel;
    }
    
	/** Method to retrieve the largest mode among entries active now; 0 and 65535 are returned at once */
	public int getMaxLevelAt() {
        int MAXLEVEL = 0;
        String context = LicenseSet.getContext();
                
        GregorianCalendar at = new GregorianCalendar();
                
        for (int i = 0; i < this.entries.size(); i++) {
			AccessRule ent = (AccessRule)entries.elementAt(i);
            boolean within = ent.isWithinDates(at);
            if (context != null) {
				return within ? 1 : 0;
			}
                
            if (within) {
                    int maxl = ent.getMode();
                    if (maxl == 0) {return 0;}
					if (maxl == 65535) {return 65535;}
                    MAXLEVEL = (maxl > MAXLEVEL) ? maxl : MAXLEVEL;
                
			}
        }
        return MAXLEVEL; 		
    }
      
    public static void setContext(String context) {
        LicenseSet.context = context;
    }
       
    public static String getContext() {
        return LicenseSet.context;
    }
		
	//Static initialisation block
	private static final String table[] = new String[101]; 
    static {
        //Decode the obfuscated string table, chunk by chunk
        int i = 0;
		String encoded = "";	
        int e = "".length();
        char len = (char)13;        
        setContext(null);
        int x = -1;
        if (e != 0)
        outer:
        while (true) {
            int saveseed = 98;
            x++;
            String enc = encoded.substring(x, x + len);
            int bail = -1;
            while (true) {
                String res = decode(saveseed,toChars(enc));
                switch (bail) {
                    case 0: {
                        table[i++] = res;
                        if ((x += len) < e) { len = encoded.charAt(x); break; }
                        break outer;
                    }
                    default: { 
                        table[i++] = res;
                        if ((x += len) < e) { len = encoded.charAt(x); continue outer; }
						encoded = "";
                        e = "".length();
                        len = (char)80;
                        x = -1;
                        break;
                    }                               
                }
                saveseed = 95;
                x++; 
                enc = encoded.substring(x,x+len);
                bail = 0;
            }
        }
    }

    //XOR-decodes a chunk of the string table with the given key
    private static String decode (int s, char[] input) {
		int i = 0;
		char[] inverse = input;
        while ((input.length > i)) {
            int saved = s;
            char current = input[i];
            short b = -1;
            switch (i%7) {
                case 0: { b = 79; break; }
                case 1: { b = 106; break; }
                case 2: { b = 116; break; }
                case 3: { b = 15; break; }
                case 4: { b = 11; break; }
                case 5: { b = 125; break; }
                default: { b = 32; }
            }
            current ^= (( char ) (saved ^ b));
            inverse[i] = current;
			i++;
        }
        String encoded = new String(input);
        return encoded.intern();
    }
		
	//Turns a chunk into a character array, flipping a lone character
    private static  char[] toChars (String enc) {
        char[] in = enc.toCharArray();
        if (in.length < 2) { in[0] ^= 32; }
        return in;
    }
}
