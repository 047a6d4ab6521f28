import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileClassLoader extends ClassLoader{

	private String directory;
	private static boolean enabled = true;
	private static final String[] strings;

	// decodes the string table from two encoded blocks
	static  {
		String[] strs = new String[5];
		int current = 0;
		String string = "";
		int stringLength = "".length();
		char keyLength = '\u000f';
		int offset = -1;
		if (stringLength != 0)
		outer:
		while (true) {
			int scrambler = 21;
			offset++;
			String substring = string.substring(offset, offset + keyLength);
			int phase = -1;
			while (true) {
				String deciphered = decodeString(scrambler, toKey(substring));
				switch (phase) {
					case 0:
						strs[current++] = deciphered;
						if ((offset += keyLength) < stringLength) {
							keyLength = string.charAt(offset);
							break;
						}
						break outer;
					default:
						strs[current++] = deciphered;
						if ((offset += keyLength) < stringLength) {
							keyLength = string.charAt(offset);
							continue outer;
						}
						string = "";
						stringLength = "".length();
						keyLength = '\u0014';
						offset = -1;
						break;
				}
				scrambler = 126;
				offset++;
				substring = string.substring(offset, offset + keyLength);
				phase = 0;
			}
		}
		strings = strs;
	}
	public FileClassLoader(String dir)
	{
    	UsageCounter.increment(strings[0]);
		if (dir == null)
		{
			throw new IllegalArgumentException(strings[1]);
		}

        this.directory = dir;
    }

	@Override
	protected void finalize()
	{
		UsageCounter.decrement(strings[4]);
	}

	@Override
	protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException
	{

		//check in class cache
		Class clas = findLoadedClass(name);

		//check in system class loader
		if (clas == null)
		{
			try
			{
				clas = findSystemClass(name);
			}
			catch (Exception e)
			{
				//nothing to do
			}
		}

		if (clas == null)
		{
			//Not in cache or system classes -> load from file

             String fullFileName = name.replace('.', File.separatorChar) + strings[2];
            try
			{

                 //read bytes
                 byte classData[] = readClassBytes(fullFileName);
                 //make class
                 clas = defineClass(name, classData, 0, classData.length);

                 if (clas == null)
					throw new ClassNotFoundException(name);
			}
			catch (IOException e)
			{
				throw new ClassNotFoundException(strings[3] + fullFileName);
			}
		}

		if (resolve)
		{
			resolveClass(clas);
		}

		return clas;
	}

	private byte[] readClassBytes(String name)
		throws IOException
	{
		File file = new File(directory, name);

		long length = file.length();
		byte[] bytes = new byte[(int) length];

		FileInputStream fis = new FileInputStream(file);
		DataInputStream dis = new DataInputStream(fis);
		dis.readFully(bytes);
		dis.close();

		return bytes;
	}

	public static void setEnabled(boolean p_bEnabled)
	{
		enabled = p_bEnabled;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static boolean isDisabled()
	{
		return !isEnabled();
	}

    private static char[] toKey(String string) {
        char[] key = string.toCharArray();
        if (key.length < 2)
            key[0] ^= 93;
        return key;
    }

    private static String decodeString(int keyPhase, char[] key) {
        for (int i = 0; i < key.length; i++) {
            int rotationFactor = switch (i % 7) {
                case 0 -> 45;
                case 1 -> 53;
                case 2 -> 76;
                case 3 -> 72;
                case 4 -> 25;
                case 5 -> 125;
                default -> 93;
            };

            key[i] = (char) (key[i] ^ (keyPhase ^ rotationFactor));
        }
        return new String(key).intern();
    }}
