/*
 * Declares a data-access contract: JDBC connection access, getters that return CacheStore or
 * ObjectCache objects, and many lookup, update and query operations keyed by names, ids and
 * calendar values. The interface holds no state and fixes no call order, so all behaviour and any
 * sequencing rules belong to the implementing class. Most mutating and connection methods declare
 * throws Exception, while the boolean-returning checks, apart from removeAll and existsWithCode,
 * and all the Vector-returning methods declare no checked exceptions.
 */
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Set;
import java.util.Vector;
import com.quadetro.digitoll.routines.RoutineContext;

public interface Database {
   String getConnectionUrl();

   void addRecord(String url, String user, String password, String name);

   String[] getTableNames();

   /**
    * Both overloads return a java.sql.Connection and may throw. The contract gives the boolean
    * parameter no fixed meaning, so read the implementing class before choosing an overload.
    */
   Connection getConnection() throws Exception;

   Connection getConnection(boolean flag) throws Exception;

   /**
    * The result is a java.util.Hashtable, which rejects null keys and values, so an implementation
    * cannot store null inside it to mark a missing LicenseSet.
    */
   Hashtable<Integer, LicenseSet> loadEntries(String name, boolean flag) throws Exception;

   /**
    * All the CacheStore getters (getQuery through getLog, getAudit, getSchedule and getMetadata)
    * take no arguments and may throw. The contract does not say whether repeated calls return the
    * same instance.
    */
   CacheStore getQuery() throws Exception;

   CacheStore getUpdater() throws Exception;

   CacheStore getBatch() throws Exception;

   CacheStore getReport() throws Exception;

   CacheStore getHistory() throws Exception;

   CacheStore getSummary() throws Exception;

   CacheStore getDetails() throws Exception;

   CacheStore getStatus() throws Exception;

   CacheStore getLog() throws Exception;

   /**
    * Unlike its neighbours, this getter takes a name and returns ObjectCache rather than
    * CacheStore.
    */
   ObjectCache findHandler(String name) throws Exception;

   CacheStore getAudit() throws Exception;

   boolean hasEntry(String name, String file);

   /**
    * The time arrives as separate year, day and hour ints rather than as a Calendar, and the
    * contract sets no valid range for any of them.
    */
   void updateStatus(int year, int day, int hour, String name, String menu) throws Exception;

   void deleteRecord(String name) throws Exception;

   int countRows(String name) throws Exception;

   int findId(String name) throws Exception;

   int getCodeFor(String name) throws Exception;

   int getIdFor(String name, int first, int second) throws Exception;

   int getCountFor(String name, int level, int seconds, int priority) throws Exception;

   int getValue(int id) throws Exception;

   int getSequence(String name) throws Exception;

   int getTotal(long id) throws Exception;

   /**
    * queryRange and queryPage have identical parameter lists and return types, so the compiler
    * cannot catch a call made to the wrong one.
    */
   FileEntry queryRange(long lat, long lon, String country, int level) throws Exception;

   FileEntry queryPage(long lat, long lon, String country, int level) throws Exception;

   int getLimit(int id) throws Exception;

   void removeEntry(int kind) throws Exception;

   void clearTable(String name) throws Exception;

   /**
    * Output goes into the caller-supplied StringBuffer, and the boolean is the only declared
    * signal of the outcome.
    */
   boolean formatDate(int id, GregorianCalendar date, StringBuffer output);

   boolean validateEntry(int id, EntrySource source, Visitor visitor, String first, String second, GregorianCalendar date, RoutineContext context, String extra);

   /**
    * Fourteen parameters, with five Strings and five ints, so argument order is easy to confuse.
    * The contract fixes no required length for the flags array.
    */
   void scheduleEntry(int id, Calendar start, Calendar end, String first, String second, int type, boolean[] flags, String third, String fourth, String fifth, int valueA, int valueB, int valueC, int valueD) throws Exception;

   void saveNote(int id, String first, String second) throws Exception;

   /**
    * Set is a raw type, so the element type of the argument is not checked at compile time.
    */
   boolean removeAll(Set items) throws Exception;

   IpAddress[] listForDate(Calendar date, int count) throws Exception;

   void setNameFor(long id, String name) throws Exception;

   void refresh() throws Exception;

   String formatKey(String key);

   /**
    * Like the other Vector results, this uses a raw Vector, so callers must cast the elements
    * themselves.
    */
   Vector getRowsFor(int id);

   Vector getRowsByType(int type);

   Vector getRowsByOwner(int owner);

   Vector getColumns(int id);

   Vector getRowsByStatus(int status);

   Vector getRowsByDate(int date);

   Vector searchRows(String first, String second, String third, String fourth);

   Vector getRowsByGroup(int group);

   void removeByName(String name) throws Exception;

   /**
    * columns is a raw LinkedList, so the compiler checks nothing about its element type.
    */
   void writeList(String name, LinkedList columns, boolean ifAbsent) throws Exception;

   Vector getPending();

   Vector getArchived();

   Vector getRowsSince(long time);

   void updateText(int id, String text) throws Exception;

   String getLabel(int id) throws Exception;

   void updateLabel(int id, String label) throws Exception;

   String getTitle(int id) throws Exception;

   int getFlags(int id) throws Exception;

   void resetFlags(int id) throws Exception;

   boolean exists(String first, String second, String third);

   boolean existsWithCode(String first, String second, String third, int code) throws Exception;

   ArrayList getChildren(int id);

   void addChild(int id, String first, String second) throws Exception;

   boolean isReserved(String name);

   boolean matches(String name, int value);

   boolean equalsField(String first, String second);

   boolean checkPair(int id, String first, String second);

   boolean checkAll(String first, String second, String third, String fourth, int value);

   ArrayList listByName(String name);

   ArrayList getAllItems() throws Exception;

   GregorianCalendar getStartDate();

   GregorianCalendar getEndDate();

   CacheStore getSchedule() throws Exception;

   Hashtable<String, Long> getTimestamps() throws Exception;

   void recordTimes(long first, long second, long third) throws Exception;

   /**
    * The outer map is keyed by Long. Each value is a HashMap from Integer to Long.
    */
   Hashtable<Long, HashMap<Integer, Long>> buildIndex(Calendar date) throws Exception;

   void insertLog(String name, long id, String first, String second) throws Exception;

   void setOwner(String first, String second, String third) throws Exception;

   void insertNote(long id, String first, String second, String third) throws Exception;

   void applyRule(long id, int value, RuleConfig rule);

   void setStatusFor(long id, String name, int status);

   String getNameFor(int id);

   String getDescription(int id);

   CacheStore getMetadata() throws Exception;

   void runReport(String name, int first, int second, Calendar start, Calendar end, String extra);

   /**
    * Plain HashMaps, unlike the Hashtable results above, permit null keys and values.
    */
   HashMap<Integer, String> getIdNameMap();

   HashMap<Integer, Integer> getIdCountMap();
}
