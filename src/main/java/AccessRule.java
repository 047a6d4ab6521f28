import java.util.Calendar;

// One licence entry of a LicenseSet: its validity dates, its address range, its count and its levels.
class AccessRule {
    private final int maxEntries;
    private final Calendar from;
    private final Calendar till;
    private final Long start;
    private final Long finish;
    private final String label;
    private final Long address;
    private final int level;
    private final int mode;
    private final int flag;

    AccessRule(int maxEntries, Calendar from, Calendar till, Long start, Long finish, String label, Long address,
            int level, int mode, int flag) {
        this.maxEntries = maxEntries;
        this.from = from;
        this.till = till;
        this.start = start;
        this.finish = finish;
        this.label = label;
        this.address = address;
        this.level = level;
        this.mode = mode;
        this.flag = flag;
    }

    String getLabel() {
        return label;
    }

    // Valid from its first day up to and including its last.
    boolean isWithinDates(Calendar at) {
        return !at.before(from) && !at.after(till);
    }

    // A key is admitted when it is the entry's label, or, passively, the set's own value for it.
    boolean admit(String key, boolean passive, int kind, String value) {
        return key != null && (key.equals(label) || (passive && key.equals(value)));
    }

    boolean isInRange(Long addr) {
        return addr.longValue() >= start.longValue() && addr.longValue() <= finish.longValue();
    }

    int getMaxEntries() {
        return maxEntries;
    }

    // The number of addresses in the entry's range.
    int count() {
        return (int) (finish.longValue() - start.longValue() + 1);
    }

    void writeTo(BoxWriter writer) {
        writer.appendPair(label, String.format("%tF - %tF", from, till));
    }

    Long getAddress() {
        return address;
    }

    int getMinValue() {
        return level;
    }

    int getMaxValue() {
        return level;
    }

    int getMode() {
        return mode;
    }
}
