/*
 * Computes and advances the next run time of a recurring job and reports on it. The job repeats by
 * minutes, hours, days, listed weekdays, months or years. The schedule is built in one of two
 * ways: from a start date plus explicit minute, hour, day, month and year fields, which reset()
 * uses to find the first run, or from a saved next run plus two time zone names, which update()
 * uses to step forward one period. Both paths write the shared mutable nextRun in place and then
 * compare it with endDate to update status. alignTime and convertTimeZone are static helpers that
 * read no instance state.
 */
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

class RecurringSchedule {

	public int serialNumber;

	/**
	 * Only the first constructor sets this, and reset() reads it through copyStart().
	 */
	private GregorianCalendar startDate;

	/**
	 * Both constructors set this, and checkRange() and schedule() read it once nextRun has moved
	 * past the end.
	 */
	private GregorianCalendar endDate;

	private String period = null;

	private String amount = null;

	public String status = null;

	/**
	 * The wall-clock fields used to build run times; month is 1-based, since each use subtracts 1
	 * before handing it to Calendar.
	 */
	private byte minute;

	private byte hour;

	private byte dayOfMonth;

	private byte month;

	private short year;

	public GregorianCalendar currentTime;

	/**
	 * Every period step changes this calendar in place with set/add, so any caller holding the
	 * same object sees each move.
	 */
	public GregorianCalendar nextRun;

	public int count;

	public String description = null;

	/**
	 * Only the second constructor sets the zone names; update() dereferences localZone, so it
	 * needs a schedule built that way.
	 */
	private String localZone;

	private String remoteZone;

	private String note = null;

	public GregorianCalendar previousRun;

	public GregorianCalendar deadline;

	public long timestamp = 0L;

	/**
	 * Holds the 25 labels, period names, weekday names and messages that the methods below look up
	 * by index.
	 */
	private static final String[] strings;

	// Decodes the string table from two length-prefixed segments with different keys.
	static {
		// The table has 25 slots; a zero source length assigns the table as it stands and skips
		// the decode loop.
		String[] as = new String[25];
		int i = 0;
		String s1 = "";
		int k = "".length();
		char c = '\021';
		int i1 = -1;
		// Each segment starts with a char read as its length: c holds it, i1 moves past it, and
		// substring takes that many chars.
		if (k == 0) { strings = as; } else
		outer: while (true) {
			int key = 55;
			i1++;
			String s2 = s1.substring(i1, i1 + c);
			int j = -1;
			while (true) {
				String s3 = decryptString(key, toChars(s2));
				switch (j) {
				case 0:
					as[i++] = s3;
					if ((i1 += c) < k) {
						c = s1.charAt(i1);
						break;
					}
					strings = as;
					break outer;
				default:
					as[i++] = s3;
					if ((i1 += c) < k) {
						c = s1.charAt(i1);
						continue outer;
					}
					s1 = "";
					k = "".length();
					c = '\002';
					i1 = -1;
					break;
				}
				// Entries after the first segment are decoded with key 39 instead of 55; j = 0
				// routes them to the case that finishes the table once the input is used up.
				key = 39;
				i1++;
				s2 = s1.substring(i1, i1 + c);
				j = 0;
			}
		}
	}

	/**
	 * Builds a schedule from start/end timestamps and explicit time fields for reset(); period and
	 * amount are trimmed, so a null for either throws NullPointerException.
	 */
	RecurringSchedule(int serialNumber, String startDT, String endDT, String period, String amount, byte minute,
			byte hour, byte dayOfMonth, byte month, short year, int count, String description) {
		this.period = null;
		this.amount = null;
		this.status = null;
		this.description = null;
		this.note = null;
		this.timestamp = 0L;
		this.serialNumber = serialNumber;
		this.startDate = TimeUtil.parseDateTime(startDT);
		this.endDate = TimeUtil.parseDateTime(endDT);
		this.period = period.trim();
		this.amount = amount.trim();
		this.minute = minute;
		this.hour = hour;
		this.dayOfMonth = dayOfMonth;
		this.month = month;
		this.year = year;
		this.count = count;
		this.description = description;
	}

