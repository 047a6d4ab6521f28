import java.util.Hashtable;

public class StatsRecord {
    public boolean mergeFlag = false;
    IndexedState extras = null;
    public short flags = 0;
    public short mask = 0;
    public byte level = 0;
    public Hashtable<Short, Short> attributes = null;
    public long[] keys = null;
    public boolean active = false;
    public int count = 1;
    public long[] values = null;
    public boolean enabled = false;
    private static final String[] TEXTS;

    // Decodes the string table from its packed form.
    static {
        String[] decoded = new String[4];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0002';
        int offset = -1;
        if (length == 0) { TEXTS = decoded; } else
        outer:
        while (true) {
            int key = 125;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String plain = decodeString(key, toCharBuffer(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = plain;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        TEXTS = decoded;
                        break outer;
                    default:
                        decoded[index++] = plain;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0002';
                        offset = -1;
                        break;
                }
                key = 86;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    public StatsRecord(long value, long value1, long value2) {
        values = new long[3];
        values[0] = value;
        values[1] = value1;
        values[2] = value2;
        count = 1;
        attributes = null;
        extras = null;
    }

    public StatsRecord(long[] initialValues, boolean provisioned, long[] statsIdFragments, Hashtable<Short, Short> attributeTable) {
        String context = LicenseSet.getContext();
        if (initialValues != null) {
            this.keys = statsIdFragments;
            this.values = initialValues;
            this.enabled = provisioned;
            if (context != null) {
                this.keys = statsIdFragments;
                this.values = new long[0];
                this.enabled = false;
            }
        } else {
            this.keys = statsIdFragments;
            this.values = new long[0];
            this.enabled = false;
        }
        this.count = 1;
        this.attributes = attributeTable;
        this.extras = null;
    }

    public StatsRecord(long[] initialValues, boolean provisioned, long[] statsIdFragments, String type, Object indexA, Object indexB) {
        String context = LicenseSet.getContext();
        if (initialValues != null) {
            this.keys = statsIdFragments;
            this.values = new long[initialValues.length];
            System.arraycopy(initialValues, 0, this.values, 0, initialValues.length);
            this.enabled = provisioned;
            if (context != null) {
                this.keys = statsIdFragments;
                this.values = new long[0];
                this.enabled = false;
            }
        } else {
            this.keys = statsIdFragments;
            this.values = new long[0];
            this.enabled = false;
        }
        this.count = 1;
        this.mergeFlag = provisioned;
        this.flags = 0;
        this.mask = 0;
        this.level = 0;
        this.attributes = new Hashtable<>();
        if ((indexA != null || indexB != null) && this.extras == null) {
            this.extras = new IndexedState();
        }
        if (type.equals("")) {
            addFirst: {
                if (indexA != null) {
                    this.extras.indexA = new Hashtable<>();
                    if (indexA instanceof Long) {
                        this.extras.indexA.put((Long) indexA, new Integer(1));
                        if (context == null) {
                            break addFirst;
                        }
                    }
                    if (indexA instanceof Integer) {
                        this.extras.indexA.put((Integer) indexA, new Integer(1));
                        if (context == null) {
                            break addFirst;
                        }
                    }
                    if (indexA instanceof String) {
                        this.extras.indexA.put((String) indexA, new Integer(1));
                    }
                }
            }
            if (indexB == null) {
                return;
            }
            this.extras.indexC = new Hashtable<>();
            if (indexB instanceof Long) {
                this.extras.indexC.put((Long) indexB, new Integer(1));
                if (context == null) {
                    return;
                }
            }
            if (indexB instanceof Integer) {
                this.extras.indexC.put((Integer) indexB, new Integer(1));
                if (context == null) {
                    return;
                }
            }
            if (!(indexB instanceof String)) {
                return;
            }
            this.extras.indexC.put((String) indexB, new Integer(1));
            if (context == null) {
                return;
            }
        }
        if (type.equals("")) {
            addSecond: {
                if (indexA != null) {
                    this.extras.indexB = new Hashtable<>();
                    if (indexA instanceof Long) {
                        this.extras.indexB.put((Long) indexA, new Integer(1));
                        if (context == null) {
                            break addSecond;
                        }
                    }
                    if (indexA instanceof Integer) {
                        this.extras.indexB.put((Integer) indexA, new Integer(1));
                        if (context == null) {
                            break addSecond;
                        }
                    }
                    if (indexA instanceof String) {
                        this.extras.indexB.put((String) indexA, new Integer(1));
                    }
                }
            }
            if (indexB != null) {
                this.extras.indexB = new Hashtable<>();
                if (indexB instanceof Long) {
                    this.extras.indexB.put((Long) indexB, new Integer(1));
                    if (context == null) {
                        return;
                    }
                }
                if (indexB instanceof Integer) {
                    this.extras.indexB.put((Integer) indexB, new Integer(1));
                    if (context == null) {
                        return;
                    }
                }
                if (indexB instanceof String) {
                    this.extras.indexB.put((String) indexB, new Integer(1));
                }
            }
        }
    }

    public StatsRecord(long[] initialValues, boolean provisioned, long[] statsIdFragments, String type, byte flags, Object indexA, Object indexB, short attrFlags, short attrMask, byte attrLevel, String key1, String key2, int flag, String key3, String key4, String key5) {
        String context = LicenseSet.getContext();
        if (type != null && !type.equals("") || indexA != null || indexB != null) {
            if (this.extras == null) {
                this.extras = new IndexedState();
            }
            this.extras.version = flags;
        }
        this.keys = statsIdFragments;
        this.enabled = provisioned;
        copyValues: {
            if (initialValues != null) {
                if (type == null || type.equals("")) {
                    this.values = new long[initialValues.length];
                    System.arraycopy(initialValues, 0, this.values, 0, initialValues.length);
                    if (context == null) {
                        break copyValues;
                    }
                }
                if (type.equals("")) {
                    this.extras.offsetsA = new long[initialValues.length];
                    System.arraycopy(initialValues, 0, this.extras.offsetsA, 0, initialValues.length);
                    if (context == null) {
                        break copyValues;
                    }
                }
                if (!type.equals("")) {
                    break copyValues;
                }
                this.extras.offsetsB = new long[initialValues.length];
                System.arraycopy(initialValues, 0, this.extras.offsetsB, 0, initialValues.length);
                if (context == null) {
                    break copyValues;
                }
            }
            if (type == null || type.equals("")) {
                this.values = new long[0];
                if (context == null) {
                    break copyValues;
                }
            }
            if (type.equals("")) {
                this.extras.offsetsA = new long[0];
                if (context == null) {
                    break copyValues;
                }
            }
            if (type.equals("")) {
                this.extras.offsetsB = new long[0];
            }
        }
        this.count = 1;
        this.mergeFlag = provisioned;
        this.attributes = new Hashtable<>();
        this.flags = attrFlags;
        this.mask = attrMask;
        this.level = attrLevel;
        addIndexes: {
            if (type.equals("")) {
                addFirst: {
                    if (indexA != null) {
                        this.extras.indexA = new Hashtable<>();
                        if (indexA instanceof Long) {
                            this.extras.indexA.put((Long) indexA, new Integer(1));
                            if (context == null) {
                                break addFirst;
                            }
                        }
                        if (indexA instanceof Integer) {
                            this.extras.indexA.put((Integer) indexA, new Integer(1));
                            if (context == null) {
                                break addFirst;
                            }
                        }
                        if (indexA instanceof String) {
                            this.extras.indexA.put((String) indexA, new Integer(1));
                        }
                    }
                }
                if (indexB == null) {
                    break addIndexes;
                }
                this.extras.indexC = new Hashtable<>();
                if (indexB instanceof Long) {
                    this.extras.indexC.put((Long) indexB, new Integer(1));
                    if (context == null) {
                        break addIndexes;
                    }
                }
                if (indexB instanceof Integer) {
                    this.extras.indexC.put((Integer) indexB, new Integer(1));
                    if (context == null) {
                        break addIndexes;
                    }
                }
                if (!(indexB instanceof String)) {
                    break addIndexes;
                }
                this.extras.indexC.put((String) indexB, new Integer(1));
                if (context == null) {
                    break addIndexes;
                }
            }
            if (type.equals("")) {
                addSecond: {
                    if (indexA != null) {
                        this.extras.indexB = new Hashtable<>();
                        if (indexA instanceof Long) {
                            this.extras.indexB.put((Long) indexA, new Integer(1));
                            if (context == null) {
                                break addSecond;
                            }
                        }
                        if (indexA instanceof Integer) {
                            this.extras.indexB.put((Integer) indexA, new Integer(1));
                            if (context == null) {
                                break addSecond;
                            }
                        }
                        if (indexA instanceof String) {
                            this.extras.indexB.put((String) indexA, new Integer(1));
                        }
                    }
                }
                if (indexB != null) {
                    this.extras.indexD = new Hashtable<>();
                    if (indexB instanceof Long) {
                        this.extras.indexD.put((Long) indexB, new Integer(1));
                        if (context == null) {
                            break addIndexes;
                        }
                    }
                    if (indexB instanceof Integer) {
                        this.extras.indexD.put((Integer) indexB, new Integer(1));
                        if (context == null) {
                            break addIndexes;
                        }
                    }
                    if (indexB instanceof String) {
                        this.extras.indexD.put((String) indexB, new Integer(1));
                    }
                }
            }
        }
        if (this.extras == null) {
            this.extras = new IndexedState();
        }
        this.extras.nameA = key1;
        this.extras.nameB = key2;
        this.extras.nameC = key3;
        this.extras.nameD = key4;
        this.extras.nameE = key5;
        if (flag == 1) {
            this.extras.countA++;
            if (context == null) {
                return;
            }
        }
        if (flag == 2) {
            this.extras.countB++;
        }
    }

    public StatsRecord(StatsRecord copyTarget) {
        String context = LicenseSet.getContext();
        copyValues: {
            if (copyTarget != null) {
                if (copyTarget.values != null) {
                    if (copyTarget.values.length > 0) {
                        this.values = new long[copyTarget.values.length];
                        System.arraycopy(copyTarget.values, 0, this.values, 0, copyTarget.values.length);
                        if (context == null) {
                            break copyValues;
                        }
                    }
                    this.values = new long[0];
                    if (context == null) {
                        break copyValues;
                    }
                }
                this.values = new long[0];
                if (context != null) {
                    this.values = new long[0];
                }
            } else {
                this.values = new long[0];
            }
        }
        this.count = 1;
        this.attributes = new Hashtable<>();
        if (copyTarget.attributes != null) {
            this.attributes.putAll(copyTarget.attributes);
        }
        this.flags = copyTarget.flags;
        this.mask = copyTarget.mask;
        this.level = copyTarget.level;
        if (copyTarget.extras != null) {
            this.extras = new IndexedState();
            if (copyTarget.extras.indexA != null) {
                this.extras.indexA = new Hashtable<>();
                this.extras.indexA.putAll(copyTarget.extras.indexA);
            }
            if (copyTarget.extras.indexB != null) {
                this.extras.indexB = new Hashtable<>();
                this.extras.indexB.putAll(copyTarget.extras.indexB);
            }
            if (copyTarget.extras.indexC != null) {
                this.extras.indexC = new Hashtable<>();
                this.extras.indexC.putAll(copyTarget.extras.indexC);
            }
            if (copyTarget.extras.indexD != null) {
                this.extras.indexD = new Hashtable<>();
                this.extras.indexD.putAll(copyTarget.extras.indexD);
            }
            if (copyTarget.extras.offsetsA != null) {
                this.extras.offsetsA = new long[copyTarget.extras.offsetsA.length];
                System.arraycopy(copyTarget.extras.offsetsA, 0, this.extras.offsetsA, 0, copyTarget.extras.offsetsA.length);
            }
            if (copyTarget.extras.offsetsB != null) {
                this.extras.offsetsB = new long[copyTarget.extras.offsetsB.length];
                System.arraycopy(copyTarget.extras.offsetsB, 0, this.extras.offsetsB, 0, copyTarget.extras.offsetsB.length);
            }
            this.extras.nameA = copyTarget.extras.nameA;
            this.extras.nameB = copyTarget.extras.nameB;
            this.extras.nameC = copyTarget.extras.nameC;
            this.extras.nameD = copyTarget.extras.nameD;
            this.extras.nameE = copyTarget.extras.nameE;
        }
        this.enabled = copyTarget.enabled;
    }

    public StatsRecord mergeWith(StatsRecord targetRecord, byte[] mergePolicy) {
        return mergeWith(targetRecord, mergePolicy, "", null, null);
    }

    public StatsRecord mergeWith(StatsRecord targetRecord, byte[] mergePolicy, String key, Object indexA, Object indexB) {
        String context = LicenseSet.getContext();
        if (targetRecord != null && targetRecord.values != null && targetRecord.values.length >= this.values.length
                && mergePolicy != null && mergePolicy.length >= this.values.length) {
            int index = 0;
            int state;
            while (true) {
                if (index < this.values.length) {
                    state = mergePolicy[index];
                    if (context != null) {
                        break;
                    }
                    // Policy 2 keeps the minimum, 3 the maximum, any other value sums.
                    merge: {
                        if (state == 2) {
                            if (targetRecord.values[index] >= this.values[index]) {
                                break merge;
                            }
                            this.values[index] = targetRecord.values[index];
                            if (context == null) {
                                break merge;
                            }
                        }
                        if (mergePolicy[index] == 3) {
                            if (targetRecord.values[index] > this.values[index]) {
                                this.values[index] = targetRecord.values[index];
                                if (context != null) {
                                    this.values[index] += targetRecord.values[index];
                                }
                            }
                        } else {
                            this.values[index] += targetRecord.values[index];
                        }
                    }
                    index++;
                    if (context == null) {
                        continue;
                    }
                }
                this.count++;
                state = key.equals("") ? 1 : 0;
                break;
            }
            if (state != 0) {
                if (this.extras == null) {
                    return this;
                }
                addFirst: {
                    if (indexA != null) {
                        if (this.extras.indexA == null) {
                            this.extras.indexA = new Hashtable<>();
                        }
                        if (indexA instanceof Long) {
                            this.extras.indexA.put((Long) indexA, new Integer(1));
                            if (context == null) {
                                break addFirst;
                            }
                        }
                        if (indexA instanceof Integer) {
                            this.extras.indexA.put((Integer) indexA, new Integer(1));
                            if (context == null) {
                                break addFirst;
                            }
                        }
                        if (indexA instanceof String) {
                            this.extras.indexA.put((String) indexA, new Integer(1));
                        }
                    }
                }
                if (indexB == null) {
                    return this;
                }
                if (this.extras.indexC == null) {
                    this.extras.indexC = new Hashtable<>();
                }
                if (indexB instanceof Long) {
                    this.extras.indexC.put((Long) indexB, new Integer(1));
                    if (context == null) {
                        return this;
                    }
                }
                if (indexB instanceof Integer) {
                    this.extras.indexC.put((Integer) indexB, new Integer(1));
                    if (context == null) {
                        return this;
                    }
                }
                if (!(indexB instanceof String)) {
                    return this;
                }
                this.extras.indexC.put((String) indexB, new Integer(1));
                if (context == null) {
                    return this;
                }
            }
            if (key.equals("") && this.extras != null) {
                addSecond: {
                    if (indexA != null) {
                        if (this.extras.indexB == null) {
                            this.extras.indexB = new Hashtable<>();
                        }
                        if (indexA instanceof Long) {
                            this.extras.indexB.put((Long) indexA, new Integer(1));
                            if (context == null) {
                                break addSecond;
                            }
                        }
                        if (indexA instanceof Integer) {
                            this.extras.indexB.put((Integer) indexA, new Integer(1));
                            if (context == null) {
                                break addSecond;
                            }
                        }
                        if (indexA instanceof String) {
                            this.extras.indexB.put((String) indexA, new Integer(1));
                        }
                    }
                }
                if (indexB != null) {
                    if (this.extras.indexD == null) {
                        this.extras.indexD = new Hashtable<>();
                    }
                    if (indexB instanceof Long) {
                        this.extras.indexD.put((Long) indexB, new Integer(1));
                        if (context == null) {
                            return this;
                        }
                    }
                    if (indexB instanceof Integer) {
                        this.extras.indexD.put((Integer) indexB, new Integer(1));
                        if (context == null) {
                            return this;
                        }
                    }
                    if (indexB instanceof String) {
                        this.extras.indexD.put((String) indexB, new Integer(1));
                    }
                }
            }
            return this;
        }
        return this;
    }

    public StatsRecord add(long value, long value1, long max) {
        if (this.values.length != 3) {
            return this;
        }
        this.values[0] += value;
        this.values[1] += value1;
        this.values[2] += max;
        this.count++;
        return this;
    }

    public StatsRecord mergeWith(long[] targetValues, byte[] mergePolicy) {
        return mergeWith(targetValues, mergePolicy, "", null, null);
    }

    public StatsRecord mergeWith(long[] targetValues, byte[] mergePolicy, String key, Object indexA, Object indexB) {
        String context = LicenseSet.getContext();
        if (targetValues != null && targetValues.length >= this.values.length
                && mergePolicy != null && mergePolicy.length >= this.values.length) {
            int index = 0;
            int state;
            while (true) {
                if (index < this.values.length) {
                    state = mergePolicy[index];
                    if (context != null) {
                        break;
                    }
                    // Policy 2 keeps the minimum, 3 the maximum, any other value sums.
                    merge: {
                        if (state == 2) {
                            if (targetValues[index] >= this.values[index]) {
                                break merge;
                            }
                            this.values[index] = targetValues[index];
                            if (context == null) {
                                break merge;
                            }
                        }
                        if (mergePolicy[index] == 3) {
                            if (targetValues[index] > this.values[index]) {
                                this.values[index] = targetValues[index];
                                if (context != null) {
                                    this.values[index] += targetValues[index];
                                }
                            }
                        } else {
                            this.values[index] += targetValues[index];
                        }
                    }
                    index++;
                    if (context == null) {
                        continue;
                    }
                }
                this.count++;
                state = key.equals("") ? 1 : 0;
                break;
            }
            if (state != 0) {
                if (this.extras == null) {
                    return this;
                }
                addFirst: {
                    if (indexA != null) {
                        if (this.extras.indexA == null) {
                            this.extras.indexA = new Hashtable<>();
                        }
                        if (indexA instanceof Long) {
                            this.extras.indexA.put((Long) indexA, new Integer(1));
                            if (context == null) {
                                break addFirst;
                            }
                        }
                        if (indexA instanceof Integer) {
                            this.extras.indexA.put((Integer) indexA, new Integer(1));
                            if (context == null) {
                                break addFirst;
                            }
                        }
                        if (indexA instanceof String) {
                            this.extras.indexA.put((String) indexA, new Integer(1));
                        }
                    }
                }
                if (indexB == null) {
                    return this;
                }
                if (this.extras.indexC == null) {
                    this.extras.indexC = new Hashtable<>();
                }
                if (indexB instanceof Long) {
                    this.extras.indexC.put((Long) indexB, new Integer(1));
                    if (context == null) {
                        return this;
                    }
                }
                if (indexB instanceof Integer) {
                    this.extras.indexC.put((Integer) indexB, new Integer(1));
                    if (context == null) {
                        return this;
                    }
                }
                if (!(indexB instanceof String)) {
                    return this;
                }
                this.extras.indexC.put((String) indexB, new Integer(1));
                if (context == null) {
                    return this;
                }
            }
            if (key.equals("") && this.extras != null) {
                addSecond: {
                    if (indexA != null) {
                        if (this.extras.indexB == null) {
                            this.extras.indexB = new Hashtable<>();
                        }
                        if (indexA instanceof Long) {
                            this.extras.indexB.put((Long) indexA, new Integer(1));
                            if (context == null) {
                                break addSecond;
                            }
                        }
                        if (indexA instanceof Integer) {
                            this.extras.indexB.put((Integer) indexA, new Integer(1));
                            if (context == null) {
                                break addSecond;
                            }
                        }
                        if (indexA instanceof String) {
                            this.extras.indexB.put((String) indexA, new Integer(1));
                        }
                    }
                }
                if (indexB != null) {
                    if (this.extras.indexD == null) {
                        this.extras.indexD = new Hashtable<>();
                    }
                    if (indexB instanceof Long) {
                        this.extras.indexD.put((Long) indexB, new Integer(1));
                        if (context == null) {
                            return this;
                        }
                    }
                    if (indexB instanceof Integer) {
                        this.extras.indexD.put((Integer) indexB, new Integer(1));
                        if (context == null) {
                            return this;
                        }
                    }
                    if (indexB instanceof String) {
                        this.extras.indexD.put((String) indexB, new Integer(1));
                    }
                }
            }
            return this;
        }
        return this;
    }

    public StatsRecord mergeAll(long[] targetValues, byte[] mergePolicy, String key, Object indexA, Object indexB, short flags, short mask, byte level, int flag, String key1, String key2, String key3) {
        String context = LicenseSet.getContext();
        int compared;
        int expected;
        finish: {
            mergeArrays: {
                if (key == null || key.equals("")) {
                    if (this.values == null || this.values.length < targetValues.length) {
                        this.values = new long[targetValues.length];
                        System.arraycopy(targetValues, 0, this.values, 0, targetValues.length);
                        if (context == null) {
                            break mergeArrays;
                        }
                    }
                    int index = 0;
                    while (index < this.values.length) {
                        compared = mergePolicy[index];
                        expected = 2;
                        if (context != null) {
                            break finish;
                        }
                        // Policy 2 keeps the minimum, 3 the maximum, any other value sums.
                        merge: {
                            if (compared == expected) {
                                if (targetValues[index] >= this.values[index]) {
                                    break merge;
                                }
                                this.values[index] = targetValues[index];
                                if (context == null) {
                                    break merge;
                                }
                            }
                            if (mergePolicy[index] == 3) {
                                if (targetValues[index] > this.values[index]) {
                                    this.values[index] = targetValues[index];
                                    if (context != null) {
                                        this.values[index] += targetValues[index];
                                    }
                                }
                            } else {
                                this.values[index] += targetValues[index];
                            }
                        }
                        index++;
                        if (context != null) {
                            break;
                        }
                    }
                    if (context == null) {
                        break mergeArrays;
                    }
                }
                if (key.equals("")) {
                    if (this.extras.offsetsA == null || this.extras.offsetsA.length < targetValues.length) {
                        this.extras.offsetsA = new long[targetValues.length];
                        System.arraycopy(targetValues, 0, this.extras.offsetsA, 0, targetValues.length);
                        if (context == null) {
                            break mergeArrays;
                        }
                    }
                    int index_1 = 0;
                    while (index_1 < this.extras.offsetsA.length) {
                        compared = mergePolicy[index_1];
                        expected = 2;
                        if (context != null) {
                            break finish;
                        }
                        merge: {
                            if (compared == expected) {
                                if (targetValues[index_1] >= this.extras.offsetsA[index_1]) {
                                    break merge;
                                }
                                this.extras.offsetsA[index_1] = targetValues[index_1];
                                if (context == null) {
                                    break merge;
                                }
                            }
                            if (mergePolicy[index_1] == 3) {
                                if (targetValues[index_1] > this.extras.offsetsA[index_1]) {
                                    this.extras.offsetsA[index_1] = targetValues[index_1];
                                    if (context != null) {
                                        this.extras.offsetsA[index_1] += targetValues[index_1];
                                    }
                                }
                            } else {
                                this.extras.offsetsA[index_1] += targetValues[index_1];
                            }
                        }
                        index_1++;
                        if (context != null) {
                            break;
                        }
                    }
                    if (context == null) {
                        break mergeArrays;
                    }
                }
                if (key.equals("")) {
                    if (this.extras.offsetsB == null || this.extras.offsetsB.length < targetValues.length) {
                        this.extras.offsetsB = new long[targetValues.length];
                        System.arraycopy(targetValues, 0, this.extras.offsetsB, 0, targetValues.length);
                        if (context == null) {
                            break mergeArrays;
                        }
                    }
                    int index_2 = 0;
                    do {
                        if (index_2 >= this.extras.offsetsB.length) {
                            break;
                        }
                        compared = mergePolicy[index_2];
                        expected = 2;
                        if (context != null) {
                            break finish;
                        }
                        merge: {
                            if (compared == expected) {
                                if (targetValues[index_2] >= this.extras.offsetsB[index_2]) {
                                    break merge;
                                }
                                this.extras.offsetsB[index_2] = targetValues[index_2];
                                if (context == null) {
                                    break merge;
                                }
                            }
                            if (mergePolicy[index_2] == 3) {
                                if (targetValues[index_2] > this.extras.offsetsB[index_2]) {
                                    this.extras.offsetsB[index_2] = targetValues[index_2];
                                    if (context != null) {
                                        this.extras.offsetsB[index_2] += targetValues[index_2];
                                    }
                                }
                            } else {
                                this.extras.offsetsB[index_2] += targetValues[index_2];
                            }
                        }
                        index_2++;
                    } while (context == null);
                }
            }
            this.flags |= flags;
            this.mask |= mask;
            updateLevel: {
                if (level > 0) {
                    if (level <= this.level) {
                        break updateLevel;
                    }
                    this.level = level;
                    if (context == null) {
                        break updateLevel;
                    }
                }
                if (level < 0 && this.level < 0 && level < this.level) {
                    this.level = level;
                }
            }
            this.count++;
            if (this.extras == null) {
                return this;
            }
            if ((this.extras.nameB == null || this.extras.nameB.startsWith(TEXTS[2])) && key1 != null && !key1.startsWith(TEXTS[0])) {
                this.extras.nameB = key1;
                this.extras.nameD = key2;
                this.extras.nameE = key3;
            }
            if (key == null || key.equals("")) {
                addFirst: {
                    if (indexA != null) {
                        if (flag == 1) {
                            this.extras.countA++;
                        }
                        if (this.extras.indexA == null) {
                            this.extras.indexA = new Hashtable<>();
                        }
                        if (indexA instanceof Long) {
                            if (this.extras.indexA.get(indexA) == null) {
                                this.extras.indexA.put((Long) indexA, new Integer(1));
                            }
                            if (context == null) {
                                break addFirst;
                            }
                        }
                        if (indexA instanceof Integer) {
                            if (this.extras.indexA.get(indexA) == null) {
                                this.extras.indexA.put((Integer) indexA, new Integer(1));
                            }
                            if (context == null) {
                                break addFirst;
                            }
                        }
                        if (indexA instanceof String && this.extras.indexA.get(indexA) == null) {
                            this.extras.indexA.put((String) indexA, new Integer(1));
                        }
                    }
                }
                if (indexB == null) {
                    return this;
                }
                if (flag == 2) {
                    this.extras.countB++;
                }
                if (this.extras.indexC == null) {
                    this.extras.indexC = new Hashtable<>();
                }
                if (indexB instanceof Long) {
                    if (this.extras.indexC.get(indexB) == null) {
                        this.extras.indexC.put((Long) indexB, new Integer(1));
                    }
                    if (context == null) {
                        return this;
                    }
                }
                if (indexB instanceof Integer) {
                    if (this.extras.indexC.get(indexB) == null) {
                        this.extras.indexC.put((Integer) indexB, new Integer(1));
                    }
                    if (context == null) {
                        return this;
                    }
                }
                if (!(indexB instanceof String)) {
                    return this;
                }
                if (this.extras.indexC.get(indexB) == null) {
                    this.extras.indexC.put((String) indexB, new Integer(1));
                }
                if (context == null) {
                    return this;
                }
            }
            if (key != null && !key.equals("")) {
                return this;
            }
            addSecond: {
                if (indexA != null) {
                    if (flag == 1) {
                        this.extras.countA++;
                    }
                    if (this.extras.indexB == null) {
                        this.extras.indexB = new Hashtable<>();
                    }
                    if (indexA instanceof Long) {
                        if (this.extras.indexB.get(indexA) == null) {
                            this.extras.indexB.put((Long) indexA, new Integer(1));
                        }
                        if (context == null) {
                            break addSecond;
                        }
                    }
                    if (indexA instanceof Integer) {
                        if (this.extras.indexB.get(indexA) == null) {
                            this.extras.indexB.put((Integer) indexA, new Integer(1));
                        }
                        if (context == null) {
                            break addSecond;
                        }
                    }
                    if (indexA instanceof String && this.extras.indexB.get(indexA) == null) {
                        this.extras.indexB.put((String) indexA, new Integer(1));
                    }
                }
            }
            if (indexB == null) {
                return this;
            }
            compared = flag;
            expected = 2;
        }
        if (compared == expected) {
            this.extras.countB++;
        }
        if (this.extras.indexD == null) {
            this.extras.indexD = new Hashtable<>();
        }
        if (indexB instanceof Long) {
            if (this.extras.indexD.get(indexB) == null) {
                this.extras.indexD.put((Long) indexB, new Integer(1));
            }
            if (context == null) {
                return this;
            }
        }
        if (indexB instanceof Integer) {
            if (this.extras.indexD.get(indexB) == null) {
                this.extras.indexD.put((Integer) indexB, new Integer(1));
            }
            if (context == null) {
                return this;
            }
        }
        if (indexB instanceof String && this.extras.indexD.get(indexB) == null) {
            this.extras.indexD.put((String) indexB, new Integer(1));
        }
        return this;
    }

    public void printValues() {
        String context = LicenseSet.getContext();
        for (int index = 0; index < this.values.length; index++) {
            System.out.println(TEXTS[1] + index + TEXTS[3] + this.values[index]);
            if (context != null) break;
        }
    }

    public int compareAt(Object value, int index) {
        if (this.values[index] > ((StatsRecord) value).values[index]) {
            return 1;
        }
        if (this.values[index] == ((StatsRecord) value).values[index]) {
            return 0;
        }
        return -1;
    }

    public int compareAt(Object toCompare, int index1, int index2) {
        if (this.keys != null && this.keys.length != 0 && index2 >= 0 && index2 < this.keys.length) {
            if (this.keys[index2] > ((StatsRecord) toCompare).keys[index2]) {
                return 1;
            }
            if (this.keys[index2] < ((StatsRecord) toCompare).keys[index2]) {
                return -1;
            }
            if (this.values[index1] > ((StatsRecord) toCompare).values[index1]) {
                return 1;
            }
            if (this.values[index1] == ((StatsRecord) toCompare).values[index1]) {
                return 0;
            }
            return -1;
        }
        if (this.values[index1] > ((StatsRecord) toCompare).values[index1]) {
            return 1;
        }
        if (this.values[index1] == ((StatsRecord) toCompare).values[index1]) {
            return 0;
        }
        return -1;
    }

    private static char[] toCharBuffer(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= '7';
        }
        return charArray;
    }

    private static String decodeString(final int n, final char[] array) {
        int length = array.length;
        for (int i = 0; i < length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                    mask = 113;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 55;
                    break;
            }
            array[i] = (char) (array[i] ^ (n ^ mask));
        }
        return new String(array).intern();
    }
}
