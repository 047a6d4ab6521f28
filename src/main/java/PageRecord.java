import com.quadetro.core.data.Resource;
import com.quadetro.core.data.SectionData;
import com.quadetro.digitoll.common.SectionTypes;

import java.util.Calendar;
import java.util.HashMap;

class PageRecord
{
  public long objectId;
  public long lastTime;
  public int version;
  public String name;
  public String alias;
  public String address;
  public int kind;
  public String title;
  public int code;
  public String detail;
  public byte flags;
  public boolean pending;
  public int level;
  public String path;
  public String query;
  public int count;
  public int limit;
  public int step;
  public int offset;
  public byte mode;
  public int retries;
  public boolean dirty;
  public boolean locked;
  public boolean loaded;
  public boolean synced;
  public boolean stale;
  public boolean active;
  public byte phase;
  public boolean changed;
  public int checkA;
  public int checkB;
  public int pendingCount;
  public int errorCount;
  public int retryCount;
  public long startTime;
  public HashMap<Integer, SectionData> sections;
  public long bitmask;
  public int revision;
  public byte state;
  public HashMap<Integer, Calendar> times;
  public HashMap<Integer, Long> stamps;
  public HashMap<Integer, Long> masks;
  public HashMap<Integer, byte[]> payloads;
  public HashMap<Integer, HashMap<String, Integer>> counters;
  public HashMap<Integer, Integer> versions;
  public HashMap<String, CounterMap> requests;
  public int generation;
  public HashMap<Long, Histogram> cache;
  public CalendarTicker owner;
  public long timeBase;
  // What RecordCache writes of the record: its stamp, parent, place, priority and flags.
  public long stamp;
  public long parentId;
  public int parentVersion;
  public int x;
  public int y;
  public int priority;
  public boolean visible;
  public boolean shared;
  public boolean archived;
  public boolean published;
  public boolean indexed;
  private static final String[] strings;

  
  public PageRecord()
  {
    objectId = 0L;
    lastTime = 0L;
    version = 1;
    name = "";
    alias = "";
    
    path = "";
    query = "";
    count = 0;
        limit = 5;
        step = 1;
        offset = 0;
        mode = 2;
        retries = 0;
        pending = false;
        level = 0;
        kind = 0;
        title = "";
        code = 0;
        detail = "";
        address = "";
        flags = 0;
    bitmask = 0L;
    revision = 0;
    state = 0;
    times = new HashMap(1);
    stamps = new HashMap(1);
    masks = new HashMap(1);
    payloads = new HashMap(1);
    counters = new HashMap(1);
    versions = new HashMap(1);
    requests = new HashMap(1);
    generation = 0;
    cache = null;
    sections = new HashMap();
  }
  
  public int getLevel() {
    return level;
  }
  
  public int getKind() {
    return kind;
  }
  
  public String getTitle() {
    return title;
  }
  
  public int getCode() {
    return code;
  }
  
  public String getDetail() {
    return detail;
  }
  
  public String getAddress() {
    return address;
  }
  
  public String getName() {
    return name;
  }
  
  public String getAlias() {
    return alias;
  }
  
  public String getPath() {
    return path;
  }
  
  public String getQuery() {
    return query;
  }
  
  public int getCount() {
    return count;
  }
  
  public int getLimit() {
    return limit;
  }
  
  public int getStep() {
    return step;
  }
  
  public int getOffset() {
    return offset;
  }
  
  public byte getMode() {
    return mode;
  }
  
  public int getRetries() {
    return retries;
  }
  
  public void setLevel(int value) {
    level = value;
  }
  
  public void setKind(int value) {
    kind = value;
  }
  
  public void setTitle(String value) {
    title = value;
  }
  
  public void setCode(int value) {
    code = value;
  }
  
  public void setDetail(String value) {
    detail = value;
  }
  
  public void setAddress(String value) {
    address = value;
  }
  
  public void setName(String value) {
    name = value;
  }
  
  public void setAlias(String value) {
    alias = value;
  }
  
  public void setPath(String value) {
    path = value;
  }
  
  public void setQuery(String value) {
    query = value;
  }
  
  public void setCount(int value) {
    count = value;
  }
  
