/*
 * Runs device, interface, flow-interface and disk-space checks on a background thread, using a
 * database connection, and records the current stage in status. Each pass opens a connection if
 * needed and puts it in a RoutineContext. It then subtracts the look-back minutes from now to get
 * a cutoff time, runs the checks in order, closes the connection and waits up to 150 two-second
 * sleeps. requestStop and requestRestart set flags that end that wait early. The loop repeats only
 * while getRunning() is false and the license context is null.
 */
import com.quadetro.netflow.device.DeviceLogic;
import com.quadetro.netflow.device.InterfaceLogic;
import com.quadetro.digitoll.routines.RoutineContext;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

class DeviceHealthChecker extends Thread
{
	/**
	 * Read and written only through the synchronized accessors; run sets it false at start, and
	 * the main loop repeats only while it stays false.
	 */
	private boolean running = false;
	/**
	 * Last stage text written by run and read by getStatus from other threads; each value is an
	 * entry of strings.
	 */
	private String status = "";
	/**
	 * Set by requestStop from another thread and cleared at the top of each pass, so a request
	 * only shortens the wait of the pass it falls in.
	 */
	private boolean stopRequested = false;
	private boolean restartRequested = false;
	
	/**
	 * Text table indexed by fixed positions throughout the class, filled once by the static block
	 * below.
	 */
	private static final String[] strings;
    static {
        // The block walks _text as chunks, each preceded by a char giving its length, decodes each
        // chunk with the current key and stores it in the next of the 26 slots.
        String[] _values = new String[26];
        int _offset = 0;
        String _text = "";
        int _length = _text.length();
        char _chunk = '\u0013';
        int _position = -1;
        if (_length == 0) { strings = _values; } else
        outer: while (true) {
            int _key = 5;
            // Starting at -1 and stepping one past the length char makes each chunk begin right
            // after its length.
            _position += 1;
            String _part = _text.substring(_position, _position + _chunk);
            int _section = -1;
            while (true) {
                String _decoded = decodeString(_key, toXorChars(_part));
                switch (_section) {
                case 0:
                    _values[_offset++] = _decoded;
                    // After storing, the position lands on the next length char, which becomes the
                    // next chunk size.
                    _position += _chunk;
                    if (_position < _length) {
                        _chunk = _text.charAt(_position);
                        break;
                    }
                    // Reaching the end of the second section publishes the table and leaves both
                    // loops.
                    strings = _values;
                    break outer;
                default:
                    _values[_offset++] = _decoded;
                    _position += _chunk;
                    if (_position < _length) {
                        _chunk = _text.charAt(_position);
                        continue outer;
                    }
                    // Second section of the encoded table uses another key
                    _text = "";
                    _length = _text.length();
                    _chunk = 'c';
                    _position = -1;
                    break;
                }
                // Every chunk of the second section uses key 70 and is handled by case 0 of the
                // inner loop.
                _key = 70;
                _position += 1;
                _part = _text.substring(_position, _position + _chunk);
                _section = 0;
            }
        }
    }

	public DeviceHealthChecker() {
		// The constructor and finalize move a shared counter up and down under a table key.
		UsageCounter.increment(strings[20]);
	}

	@Override
	protected void finalize() {
		// Runs only when the garbage collector finalizes this object, so the decrement has no
		// fixed timing.
		UsageCounter.decrement(strings[14]);
	}
	
	public synchronized boolean getRunning() {
		return(running);
	}

