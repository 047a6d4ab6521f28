import java.io.File;
import java.io.FilenameFilter;

class NameFilter implements FilenameFilter
{
  private String token = "";
  private static final String extension=decode(122, decodeChars(""));

  public NameFilter(String token)
  {
    this.token = token;
  }

  // From FilenameFilter:
  // Tests if a specified file should be included in a file list.
  // Parameters:
  // dir - the directory in which the file was found.
  // name - the name of the file.
  // Returns: true if and only if the name should be included in
  // the file list; false otherwise.
  public boolean accept(File dir, String name)
  {
    if (name.endsWith(extension) &&
	(name.contains(token + "") || name.contains(token + "")))
      return true;
    else
      return false;
  }

static private char[] decodeChars(String s){char[] chars=s.toCharArray();if (chars.length == 1) chars[0]^=92;return chars;}static private String decode(int c, char[] chars){for(int i=0,n=chars.length;i<n;i++){chars[i]^=c^((i % 7)==0? 126 :(i % 7)==1? 73 :(i % 7)==2? 95 :(i % 7)==3? 10 :(i % 7)==4? 63 :(i % 7)==5? 91 : 92);}return new String(chars).intern();}
}