  public void setLimit(int value) {
    limit = value;
  }
  
  public void setStep(int value) {
    step = value;
  }
  
  public void setOffset(int value) {
    offset = value;
  }
  
  public void setMode(byte value) {
    mode = value;
  }
  
  public void setRetries(int value) {
    retries = value;
  }
  
  public long getBitmask() {
    return bitmask;
  }
  
  public void setBitmask(long value) {
    bitmask = value;
  }
  
  public int getRevision() {
    return revision;
  }
  
  public void setRevision(int value) {
    revision = value;
  }
  
  public long getObjectId() {
    return objectId;
  }
  
  public String getObjectIdText() {
    return new IpAddress(objectId).toString();
  }
  
  public void setObjectId(long value)
  {
    objectId = value;
  }
  
  public long getLastTime() {
    return lastTime;
  }
  
  public void setLastTime(long value) {
    lastTime = value;
  }
  
  public int getVersion() {
    return version;
  }
  
  public void setVersion(int value) {
    version = value;
  }
  
  public void copyFrom(PageRecord other)
  {
    objectId = other.objectId;
    name = other.name;
    alias = other.alias;
    path = other.path;
    query = other.query;
    count = other.count;
    limit = other.limit;
        step = other.step;
        offset = other.offset;
        mode = other.mode;
        retries = other.retries;
        checkA = other.checkA;
        checkB = other.checkB;
    
    bitmask = other.bitmask;
    revision = other.revision;
    lastTime = other.lastTime;
    
    version = other.version;
  }
  
  public boolean matches(PageRecord other)
  {
    try
    {
      return (name.equals(other.name)) && (path.equals(other.path)) && (query.equals(other.query)) && (count == other.count) && (limit == other.limit) && (step == other.step);
    }
    catch (Exception localException)
    {
      return false;
    }
  }
  
  public Calendar getTime(int section)
  {
    return times.get(new Integer(section));
  }
  
  public void putTime(int section, Calendar calendar)
  {
    times.put(new Integer(section), calendar);
  }
  
  public long getStamp(int section)
  {
    if (section > 0) {
      return stamps.get(new Integer(section)).longValue();
    }
    return -1L;
  }
  
  public void putStamp(int section, long stamp)
  {
    stamps.put(new Integer(section), new Long(stamp));
  }
  
  public long mergeStamp(int section, Calendar calendar, long mask, RecordCache recordCache)
  {
    String strContext = LicenseSet.getContext();

    Integer key = new Integer(section);

    Calendar time = times.get(key);

    // Without a time of its own, the section takes over the state of the cached copy of this record.
    if (time == null) {
      PageRecord cached = (PageRecord)recordCache.get(new Long(getObjectId()));
      if (cached != null) {
        Calendar cachedTime = cached.times.get(key);
        if (cachedTime != null) {
          time = cachedTime;
          times.put(key, cachedTime);
          payloads.put(key, cached.payloads.get(key));
          counters.put(key, cached.counters.get(key));
          versions.put(key, cached.versions.get(key));
          masks.put(key, cached.masks.get(key));
          stamps.put(key, cached.stamps.get(key));
          Server.logger.log(strings[12] + new IpAddress(getObjectId()) + strings[6] + section + strings[17] + cached.stamps.get(key));
        }
      }
    }
    
    Long stamp = stamps.get(key);
    Long merged;
    // Still within the same hour as the stored time.
    if ((time != null) && 
      (calendar.get(Calendar.HOUR_OF_DAY) == time.get(Calendar.HOUR_OF_DAY)) && (calendar.get(Calendar.DAY_OF_MONTH) == time.get(Calendar.DAY_OF_MONTH)) && (calendar.get(Calendar.MONTH) == time.get(Calendar.MONTH)) && (calendar.get(Calendar.YEAR) == time.get(Calendar.YEAR))) {
      if (stamp == null) {
        Server.logger.log(strings[9] + section + strings[19] + mask);
        merged = masks.get(key);

        if (merged == null)
          merged = new Long(mask);
        else
          merged = new Long(merged.longValue() | mask);
        masks.put(key, merged);

        stamps.put(key, merged);
        stamp = merged;

        payloads.put(key, null);
        counters.put(key, null);
        
        versions.put(key, new Integer(0));
      }
      
      return stamp.longValue();
    }
    
    times.put(key, calendar);
    payloads.put(key, null);

    counters.put(key, null);
    
    versions.put(key, new Integer(0));
    
    merged = masks.get(key);
    
    if (merged == null) {
      merged = new Long(mask);
    } else {
      merged = new Long(merged.longValue() | mask);
    }
    
    // More than an hour past the server time: keep the bits of the previous stamp.
    if ((stamp != null) && (
      (calendar.getTime().getTime() - Server.serverTime.getTime().getTime()) / 1000L > 3600L)) {
      merged = new Long(stamp.longValue() | merged.longValue());
    }
    
    masks.put(key, merged);

    stamps.put(key, merged);
    
    return merged.longValue();
  }
  
