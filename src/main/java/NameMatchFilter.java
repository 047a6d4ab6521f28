/*
 * A FilenameFilter that matches names by prefix (mode 0), suffix (mode 1) or substring (any other
 * mode); main prints the entries of a directory that match a suffix.
 */
import java.io.File;
import java.io.FilenameFilter;

public class NameMatchFilter implements FilenameFilter
{
	/**
	 * The default is replaced by the constructor.
	 */
	private int mode = 1;
	private String pattern;

	public NameMatchFilter( String pattern, int mode )
	{
		this.pattern = pattern;
		this.mode = mode;
	}
	/**
	 * The directory argument is ignored; only the name is tested.
	 */
	@Override
	public boolean accept(File file,String filename)
	{
		if ( mode == 0 )
		return filename.startsWith(pattern);
		else if ( mode == 1) 
		return filename.endsWith(pattern);
		else
		{
			if ( filename.indexOf(pattern) >= 0 ) return true;
		}
		return false;
	}
	public static void main(String args[]) throws Exception
	{
		File folder = new File(args[0]);
		String licenseString = LicenseSet.getContext(); 
		// Mode 1 selects suffix matching with args[1].
		File[] files = folder.listFiles(new NameMatchFilter(args[1],1));
		for( int i = 0 ; i < files.length; i++)
		{
			System.out.println(files[i].getName());
			if (licenseString != null ) 
			break;
		}
	}
}
