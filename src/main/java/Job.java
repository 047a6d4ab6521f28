import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Writes summed counters to the database (table flow_counters): each configured map of StatsRecords, key by key and
// column by column, under the job's name, the start of its period and the address (or tenant) it belongs to.
class Job extends Thread {
    private final ArrayList<Object[]> batches = new ArrayList<Object[]>();
    private int state = 0;

    private Job(int id) {
        super("Job-" + id);
    }

    static Job create(int id, Renderable session) {
        return new Job(id);
    }

    // The name under which a job's counters are written: the hex MD5 of a text.
    static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
                hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (Exception e) {
            return text;
        }
    }

    // Adds a map of counters to the job, which is then ready (state 2). Of the other arguments, which the callers give
    // no value of their own but the map's last index, its total and 3, this writer uses none.
    void configure(Map counters, String name, Calendar period, Long address, Object source, int lastIndex, Object target, long total,
            int first, long offset, long retries, Object filter, Object formatter, int from, int to, boolean append) {
        batches.add(new Object[] {counters, name, period, address});
        state = 2;
    }

    boolean isReady(int state) {
        return this.state >= state;
    }

    public void run() {
        try {
            write();
        } catch (Exception e) {
            Logger2.report("Job", "the counters were not written", e, getName(), false, false);
        }
    }

    // Writes every configured map in one transaction.
    void write() throws Exception {
        try (Connection connection = Server.database.getConnection()) {
            connection.setAutoCommit(false);
            try (PreparedStatement insert = connection.prepareStatement(
                    "INSERT INTO flow_counters (job_name, period_start, address, counter_key, slot, amount) VALUES (?, ?, ?, ?, ?, ?)")) {
                for (Object[] batch : batches) {
                    Iterator entries = ((Map) batch[0]).entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        long[] values = ((StatsRecord) entry.getValue()).values;
                        for (int slot = 0; values != null && slot < values.length; slot++) {
                            insert.setString(1, (String) batch[1]);
                            insert.setTimestamp(2, batch[2] == null ? null : new Timestamp(((Calendar) batch[2]).getTimeInMillis()));
                            insert.setLong(3, batch[3] == null ? 0L : ((Long) batch[3]).longValue());
                            insert.setString(4, String.valueOf(entry.getKey()));
                            insert.setInt(5, slot);
                            insert.setLong(6, values[slot]);
                            insert.addBatch();
                        }
                    }
                }
                insert.executeBatch();
            }
            connection.commit();
        }
    }

    // Writes the entries of a tenant's data file, each under the name that the tenant's formatter gives it.
    static void process(Map entries, String processorId, GregorianCalendar date, int tenantId, RecordFormatter formatter) throws Exception {
        Map named = new HashMap();
        Iterator iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            StatsRecord record = (StatsRecord) entry.getValue();
            named.put(formatter.formatRecord((String) entry.getKey(), record, null, null, record.values, date), record);
        }
        Job job = create(tenantId, null);
        job.configure(named, processorId, date, new Long(tenantId), null, 0, null, 0L, 0, 0L, 0L, null, null, 0, 0, false);
        job.write();
    }
}
