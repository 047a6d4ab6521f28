import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

// Date and time texts of the program's files and messages.
class TimeUtil {
    // A time as a mail's Date header gives it (RFC 5322), with the zone's offset: "Tue, 4 Mar 2025 09:05:00 +0100".
    static String formatWithOffset(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    // A full time stamp, "2025-03-04 09:05:00": its first 13, 10 and 4 characters give the hour, the day and the year.
    static String formatFullTimestamp(GregorianCalendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    // The month and year of a time: "March 2025".
    static String formatMonthYear(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    // A copy of the time with its seconds and milliseconds set to zero.
    static GregorianCalendar truncateSeconds(GregorianCalendar calendar) {
        GregorianCalendar copy = (GregorianCalendar) calendar.clone();
        copy.set(Calendar.SECOND, 0);
        copy.set(Calendar.MILLISECOND, 0);
        return copy;
    }

    // The number of a month from its English name (0 for January), -1 for a text that names none.
    static int codeOf(String month) {
        String[] names = DateFormatSymbols.getInstance(Locale.US).getMonths();
        for (int i = 0; i < 12; i++) {
            if (names[i].equalsIgnoreCase(month)) {
                return i;
            }
        }
        return -1;
    }
}
