// The rules of one tier for 128-bit addresses, as ItemSetLoader loads them: an id range, a start and end address, two
// value ranges, the side the rule applies to, and how the start and end are rewritten (mode and step).
class RouteTable {
    private final int ownerId;
    protected long[] minIds, maxIds;
    protected Ip128Address[] starts, ends;
    protected int[] lowA, highA, lowB, highB, startModes, endModes;
    protected long[] startSteps, endSteps;
    protected char[] kinds;
    protected int count;

    public RouteTable(int ownerId) {
        this.ownerId = ownerId;
    }

    public void reset(int capacity) {
        count = 0;
        minIds = new long[capacity];
        maxIds = new long[capacity];
        starts = new Ip128Address[capacity];
        ends = new Ip128Address[capacity];
        lowA = new int[capacity];
        highA = new int[capacity];
        lowB = new int[capacity];
        highB = new int[capacity];
        kinds = new char[capacity];
        startModes = new int[capacity];
        startSteps = new long[capacity];
        endModes = new int[capacity];
        endSteps = new long[capacity];
    }

    public void addEntry(long minId, long maxId, Ip128Address start, Ip128Address end, int lowA, int highA, int lowB, int highB, char kind, int startMode, long startStep, int endMode, long endStep) {
        minIds[count] = minId;
        maxIds[count] = maxId;
        starts[count] = start;
        ends[count] = end;
        this.lowA[count] = lowA;
        this.highA[count] = highA;
        this.lowB[count] = lowB;
        this.highB[count] = highB;
        kinds[count] = kind;
        startModes[count] = startMode;
        startSteps[count] = startStep;
        endModes[count] = endMode;
        endSteps[count] = endStep;
        count++;
    }
}
