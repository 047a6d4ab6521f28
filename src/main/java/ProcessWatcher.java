/*
 * Repeatedly runs a command on its own thread and checks its output for a line ending with suffix,
 * ignoring case. Each round reads all output, waits for the process to exit, and sleeps 3 seconds
 * if a match was seen. The first round with no match ends the thread. main starts one watcher
 * whose suffix comes from the table.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;

class ProcessWatcher extends Thread
{
	/**
	 * Compared without case against the end of each output line.
	 */
	public String suffix = "";
	
	private static final String[] strings;
    static {
        String[] _values = new String[3];
        int _offset = 0;
        String _text = "";
        int _length = _text.length();
        char _chunk = '\t';
        int _position = -1;
        // Same chunk walk as in the other classes' tables, with one section and key 9 for every
        // chunk.
        if (_length != 0)
        while (true) {
            _position += 1;
            String _decoded = decodeString(9, toXorChars(_text.substring(_position, _position + _chunk)));
            _values[_offset++] = _decoded;
            _position += _chunk;
            if (_position >= _length) {
                break;
            }
            _chunk = _text.charAt(_position);
        }
        strings = _values;
    }

	public ProcessWatcher(String s)
	{
		suffix = s;
	}

	@Override
	public void run()
	{
        String context = LicenseSet.getContext();
		boolean foundRunning = false;
        
		try
		{
			while(true)
			{
				// Starts a new process each round from a table string; only its standard output is
				// read.
				Process p = Runtime.getRuntime().exec(strings[1]);
				BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
				for(String line; (line = reader.readLine()) != null;)
				{
					if(line.toLowerCase().endsWith(suffix.toLowerCase()) == true)
					{
						foundRunning = true;
					}
					// Stops reading output once the license context is set.
					if(context != null) break;
				}
				// Waits for the process to exit before deciding; foundRunning is reset after a
				// match so each round must find its own.
				p.waitFor();
				if(foundRunning == false) {
					break;
				} else {
					foundRunning = false;
				}
				sleep(3000);
			}
		}
		catch(Exception ex)
		{
			// Any exception, including an interrupted sleep or wait, prints a table message and
			// ends the thread.
			System.out.println(strings[2]);
		}
	}
	
	public static void main(String args[])
	{
		// Construct the process watcher...
		ProcessWatcher pw = new ProcessWatcher(strings[0]);	
		
		// Start the process watcher...
		pw.start();
	}

    /**
     * A one-char chunk gets one extra XOR with 19; longer chunks pass through unchanged.
     */
    private static char[] toXorChars(final String encoded) {
        char[] encodedChars = encoded.toCharArray();
        if (encodedChars.length < 2) {
            encodedChars[0] ^= 19;
        }
        return encodedChars;
    }

    /**
     * XORs each char in place with the key combined with a constant picked by position modulo 7;
     * position 6 uses the default branch.
     */
    private static String decodeString(int key, char[] encodedChars) {
        int encodedCharsLength = encodedChars.length;
        for (int i = 0; encodedCharsLength > i; i++) {
            switch (i % 7) {
            default:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 19));
                break;
            case 1:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 99));
                break;
            case 2:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 6));
                break;
            case 3:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 19));
                break;
            case 4:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 10));
                break;
            case 5:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 39));
                break;
            case 0:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 4));
                break;
            }
        }
        return new String(encodedChars).intern();
    }
}
