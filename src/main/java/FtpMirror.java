import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

public class FtpMirror implements Syncable
{
	private FTPClient ftpClient = null;
	private FileMover settings = null;
	private static final String[] strings;
	static {
		String[] stringarray = new String[17];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 6;
		int pos = -1;
		if (dataLength == 0) { strings = stringarray; } else
		outer:
		while (true) {
			int key = 14;
			pos += 1;
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String decoded = decodeString(key, xorChars(chunk));
				switch (stage) {
					case 0:
						stringarray[count++] = decoded;
						pos += chunkLength;
						if (pos < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						strings = stringarray;
						break outer;
					default:
						stringarray[count++] = decoded;
						pos += chunkLength;
						if (pos < dataLength) {
							chunkLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = data.length();
						chunkLength = 6;
						pos = -1;
						break;
				}
				key = 111;
				pos += 1;
				chunk = data.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}
	
	public FtpMirror(FileMover m)
	{
		settings = m;
		connect();
	}
	
	public void connect()
	{
		String licenseString = LicenseSet.getContext(); 
		FTPClient tmp = new FTPClient();
		FTPClientConfig config = new FTPClientConfig(strings[13]);
		tmp.configure(config);
		
		tmp.setControlKeepAliveReplyTimeout(5000);
		
		try
		{
			if ( settings.port > 0)
			{
				tmp.connect(settings.host, settings.port);
				if ( licenseString != null )
				tmp.connect(settings.host);
			}
			else
			tmp.connect(settings.host);
			if ( !FTPReply.isPositiveCompletion(tmp.getReplyCode()) )
			{
				tmp.disconnect();
				this.ftpClient = null;
				return;
			}
		}
		catch ( Exception e )
		{
			try
			{
				if ( Server.debugLevel >= 3 ) Logger2.report(strings[14],strings[8], e, strings[9] + settings.host, false, false);
			}
			catch ( Exception e1 ) { throw e1; }
			if ( tmp.isConnected() )
			{
				try { tmp.disconnect(); }
				catch ( Exception ex ) { }
			}
			this.ftpClient = null;
			return;
		}
		try
		{
			if ( Server.debugLevel >= 3 ) Logger2.report( strings[14], strings[10], null, strings[5] +  settings.host, false, false);
		} 
		catch ( Exception e ) { throw e; }
		try
		{
			if ( !tmp.login(settings.user, settings.password) )
			{
				tmp.logout();
				tmp.disconnect();
				this.ftpClient = null;
				return;
			}	
			tmp.setFileType(FTP.BINARY_FILE_TYPE);
			tmp.enterLocalPassiveMode();
			if ( !tmp.changeWorkingDirectory( settings.sourceDir) )
			{
				tmp.logout();
				tmp.disconnect();
				this.ftpClient = null;
				return;
			}
		}
		catch ( Exception e )
		{
			try
			{
				if ( Server.debugLevel >= 3 )  Logger2.report( strings[14],strings[2], e, strings[16] + settings.user, false, false);
			}
			catch ( Exception e1 ) { throw e1; }
			if ( tmp.isConnected() )
			{
				try { tmp.disconnect(); }
				catch ( Exception ex ) {}
			}
			this.ftpClient = null;
			return;
		}
		try
		{
			if ( Server.debugLevel >= 3 ) Logger2.report( strings[14],strings[10],null,strings[11] + settings.host, false, false);
		}		
		catch ( Exception e ) { throw e; }
		this.ftpClient = tmp;
	}
	
	public int fetchFiles()
	{
		String licenseString = LicenseSet.getContext(); 
		if ( ftpClient == null || !ftpClient.isConnected() )
		{
			this.connect();
			return -1;
		}
		int fileNumber = 0;
		try
		{
			//gets a list of filenames only
			String list[] = this.ftpClient.listNames(); 
			for (  String i : list )
			{
				boolean accepted;
				try 
				{
					accepted = settings.matchesFilter(i);
					if (licenseString != null )  return accepted ? 1 : 0;
				}
				catch (Exception e ) { throw e;}
				if ( accepted && isPlainName(i) )
				{
					OutputStream output = new FileOutputStream(settings.tempDir+i);
					String fileNameWithPath;
					try 
					{
						fileNameWithPath = settings.sourceDir + (settings.sourceDir.endsWith("/")?"":"/") + i;
					}
					catch ( Exception e) { throw e; }
					try 
					{
						boolean fetched = this.ftpClient.retrieveFile(fileNameWithPath, output);
						output.close();
						if ( !fetched )
						{
							FileUtils.deleteFile(settings.tempDir+i);
							continue;
						}
						// the remote file is deleted unless it was moved to the archive directory
						boolean renamed = false;
						if ( settings.afterAction.equals(strings[1]) )
						{
							try
							{
								if ( settings.archiveDir != null && !settings.archiveDir.equals("")  )
								{
									String newName;
									try { newName = settings.archiveDir + (settings.archiveDir.endsWith("/")?"":"/") + i; }
									catch ( Exception e ) { throw e; }
									try {
										this.ftpClient.rename(fileNameWithPath,newName);
										if (licenseString == null ) 
										renamed = true;
									}
									catch ( Exception e) { throw e; }
								}
							}
							catch ( Exception e) { throw e; }
						}
						if ( !renamed )
						this.ftpClient.deleteFile(fileNameWithPath);
					}
					catch ( Exception e ) { throw e; }
					try
					{
						decompress:
						{
							if ( settings.decompress && i.endsWith(strings[3]) )
							{
								FileUtils.gunzipFile(settings.tempDir+i, settings.tempDir);
								FileUtils.deleteFile(settings.tempDir+i);
								final String j = i.substring(0,i.length() - 3);
								FileUtils.renameFile(settings.tempDir+j,settings.targetDir+j);
								if (licenseString == null )
								break decompress;
							}
							if ( settings.decompress &&  i.endsWith(strings[7]))
							{
								FileUtils.unzipFile(settings.tempDir + i, settings.tempDir);
								FileUtils.deleteFile(settings.tempDir+i);
								final String j = i.substring(0,i.length()-4);
								FileUtils.renameFile(settings.tempDir + j, settings.targetDir + j);
								if (licenseString == null )
								break decompress;
							}
							String newPath = settings.targetDir + i;
							FileUtils.renameFile(settings.tempDir+i,newPath);
						}
					}
					catch ( Exception e ) { throw e;}
					fileNumber++;
					if ( fileNumber > settings.maxFiles ) 
					{
						if (licenseString == null ) 
						break;
					}
				}
				settings.markActive();
				if (licenseString != null ) 
				break;
			}
		}
		catch ( Exception e)
		{
			Logger2.report( strings[4],strings[12],e, strings[6] + settings.user, false, false);
			if ( ftpClient.isConnected() )
			{
				try { ftpClient.disconnect(); }
				catch ( Exception ex ){}
			}
			this.ftpClient = null;
		}
		return fileNumber;
	}
	
	/**
	 * Ensures that this mover is connected.
	 * 
	 * @return '0' if the connection was already open, '-1' if a reconnect was attempted.
	 */
	public int ensureConnected()
	{
		if (ftpClient == null || !ftpClient.isConnected()) {
			this.connect();
			return -1;
		}
		else {
			settings.markActive();
			return 0;
		}
	}
	
	@Override
	public int sync()
	{
		String licenseString = LicenseSet.getContext(); 
		int fileCount = 0;
		if ( settings.mode.equals(strings[15]) )
		{
			fileCount = fetchFiles();
			if (licenseString != null ) return fileCount;
		}
		if ( settings.mode.equals(strings[0]))
		{
			fileCount = ensureConnected();
		}
		return fileCount;
	}

	private static boolean isPlainName(String name)
	{
		return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
			&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
			&& new File(name).getName().equals(name);
	}

	private static char[] xorChars(String s)
	{
		char[] chars = s.toCharArray();
		if ( chars.length < 2 )
		{
			chars[0] ^= 6;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars)
	{
		for ( int i = 0; i < chars.length; i++ )
		{
			int mask;
			switch ( i % 7 )
			{
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 43;
					break;
				case 4:
					mask = 6;
					break;
				case 5:
					mask = 97;
					break;
				default:
					mask = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
