/*
 * Plain mutable holder for a title, counters, timestamp, version, flags, state, date and raw
 * bytes.
 */
import java.util.Calendar;

class FileRecord {
    public String title = "";
    public int count = 0;
    public long timestamp = 0L;
    public int version = 1;
    public int flags = 0;
    public int state = 0;
    public Calendar date = null;
    public byte[] data = null;
}
