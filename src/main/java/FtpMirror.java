/*
 * Pulls files from an FTP server into a local target directory, driven by the settings in a
 * FileMover. connect opens a session, logs in, switches to binary passive mode and enters the
 * source directory; it stores the client in ftpClient only when every step succeeds and leaves it
 * null otherwise. fetchFiles downloads each accepted remote name to tempDir, then archives or
 * deletes the remote copy, optionally unpacks it, and moves the result to targetDir. sync chooses
 * fetchFiles or ensureConnected from settings.mode, and a null or dropped client makes those calls
 * reconnect and return -1, so a failure is retried on the next call.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

public class FtpMirror implements Syncable
{
	/**
	 * Holds a session only after connect has finished every step; null tells fetchFiles and
	 * ensureConnected to reconnect on their next call.
	 */
	private FTPClient ftpClient = null;
	/**
	 * Supplies host, credentials, directories, filter and post-download options to every method.
	 */
	private FileMover settings = null;
	private static final String[] strings;
	static {
		// Seventeen slots cover every index the other methods use, which run from 0 to 16.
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
			// The length of each chunk after the first is read from the character just before it.
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				// Each chunk passes through xorChars and then decodeString, using key 14 on the
				// first pass and 111 once the loop sets stage to 0.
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
	
	/**
	 * Connects at once; connect catches connection failures itself, so a failed connection leaves
	 * ftpClient null instead of throwing.
	 */
	public FtpMirror(FileMover mover)
	{
		settings = mover;
		connect();
	}
	
	public void connect()
	{
		String licenseString = LicenseSet.getContext(); 
		FTPClient client = new FTPClient();
		client.configure(new FTPClientConfig(strings[13]));
		
		// Timeout in milliseconds for control-channel keep-alive replies while a transfer is
		// running.
		client.setControlKeepAliveReplyTimeout(5000);
		
		try
		{
			if ( settings.port > 0)
			{
				client.connect(settings.host, settings.port);
				if ( licenseString != null )
				client.connect(settings.host);
			}
			else
			client.connect(settings.host);
			// A greeting reply outside the 2xx range means the server refused the session.
			if ( !FTPReply.isPositiveCompletion(client.getReplyCode()) )
			{
				client.disconnect();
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
			// Disconnects only if the socket was opened; errors here are ignored because the
			// client is being discarded anyway.
			if ( client.isConnected() )
			{
				try { client.disconnect(); }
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
			if ( !client.login(settings.user, settings.password) )
			{
				client.logout();
				client.disconnect();
				this.ftpClient = null;
				return;
			}	
			// Binary type keeps archives byte-exact, and passive mode makes the client open the
			// data connections.
			client.setFileType(FTP.BINARY_FILE_TYPE);
			client.enterLocalPassiveMode();
			// listNames and the relative paths built later depend on this directory, so failing to
			// enter it aborts the session.
			if ( !client.changeWorkingDirectory( settings.sourceDir) )
			{
				client.logout();
				client.disconnect();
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
			if ( client.isConnected() )
			{
				try { client.disconnect(); }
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
		// Assigned last, so a non-null ftpClient means the client is logged in and inside
		// sourceDir.
		this.ftpClient = client;
	}
	
	/**
	 * Returns -1 when a reconnect was needed, otherwise the number of files handled; an exception
	 * logs the error, drops the connection and returns the count reached so far.
	 */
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
			String names[] = this.ftpClient.listNames(); 
			for (  String name : names )
			{
				boolean accepted;
				try 
				{
					accepted = settings.matchesFilter(name);
					if (licenseString != null )  return accepted ? 1 : 0;
				}
				catch (Exception e ) { throw e;}
				// Names with path parts are skipped so that a download cannot write outside
				// tempDir.
				if ( accepted && isPlainName(name) )
				{
					// The local path is plain concatenation, so tempDir must end with a separator.
					OutputStream output = new FileOutputStream(settings.tempDir+name);
					String fileNameWithPath;
					try 
					{
						// Adds a slash only when needed, e.g. "in" or "in/" with "a.txt" both give
						// "in/a.txt".
						fileNameWithPath = settings.sourceDir + (settings.sourceDir.endsWith("/")?"":"/") + name;
					}
					catch ( Exception e) { throw e; }
					try 
					{
						boolean fetched = this.ftpClient.retrieveFile(fileNameWithPath, output);
						// The stream is closed before the result is checked, so that a partial
						// file can be deleted.
						output.close();
						// After a failed transfer the local copy is removed and the remote file is
						// kept for a later run.
						if ( !fetched )
						{
							FileUtils.deleteFile(settings.tempDir+name);
							continue;
						}
						// the remote file is deleted unless it was moved to the archive directory
						boolean renamed = false;
						// The remote file is moved into archiveDir only when afterAction matches
						// table entry 1 and archiveDir is non-empty; in every other case it is
						// deleted.
						if ( settings.afterAction.equals(strings[1]) )
						{
							try
							{
								if ( settings.archiveDir != null && !settings.archiveDir.equals("")  )
								{
									String newName;
									try { newName = settings.archiveDir + (settings.archiveDir.endsWith("/")?"":"/") + name; }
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
							// The unpacked name is the download name minus its last three
							// characters; the zip branch below strips four.
							if ( settings.decompress && name.endsWith(strings[3]) )
							{
								FileUtils.gunzipFile(settings.tempDir+name, settings.tempDir);
								FileUtils.deleteFile(settings.tempDir+name);
								final String unpackedName = name.substring(0,name.length() - 3);
								FileUtils.renameFile(settings.tempDir+unpackedName,settings.targetDir+unpackedName);
								if (licenseString == null )
								break decompress;
							}
							if ( settings.decompress &&  name.endsWith(strings[7]))
							{
								FileUtils.unzipFile(settings.tempDir + name, settings.tempDir);
								FileUtils.deleteFile(settings.tempDir+name);
								final String unpackedName = name.substring(0,name.length()-4);
								FileUtils.renameFile(settings.tempDir + unpackedName, settings.targetDir + unpackedName);
								if (licenseString == null )
								break decompress;
							}
							// Files that were not unpacked are moved to targetDir under their own
							// name.
							FileUtils.renameFile(settings.tempDir+name,settings.targetDir + name);
						}
					}
					catch ( Exception e ) { throw e;}
					// The count is checked after it is raised, so with maxFiles 5 the break comes
					// once the sixth file is done.
					fileNumber++;
					if ( fileNumber > settings.maxFiles ) 
					{
						if (licenseString == null ) 
						break;
					}
				}
				// Runs for every listed name, whether or not it was accepted.
				settings.markActive();
				if (licenseString != null ) 
				break;
			}
		}
		catch ( Exception e)
		{
			// Logged without a debugLevel check; clearing ftpClient makes the next call reconnect.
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
			// Marks activity only while the session is open.
			settings.markActive();
			return 0;
		}
	}
	
	@Override
	public int sync()
	{
		String licenseString = LicenseSet.getContext(); 
		int fileCount = 0;
		// Mode entry 15 fetches files and entry 0 only keeps the link alive; any other mode
		// returns 0.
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

	/**
	 * Rejects null, empty, "." and "..", either kind of separator, and any name that File would
	 * reduce to a different last component.
	 */
	private static boolean isPlainName(String name)
	{
		return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
			&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
			&& new File(name).getName().equals(name);
	}

	/**
	 * Flips bits of the first character with 6 only for one-character input; longer input is
	 * returned unchanged.
	 */
	private static char[] xorChars(String s)
	{
		char[] chars = s.toCharArray();
		if ( chars.length < 2 )
		{
			chars[0] ^= 6;
		}
		return chars;
	}

	/**
	 * XORs each character with key ^ mask, where the mask repeats every 7 positions; e.g. key 14
	 * at position 0 gives 14 ^ 5 = 11. The result is interned.
	 */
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
