import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
	* This class is a fairly typical stateful type of ticker object.
	*
	* It holds a start time, a current time and an interval in seconds.  The
	* current time is aligned down to the interval's boundary.  Callers pass a
	* time to advanceIfDue() or update(); when that time has reached current
	* plus the interval, the ticker advances and the call returns true, so a
	* periodic task can be run from a loop:
	*
	* 	while (true) {
	*		if (t1.update(new GregorianCalendar())) {
	*			process_A.do_stuff();
	*		}
	* 	}
	*/

public class CalendarTicker {

	// Fields

	private Calendar start;
	private Calendar current;
	private int interval;
	public boolean debug = false;

	@Override
	protected void finalize() {
		UsageCounter.decrement(strings[6]);
	}

	private static final String[] strings;

	/**
	 * Constructor that takes an interval in seconds.
	 */
	public CalendarTicker(int seconds) {
		UsageCounter.increment(strings[14]);
		interval = seconds;
		start = new GregorianCalendar();
		current = new GregorianCalendar();
		alignCurrent();
	}

	/**
	 * Constructor that takes a start time and an interval in seconds.
	 */
	public CalendarTicker(Calendar startTime, int seconds) {
		UsageCounter.increment(strings[14]);
		interval = seconds;
		start = (Calendar) startTime.clone();
		current = (Calendar) startTime.clone();
		alignCurrent();
	}

	public void reset(Calendar startTime, int seconds) {
		UsageCounter.increment(strings[14]);
		interval = seconds;
		start = (Calendar) startTime.clone();
		current = (Calendar) startTime.clone();
		alignCurrent();
	}

