import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// Date and time texts of the program's files and messages.
class TimeUtil {
    // A time as a mail's Date header gives it (RFC 5322), with the zone's offset: "Tue, 4 Mar 2025 09:05:00 +0100".
    static String formatWithOffset(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
