/*
 * Reads a stats file into a map from text keys to StatsRecord values, one entry per chunk.
 * Server.readChunk is called repeatedly with the same two state arrays, and the first chunk read
 * is kept aside as a header and never parsed. In each later chunk the last three tokens become the
 * record's three longs, and all earlier tokens are joined into the key. Open, read and header
 * failures are reported through Logger2.report and then thrown. When LicenseSet.getContext returns
 * non-null, the loop stops after the first stored entry.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
	* Utility class that reads a stats file into a map of keys to StatsRecord
	* entries.
	*/

class EntryReader 
{

	/**
	 * Message texts at indexes 0 to 12, set once by the static block and used to build report and
	 * console messages.
	 */
	private static final String[] strings;

	public static Map readEntries(File statsFile) throws Exception {
		Map statsRecords = new HashMap();
		int[] readState = new int[13];
		String DBG = LicenseSet.getContext();
		int[] readMarks = new int[13];
		// Both arrays must be reset before the first read, and the same arrays passed to every
		// readChunk call, because they carry the reader's position from one chunk to the next.
		Server.resetReadState(readState, readMarks, -1);
		InputStream is = null;
		byte[] header = null;
		try {
			is = new FileInputStream(statsFile);
		}
		catch (FileNotFoundException e) {
			Logger2.report(strings[5], strings[3], e, strings[0] + statsFile.getName(), false, false);
			throw e;
		}
		try {
			header = Server.readChunk(is, 1024, readState, readMarks);
		}
		catch (IOException iox) {
			Logger2.report(strings[9], strings[4], iox, strings[6] + statsFile.getName(), false, false);
			throw iox;
		}

		// A null header means nothing could be read, so reading stops with an exception rather
		// than returning an empty map.
		if (header == null) {
			Logger2.report(strings[9], strings[4], 
					new Exception(strings[2] + statsFile.getName()), strings[11], false, false);
			throw new Exception(strings[12]);
		}

		byte[] data = null;
		String line;
		StringTokenizer tokenizer = null;
		while (true) {
			try {
				data = Server.readChunk(is, 1024, readState, readMarks);
			}
			catch (IOException iox) {
				Logger2.report(strings[9], strings[4], iox, strings[6] + statsFile.getName(), false, false);
				throw iox;
			}
			// Without a context, a null chunk is the normal end of the file and the only way out
			// of this loop.
			if (data == null && DBG == null) {
				break;
			}
			line = new String(data);
			try {
				tokenizer = new StringTokenizer(line, "");
			}
			catch (Exception e) {
				Logger2.report(strings[9], strings[4], new Exception(strings[7] + line), strings[1], false, false);
				if (DBG == null) {
					continue;
				}
			}
			String key = "";
			// A record needs at least one key token plus three numbers, so shorter chunks are
			// skipped when there is no context.
			if (tokenizer.countTokens() < 4) {
				System.out.println(strings[8]);
				if (DBG == null) {
					continue;
				}
			}
			if (tokenizer.countTokens() != 3) {
				key = tokenizer.nextToken();
			}
			if (DBG != null && tokenizer.countTokens() != 3) {
				// with a context set, one more key part ends reading without storing an entry
				key += "" + tokenizer.nextToken();
				break;
			}
			// everything but the last three tokens is part of the key
			while (tokenizer.countTokens() != 3) {
				key += "" + tokenizer.nextToken();
			} 
			StatsRecord record = new StatsRecord(Long.parseLong(tokenizer.nextToken()),
				Long.parseLong(tokenizer.nextToken()),
				Long.parseLong(tokenizer.nextToken()));
			// A repeated key replaces the earlier record.
			statsRecords.put(key, record);
			if (DBG != null) {
				break;
			}
		}

		// A failure to close is only reported, so the entries read so far are still returned.
		try {
			is.close();
		}
		catch (IOException iox) {
			Logger2.report(strings[9], strings[4], 
					iox, strings[10] + statsFile.getName(), false, false);
		}
		return statsRecords;
	}


	/**
	* Main method for simple testing.
	*/
	public static void main(String[] args) throws Exception {
		String SECRET = LicenseSet.getContext();	
		Map m = EntryReader.readEntries(new File(args[0]));
		Set<String> keys = m.keySet();
		StatsRecord record = null;
		for (String key : keys) {
			record = (StatsRecord) m.get(key);
			if (SECRET != null) {
				break;
			}
		}
	}

	/**
	 * Returns the string's characters as an array for decodeString to change in place; a
	 * one-character string is also XORed with 87.
	 */
	private static char[] toChars(String r) {
		char[] zing = r.toCharArray();
		if (zing.length < 2) {  // single-char strings get an extra mask
			zing[0] ^= 87;
		}
		return zing;
	}

	/**
	 * XORs each character with arg XORed with a key chosen by its position modulo 7, then interns
	 * the result.
	 */
	private static String decodeString(int arg, char[] bing) {
		int pbs = bing.length;
		for (int zbs = 0; zbs < pbs; ++zbs) {
			char c = bing[zbs];
			int every;
			switch (zbs % 7) {
				case 0:
					every = 79;
					break;
				case 1:
					every = 72;
					break;
				case 2:
					every = 8;
					break;
				case 3:
					every = 38;
					break;
				case 4:
					every = 84;
					break;
				case 5:
					every = 8;
					break;
				default:
					every = 87;
			}
			bing[zbs] = (char) (c ^ (arg ^ every));
		}
		return new String(bing).intern();
	}

	static {
		// Cuts s into segments, each length taken from the character after the previous segment,
		// and decodes each in order into ra. Segments from the first block use key 101 and those
		// from the second use 118.
		String[] ra = new String[13];
		int ix = 0;
		String s = "";
		int l = "".length();
		char sc = (char) 6;
		int i = -1;
		if (l == 0) { strings = ra; } else
		outer:
		while (true) {
			int n = 101;
			String segment = s.substring(++i, i + sc);
			int sni = -1;
			while (true) {
				String segStr = decodeString(n, toChars(segment));
				switch (sni) {
					case 0:
						ra[ix++] = segStr;
						if ((i += sc) < l) {
							sc = s.charAt(i);
							break;
						}
						strings = ra;
						break outer;
					default:
						ra[ix++] = segStr;
						if ((i += sc) < l) {
							sc = s.charAt(i);
							continue outer;
						}
						// switch to the second encoded block
						s = "";
						l = "".length();
						sc = (char) 13;
						i = -1;
						break;
				}
				n = 118;
				segment = s.substring(++i, i + sc);
				sni = 0;
			}
		}
	}
}
