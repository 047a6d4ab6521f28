import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

// Date helpers: the full time stamp (yyyy-MM-dd HH:mm:ss) that file names, logs and schedules use and parse back,
// its month part, the Date header of a mail (RFC 5322), and the short names of the months.
class TimeUtil {
    private static final String[] MONTHS = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();

    // The time stamp of a calendar, or of now when there is none.
    static String formatFullTimestamp(GregorianCalendar calendar) {
        return format("yyyy-MM-dd HH:mm:ss", calendar == null ? new GregorianCalendar() : calendar);
    }

    static String formatMonthYear(Calendar calendar) {
        return format("yyyy-MM", calendar);
    }

    // A copy of the calendar with its seconds and milliseconds cleared.
    static GregorianCalendar truncateSeconds(GregorianCalendar calendar) {
        GregorianCalendar copy = (GregorianCalendar) calendar.clone();
        copy.set(Calendar.SECOND, 0);
        copy.set(Calendar.MILLISECOND, 0);
        return copy;
    }

    // Reads a full time stamp back; null when the text is not one.
    static GregorianCalendar parseDateTime(String text) {
        if (text == null)
            return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setLenient(false);
        java.util.Date date = format.parse(text.trim(), new ParsePosition(0));
        if (date == null)
            return null;
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar;
    }

    // The date with its offset from UTC, as a mail's Date header writes it.
    static String formatWithOffset(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    // The short name of a month counted from 0 (jan .. dec).
    static String nameOf(int month) {
        return MONTHS[month].toLowerCase(Locale.ENGLISH);
    }

    // The month, counted from 0, that a short name stands for; -1 for no month.
    static int codeOf(String name) {
        for (int month = 0; month < 12; month++) {
            if (MONTHS[month].equalsIgnoreCase(name))
                return month;
        }
        return -1;
    }

    private static String format(String pattern, Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
