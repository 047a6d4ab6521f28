import java.util.Hashtable;

// What a StatsRecord keeps beside its counters: the keys seen on each side, two more counter arrays, names and counts.
class IndexedState {
    public Hashtable<Object, Integer> indexA;
    public Hashtable<Object, Integer> indexB;
    public Hashtable<Object, Integer> indexC;
    public Hashtable<Object, Integer> indexD;
    public long[] offsetsA;
    public long[] offsetsB;
    public String nameA;
    public String nameB;
    public String nameC;
    public String nameD;
    public String nameE;
    public int countA;
    public int countB;
    public byte version;
}
