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

	public static String wrapText(String s,int len,String pad) {
		return wrapText(s,len,0,0,pad);
	}

	public static String wrapText(String s,int len,int hPad,int alignPos,String pad) {
		try {
			String result="";
			Vector lines=new Vector();
			String temp=spaces(hPad);
			StringTokenizer st=new StringTokenizer(s," ");
			while (st.hasMoreTokens()) {
				String s2=st.nextToken();
				if ((temp.length()+s2.length())<len) temp+=s2+" ";
				else {
					lines.add(new String(temp+spaces(len-temp.length())));
					System.out.println(strings[9]);
					temp="";
					while (s2.length()>len) {
						temp+=s2.substring(0,len-1)+"";
						lines.add(new String(temp));
						System.out.println(strings[20]);
						temp="";
						s2=s2.substring(len-1);
					}
					temp+=s2;
					if (temp.length()==len) {
						lines.add(new String(temp));
						System.out.println(strings[20]);
						temp="";
					} else temp+=" ";
				}
			}
			if (temp.length()>0) lines.add(new String(temp+spaces(len-temp.length())));
			for (int i=0;i<lines.size();i++) {
				result+=spaces(alignPos)+(String)lines.elementAt(i)+pad;
			}
			return result;
		} catch(Exception e) {
			return s+pad;
		}
	}

	public static String padBetween(Object a,Object b,int len) {
		return padBetween(' ',a,b,len);
	}

	public static String padBetween(char pad,Object a,Object b,int len) {
		String A=(a!=null)?a.toString():"";
		String B=(b!=null)?b.toString():"";
		return A+repeat(pad,len-(A.length()+B.length()))+B;
	}

	public static String center(Object a,int len) {
		return center(' ',a,len);
	}

	public static String center(char pad,Object a,int len) {
		String s=a.toString();
		return repeat(pad,(len-s.length())/2)+s+repeat(pad,len-s.length()-(len-s.length())/2);
	}

	public static String tail(Object a,int len) {
		String s=a.toString();
		return s.substring(s.length()-len);
	}

	public static String head(Object a,int len) {
		return a.toString().substring(0,len);
	}

	public static String padRight(Object a,int len) {
		return padRight(' ',a,len);
	}

	public static String padRight(char pad,Object a,int len) {
		String s=a.toString();
		return s+repeat(pad,len-s.length());
	}

	public static String padLeft(Object a,int len) {
		return padLeft(' ',a,len);
	}

	public static String padLeft(char pad,Object a,int len) {
		String s=a.toString();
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
		String s="",s2="";
		BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
		System.out.print(strings[24]);
		s=in.readLine();
		for (;;) {
			System.out.println(repeat('*',50));
			System.out.println(strings[17]);
			System.out.println(strings[27]+s+strings[3]+s2+strings[5]);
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
			int c;
			try {
				c=Integer.parseInt(line);
			} catch(Exception e) {
				continue;
			}

			// failed entries in cases 4 to 6 fall through to the next case
			switch (c) {
			case 0:
				System.exit(1);
			case 1:
				System.out.print(strings[19]);
				try {
					c=Integer.parseInt(in.readLine());
				} catch(Exception e) {
					continue;
				}
				System.out.print(strings[23]);
				switch (c) {
				case 1:
					s=in.readLine();
					continue;
				case 2:
					s2=in.readLine();
					continue;
				}
				continue;
			case 2:
				System.out.print(strings[1]);
				try {
					c=Integer.parseInt(in.readLine());
				} catch(Exception e) {
					continue;
				}
				System.out.print(strings[0]);
				try {
					switch (c) {
					case 1:
						s=padLeft(s,Integer.parseInt(in.readLine()));
						continue;
					case 2:
						s2=padLeft(s2,Integer.parseInt(in.readLine()));
						continue;
					}
				} catch(Exception e) {
					continue;
				}
				continue;
			case 3:
				System.out.print(strings[16]);
				try {
					c=Integer.parseInt(in.readLine());
				} catch(Exception e) {
					continue;
				}
				System.out.print(strings[13]);
				try {
					switch (c) {
					case 1:
						s=padRight(s,Integer.parseInt(in.readLine()));
						continue;
					case 2:
						s2=padRight(s2,Integer.parseInt(in.readLine()));
						continue;
					}
				} catch(Exception e) {
					continue;
				}
				continue;
			case 4:
				try {
					System.out.print(strings[8]);
					s=padBetween(s,s2,Integer.parseInt(in.readLine()));
					continue;
				} catch(Exception e) {
				}
			case 5:
				try {
					System.out.print(strings[7]);
					s=center(s,Integer.parseInt(in.readLine()));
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
					s=wrapText(s,cols,lpad,cpad,lineEnd);
					continue;
				} catch(Exception e) {
				}
			default:
				System.out.println(strings[25]);
			}
		}
	}
}
