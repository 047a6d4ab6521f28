import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

class IpAddress {

	long address;

	@Override
	protected void finalize () {
		
		UsageCounter.decrement (IpAddress.labels[3]);
		
	}
	
	public IpAddress (Long value) {
		
		UsageCounter.increment (IpAddress.labels[3]);
		address = value.longValue ();
		
	}
	
	public IpAddress (double value) {
		
		UsageCounter.increment (IpAddress.labels[3]);
		address = (long) value;
		
	}
	
	public IpAddress (long value) {
		
		UsageCounter.increment (IpAddress.labels[7]);
		address = value;
		
	}
	
	public IpAddress (String ipAddress) throws NumberFormatException
	{
		int first;
		int second;
		int third;
		int fourth;
		
		UsageCounter.increment (labels[3]);
		StringTokenizer st = new StringTokenizer (ipAddress, ".");
		
		if ((st.countTokens () != 4) || (ipAddress.charAt (0) == '.') || (ipAddress.charAt (ipAddress.length () - 1) == '.')) {
			
			throw new NumberFormatException (labels[6] + ipAddress);
			
		}
		
		first = Integer.parseInt (st.nextToken ());
		second = Integer.parseInt (st.nextToken ());
		third = Integer.parseInt (st.nextToken ());
		fourth = Integer.parseInt (st.nextToken ());
		
		if ((first < 0) || (first > 255)) { throw new NumberFormatException (labels[0] + first); }
		if ((second < 0) || (second > 255)) { throw new NumberFormatException (labels[8] + second); }
		if ((third < 0) || (third > 255)) { throw new NumberFormatException (labels[8] + third); }
		if ((fourth < 0) || (fourth > 255)) { throw new NumberFormatException (labels[8] + fourth); }
		
		address = first;
		address <<= 8;
		address |= second;
		address <<= 8;
		address |= third;
		address <<= 8;
		address |= fourth;
		
	}
	
	public Long getValueObject () {
		
		return new Long (address);
		
	}
	
	@Override
	public String toString ()
	{
		int fourth = (int) address & 0xFF;
		int third = (int) (address >> 8) & 0xFF;
		int second = (int) (address >> 16) & 0xFF;
		int first = (int) (address >> 24) & 0xFF;
		
		return (first + "." + second + "." + third + "." + fourth);
		
	}
	
	public long getValue ()
	{

		return address;

	}

	public static void main (String[] args) throws Exception
	{

		System.out.println (labels[2]);
		System.out.println (labels[5]);
		System.out.println (labels[4]);
		System.out.println ("");
		System.out.print (labels[9]);
		BufferedReader reader = new BufferedReader (new InputStreamReader (System.in));
		IpAddress ip;
		ip = new IpAddress (reader.readLine ());
		System.out.println (ip.resolveHost ());

	}

	public String resolveHost ()
	{

		try {

			InetAddress ipinfo = InetAddress.getByName (toString ());
			String hostName = ipinfo.getHostName ();

			if (hostName.equals (toString ())) { return ""; }
			if (hostName.indexOf ('.') == -1) { hostName += labels[1]; }
			return hostName;

		} catch (UnknownHostException e) {

			e.printStackTrace ();
			System.out.println (e.getMessage ());
			return "";

		}

	}
	
	private static final String labels[];

	// two packed tables of length-prefixed chunks, each decoded with its own key
	static {

		String[] decoded = new String[10];
		int count = 0;

		String packed = "";
		int chunkLength = 30;
		int pos = -1;
		if (packed.length() != 0)
		while (true) {
			pos++;
			decoded[count++] = decode (70, unmask (packed.substring (pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packed.length ()) { break; }
			chunkLength = packed.charAt (pos);
		}

		packed = "";
		chunkLength = 30;
		pos = -1;
		if (packed.length() != 0)
		while (true) {
			pos++;
			decoded[count++] = decode (47, unmask (packed.substring (pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packed.length ()) { break; }
			chunkLength = packed.charAt (pos);
		}

		labels = decoded;

	}
	
	// single-character strings get their only character masked
	private static char[] unmask(String s) {
		
		char ac[] = s.toCharArray ();
		
		if (ac.length < 2) { ac[0] ^= 0x24; }
		
		return ac;
	
	}

	// XOR-decodes an obfuscated string with the given key
	private static String decode(int i, char ac[])
	{
		int length = ac.length;
		for(int j=0; length > j; j++)
			ac[j] ^= i ^ new int[] {
			23, 108, 73, 16, 28, 122, 36
		}[j % 7];
		return new String(ac).intern();
	}

}
