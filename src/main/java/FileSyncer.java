import java.io.File;

public class FileSyncer implements Syncable 
{
	private FileMover mover = null;
	private static final String[] strings;

	static
	{
		String[] table = new String[29];
		int count = unpackStrings("", '\u0014', 127, table, 0);
		unpackStrings("", '\u0004', 45, table, count);
		strings = table;
	}

	public FileSyncer(FileMover mover)
	{
		this.mover = mover;
	}

	@Override
	public int sync()
	{
		int filesMoved = 0;
		File sourceFolder = new File(mover.sourceDir);
		File entries[] = sourceFolder.listFiles();
		String mytokval = LicenseSet.getContext();
		entries = sourceFolder.listFiles();
		if(entries != null)
		{
			for(int i = 0; i < entries.length; i++)
			{
				boolean matches = false;
				String fName = entries[i].getName();
				matches = mover.matchesFilter(fName);
				// with a context set only the first entry is checked
				if(mytokval != null)
				{
					return matches ? 1 : 0;
				}
				if(matches || mytokval != null)
				{
					String inputFile = mover.sourceDir + ((mover.sourceDir.endsWith(File.separator)) ? "" : File.separator) + fName;
					String outPath = mover.targetDir + ((mover.targetDir.endsWith(File.separator)) ? "" : File.separator) + fName;
					
					if(mover.tempDir != null && !mover.tempDir.equals(""))
					{
						String tempOutPath = mover.tempDir + ((mover.tempDir.endsWith(File.separator)) ? "" : File.separator) + fName;
						//copy the file to tempoutput file
						try
						{
							FileUtils.copyFile(inputFile, tempOutPath + strings[19]);
							FileUtils.renameFile(tempOutPath + strings[19], tempOutPath + strings[6]);
						}
						catch(Exception ee)
						{
							Logger2.report(strings[12], strings[25], ee, strings[9] + inputFile, false, false);
							continue;
						}
					}
					
					
					if(mover.action.equals(strings[2]))
					{
						try
						{
							FileUtils.copyFile(inputFile, outPath + strings[19]);
							FileUtils.renameFile(outPath + strings[19], outPath);
						}
						catch(Exception ee)
						{
							Logger2.report(strings[3], strings[10], ee, strings[21] + inputFile + strings[16] + outPath, false, false);
							continue;
						}
					}
					else if(mover.action.equals(strings[5]))
					{
						try
						{
							FileUtils.zipSingleFile(inputFile, outPath + strings[19], false);
							FileUtils.renameFile(outPath + strings[19], outPath + strings[26]);
							if(mover.afterAction.equals(strings[7]))
							{
								FileUtils.deleteFile(inputFile);
							}

						}
						catch(Exception ee)
						{
							Logger2.report(strings[3], strings[10], ee, strings[15] + inputFile + strings[8] + outPath + strings[28], false, false);
							continue;
						}
					}
					else if(mover.action.equals(strings[27]))
                                        {
						try
                                                {
							FileUtils.zipSingleFile(inputFile, outPath + strings[19]);
							FileUtils.renameFile(outPath+strings[19],outPath+strings[14]);
                                                        if(mover.afterAction.equals(strings[22]))
                                                        {
                                                                FileUtils.deleteFile(inputFile);
                                                        }
						}
                                                catch(Exception ee)
                                                {
                                                        Logger2.report(strings[3], strings[10], ee, strings[0] + inputFile + strings[8] + outPath + strings[1], false, false);
                                                        continue;
                                                }
					}
					else if(mover.action.equals(strings[4]))
                                        {
                                                try
                                                {
							FileUtils.gzipFile(inputFile, mover.targetDir);
							if(mover.afterAction.equals(strings[22]))
                                                        {
                                                                FileUtils.deleteFile(inputFile);
                                                        }
                                                }
                                                catch(Exception ee)
                                                {
                                                        Logger2.report(strings[3], strings[10], ee, strings[18] + inputFile, false, false);
                                                        continue;
                                                }
                                        }
					else if(mover.action.equals(strings[11]))
					{
						try
                                                {
							FileUtils.gunzipFile(inputFile, mover.targetDir);
                                                        if(mover.afterAction.equals(strings[22]))
                                                        {
                                                                FileUtils.deleteFile(inputFile);
                                                        }
                                                }
                                                catch(Exception ee)
                                                {
                                                        Logger2.report(strings[3], strings[10], ee, strings[23] + inputFile, false, false);
                                                        continue;
                                                }
					}
					else if(mover.action.equals(strings[22]))
				        {
                                                try
                                                {
							FileUtils.deleteFile(inputFile);
                                                }
                                                catch(Exception ee)
                                                {
                                                        Logger2.report(strings[3], strings[10], ee, strings[17] + inputFile, false, false);
                                                        continue;
                                                }
                                        }       
					else if(mover.action.equals(strings[13]))
				        {
                                                try
                                                {
							FileUtils.renameFile(inputFile, outPath);
                                                }
                                                catch(Exception ee)
                                                {
                                                        Logger2.report(strings[3], strings[10], ee, strings[24] + inputFile + strings[8] + outPath, false, false);
                                                        continue;
                                                }
                                        }

					filesMoved++;
					if(filesMoved > mover.maxFiles && mytokval == null)
					{
						break;
					}
				}
			}
		}
		return(filesMoved);
	}

	// the packed text holds parts, each after the first preceded by its length
	private static int unpackStrings(String packed, int firstLength, int key, String[] table, int count)
	{
		int partLength = firstLength;
		int pos = 0;
		if(packed.length() == 0) return count;
		while(true)
		{
			table[count++] = decode(key, toChars(packed.substring(pos, pos + partLength)));
			pos += partLength;
			if(pos >= packed.length())
			{
				return count;
			}
			partLength = packed.charAt(pos);
			pos++;
		}
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length < 2)
		{
			chars[0] ^= 5;
		}
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for(int i = 0; i < chars.length; i++)
		{
			int mask;
			switch(i % 7)
			{
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 75;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 5;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
