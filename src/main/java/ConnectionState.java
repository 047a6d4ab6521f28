/*
 * Mutable record of public fields with no behaviour; code in the package reads and sets them
 * directly. Only state has an explicit initial value, 0.
 */
import com.quadetro.core.data.SectionData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class ConnectionState {
  public String path;
  public int offset;
  public int limit;
  public long written;
  public byte[] payload;
  public boolean closed;
  public Calendar createdAt;
  public long deadline;
  public int retries;
  public Long lastAccess;
  public long count;
  public SectionData position;
  /**
   * The only field given an explicit starting value.
   */
  public int state = 0;
  public byte flags;
  public StatsRecord locator;
  HashMap<String, Integer> headers;
  public long timeout;
  public long status;
  public int mode;
  public Map attributes;
}