  public void queueUpdate(int section, int minCapacity) {
    String strContext = LicenseSet.getContext();
    Integer key = new Integer(section);
    Long mask = masks.get(key);
    if (mask == null) {
      masks.put(key, new Long(0L));
    }
    if (phase > 0) {
      if (requests.get(section + strings[8]) == null) {
        CounterMap request = new CounterMap(5000, strings[7] + new IpAddress(objectId).toString() + strings[15] + section + strings[2]);

        request.setTimestamp(objectId);
        request.setLastIndex(section);
        request.setMode(0);
        request.count = 0;
        
        request.setMinCapacity(minCapacity);
        request.flags = 1;
        requests.put(section + strings[2], request);
      }
      
      SectionData sectionData = sections.get(section);
      if (sectionData == null) {
        sectionData = new SectionData(objectId, section, (byte)0, 0L);

        sections.put(section, sectionData);
      }
      
      mapResources:
      {
        if (((sectionData.bitmask & 8L) == 0L) || (sectionData.resources.size() == 0)) {
          if (SectionTypes.typeOf(section) == 4) {
            Resource first = Server.statuses.get(strings[10]);

            sectionData.resources.put(strings[4], first);
            Resource second = Server.statuses.get(strings[5]);

            sectionData.resources.put(strings[22], second);
            if (strContext == null) break mapResources;
          }
          Resource first = Server.statuses.get(strings[1]);

          sectionData.resources.put(strings[18], first);
          Resource second = Server.statuses.get(strings[11]);

          sectionData.resources.put(strings[3], second);
        }
      }
      if (SectionTypes.typeOf(section) == 4) {
        queueRequest(section, 10007, minCapacity);
        if (strContext != null) {
          queueRequest(section, 10008, minCapacity);
        }
      } else {
        queueRequest(section, 10008, minCapacity);
      }
    }
    
    if (requests.get(section + strings[21]) == null) {
      CounterMap request = new CounterMap(5000, strings[13] + new IpAddress(objectId).toString() + strings[14] + section + strings[16]);

      request.setTimestamp(objectId);
      request.setLastIndex(section);
      request.setMode(0);
      request.count = 0;
      
      request.setMinCapacity(minCapacity);
      request.flags = 0;
      requests.put(section + strings[16], request);
      
      if (Server.isEnabled(4) == true) {
        if ((sections != null) && (sections.size() > 0)) {
          SectionData sectionData = sections.get(new Integer(section));
          
          if ((sectionData == null) || ((sectionData.type != 3) && (sectionData.type != 4))) {
            return;
          }
          
          queueSections(sectionData, section, minCapacity);
          
          if (requests.get(section + strings[23]) == null) {
            CounterMap extraRequest = new CounterMap(5000, strings[13] + new IpAddress(objectId).toString() + strings[14] + section + strings[20]);

            extraRequest.setTimestamp(objectId);
            extraRequest.setLastIndex(section);
            extraRequest.setMode(0);
            extraRequest.count = 0;
            
            extraRequest.setMinCapacity(minCapacity);
            extraRequest.flags = 2;
            requests.put(section + strings[20], extraRequest);
          }
        }
      }
    }
  }
  