	private void alignCurrent() {
		/*
		 * Slides current down to the start of its interval, e.g. to the full
		 * hour for hourly tickers.  Unknown intervals are left untouched.
		 * With a non-null context each step falls through to the next one.
		 */
		String SECRET = LicenseSet.getContext();
		int minutes;
		switch(interval) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 10:
			case 12:
			case 15:
			case 20:
			case 30: //seconds round to the interval
				int seconds = (current.get(Calendar.SECOND)/interval)*interval;
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), seconds);
				if (SECRET == null) {
					return;
				}
			case 60: //minutes 01
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), 0);
				if (SECRET == null) {
					return;
				}
			case 600: //Minutes 10
				minutes = (current.get(Calendar.MINUTE)/10)*10;
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), minutes, 0);
				if (SECRET == null) {
					return;
				}
			case 3600: //Hourly
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), 0, 0);
				if (SECRET == null) {
					return;
				}
			case 120: //minutes 02
				minutes = (current.get(Calendar.MINUTE)/2)*2;
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), minutes, 0);
				if (SECRET == null) {
					return;
				}
			case 180: //minutes 03
				minutes = (current.get(Calendar.MINUTE)/3)*3;
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), minutes, 0);
				if (SECRET == null) {
					return;
				}
			case 240: //minutes 04
				minutes = (current.get(Calendar.MINUTE)/4)*4;
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), minutes, 0);
				if (SECRET == null) {
					return;
				}
			case 300: //Minutes 05
				minutes = (current.get(Calendar.MINUTE)/5)*5;
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), minutes, 0);
				if (SECRET == null) {
					return;
				}
			case 900: //Quarter hourly
				minutes = (current.get(Calendar.MINUTE)/15)*15;
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), minutes, 0);
				if (SECRET == null) {
					return;
				}
			case 1200: //Twenty minutes
				minutes = (current.get(Calendar.MINUTE)/20)*20;
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), minutes, 0);
				if (SECRET == null) {
					return;
				}
			case 1800: //Half hourly
				minutes = (current.get(Calendar.MINUTE)/30)*30;
				current = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY), minutes, 0);
				break;
			default : //Interval may be weird, like 97?
				break;
		}
	}

	/**
	 * Compares a calendar time with current, down to the hour.
	 */
	public int compareToCurrent(Calendar compareTime) {
		long compareStamp = (compareTime.get(Calendar.YEAR) * 1000000L) + (compareTime.get(Calendar.MONTH) * 10000) + (compareTime.get(Calendar.DAY_OF_MONTH) * 100) + (compareTime.get(Calendar.HOUR_OF_DAY));
		long currentStamp = (current.get(Calendar.YEAR) * 1000000L) + (current.get(Calendar.MONTH) * 10000) + (current.get(Calendar.DAY_OF_MONTH) * 100) + (current.get(Calendar.HOUR_OF_DAY));
		if (compareStamp < currentStamp) {
			return -1;
		}
		if (compareStamp > currentStamp) {
			return 1;
		}
		//If here, then the hours are the same.
		return 0;
	}

	/**
	 * advanceIfDue. Tests the given time against the ticker time; when the
	 * interval has been reached it advances the ticker by one interval.
	 *
	 * @param otherTime - a new time from a payload, or just the current time.
	 * @return boolean - Whether or not the interval has been reached, and the
	 * caller can execute the periodic event.
	 */
	public boolean advanceIfDue(Calendar otherTime) {
		long currentMillis = current.getTimeInMillis();
		Calendar ticked = new GregorianCalendar();
		ticked.setTimeInMillis(currentMillis);
		ticked.add(Calendar.SECOND, interval);
		//If args is equal or greater to ticked (the next moment of action)
		//then adjust the ticker time.
		if (otherTime.equals(ticked) || otherTime.after(ticked)) {
			start.setTimeInMillis(currentMillis);
			current.setTimeInMillis(currentMillis + (1000 * interval));
			if (interval != 3600) {// Only align current for non-hourly tickers
				alignCurrent();
			}
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * update
	 * @param t - a new time from a payload, or just the current time.
	 * @return boolean - Whether or not the interval has been reached, and the
	 * caller can execute the periodic event.  On tripping of the timer, start
	 * becomes the previous current, and current is set to t aligned to the
	 * interval.
	 */
	public boolean update(Calendar t) {
		/*
		 * Compare t to current; if t is at least one interval later, advance.
		 */
		long currentMillis = current.getTimeInMillis();
		if (debug) {
			try {
				ServerLogger.logMessage(strings[9]);
			}
			catch (Exception e) {
			}
			try {
				ServerLogger.logMessage(strings[7]+current.getTime().toString()+strings[13]+currentMillis);
			}
			catch (Exception e) {
			}
		}
		Calendar ticked = new GregorianCalendar();
		ticked.setTimeInMillis(currentMillis);
		ticked.add(Calendar.SECOND, interval);
		if (debug) {
			try {
				ServerLogger.logMessage(strings[10]+ticked.getTime().toString()+strings[2]+ticked.getTimeInMillis());
			}
			catch (Exception e) {
			}
			try {
				ServerLogger.logMessage(strings[5] + t.getTime().toString() + strings[2] + t.getTimeInMillis());
			}
			catch (Exception e) {
			}
		}
		if (t.equals(ticked) || t.after(ticked)) {
			//currentMillis is valid.  Roll current->start and reset
			start  = new GregorianCalendar();
			start.setTimeInMillis(currentMillis);
			if (debug) {
				try {
					ServerLogger.logMessage(strings[3] + start.getTime().toString() + strings[2] + start.getTimeInMillis());
				}
				catch (Exception e) {
				}
			}
			//New t is the new current
			current = new GregorianCalendar(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DATE), t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), t.get(Calendar.SECOND));
			alignCurrent();
			if (debug) {
				try {
					ServerLogger.logMessage(strings[12] + current.getTime().toString() + strings[2] + current.getTimeInMillis());
				}
				catch (Exception e) {
				}
			}
			return true;
		}
		else {
			return false;
		}

	}

	public Calendar getCurrent() {
		return current;
	}

	public Calendar getStart() {
		return start;
	}

	public int getInterval() {
		return interval;
	}

	public static void main(String[] args) throws Exception {
		int interval = 60 * Integer.parseInt(args[0]);
		String SECRET = LicenseSet.getContext();
		CalendarTicker ticker = null;
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		while(true) {
			String input = stdin.readLine();
			Calendar inputTime = null;
			if (input.equals("")) {
				inputTime = new GregorianCalendar();
			}
			else {
				//if not blank line
				int year, month, day, hours, minutes, seconds;
				//timestamp as yyyyMMddHHmmss
				year = Integer.parseInt(input.substring(0, 4));
				month = Integer.parseInt(input.substring(4, 6));
				day = Integer.parseInt(input.substring(6, 8));
				hours = Integer.parseInt(input.substring(8, 10));
				minutes = Integer.parseInt(input.substring(10, 12));
				seconds = Integer.parseInt(input.substring(12, 14));
				inputTime = new GregorianCalendar(year, month-1, day, hours, minutes, seconds);
			}
			if (!input.equals("") || SECRET == null) {
				System.out.println(strings[11]);
				System.out.println(strings[8] + inputTime.getTime().toString());
			}
			if (ticker == null) {
				ticker = new CalendarTicker(inputTime, interval);
				ticker.debug = false;
			}
			try {
				if (ticker.update(inputTime)) {
					System.out.println(strings[4]);
				}
			}
			catch (Exception e) {
				throw passException (e);
			}
			System.out.println(strings[15] +ticker.getCurrent().getTime().toString());
			System.out.println(strings[0] + ticker.getStart().getTime().toString());
			System.out.println(strings[1] + ticker.getStart().getTime().toString());
			continue;
		}
	}

	private static char[] toChars(String s) {
		char[] ca = s.toCharArray();
		if (ca.length < 2) {  // single-char strings get an extra mask
			ca[0] ^= 51;
		}
		return ca;
	}

	private static Exception passException(Exception e) {
		return e;
	}

	private static String decodeString(int n, char[] ca) {
		int length = ca.length;
		for (int i = 0; i < length; ++i) {
			char c = ca[i];
			int m;
			switch (i % 7) {
				case 0:
					m = 46;
					break;
				case 1:
					m = 27;
					break;
				case 2:
					m = 102;
					break;
				case 3:
					m = 27;
					break;
				case 4:
					m = 90;
					break;
				case 5:
					m = 17;
					break;
				default:
					m = 51;
			}
			ca[i] = (char) (c ^ (n ^ m));
		}
		return new String(ca).intern();
	}

	static {
		String[] ra = new String[16];
		int ix = 0;
		String s = "";
		int l = "".length();
		char sc = (char) 16;
		int i = -1;
		if (l == 0) { strings = ra; } else
		outer:
		while (true) {
			int n = 40;
			String segment = s.substring(++i, i + sc);
			int sni = -1;
			while (true) {
				String segStr = decodeString(n, toChars(segment));
				switch (sni) {
					case 0:
						ra[ix++] = segStr;
						if ((i += sc) < l) {
							sc = s.charAt(i);
							break;
						}
						strings = ra;
						break outer;
					default:
						ra[ix++] = segStr;
						if ((i += sc) < l) {
							sc = s.charAt(i);
							continue outer;
						}
						// switch to the second encoded block
						s = "";
						l = "".length();
						sc = (char) 9;
						i = -1;
						break;
				}
				n = 75;
				segment = s.substring(++i, i + sc);
				sni = 0;
			}
		}
	}

}
