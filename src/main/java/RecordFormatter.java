/*
 * Declares formatting of a named value into a string from two sets, an array of times and a
 * calendar. A variant is limited by four int bounds, and there are methods to map a code and to
 * assign a value to one.
 */
import java.util.Calendar;
import java.util.Set;

public interface RecordFormatter {
   public String formatRecord(String name, Object value, Set firstSet, Set secondSet, long[] times, Calendar calendar) throws Exception;
   public String[] formatTimes(long[] times, Calendar calendar) throws Exception;
   public String formatRecordRange(String name, Object value, Set firstSet, Set secondSet, long[] times, Calendar calendar, int start, int end, int from, int to) throws Exception;
   public int mapCode(int code);
   public void assignValue(int code,int value);
}