	/**
	 * Restores a saved schedule with its next run, previous run, deadline and two zone names, as
	 * update() needs; startDate, hour, month and year stay unset, so reset() cannot be used on
	 * this object.
	 */
	RecurringSchedule(int serialNumber, String endDT, String period, String amount, byte minute, byte dayOfMonth,
			String nextRun, String status, String note, String localZone, String remoteZone, String previousRun,
			String deadline, int count, String description) {
		this.period = null;
		this.amount = null;
		this.status = null;
		this.description = null;
		this.note = null;
		this.timestamp = 0L;
		this.serialNumber = serialNumber;
		this.endDate = TimeUtil.parseDateTime(endDT);
		this.period = period.trim();
		this.amount = amount.trim();
		this.minute = minute;
		this.dayOfMonth = dayOfMonth;
		this.nextRun = TimeUtil.parseDateTime(nextRun);
		this.status = status;
		this.note = note;
		this.localZone = localZone;
		this.remoteZone = remoteZone;
		this.previousRun = TimeUtil.parseDateTime(previousRun);
		this.deadline = TimeUtil.parseDateTime(deadline);
		this.count = count;
		this.description = description;
	}

	/**
	 * Steps a restored schedule forward one period, then checks it against the end date; an
	 * advance() failure prints a message and skips the range check.
	 */
	public void update() {
		try {
			currentTime = (GregorianCalendar) (Calendar.getInstance());
			// The shift is applied only when the zone names differ, and it maps the current time
			// from the remote zone into the local one.
			if (!localZone.equals(remoteZone)) {
				currentTime = RecurringSchedule.convertTimeZone(remoteZone, localZone, currentTime, strings[16]);
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (!advance()) {
				status = "";
				System.out.println(strings[6]);
				return;
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		checkRange();
	}

	/**
	 * Computes the first run from the start fields; on failure it prints a message and leaves
	 * previousRun, deadline and currentTime untouched.
	 */
	public void reset() {
		try {
			if (!buildStartDate()) {
				status = "";
				System.out.println(strings[15]);
				return;
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		// Calendar months are zero-based, so (1900, 0, 1) is 1 January 1900 at midnight.
		currentTime = new GregorianCalendar(1900, 0, 1, 0, 0, 0);
		previousRun = new GregorianCalendar(1900, 0, 1, 0, 0, 0);
		deadline = new GregorianCalendar(1900, 0, 1, 0, 0, 0);
		schedule();
	}

	/**
	 * After an advance, updates status when nextRun is later than endDate; with a non-null
	 * LicenseSet context the first branch falls through to that same test.
	 */
	private void checkRange() {
		String context = null;
		context = LicenseSet.getContext();
		try {
			if (period.equals("")) {
				status = "";
				if (context == null) {
					return;
				}
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			// A run exactly equal to endDate still counts as inside the range, because after() is
			// strict.
			if (!nextRun.after(endDate)) {
				return;
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		status = "";
		return;
	}

	/**
	 * Moves nextRun one period forward, by the amount for minutes, hours, days and months, to the
	 * next listed weekday for weekly, or always by one year for yearly; false means amount did not
	 * parse or the weekday list was empty or invalid.
	 */
	private boolean advance() {
		if (period.equals(strings[5])) {
			try {
				nextRun.add(Calendar.MINUTE, Integer.parseInt(amount.trim()));
			} catch (NumberFormatException e) {
				return false;
			}
		} else if (period.equals("")) {
			try {
				nextRun.add(Calendar.HOUR_OF_DAY, Integer.parseInt(amount.trim()));
			} catch (NumberFormatException e) {
				return false;
			}
		} else if (period.equals("")) {
			try {
				nextRun.add(Calendar.DAY_OF_MONTH, Integer.parseInt(amount.trim()));
			} catch (NumberFormatException e) {
				return false;
			}
		} else {
			try {
				if (period.equals("")) {
					try {
						nextRun.add(Calendar.DAY_OF_MONTH, 1);
						// Adding one day first means the current run day is never chosen again;
						// for example, from a Monday with days {2, 4} it moves to Wednesday.
						if (!RecurringSchedule.advanceToWeekdays(nextRun, amount)) {
							return false;
						}
						return true;
					} catch (NumberFormatException e) {
						throw RecurringSchedule.wrapError(e);
					}
				}
			} catch (NumberFormatException e) {
				throw RecurringSchedule.wrapError(e);
			}
			if (period.equals("")) {
				try {
					// Stepping from day 1 keeps the month arithmetic independent of the current
					// day; clampDay then restores the wanted day, so dayOfMonth 31 gives 31
					// January, 28 or 29 February, then 31 March.
					nextRun.set(Calendar.DAY_OF_MONTH, 1);
					nextRun.add(Calendar.MONTH, Integer.parseInt(amount.trim()));
					RecurringSchedule.clampDay(nextRun, dayOfMonth);
				} catch (NumberFormatException e) {
					return false;
				}

			} else {
				try {
					if (period.equals("")) {
						nextRun.set(Calendar.DAY_OF_MONTH, 1);
						nextRun.add(Calendar.YEAR, 1);
						RecurringSchedule.clampDay(nextRun, dayOfMonth);
					}
				} catch (NumberFormatException e) {
					throw RecurringSchedule.wrapError(e);
				}
			}
		}
		return true;
	}

	/**
	 * Used after reset(): it sets status, and for a recognised period sets it again once the first
	 * run already lies past endDate.
	 */
	private void schedule() {
		try {
			status = "";
			// only a known period goes on to the range check
			if (!period.equals(strings[5]) && !period.equals("") && !period.equals("") && !period.equals("")
					&& !period.equals("") && !period.equals(""))
				return;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (!nextRun.after(endDate)) {
				return;
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		status = "";
		return;
	}

	/**
	 * Puts the first run at or after the truncated start date into nextRun, by period: it sets the
	 * period's time fields on the start, and if that falls before the start, moves one unit
	 * forward. For example, with a start at 10:40 and minute 30, the hourly branch first gives
	 * 10:30, which is earlier, so it returns 11:30.
	 */
	private boolean buildStartDate() {
		String context = null;
		context = LicenseSet.getContext();
		try {
			if (period.equals("")) {
				// The one-off case builds the run directly from year, month, day, hour and minute,
				// and ignores startDate.
				nextRun = new GregorianCalendar(year, month - 1, dayOfMonth, hour, minute);
				if (context == null) {
					return true;
				}
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		GregorianCalendar start = copyStart();
		try {
			nextRun = TimeUtil.truncateSeconds(start);
			// This period runs exactly at the start time, so no fields are adjusted.
			if (period.equals(strings[12])) {
				return true;
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (period.equals("")) {
				nextRun.set(Calendar.MINUTE, minute);
				// A candidate equal to the start is accepted, because after() is strict.
				if (!start.after(nextRun)) {
					return true;
				}
				try {
					nextRun.add(Calendar.HOUR_OF_DAY, 1);
					if (context == null)
						return true;
				} catch (NumberFormatException e) {
					throw RecurringSchedule.wrapError(e);
				}
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (period.equals("")) {
				nextRun.set(Calendar.HOUR_OF_DAY, hour);
				nextRun.set(Calendar.MINUTE, minute);
				if (!start.after(nextRun)) {
					return true;
				}
				try {
					nextRun.add(Calendar.DAY_OF_MONTH, 1);
					if (context == null)
						return true;
				} catch (NumberFormatException e) {
					throw RecurringSchedule.wrapError(e);
				}
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			// Moves to the first listed weekday on or after the start day and then fixes the time;
			// if that moment has already passed, it moves on a day and finds the next listed
			// weekday, returning false when the list is empty or unreadable.
			if (period.equals("")) {
				if (!RecurringSchedule.advanceToWeekdays(nextRun, amount))
					return false;
				nextRun.set(Calendar.HOUR_OF_DAY, hour);
				nextRun.set(Calendar.MINUTE, minute);
				if (!start.after(nextRun)) {
					return true;
				}
				nextRun.add(Calendar.DAY_OF_MONTH, 1);
				if (RecurringSchedule.advanceToWeekdays(nextRun, amount))
					return true;
				return false;
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			// Clamping handles a dayOfMonth larger than the start month, such as 31 in April,
			// which becomes the 30th.
			if (period.equals("")) {
				RecurringSchedule.clampDay(nextRun, dayOfMonth);
				nextRun.set(Calendar.HOUR_OF_DAY, hour);
				nextRun.set(Calendar.MINUTE, minute);
				if (!start.after(nextRun)) {
					return true;
				}
				try {
					nextRun.add(Calendar.MONTH, 1);
					RecurringSchedule.clampDay(nextRun, dayOfMonth);
					if (context == null)
						return true;
				} catch (NumberFormatException e) {
					throw RecurringSchedule.wrapError(e);
				}
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (period.equals("")) {
				// Day 1 is set before the month so that setting a month shorter than the current
				// day cannot roll over into the following month.
				nextRun.set(Calendar.DAY_OF_MONTH, 1);
				nextRun.set(Calendar.MONTH, month - 1);
				RecurringSchedule.clampDay(nextRun, dayOfMonth);
				nextRun.set(Calendar.HOUR_OF_DAY, hour);
				nextRun.set(Calendar.MINUTE, minute);
				if (!start.after(nextRun)) {
					return true;
				}
				try {

					nextRun.set(Calendar.DAY_OF_MONTH, 1);
					nextRun.add(Calendar.YEAR, 1);
					RecurringSchedule.clampDay(nextRun, dayOfMonth);
					return true;
				} catch (NumberFormatException e) {
					throw RecurringSchedule.wrapError(e);
				}
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		return true;
	}

	private GregorianCalendar copyStart() {
		GregorianCalendar now = (GregorianCalendar) (Calendar.getInstance());
		return TimeUtil.truncateSeconds(startDate);
	}

	/**
	 * Sets the day of month to the requested day, or to the month's last day if it is larger; for
	 * example, day 31 in February 2023 gives 28. With a non-null context, a valid day is set and
	 * then overwritten with the last day.
	 */
	private static GregorianCalendar clampDay(GregorianCalendar calendar, int day) {
		int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String context = null;
		context = LicenseSet.getContext();
		try {
			if (day <= lastDay) {
				calendar.set(Calendar.DAY_OF_MONTH, day);
				if (context == null)
					return calendar;
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			calendar.set(Calendar.DAY_OF_MONTH, lastDay);
			return calendar;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
	}

	/**
	 * Prints day, 1-based month, year, hour, minute and the DAY_OF_WEEK number (1 to 7), with
	 * separators taken from the literals.
	 */
	private static void printDate(GregorianCalendar calendar) {
		System.out.println(calendar.get(Calendar.DAY_OF_MONTH) + "" + (calendar.get(Calendar.MONTH) + 1) + "" + calendar.get(Calendar.YEAR) + " "
				+ calendar.get(Calendar.HOUR_OF_DAY) + "" + calendar.get(Calendar.MINUTE) + " " + calendar.get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * Leaves calendar on its current day if that weekday is listed; otherwise moves it forward to
	 * the nearest listed weekday, wrapping into the next week. Returns false, without moving, for
	 * an empty or invalid list.
	 */
	private static boolean advanceToWeekdays(GregorianCalendar calendar, String days) {
		Vector weekdays = RecurringSchedule.parseWeekdays(days);
		try {
			if (weekdays.isEmpty())
				return false;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		try {
			if (weekdays.contains(new Integer(weekday)))
				return true;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		// Sorting is needed because findNextDay returns the first entry greater than today and
		// nextWeekday falls back to the smallest entry. For example, with {2, 4} on a Thursday
		// (5), nothing is greater, so it wraps to 2.
		Collections.sort(weekdays);
		RecurringSchedule.advanceToDay(calendar, RecurringSchedule.nextWeekday(weekday, weekdays));
		return true;
	}

	/**
	 * Walks forward one day at a time, so the target is at most six days ahead; a non-null context
	 * stops the loop without moving.
	 */
	private static GregorianCalendar advanceToDay(GregorianCalendar calendar, int weekday) {
		String context = null;
		context = LicenseSet.getContext();
		try {
			while (calendar.get(Calendar.DAY_OF_WEEK) != weekday) {
				if (context != null)
					break;
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		return calendar;
	}

	/**
	 * A -1 from findNextDay means no listed day comes later this week, so the first (smallest)
	 * entry is used, which advanceToDay reaches in the following week.
	 */
	private static int nextWeekday(int weekday, Vector weekdays) {
		int next = RecurringSchedule.findNextDay(weekday, weekdays);
		if (next == -1)
			next = ((Integer) weekdays.firstElement()).intValue();
		return next;
	}

	/**
	 * Expects an ascending list and returns the first day strictly after weekday, or -1 when none
	 * is; a non-null context returns the first entry whatever its value.
	 */
	private static int findNextDay(int weekday, Vector weekdays) {
		String context = null;
		context = LicenseSet.getContext();
		Iterator iterator = weekdays.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Integer day = (Integer) iterator.next();
			try {
				if (context != null)
					return day.intValue();
				if (day.intValue() <= weekday)
					continue;
				return day.intValue();
			} catch (NumberFormatException e) {
				throw RecurringSchedule.wrapError(e);
			}
		} while (context == null);
		return -1;
	}

	/**
	 * Maps each token to its DAY_OF_WEEK number; one unknown name clears the list and returns it
	 * empty, so callers treat the whole input as invalid.
	 */
	private static Vector parseWeekdays(String days) {
		String context = null;
		context = LicenseSet.getContext();
		StringTokenizer tokenizer = new StringTokenizer(days.trim(), "");
		Vector weekdays = new Vector();
		do {
			if (!tokenizer.hasMoreTokens())
				break;
			String name = tokenizer.nextToken().trim();
			Integer day = new Integer(RecurringSchedule.dayNumber(name));
			try {
				if (day.intValue() == -1) {
					weekdays.clear();
					return weekdays;
				}
			} catch (NumberFormatException e) {
				throw RecurringSchedule.wrapError(e);
			}
			weekdays.add(day);
		} while (context == null);
		return weekdays;
	}

	/**
	 * Returns the Calendar.DAY_OF_WEEK value for a weekday name, from 1 for Sunday to 7 for
	 * Saturday, or -1 for any other text; matching is exact and case-sensitive.
	 */
	private static int dayNumber(String name) {
		try {
			if (name.equals(strings[18]))
				return 1;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (name.equals(strings[24]))
				return 2;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (name.equals(strings[8]))
				return 3;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (name.equals(strings[1]))
				return 4;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (name.equals(strings[19]))
				return 5;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (name.equals(strings[21]))
				return 6;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		try {
			if (name.equals(strings[23]))
				return 7;
		} catch (NumberFormatException e) {
			throw RecurringSchedule.wrapError(e);
		}
		return -1;
	}

	/**
	 * Writes one log line through ServerLogger of status, start and end, period, amount, the time
	 * fields, currentTime and nextRun, each after a label from the string table.
	 */
	public void serialize() {

		ServerLogger.logMessage((new StringBuilder()).append(strings[2]).append(serialNumber).append(strings[13]).append(status)
				.append(strings[7]).append(TimeUtil.formatFullTimestamp(startDate)).append(strings[3])
				.append(TimeUtil.formatFullTimestamp(endDate)).append(strings[4]).append(period).append(strings[0])
				.append(amount).append(strings[17]).append(minute).append(strings[14]).append(hour).append(strings[10])
				.append(dayOfMonth).append(strings[20]).append(month).append(strings[11]).append(year)
				.append(strings[9]).append(TimeUtil.formatFullTimestamp(currentTime)).append(strings[22])
				.append(TimeUtil.formatFullTimestamp(nextRun)).toString());
	}

	/**
	 * Moves a wall-clock time from one zone to another by formatting it, parsing it with layout,
	 * and adding the difference between the two zones' UTC offsets at that instant. For example,
	 * going from an offset of +1h to +3h adds two hours. The result is then parsed back through
	 * TimeUtil.
	 */
	public static GregorianCalendar convertTimeZone(String fromZone, String toZone, GregorianCalendar time,
			String layout) {
		SimpleDateFormat format = new SimpleDateFormat(layout);
		String timestamp = TimeUtil.formatFullTimestamp(time);
		TimeZone from = TimeZone.getTimeZone(fromZone);
		TimeZone to = TimeZone.getTimeZone(toZone);
		Date date = format.parse(timestamp, new ParsePosition(0));
		int fromOffset = from.getOffset(date.getTime());
		String newDate = format.format(new Date(date.getTime() + to.getOffset(date.getTime()) - fromOffset));
		return TimeUtil.parseDateTime(newDate);
	}

	/**
	 * Returns, as a formatted timestamp, the latest period boundary at or before calendar, using
	 * reference for the seconds and the boundary's time fields; for a weekday period it returns
	 * null when amount is not a valid weekday list.
	 */
	public static String alignTime(GregorianCalendar calendar, String reference, String period, String amount) {
		GregorianCalendar aligned = TimeUtil.truncateSeconds(calendar);
		GregorianCalendar referenceTime = TimeUtil.parseDateTime(reference);
		aligned.set(Calendar.SECOND, referenceTime.get(Calendar.SECOND));
		String context = null;
		context = LicenseSet.getContext();
		align: {
			try {
				if (period.equals(strings[5])) {
					// Integer division rounds the minute down to a multiple of amount: minute 47
					// with amount 15 gives 3 × 15 = 45. An amount of 0 throws ArithmeticException,
					// and a non-numeric one throws NumberFormatException.
					int steps = aligned.get(Calendar.MINUTE) / Integer.parseInt(amount);
					try {
						aligned.set(Calendar.MINUTE, steps * Integer.parseInt(amount));
						if (context == null)
							break align;
					} catch (NumberFormatException e) {
						throw RecurringSchedule.wrapError(e);
					}
				}
			} catch (NumberFormatException e) {
				throw RecurringSchedule.wrapError(e);
			}
			try {
				if (period.equals("")) {
					aligned.set(Calendar.MINUTE, referenceTime.get(Calendar.MINUTE));
					// Setting the reference minute can land after the input time within the same
					// hour, so it steps back one hour; each later branch does the same with its
					// own unit.
					if (!aligned.after(calendar))
						break align;
					try {
						aligned.add(Calendar.HOUR_OF_DAY, -1);
						if (context == null)
							break align;
					} catch (NumberFormatException e) {
						throw RecurringSchedule.wrapError(e);
					}
				}
			} catch (NumberFormatException e) {
				throw RecurringSchedule.wrapError(e);
			}
			try {
				if (period.equals("")) {
					aligned.set(Calendar.MINUTE, referenceTime.get(Calendar.MINUTE));
					aligned.set(Calendar.HOUR_OF_DAY, referenceTime.get(Calendar.HOUR_OF_DAY));
					if (!aligned.after(calendar))
						break align;
					try {
						aligned.add(Calendar.DAY_OF_MONTH, -1);
						if (context == null)
							break align;
					} catch (NumberFormatException e) {
						throw RecurringSchedule.wrapError(e);
					}
				}
			} catch (NumberFormatException e) {
				throw RecurringSchedule.wrapError(e);
			}
			try {
				if (period.equals("")) {
					// advanceToWeekdays only moves forward, so a listed day that is later than
					// calendar is pulled back a full week to keep the result at or before it.
					if (RecurringSchedule.advanceToWeekdays(aligned, amount)) {
						aligned.set(Calendar.MINUTE, referenceTime.get(Calendar.MINUTE));
						aligned.set(Calendar.HOUR_OF_DAY, referenceTime.get(Calendar.HOUR_OF_DAY));
						if (!aligned.after(calendar))
							break align;
						try {
							aligned.add(Calendar.DAY_OF_MONTH, -7);
							if (context == null)
								break align;
						} catch (NumberFormatException e) {
							throw RecurringSchedule.wrapError(e);
						}
					} else {
						return null;
					}
				}
			} catch (NumberFormatException e) {
				throw RecurringSchedule.wrapError(e);
			}
			try {
				if (period.equals("")) {
					aligned.set(Calendar.MINUTE, referenceTime.get(Calendar.MINUTE));
					aligned.set(Calendar.HOUR_OF_DAY, referenceTime.get(Calendar.HOUR_OF_DAY));
					aligned.set(Calendar.DAY_OF_MONTH, referenceTime.get(Calendar.DAY_OF_MONTH));
					if (!aligned.after(calendar))
						break align;
					try {
						// After stepping back a month, the reference day is clamped again, so a
						// reference day of 31 gives the 30th in a 30-day month.
						aligned.add(Calendar.MONTH, -1);
						RecurringSchedule.clampDay(aligned, referenceTime.get(Calendar.DAY_OF_MONTH));
						if (context == null)
							break align;
					} catch (NumberFormatException e) {
						throw RecurringSchedule.wrapError(e);
					}
				}
			} catch (NumberFormatException e) {
				throw RecurringSchedule.wrapError(e);
			}
			try {
				if (!period.equals(""))
					break align;
				aligned.set(Calendar.MINUTE, referenceTime.get(Calendar.MINUTE));
				aligned.set(Calendar.HOUR_OF_DAY, referenceTime.get(Calendar.HOUR_OF_DAY));
				aligned.set(Calendar.DAY_OF_MONTH, referenceTime.get(Calendar.DAY_OF_MONTH));
				aligned.set(Calendar.MONTH, referenceTime.get(Calendar.MONTH));
				if (!aligned.after(calendar))
					break align;
				try {
					aligned.add(Calendar.YEAR, -1);
					RecurringSchedule.clampDay(aligned, referenceTime.get(Calendar.DAY_OF_MONTH));
				} catch (NumberFormatException e) {
					throw RecurringSchedule.wrapError(e);
				}
			} catch (NumberFormatException e) {
				throw RecurringSchedule.wrapError(e);
			}
		}
		return TimeUtil.formatFullTimestamp(aligned);
	}

	public static void main(String args[]) {
		GregorianCalendar calendar = null;
		System.out.println(TimeUtil.formatFullTimestamp(calendar));
	}

	/**
	 * Returns the exception unchanged, so every throw of its result rethrows the original
	 * NumberFormatException.
	 */
	private static NumberFormatException wrapError(NumberFormatException ex) {
		return ex;
	}

	/**
	 * Flips bit 0x20 of the only char of a one-char input; longer inputs pass through as they are,
	 * and an empty input throws ArrayIndexOutOfBoundsException at arr[0].
	 */
	private static char[] toChars(String input) {
		char[] arr = input.toCharArray();
		if (arr.length < 2) {
			arr[0] ^= 32;
		}
		return arr;
	}

	// XORs each char with the seed and a 7-step rotating mask.
	private static String decryptString(int seed, char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 107;
				break;
			case 1:
				mask = 30;
				break;
			case 2:
				mask = 22;
				break;
			case 3:
				mask = 103;
				break;
			case 4:
				mask = 35;
				break;
			case 5:
				mask = 48;
				break;
			default:
				mask = 32;
				break;
			}
			// The mask cycles every 7 positions and is combined with the seed; for example,
			// position 8 uses mask 30, and with seed 55 the char is XORed with 55 ^ 30 = 41.
			// Applying the same seed a second time gives back the input.
			chars[i] ^= (seed ^ mask);
		}
		String s = new String(chars);
		return s.intern();
	}
}
