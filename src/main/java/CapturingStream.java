import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class CapturingStream extends PrintStream
{
	String captured;                            //the current contents of the stream

	private static final String[] messages;

	static
	//decode the message strings
		{
		String[] decoded=new String[4];      //the decoded strings
		int count=0;                         //how many strings have been decoded so far
		String encoded="";
		int encodedLength="".length();
		char chunkLength='\f';
		int position=-1;
		if (encodedLength == 0) { messages = decoded; } else
		outer:
		while(true)
			{
			int key=120;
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
						chunkLength='\f';
						position=-1;
						break;
					}
				key=69;
				position++;
				chunk=encoded.substring(position,position+chunkLength);
				pass=0;
				}
			}
		}

	protected void finalize()
	//the finaliser, called prior to garbage collection
		{
		UsageCounter.decrement(messages[0]);
		}

	CapturingStream()
	//construct a usable stream
		{
		super(new ByteArrayOutputStream()); //Hook ourselves into the superclass chain
		captured="";                 //start off having captured nothing so far
		UsageCounter.increment(messages[2]);
		}

	CapturingStream(String existing)
	//construct a usable stream containing existing
		{
		super(new ByteArrayOutputStream()); //Hook ourselves into the superclass chain	
		captured=existing;           //start off having captured the text so far
		UsageCounter.increment(messages[0]);	
		}

	public void close()
	//call when the stream is no longer in use
		{
		captured="";                 //clear the captured string
		}

	public String getCaptured()
	//return the contents of the stream
		{
		return captured;
		}

	public void flush()
	//request a flushing of the stream: this will be accepted,
	//but does nothing, since the stream is actually a string stub
		{
		//do nothing
		}

	public void print(boolean item)
	//output a boolean item to the stream
		{
		captured+=item;              //convert the item to string format and add it to the captured string
		}

	public void print(char item)
	//output a character item to the stream
		{
		captured+=item;              //convert the item to string format and add it to the captured string
		}	

	public void print(char[] item)
	//output an array of characters to the stream
		{
		captured+=(item==null ? "null" : new String(item)); //convert the array to string format and add it to the captured string
		}	

	public void print(double item)
	//output a double-precision item to the stream
		{
		captured+=item;              //convert the item to string format and add it to the captured string
		}	
	
	public void print(float item)
	//output a single-precision item to the stream
		{
		captured+=item;              //convert the item to string format and add it to the captured string
		}	

	public void print(int item)
	//output an integer item to the stream
		{
		captured+=item;              //convert the item to string format and add it to the captured string
		}	

	public void print(long item)
	//output a long item to the stream
		{
		captured+=item;              //convert the item to string format and add it to the captured string
		}	

	public void print(Object item)
	//output an object item to the stream
		{
		captured+=item;              //convert the item to string format and add it to the captured string
		}	

	public void print(String item)
	//output a string item to the stream
		{
		captured+=item;              //add the string to the captured string
		}	

	public void println()
	//finish a line
		{
		captured+="\n";              //add a newline to the captured string
		}
	
	public void println(boolean item)
	//output a boolean item to the stream with a newline
		{
		captured+=item+"\n";         //convert the item to a string, add "\n" and add it to the captured string
		}
	
	public void println(char item)
	//output a character item to the stream with a newline
		{
		captured+=item+"\n";         //convert the item to a string, add "\n" and add it to the captured string
		}

	public void println(char[] item)
	//output an array of characters to the stream with a newline
		{
		captured+=(item==null ? "null" : new String(item))+"\n"; //convert the array to string format, add "\n" and add it to the captured string
		}

	public void println(double item)
	//output a double-precision item to the stream with a newline
		{
		captured+=item+"\n";         //convert the item to a string, add "\n" and add it to the captured string
		}
		
	public void println(float item)
	//output a single-precision item to the stream with a newline
		{
		captured+=item+"\n";         //convert the item to a string, add "\n" and add it to the captured string
		}	

	public void println(int item)
	//output an integer item to the stream with a newline
		{
		captured+=item+"\n";         //convert the item to a string, add "\n" and add it to the captured string
		}	

	public void println(long item)
	//output a long item to the stream with a newline
		{
		captured+=item+"\n";         //convert the item to a string, add "\n" and add it to the captured string
		}	

	public void println(Object item)
	//output an object item to the stream with a newline
		{
		captured+=item+"\n";         //convert the item to a string, add "\n" and add it to the captured string
		}

	public void println(String item)
	//output a string item to the stream with a newline
		{
		captured+=item+"\n";         //convert the item to a string, add "\n" and add it to the captured string
		}

        //The following methods must be overridden to remain self-consistent.
        // We must fail at them all, as we aren't really a string stream at all

	protected void setError()
	//protected function to set the error flag on the stream: must be overridden
	//to cancel the write operation as we are no longer an output stream
		{
		System.err.println(messages[1]);
		}

	public void write(byte[] buffer,int offset,int length)
	//write up to length bytes from buffer, where offset is the first one to write: must be
	//overridden to cancel the write operation
		{
		System.err.println(messages[3]);
		}

	public void write(int b)
	//write a single byte to the stream: must be overridden to cancel the write operation
		{
		System.err.println(messages[1]);
		}

	//as well as these public functions
	public boolean  checkError()
	//see if there were any errors writing to the stream: we must override this and always return
	//true, to stop anyone thinking we have successfully written out!
		{
		System.err.println(messages[1]);
		flush();
		return true;
		}

	private static char[] toChars(String text)
	//turn text into characters, adjusting a single character
		{
		char[] chars=text.toCharArray();
		if(chars.length<2)
			{
			chars[0]^=0x50;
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
					mask=60;
					break;
				case 1:
					mask=58;
					break;
				case 2:
					mask=91;
					break;
				case 3:
					mask=52;
					break;
				case 4:
					mask=10;
					break;
				case 5:
					mask=63;
					break;
				default:
					mask=80;
					break;
				}
			chars[index]=(char)(chars[index]^(key^mask));
			}
		return new String(chars).intern();
		}

	}