  public CounterMap createRequest(int section, int kind, int minCapacity)
  {
    String requestKey = section + "" + kind;

    CounterMap request = new CounterMap(5000, strings[13] + new IpAddress(objectId).toString() + strings[14] + requestKey);

    request.setTimestamp(objectId);
    request.setLastIndex(section);
    request.setMode(0);
    request.count = 0;
    
    request.setMinCapacity(minCapacity);
    request.flags = (byte)kind;
    requests.put(requestKey, request);
    
    return request;
  }
  
  public void queueSections(SectionData sectionData, int section, int minCapacity)
  {
    int requestId = 0;
    byte sectionType = SectionTypes.typeOf(section);
    boolean hasContext = false;
    String strContext = LicenseSet.getContext();
    
    if (strContext != null) {
      hasContext = true;
    }
    
    if ((sectionData.bitmask & 1L) > 0L) {
      if (sectionType == 4) {
        requestId = 10001;
        if (hasContext) requestId = 10002;
      } else {
        requestId = 10002;
      }
      queueRequest(section, requestId, minCapacity);
    }
    
    if ((sectionData.bitmask & 2L) > 0L) {
      if (sectionType == 4) {
        requestId = 10003;
        if (hasContext) requestId = 10004;
      } else {
        requestId = 10004;
      }
      queueRequest(section, requestId, minCapacity);
    }
    
    if ((sectionData.bitmask & 4L) > 0L) {
      if (sectionType == 4) {
        requestId = 10005;
        if (hasContext) requestId = 10006;
      } else {
        requestId = 10006;
      }
      queueRequest(section, requestId, minCapacity);
    }
    
    if ((sectionData.bitmask & 0x100L) > 0L) {
      if (sectionType == 4) {
        requestId = 10017;
        if (hasContext) requestId = 10018;
      } else {
        requestId = 10018;
      }
      queueRequest(section, requestId, minCapacity);
    }
  }
  
  public void queueRequest(int section, int requestId, int minCapacity) {
    if (requests.get(section + "" + requestId) == null) {
      CounterMap request = new CounterMap(1000, strings[0] + new IpAddress(objectId).toString() + strings[14] + requestId);

      request.setTimestamp(objectId);
      request.setLastIndex(requestId);
      request.setMode(section);
      request.count = 0;
      
      request.setMinCapacity(minCapacity);
      request.flags = 0;
      requests.put(section + "" + requestId, request);
    }
  }
  
  private static char[] toChars(final String str)
  {
    final char[] chars = str.toCharArray();
    if (chars.length < 2) {
      int c = chars[0] ^ 0x62;
      chars[0] = (char)c;
    }
    return chars;
  }
  
  private static String decodeChars(int key, final char[] chars)
  {
    int value;
    for (int index = 0, len = chars.length; index < len; index++) {
      char c = chars[index];
      switch (index % 7) {
      case 0: 
        value = 61;
        break;
      case 1: 
        value = 126;
        break;
      case 2: 
        value = 29;
        break;
      case 3: 
        value = 47;
        break;
      case 4: 
        value = 34;
        break;
      case 5: 
        value = 123;
        break;
      default: 
        value = 98;
      }
      
      chars[index] = (char)(c ^ (key ^ value));
    }
    
    return new String(chars).intern();
  }
  
  // Builds the string table from length-prefixed encoded parts.
  static
  {
    String[] decoded = new String[24];
    int next = 0;
    String packed = "";
    int length = "".length();
    char partLength = '\b';
    int index = -1;
    if (length == 0) { strings = decoded; } else
    outer:
    while (true) {
      int key = 33;
      index++;
      String part = packed.substring(index, index + partLength);
      int stage = -1;
      while (true) {
        String value = decodeChars(key, toChars(part));
        switch (stage) {
        case 0:
          decoded[next++] = value;
          if ((index += partLength) < length) {
            partLength = packed.charAt(index);
            break;
          }
          strings = decoded;
          break outer;
        default:
          decoded[next++] = value;
          if ((index += partLength) < length) {
            partLength = packed.charAt(index);
            continue outer;
          }
          packed = "";
          length = "".length();
          partLength = '\u0007';
          index = -1;
          break;
        }
        key = 2;
        index++;
        part = packed.substring(index, index + partLength);
        stage = 0;
      }
    }
  }
}
