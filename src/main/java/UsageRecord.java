import java.io.DataInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class UsageRecord {
    public long address = 0;
    public long altAddress = 0;
    public int kind = 0;
    public long serial = 0;
    public GregorianCalendar calendar;
    public int state;
    public String dateLabel = null;
    public String sessionKey = null;
    public long duration = 0;
    public long lowTime = 0;
    public long highTime = 0;
    public long gap = 0;
    public long lastTime = 0;
    public long lastSeen = 0;
    public int flags = 0;
    public long skipCount = 0;
    public long dropCount = 0;
    public long timestamp = 0;
    public int code = 0;
    public long size = 0;
    public long startTime = 0;
    public boolean dirty = false;
    private int ready = 1;
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat isoFormat;
    private SimpleDateFormat zoneFormat;
    private SimpleDateFormat clockFormat;
    private long sessionId;
    private int totalSlots;

    public UsageRecord() {
        dateTimeFormat = new SimpleDateFormat(table[2]);
        dayFormat = new SimpleDateFormat(table[14]);
        isoFormat = new SimpleDateFormat(table[5]);
        zoneFormat = new SimpleDateFormat(table[16]);
        clockFormat = new SimpleDateFormat(table[29]);
        sessionId = 0;
        totalSlots = 1;
    }

    public void start(long address, int kind, long serial, long timestamp, int code, int flags) {
        initialize(address, address, kind, serial, timestamp, code, flags);
    }

    public void initialize(long address, long altAddress, int kind, long serial,
            long timestamp, int code, int flags) {
        this.address = address;
        this.altAddress = altAddress;
        this.kind = kind;
        this.serial = serial;
        this.timestamp = timestamp;
        this.code = code;
        this.flags = flags;
        this.startTime = timestamp;
        this.dirty = false;
        this.calendar = null;
        this.state = code;
        this.duration = 0;
        this.lowTime = 0;
        this.highTime = 0;
        this.gap = 0;
        this.lastTime = 0;
        this.lastSeen = 0;
        this.skipCount = 0;
        this.dropCount = 0;
        this.ready = 1;
        this.sessionId = address;
        this.totalSlots = 1;
        UsageSession record = Server.usageSessions.get(new Long(address));

        if (record != null) {
            this.sessionId = record.sessionId;
            this.totalSlots = record.slots;
        }
    }

    public void reset() {
        if (this.duration > 0) {
            this.timestamp = this.lastSeen;
            this.code = this.state;
            this.flags = 0;
            this.startTime = this.lastSeen;
            this.dirty = false;
            this.duration = 0;
            this.lowTime = 0;
            this.highTime = 0;
            this.gap = 0;
            this.lastTime = 0;
            this.lastSeen = 0;
            this.skipCount = 0;
            this.dropCount = 0;
        }

        this.ready = 1;
    }

    public void update(int state, long timestamp, int delta, boolean activeMode) {
        String debugEnabled = LicenseSet.getContext();

        if ((Server.traceCardId == this.address) && (Server.debugLevel >= 1)) {
            try {
                ServerLogger.logMessage(table[7] + state + table[28] + timestamp + table[17] + delta + table[1] + this.timestamp + table[12] + this.size);
            } catch (Exception exception) {

            }
        }

        long adjustment = 0;

        // Classify the sample against the last accepted timestamp and work out the gap adjustment
        settled:
        {
            inOrder:
            {
                if ((this.code == 0) || (this.code != state)) {
                    this.timestamp = timestamp;
                    this.code = state;
                    this.size = delta;

                    if (this.code == state) {
                        break settled;
                    }

                    this.dirty = true;

                    if (debugEnabled == null) {
                        break settled;
                    }
                }

                if (timestamp <= this.timestamp) {
                    break inOrder;
                }

                accept:
                {
                    drop:
                    {
                        if ((timestamp - this.timestamp) >= 2147483648L) {
                            break drop;
                        }

                        if (!((activeMode == true) && (state != 9))) {
                            adjustment = timestamp - this.timestamp - 1;

                            if (debugEnabled == null) {
                                break accept;
                            }
                        }

                        if (!((state == 5) || (state == 7) || (state == 10))) {
                            break accept;
                        }

                        adjustment = timestamp - this.timestamp - this.size;

                        if (debugEnabled == null) {
                            break accept;
                        }
                    }

                    this.dropCount += 1;
                }

                this.timestamp = timestamp;
                this.state = this.state;
                this.code = state;
                this.size = delta;

                if (debugEnabled == null) {
                    break settled;
                }
            }

            // Sample is not newer than the last one
            long maxGap = Server.maxGap;

            if ((state == 5) || (state == 7) || (state == 10)) {
                maxGap = Server.maxStateGap;
            }

            if ((this.timestamp - timestamp) >= maxGap) {
                this.dropCount += 1;
                this.timestamp = timestamp;
                this.code = state;
                this.size = delta;

                if (debugEnabled == null) {
                    break settled;
                }
            }

            if (!((activeMode == true) && (state != 9))) {
                adjustment = -1;
                this.skipCount += 1;

                if (debugEnabled == null) {
                    break settled;
                }
            }

            if (!((state == 5) || (state == 7) || (state == 10))) {
                break settled;
            }

            adjustment = -delta;
            this.skipCount += delta;
        }

        firstSample:
        {
            if (this.duration == 0) {
                this.lastTime = timestamp;
                this.lowTime = adjustment;

                if (debugEnabled == null) {
                    break firstSample;
                }
            }

            this.highTime += adjustment;
        }

        this.lastSeen = this.timestamp;
        this.state = this.code;

        if (!((activeMode == true) && (state != 9))) {
            this.duration += 1;

            if (debugEnabled == null) {
                return;
            }
        }

        if (!((state == 5) || (state == 7) || (state == 10))) {
            return;
        }

        this.duration += delta;
    }

    public String formatLine(Calendar calendar) {
        if (this.duration <= 0) {
            return "";
        }

        String timestamp = dateTimeFormat.format(calendar.getTime());
        String dateKey = dayFormat.format(calendar.getTime());
        String isoDate = isoFormat.format(calendar.getTime());
        String zoneDate = zoneFormat.format(calendar.getTime());
        String clockTime = clockFormat.format(calendar.getTime());
        String dateTime = dateTimeFormat.format(calendar.getTime());
        String sessionPrefix = table[24] + dateKey + "" + this.address;

        if ((this.sessionKey == null) || (!this.sessionKey.equals(sessionPrefix)))
            this.sessionKey = sessionPrefix;

        String dateValue = table[27] + dateKey.substring(4);

        if ((this.dateLabel == null) || (!this.dateLabel.equals(dateValue)))
            this.dateLabel = dateValue;

        String lineHead = table[10] + Server.lineLabel + table[3] + this.address + table[25] + this.sessionId + table[4] + isoDate + table[21] + zoneDate + table[20] + sessionPrefix + table[9] + dateValue + table[22] + Server.lineTail + "";

        if (this.ready == 0) {
            this.highTime = 4294967295L;
        }

        long displayLow = this.lowTime;
        long displayHigh = this.highTime;

        if (this.totalSlots > 1) {
            double totalRange = this.lowTime + this.highTime;
            double totalWindow = this.duration + totalRange;
            double estimatedTotal = totalWindow * (this.totalSlots - 1) / this.totalSlots;

            if (totalRange > 0) {
                double lowShare = ((double)this.lowTime / totalRange) * estimatedTotal;
                double highShare = ((double)this.highTime / totalRange) * estimatedTotal;

                displayLow = (long)(this.lowTime - lowShare);

                if (displayLow < 0) {
                    displayLow = 0;
                }

                displayHigh = (long)(this.highTime - highShare);

                if (displayHigh < 0) {
                    displayHigh = 0;
                }
            }
        }

        String chainValue = table[6] + (dateValue.equals("") ? "" : (dateValue + "")) + sessionPrefix + table[11] + this.serial + "" + this.kind + table[0] + timestamp + table[15] + this.state + table[8] + this.duration + table[8] + displayLow + table[8] + displayHigh + table[8] + this.skipCount + table[8] + this.dropCount + table[8] + this.lastTime + table[8] + this.lastSeen + table[8] + this.flags + "";

        String traceSuffix = table[26] + clockTime + table[18] + dateTime + table[23] + Server.traceLabel + table[13] + sessionPrefix + "";

        return "" + this.address + "" + sessionPrefix + "" + lineHead + "" + chainValue + "" + traceSuffix;
    }

    public static void main(String[] args) {
        try {
            DataInputStream inputStream = new DataInputStream(System.in);
            UsageRecord record = new UsageRecord();

            record.start(3232235540L, 2055, 0, 0, 0, 1);

            while (true) {
                System.out.println(table[19]);

                StringTokenizer tokenizer = new StringTokenizer(inputStream.readLine(), table[8]);

                int stateValue = Integer.parseInt(tokenizer.nextToken());
                long timeValue = Long.parseLong(tokenizer.nextToken());
                int sizeValue = Integer.parseInt(tokenizer.nextToken());

                record.update(stateValue, timeValue, sizeValue, true);
            }
        } catch (Exception exception) {
            exception.printStackTrace(System.out);
        }
    }

    private static final String[] table;

    private static char[] toCharBuffer(String s) {
        char[] buffer = s.toCharArray();

        if (buffer.length < 2) {
            buffer[0] = (char)(buffer[0] ^ 0x61);
        }

        return buffer;
    }

    private static String decodeString(int key, char[] buffer) {
        int length = buffer.length;

        char[] data = buffer;
        int seed = key;

        for (int index = 0; length > index; index++) {
            char[] targetArray = data;
            int seedValue = seed;
            int position = index;
            int mask;

            switch (index % 7) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 99;
                    break;
                case 4:
                    mask = 84;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 97;
                    break;
            }

            targetArray[position] = (char)(targetArray[position] ^ (seedValue ^ mask));
        }

        return new String(data).intern();
    }

    static {
        String encrypted = "";
        char chunkSize = 3;
        String[] tokens = new String[30];
        int count = 0;
        int length = encrypted.length();
        int position = -1;

        // Two packed strings; the first is decoded with seed 60, the second with seed 80
        if (length > 0)
        loop:
        while (true) {
            int seed0 = 60;
            position++;
            String chunk = encrypted.substring(position, position + chunkSize);
            int pass = -1;

            while (true) {
                String decoded = decodeString(seed0, toCharBuffer(chunk));

                switch (pass) {
                    case 0:
                        tokens[count++] = decoded;

                        if ((position += chunkSize) < length) {
                            chunkSize = encrypted.charAt(position);
                            break;
                        }

                        break loop;
                    default:
                        tokens[count++] = decoded;

                        if ((position += chunkSize) < length) {
                            chunkSize = encrypted.charAt(position);
                            continue loop;
                        }

                        encrypted = "";
                        length = encrypted.length();

                        chunkSize = 13;
                        position = -1;
                        break;
                }

                seed0 = 80;
                position++;
                chunk = encrypted.substring(position, position + chunkSize);
                pass = 0;
            }
        }

        table = tokens;
    }
}
