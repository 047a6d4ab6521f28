/*
 * Reads values from an INI-style text file of bracketed section headers followed by key=value
 * lines, and rereads the file from disk on every lookup. The constructor only records the path and
 * checks that the file exists. getString, getInt and getBoolean all go through readValue, which
 * matches section and key without regard to case and returns the trimmed text after the first '='.
 * Messages come from a string table built once in the static block by decodeChunks, unmask and
 * decode. The console main loop asks for a file, then repeatedly for a menu choice, a section and
 * a key, and prints the typed result.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

class ConfigReader
{
	/**
	 * Path given to the constructor; readValue opens it afresh for each lookup, so edits to the
	 * file show up on the next call.
	 */
	String path;

	private static final String[] STRINGS;

	// decodes the packed string table
	static
	{
		String[] decoded=new String[30];
		int count=decodeChunks("", 17, 106, decoded, 0);
		decodeChunks("", 10, 70, decoded, count);
		STRINGS=decoded;
	}

	public ConfigReader(String fileName) throws Exception
	{
		File f;

		path=fileName;
		
		f=new File(fileName);

		try{
			// Only existence is checked here; a file that later goes missing or becomes unreadable
			// fails inside readValue instead.
			if (!f.exists()) throw new Exception(STRINGS[6]+fileName+STRINGS[4]);
		} catch (Exception e){ throw e;}
	}
	
	private String readValue(String section, String constant) throws Exception
	{
		String line;

		// The wanted section is put in lowercase bracketed form, e.g. " Net " becomes "[net]", so
		// it can be compared with whole trimmed, lowercased lines.
		section="["+section.trim().toLowerCase()+"]";
		constant=constant.trim().toLowerCase();

		BufferedReader br=new BufferedReader(new FileReader(path));

		try{
			line=br.readLine();
			
			// search for section

			while (line!=null){
				
				// Lines are lowercased only while hunting for the section; inside it they are just
				// trimmed, so the returned value keeps its case.
				line=line.trim().toLowerCase();
				
				try{
					
					if (isSectionHeader(line) && line.equals(section)){
						
						// search for constant
						
						line=br.readLine();
						
						while (line!=null){
							
							line=line.trim();
							
							// Reaching the next header means the key is absent from this section,
							// and the search stops here without looking at later sections of the
							// same name.
							if (isSectionHeader(line)) throw new Exception(STRINGS[24]+constant+STRINGS[1]+section);
							
							// split with limit 2 isolates the text before the first '='; a line
							// without '=' that equals the key, such as "debug", yields an empty
							// value.
							if (line.split("=", 2)[0].trim().toLowerCase().equals(constant)){
								
								int i=line.indexOf("=");
								
								if (i>0) return line.substring(i+1).trim();
								else return "";
							}
							
							line=br.readLine();
						}}}
				
				catch (Exception e) {throw e;}
				
				line=br.readLine();
			}
		} finally {
			// Closes the reader on every exit, including the early return of a value.
			br.close();
		}
		
		// Reached when the section never appears or the file ends before the key is found.
		throw new Exception(STRINGS[19]+constant+STRINGS[15]+section);
	}
	
	private String stripComment(String line)
	{
		int commentStart=line.indexOf('#');

		if (commentStart==-1) return line.trim();
		else return line.substring(0,commentStart).trim();
	}
	
	public String getString(String section, String constant) throws Exception
	{
		return readValue(section, constant);
	}
	
	public int getInt(String section, String constant) throws Exception
	{
		String param=readValue(section, constant);
		
		try{
			// Any value parseInt rejects, such as an empty one or "3.5", is reported together with
			// the value, section and key.
			return Integer.parseInt(param);
		} catch (Exception e){
			throw new Exception(STRINGS[3]+param+STRINGS[11]+section+STRINGS[7]+constant);
		}
	}

	public boolean getBoolean(String section, String constant) throws Exception
	{
		String param=readValue(section, constant);
		
		// The lowercased value is compared against two table entries; anything else, including an
		// empty value, ends in the exception below.
		try{ if (param.toLowerCase().equals(STRINGS[9])) return true;} catch (Exception e){ throw e; }
		try{ if (param.toLowerCase().equals(STRINGS[16])) return false;} catch (Exception e){ throw e; }
		
		throw new Exception(STRINGS[2]+param+STRINGS[17]+section+STRINGS[18]+constant);
	}
	
	private boolean isSectionHeader(String line)
	{ 
		// A header needs at least three characters, so "[]" is not a header while "[a]" is.
		if (line.length()>2) return line.startsWith("[") && line.endsWith("]");
		else return false;
	}

	public static void main(String[] args)
	{
		BufferedReader br;
		ConfigReader cr;
		String strSection, strParam;
		int intSelection;

		System.out.println(STRINGS[22]); System.out.println(STRINGS[23]);

		// a little test program

		System.out.println(STRINGS[29]); System.out.println(""); System.out.print(STRINGS[8]);

		br = new BufferedReader(new InputStreamReader(System.in));

		while (true) {
			// A failing file name is reported and the prompt repeats until a constructor call
			// succeeds.
			try{ cr=new ConfigReader(br.readLine()); } catch (Exception ex){ ex.printStackTrace(); System.out.print(STRINGS[0]); continue; }

			while (true){
				try{
					System.out.println(STRINGS[26]);
					System.out.println(STRINGS[12]);
					System.out.println(STRINGS[27]);
					System.out.println(STRINGS[25]);
					System.out.println(STRINGS[14]);
					
					System.out.print(STRINGS[13]);
					
					// Selection 0 exits before section and key are asked; non-numeric input
					// throws, the outer handler catches it, and the menu is shown again.
					intSelection=Integer.parseInt(br.readLine());

					try{
						if (intSelection==0) System.exit(0);
					} catch (Exception e){ throw e; }

					System.out.print(STRINGS[21]);
					strSection=br.readLine();
					System.out.print(STRINGS[28]);
					strParam=br.readLine();
					
					try{
						// Choices other than 1 to 3 still ask for section and key but print
						// nothing.
						switch (intSelection){
						case 1: try{ System.out.println(STRINGS[20]+cr.getString(strSection, strParam)+""); } catch (Exception e){ throw e; } break;
						case 2: try{ System.out.println(STRINGS[5]+cr.getInt(strSection, strParam)+""); } catch (Exception e){ throw e; }	break;
						case 3: try{ System.out.println(STRINGS[5]+cr.getBoolean(strSection, strParam)+""); } catch (Exception e){ throw e; } break;
						}
					} catch (Exception ex){ throw ex; }

				} catch (Exception exx){ exx.printStackTrace(); System.out.println(STRINGS[10]);} 
			}
		}
	}

	// splits a packed string into length-prefixed chunks and decodes each one
	private static int decodeChunks(String packed, int firstLength, int key, String[] out, int count)
	{
		// firstLength gives the length of the first chunk; after each chunk, the next char of
		// packed holds the length of the following one. With firstLength 3, chunk one is chars
		// 0-2, char 3 gives length n, and chunk two is chars 4 to 3+n. The return value is the
		// index just past the last filled slot, so a second call appends; an empty packed adds
		// nothing.
		int length=firstLength;
		int pos=0;

		if (packed.length()==0) return count;
		while (true){
			out[count++]=decode(key, unmask(packed.substring(pos, pos+length)));
			pos+=length;
			if (pos>=packed.length()) return count;
			length=packed.charAt(pos);
			pos++;
		}
	}

	private static char[] unmask(String chunk)
	{
		char[] chars=chunk.toCharArray();
		// A one-character chunk gets an extra fixed XOR before decode.
		if (chars.length<2) chars[0]^=0x7d;
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for (int i=0; i<chars.length; i++){
			int mask;
			// Each character is XORed with key^mask, the mask cycling through seven values by
			// position, so index 8 uses the same mask as index 1.
			switch (i%7){
			case 0: mask=41; break;
			case 1: mask=23; break;
			case 2: mask=66; break;
			case 3: mask=106; break;
			case 4: mask=98; break;
			case 5: mask=101; break;
			default: mask=125; break;
			}
			chars[i]=(char)(chars[i]^(key^mask));
		}
		// Interning lets equal table entries share one String instance.
		return new String(chars).intern();
	}
}
