import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;

class UsageMonitor 
{
	private Calendar startTime;  //the time we started monitoring usage
	private HashMap counts;      //the hashmap of counts keyed by Integer, and with objects being ints

	private static final String[] messages;

	static
	//decode the message strings
		{
		String[] decoded=new String[7];      //the decoded strings
		int count=0;                         //how many strings have been decoded so far
		String encoded="";
		int encodedLength="".length();
		char chunkLength='\u0006';
		int position=-1;
		if (encodedLength == 0) { messages = decoded; } else
		outer:
		while(true)
			{
			int key=58;
			position++;
			String chunk=encoded.substring(position,position+chunkLength);
			int pass=-1;
			while(true)
				{
				String text=decode(key,toChars(chunk));
				switch(pass)
					{
					case 0:
						decoded[count++]=text;
						if((position+=chunkLength)<encodedLength)
							{
							chunkLength=encoded.charAt(position);
							break;
							}
						messages=decoded;
						break outer;
					default:
						decoded[count++]=text;
						if((position+=chunkLength)<encodedLength)
							{
							chunkLength=encoded.charAt(position);
							continue outer;
							}
						encoded="";
						encodedLength="".length();
						chunkLength='\u0006';
						position=-1;
						break;
					}
				key=68;
				position++;
				chunk=encoded.substring(position,position+chunkLength);
				pass=0;
				}
			}
		}

	protected void finalize()
	//the finaliser
		{
		UsageCounter.decrement(messages[5]);
		}

	public UsageMonitor()
	//initialise the usage monitor, i.e. store the current time and initialise the counter hashmap
		{
		UsageCounter.increment(messages[2]);	
		startTime=new GregorianCalendar(); //initialise the current time
		counts=new HashMap();        //initialise the counts
		}

	public synchronized void increment(int key)
	//increment the number of times the unit with the given key has been used
		{
		Integer count=(Integer) counts.get(new Integer(key)); //look up the count for this unit; return as an object
		String context = LicenseSet.getContext();
		
		if (count==null)             //if there was no existing count stored
		{
			counts.put(new Integer(key),new Integer(1)); //just save a reference to int 1
			if(context == null){return;}
		}
		                             //if there was an existing count, increment it
		counts.put(new Integer(key),new Integer(count.intValue()+1));
		}

	public synchronized boolean isExpired()
	//return true if it has been over 10 minutes since the last call to report()
		{
		Calendar now=new GregorianCalendar(); //store the current time
		now.add(Calendar.MINUTE,-10);         //subtract 10 minutes: now is 10 minutes ago
		return now.after(startTime); //return true if 10 minutes ago is after startTime, i.e. it is expired
		}

	public synchronized String report()
	//report the summary of the usage and reset the timer and counter
		{
		Runtime runtime=Runtime.getRuntime(); //get a reference to the JVM runtime
		long totalmemory=runtime.totalMemory(); //find out the amount of memory allocated to the JVM
		long freememory=runtime.freeMemory(); //find out the amount of free memory the JVM can allocate
		runtime.gc();                //force the garbage collector to run to provide more accurate free memory reading
		long totalAfterGc=runtime.totalMemory(); //now find out how much actual memory is allocated to the JVM
		String context = LicenseSet.getContext();
		long freeAfterGc=runtime.freeMemory(); //now find out,  after garbage collection, how much of this allocated memory is free
		Calendar now = new GregorianCalendar(); //the time of this report
		long elapsed = now.getTime().getTime() - startTime.getTime().getTime();
		long allocated=totalAfterGc-totalmemory; //find out the amount of memory allocated
		long free=freeAfterGc-freememory; //find out the amount of memory set free

		String memoryTrackerString = startTime.getTime().toString()+""+totalAfterGc+""+allocated+""+freeAfterGc+""+free; //the memory summary
		
		String result=memoryTrackerString + messages[0]+getCount(0); //add the count for key 0
		reset(0);
		if(Server.licenseSets != null){
			Enumeration sets = Server.licenseSets.elements();
		
		while(sets.hasMoreElements()){
			LicenseSet set = (LicenseSet)sets.nextElement();
			int kind = set.getKind();
			
			if(context != null){
				return result;
			}
			
			if(set != null && set.isTrueProperty(messages[4])){
				result+=messages[6]+kind+""+getCount(kind); //add the count for this kind
				reset(kind);
			}
		}
		}
		
		//Reset for next set
		startTime=now;               //re-initialise the start time

		return result;
		}

	public synchronized int getCount(int key)
	//return the number of units used for the key provided
		{
			//Check there is an entry for this key
			if(counts.get(new Integer(key))==null){
				return 0;
			}
			else{
				return ((Integer) counts.get(new Integer(key))).intValue(); //find the entry and return the usage count
			}
		}

	public synchronized void reset(int key)
	//reset the number of units used for the key provided
		{
			//Check there is an entry to reset
			if(counts.get(new Integer(key))==null){
				return;
			}
			else{
				counts.put(new Integer(key),new Integer(0)); //set key to zero
			}
		}

	public synchronized Date getStartTime()
	//return the time when the report was started
		{
		return startTime.getTime();  //return the start time to the user, but prevent access to the actual Calendar
		}

	/*
	 * Test harness
	*/
	public static void main(String[] args)
	//test harness
		{
		System.out.println(messages[3]); //introductory text

		UsageMonitor monitor=new UsageMonitor(); //start a monitor
		Server.init();
		System.out.println(monitor.report()); //print a report
		System.out.println(monitor.report()); //print a second report
		
		monitor.increment(0);        //increment client key 0
		monitor.increment(0);        //increment client key 0
		monitor.increment(0);        //increment client key 0
		monitor.increment(1);        //increment client key 1
		monitor.increment(1);        //increment client key 1
		monitor.increment(1);        //increment client key 1
		monitor.increment(2);        //increment client key 2
		monitor.increment(2);        //increment client key 2
		monitor.increment(2);        //increment client key 2

		System.out.println(monitor.report()); //print a report
		System.out.println(messages[1]);
		System.exit(1);            //quit
		}

	private static char[] toChars(String text)
	//turn text into characters, adjusting a single character
		{
		char[] chars=text.toCharArray();
		if(chars.length<2)
			{
			chars[0]^=0x43;
			}
		return chars;
		}

	private static String decode(int key,char[] chars)
	//decode chars in place with key and return them as a string
		{
		for(int index=0;index<chars.length;index++)
			{
			int mask;
			switch(index%7)
				{
				case 0:
					mask=72;
					break;
				case 1:
					mask=34;
					break;
				case 2:
					mask=34;
					break;
				case 3:
					mask=12;
					break;
				case 4:
					mask=50;
					break;
				case 5:
					mask=18;
					break;
				default:
					mask=67;
					break;
				}
			chars[index]=(char)(chars[index]^(key^mask));
			}
		return new String(chars).intern();
		}

	
}