	public synchronized void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run()
	{
		Connection connection = null;
		// Default look-back in minutes, kept when the settings lookup below throws.
		int nTimeToLookBack = 60;
		String sMaxCheckTime = null;
        SimpleDateFormat df = null;
        RoutineContext rc = null;
        GregorianCalendar gc = null;
        
        String context = LicenseSet.getContext();

		try
		{
			setRunning(false);
			
		    try
		    {
		    	// Get the look-back period in minutes...
		    	nTimeToLookBack = Server.settings.getInt(strings[3], strings[6]);
		    }
		    catch(Exception e) {}			
        
			// Create date format object...
			df = new SimpleDateFormat(strings[0]);
			
			while(getRunning() == false && context == null)
			{
				try
				{
					// While the server is not ready, each pass sleeps 15 seconds and restarts, so
					// readiness is checked again before any work.
					if(Server.isReady() == false)
					{
						sleep(15000);
						if(context == null) continue;
					}

					// Set flags...
					stopRequested = false;
					restartRequested = false;
					
					// Establish database connection
					if(connection == null || connection.isClosed() == true)
					{
						status = strings[15];
						connection = Server.database.getConnection();
						// If no usable connection is obtained, the pass sleeps 5 seconds and
						// restarts instead of running checks without one.
						if(connection == null || connection.isClosed() == true)
						{
							sleep(5000);
							if(context == null) continue;
						}
					}
					
					// Run the health check routines...
					rc = new RoutineContext(); // Create new routine context
					// Every check routine below gets the connection through rc under this key.
					rc.setAttribute(strings[16], connection);

					// GET TIME RELATIVE TO NOW NEEDED FOR THE MAX CHECKS...
					gc = new GregorianCalendar();
					// With a look-back of 60, a pass at 10:30 gets a cutoff of 9:30; df formats
					// it, and two table strings wrap it to form the device check argument.
					gc.add(Calendar.MINUTE, -1 * nTimeToLookBack);
					sMaxCheckTime = df.format(gc.getTime());

					// Check devices...
					try
					{
						status = strings[13];
						// A false result is logged and changes status but the pass goes on; an
						// exception goes to the per-pass catch.
						if(DeviceLogic.checkDevices(rc, strings[23] + sMaxCheckTime + strings[22]) == false)
						{
							Server.logger.log(strings[10]);
							status = strings[25];
						}
					}
					catch(Exception ex)
					{
						throw ex;
					}

					// Check interfaces...
					try
					{
						status = strings[18];
						if(InterfaceLogic.checkInterfaces(rc, strings[12]) == false)
						{
							Server.logger.log(strings[5]);
							status = strings[8];
						}
					}
					catch(Exception ex)
					{
						throw ex;
					}
					
					// Check flow interfaces...
					try
					{
						if(InterfaceLogic.checkFlowInterfaces(rc) == false)
						{
							Server.logger.log(strings[24]);
							status = strings[8];
						}
					}
					catch(Exception ex)
					{
						throw ex;
					}
			
					// Get ask alert settings from the routine context...
            		String sProductKilledAskAlert = (String)rc.getAttribute(strings[1]);
            		if(sProductKilledAskAlert == null || sProductKilledAskAlert.equals("")) sProductKilledAskAlert = "";

            		String sDiskAlmostFullAskAlert = (String)rc.getAttribute(strings[11]);
            		if(sDiskAlmostFullAskAlert == null || sDiskAlmostFullAskAlert.equals("")) sDiskAlmostFullAskAlert = "";
            		
            		if(sProductKilledAskAlert.equals("") == true)
            		{
            		}
            		
					// Check disk space only when the ask alert setting is empty
            		if(sDiskAlmostFullAskAlert.equals("") == true)
            		{
                		try
						{
							if(InterfaceLogic.checkDiskSpace(rc) == false)
							{
								Server.logger.log(strings[17]);
								status = strings[8];
							}
						}
						catch(Exception ex)
						{
							throw ex;
						}
            		}

            		// Close database connection...
					try
					{
						// Closed on every pass, so the next pass reopens a connection at its top;
						// close failures are ignored.
						connection.close();
					}
					catch(Exception e) {}

            		// Wait till next time, leaving early on a stop or restart request...
            		status = strings[9];
				
					// 150 sleeps of 2 seconds give about five minutes between passes; the flags
					// are checked after each sleep, so a request ends the wait within about two
					// seconds.
					for(int x=0;x<150;x++) {
						try
						{
							// Sleep a bit...
							sleep(2000);
						}
						catch(Exception e) {}

						// See if we should exit...
						if(stopRequested == true) break;
						if(restartRequested == true && context == null) break;
					}
				}
				catch(Exception ex)
				{
					// Log error message...
					Logger2.writeStackTrace(ex);
					// Logs the message and the exception text, joined by table strings, then sets
					// an error status.
					Server.logger.log(strings[7] + ex.getMessage() + strings[2] + ex.toString());
					status = strings[4];
					
					// Close database connection and sleep until next iteration...
					try
					{
						// Closes the connection and waits the same five minutes as a normal pass,
						// so a failing pass doesn't retry at once.
						if(connection != null) connection.close();

						for(int x=0;x<150;x++) {
							try
							{
								// Sleep a bit...
								sleep(2000);
							}
							catch(Exception e) {}
							
							// See if we should exit...
							if(stopRequested == true) break;
							if(restartRequested == true && context == null) break;
						}
					}
					catch(Exception e) {}
					// Leaves the main loop once the license context is set.
					if(context != null) break;
				}
			}
		}
		catch(Exception ex)
		{
			// Only failures outside the per-pass handler reach here; logging them and setting a
			// final status ends the thread.
			Server.logger.log(strings[21] + ex.getMessage());
			status = strings[19];
		}
	}
	
	public String getStatus() {
		return(status);
	}
	
	public void requestStop() {
		stopRequested = true;
	}
	public void requestRestart() {
		restartRequested = true;
	}

    /**
     * A chunk of one char gets one extra XOR with 29 before decodeString; longer chunks are
     * returned as they are.
     */
    private static char[] toXorChars(final String encoded) {
        char[] encodedChars = encoded.toCharArray();
        if (encodedChars.length < 2) {
            encodedChars[0] ^= 29;
        }
        return encodedChars;
    }

    /**
     * XORs each char in place with the key combined with a constant chosen by its position modulo
     * 7, so position 6 takes the default branch; the result is interned.
     */
    private static String decodeString(int key, char[] encodedChars) {
        int encodedCharsLength = encodedChars.length;
        for (int i = 0; encodedCharsLength > i; i++) {
            switch (i % 7) {
            default:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 29));
                break;
            case 1:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 26));
                break;
            case 2:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 98));
                break;
            case 3:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 110));
                break;
            case 4:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 123));
                break;
            case 0:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 92));
                break;
            case 5:
                encodedChars[i] = (char) (encodedChars[i] ^ (key ^ 12));
                break;
            }
        }
        return new String(encodedChars).intern();
    }
}
