/*
 * Plain mutable holder for a key/value pair with start time, interval, retry count, mode character
 * and expiry.
 */
import java.util.Calendar;

class TaskRecord {
    public String key = "";
    public String value = "";
    public long startTime = 0L;
    public long interval = 1L;
    public int retries = 0;
    public char mode = 'S';
    public Calendar expiry = null;
}
