import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

class TextTool {
	public static String lineEnd;
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] decoded=new String[32];
		int count=0;
		String data="";
		int length=""
.length();
		char chunk='\u0013';
		int pos=-1;
		if (length==0) { strings=decoded; lineEnd=strings[18]; } else
		outer:
		for (;;) {
			int key=51;
			pos++;
			String part=data.substring(pos,pos+chunk);
			int stage=-1;
			for (;;) {
				String plain=decode(key,toChars(part));
				switch (stage) {
					case 0:
						decoded[count++]=plain;
						if ((pos+=chunk)<length) {
							chunk=data.charAt(pos);
							break;
						}
						strings=decoded;
						lineEnd=strings[18];
						break outer;
					default:
						decoded[count++]=plain;
						if ((pos+=chunk)<length) {
							chunk=data.charAt(pos);
							continue outer;
						}
						data="";
						length="".length();
						chunk='\u000b';
						pos=-1;
						break;
				}
				key=109;
				pos++;
				part=data.substring(pos,pos+chunk);
				stage=0;
			}
		}
	}

	private static char[] toChars(String s) {
		char[] y=s.toCharArray();
		if (y.length<2) y[0]^=87;
		return y;
	}

	private static String decode(int m,char[] y) {
		for (int i=0,l=y.length;i<l;i++) {
			int k;
			switch (i%7) {
				case 0: k=22; break;
				case 1: k=39; break;
				case 2: k=86; break;
				case 3: k=40; break;
				case 4: k=79; break;
				case 5: k=48; break;
				default: k=87; break;
			}
			y[i]=(char)(y[i]^(m^k));
		}
		return new String(y).intern();
	}

	public static String wrapText(String text,int len,String pad) {
		return wrapText(text,len,0,0,pad);
	}

	public static String wrapText(String text,int len,int hPad,int alignPos,String pad) {
		try {
			String result="";
			Vector lines=new Vector();
			String line=spaces(hPad);
			StringTokenizer st=new StringTokenizer(text," ");
			while (st.hasMoreTokens()) {
				String word=st.nextToken();
				if ((line.length()+word.length())<len) line+=word+" ";
				else {
					lines.add(new String(line+spaces(len-line.length())));
					System.out.println(strings[9]);
					line="";
					while (word.length()>len) {
						line+=word.substring(0,len-1)+"";
						lines.add(new String(line));
						System.out.println(strings[20]);
						line="";
						word=word.substring(len-1);
					}
					line+=word;
					if (line.length()==len) {
						lines.add(new String(line));
						System.out.println(strings[20]);
						line="";
					} else line+=" ";
				}
			}
			if (line.length()>0) lines.add(new String(line+spaces(len-line.length())));
			for (int i=0;i<lines.size();i++) {
				result+=spaces(alignPos)+(String)lines.elementAt(i)+pad;
			}
			return result;
		} catch(Exception e) {
			return text+pad;
		}
	}

	public static String padBetween(Object left,Object right,int len) {
		return padBetween(' ',left,right,len);
	}

	public static String padBetween(char pad,Object left,Object right,int len) {
		String leftText=(left!=null)?left.toString():"";
		String rightText=(right!=null)?right.toString():"";
		return leftText+repeat(pad,len-(leftText.length()+rightText.length()))+rightText;
	}

	public static String center(Object text,int len) {
		return center(' ',text,len);
	}

	public static String center(char pad,Object text,int len) {
		String s=text.toString();
		return repeat(pad,(len-s.length())/2)+s+repeat(pad,len-s.length()-(len-s.length())/2);
	}

	public static String tail(Object text,int len) {
		String s=text.toString();
		return s.substring(s.length()-len);
	}

	public static String head(Object text,int len) {
		return text.toString().substring(0,len);
	}

	public static String padRight(Object text,int len) {
		return padRight(' ',text,len);
	}

	public static String padRight(char pad,Object text,int len) {
		String s=text.toString();
		return s+repeat(pad,len-s.length());
	}

	public static String padLeft(Object text,int len) {
		return padLeft(' ',text,len);
	}

	public static String padLeft(char pad,Object text,int len) {
		String s=text.toString();
		return repeat(pad,len-s.length())+s;
	}

	public static String fitText(String text,String suffix,int len) {
		String s=String.valueOf(text);
		return s.length()<=len?s:s.substring(0,len-suffix.length())+suffix;
	}

	public static String spaces(int len) {
		return repeat(' ',len);
	}

	public static String repeat(char pad,int len) {
		String result="";
		for (int i=0;i<len;i++) result+=pad;
		return result;
	}

	public static void main(String[] args) throws Exception {
		System.out.println(strings[15]);
		System.out.println(strings[10]);
		System.out.println(strings[2]);
		System.out.println("");
		String first="",second="";
		BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
		System.out.print(strings[24]);
		first=in.readLine();
		for (;;) {
			System.out.println(repeat('*',50));
			System.out.println(strings[17]);
			System.out.println(strings[27]+first+strings[3]+second+strings[5]);
			System.out.println("");
			System.out.println(strings[11]);
			System.out.println(strings[31]);
			System.out.println(strings[14]);
			System.out.println(strings[29]);
			System.out.println(strings[30]);
			System.out.println(strings[12]);
			System.out.println(strings[21]);
			System.out.println(strings[26]);
			System.out.println(strings[6]);

			// the end of the input ends the tool
			String line=in.readLine();
			if (line==null) return;
			int choice;
			try {
				choice=Integer.parseInt(line);
			} catch(Exception e) {
				continue;
			}

			// failed entries in cases 4 to 6 fall through to the next case
			switch (choice) {
			case 0:
				System.exit(1);
			case 1:
				System.out.print(strings[19]);
				try {
					choice=Integer.parseInt(in.readLine());
				} catch(Exception e) {
					continue;
				}
				System.out.print(strings[23]);
				switch (choice) {
				case 1:
					first=in.readLine();
					continue;
				case 2:
					second=in.readLine();
					continue;
				}
				continue;
			case 2:
				System.out.print(strings[1]);
				try {
					choice=Integer.parseInt(in.readLine());
				} catch(Exception e) {
					continue;
				}
				System.out.print(strings[0]);
				try {
					switch (choice) {
					case 1:
						first=padLeft(first,Integer.parseInt(in.readLine()));
						continue;
					case 2:
						second=padLeft(second,Integer.parseInt(in.readLine()));
						continue;
					}
				} catch(Exception e) {
					continue;
				}
				continue;
			case 3:
				System.out.print(strings[16]);
				try {
					choice=Integer.parseInt(in.readLine());
				} catch(Exception e) {
					continue;
				}
				System.out.print(strings[13]);
				try {
					switch (choice) {
					case 1:
						first=padRight(first,Integer.parseInt(in.readLine()));
						continue;
					case 2:
						second=padRight(second,Integer.parseInt(in.readLine()));
						continue;
					}
				} catch(Exception e) {
					continue;
				}
				continue;
			case 4:
				try {
					System.out.print(strings[8]);
					first=padBetween(first,second,Integer.parseInt(in.readLine()));
					continue;
				} catch(Exception e) {
				}
			case 5:
				try {
					System.out.print(strings[7]);
					first=center(first,Integer.parseInt(in.readLine()));
					continue;
				} catch(Exception e) {
				}
			case 6:
				try {
					System.out.print(strings[4]);
					int cols=Integer.parseInt(in.readLine());
					System.out.print(strings[28]);
					int lpad=Integer.parseInt(in.readLine());
					System.out.print(strings[22]);
					int cpad=Integer.parseInt(in.readLine());
					first=wrapText(first,cols,lpad,cpad,lineEnd);
					continue;
				} catch(Exception e) {
				}
			default:
				System.out.println(strings[25]);
			}
		}
	}
}
