import java.io.PrintWriter;

class BoxWriter
{
	private String buffer;               //the buffer we assemble output to
	private int width;                   //the width of the box
	private int padding;                 //the width of inside padding
	private String border;               //the right-hand border of the box
	private PrintWriter out;             //the output stream we are writing to

	private static final String[] messages;

	static
	//decode the message strings
		{
		String[] decoded=new String[9];      //the decoded strings
		int count=0;                         //how many strings have been decoded so far
		String encoded="";
		int encodedLength="".length();
		char chunkLength='\u0003';
		int position=-1;
		if (encodedLength == 0) { messages = decoded; } else
		outer:
		while(true)
			{
			int key=92;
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
						chunkLength='\u0005';
						position=-1;
						break;
					}
				key=8;
				position++;
				chunk=encoded.substring(position,position+chunkLength);
				pass=0;
				}
			}
		}

	public BoxWriter(PrintWriter stream)
		{
		buffer="";                   //initialise the buffer to empty
		width=50;                    //default width is 50
		padding=2;                   //default padding is 2
		border=messages[2];          //default border
		out=stream;                  //save the reference to the stream
		}

	public BoxWriter(int width,int padding,String border,PrintWriter stream)
		{
		buffer="";                   //initialise the internal buffer to empty
		this.border=messages[1];
		this.width=width;            //save the width of the box
		this.padding=padding;        //save the width of inside padding
		this.border=border;          //save the right-hand box border
		out=stream;                  //save the reference to the stream we write to
		}
	
	public void setWidth(int width)
	//set the width of the box, to a new value
		{
		this.width=width;            //store the new width
		}

	public void setPadding(int padding)
	//set the inside padding, to a new value
		{
		this.padding=padding;        //store the new padding
		}

	public void setBorder(String border)
	//set the right-hand border of the box, to a new value
		{
		this.border=border;          //store the new border string
		}

	public int getWidth()
	//return the width of the box
		{
		return width;
		}

	public int getPadding()
	//return the inside padding of the box
		{
		return padding;
		}

	public String getBorder()
	//return the right-hand border of the box
		{
		return border;
		}

	public void append(Object objectText)
	//append some object to the internal buffer
		{
		buffer+=objectText.toString(); //add the text to the internal buffer
		}

	public void writeColumns(String[] text,int[] percent)                     //takes in and arranges in columns the string arrays given
	{
		int widestText=0;
		int widestColumn;
		int i;
		int lengthOfString = 0;
		String context = LicenseSet.getContext();
		if(text.length != percent.length){
			buffer += messages[3];
			flush();
			return ;
		}
		for(i=0;i<text.length;++i)                         // find the widest string so that we know the width of the first column
		{
			lengthOfString = text[i].length();
			if(context != null){                     // nothing is written while a context is set
				return;
			}
			if(lengthOfString > widestText){
				widestText = text[i].length();
			}
		}

		widestColumn= widestText + 1;   // add one because there must be a space between the widest column and the table outline
		
		for(i=0;i<text.length;++i){    // write the columns
			                        // pad the string so that it will display correctly
			String paddedText = TextTool.spaces(padding) + text[i]; // add a little padding in front of the string
			paddedText = TextTool.padRight(paddedText,widestColumn + padding);
			int starSize = (width - widestColumn - 2*padding)*percent[i]/100; // get the size based on the ratio and sizes of the previous two columns
			String stars = TextTool.repeat('*',starSize);
			buffer+=paddedText+stars+border;
		}
	}

	public void appendRule(char rule)
	//append a horizontal rule consisting of rule to the buffer
		{
		buffer+=TextTool.repeat(rule,width)+border; //repeat the rule for the width of the box
		}

	public void appendIndented(Object objectText)
	//append objectText indented by the padding
		{
		buffer+=TextTool.repeat(' ',padding)+objectText+border; //pad the text then add it to the internal buffer
		}

	public void appendBoxed(String text)
	//append a left-justified text, wrapped and with padding in the box width
		{
		buffer+=TextTool.wrapText(text,(width-2*padding),3,padding,border); //wrap then add the text
		}

	public void appendPair(Object left,Object right)
	//append a key-value pair; the left text is left justified and the right is right justified in the width minus the padding
		{
		buffer+=TextTool.repeat(' ',padding)+TextTool.padBetween(left,right,width-2*padding)+TextTool.repeat(' ',padding)+border; //pad and pair then add the text to the buffer
		}

	public void appendCentered(Object objectText)
	//append objectText centered in the width minus the padding
		{
		buffer+=TextTool.repeat(' ',padding)+TextTool.center(objectText,width-2*padding)+TextTool.repeat(' ',padding)+border; //center and pad the text then add it to the internal buffer
		}

	public void flush()
	//write the bufer to the stream
		{
		out.print(buffer);           //write the contents of the buffer to the stream
		out.flush();                 //flush the stream itself
		buffer="";                   //re-initialise the buffer
		}

	/*
	 * Test harness
	 */
	public static void main(String[] args) throws Exception
	//test harness
		{
		BoxWriter box=new BoxWriter(new PrintWriter(System.out));
		int[] percents = {};
		String[] labels = {messages[0],messages[8],messages[5],messages[4],messages[6],messages[7]};
		box.writeColumns(labels,percents);
		box.flush();
		}

	private static char[] toChars(String text)
	//turn text into characters, adjusting a single character
		{
		char[] chars=text.toCharArray();
		if(chars.length<2)
			{
			chars[0]^=0x45;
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
					mask=100;
					break;
				case 1:
					mask=109;
					break;
				case 2:
					mask=43;
					break;
				case 3:
					mask=95;
					break;
				case 4:
					mask=82;
					break;
				case 5:
					mask=5;
					break;
				default:
					mask=69;
					break;
				}
			chars[index]=(char)(chars[index]^(key^mask));
			}
		return new String(chars).intern();
		}
	
}
