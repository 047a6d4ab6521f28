/*
 * Tracks character masking state for 16-slot blocks, where each map row is a {position, character
 * index} pair. maskString overwrites the characters picked by rows that match a position, and
 * loadValues copies those characters into the value arrays. loadSecondary fills the left and right
 * slot arrays and counts hits. The constructor sets a mode code from the seed's parity, and two
 * static helpers join StatRecord fields with '|' into keys.
 */
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CipherState {

    private static Logger log = LogManager.getLogger(CipherState.class.getName());
    public static int revision = 1;

    /**
     * Slot count per block: it sizes leftValues and rightValues and bounds the loadSecondary loop,
     * so leftMap and rightMap need at least this many rows.
     */
    public static final int blockSize = 16;

    // Primary masking pattern (4 chars)
    public char[] firstMask = {'0', '0', '0', '1'};
    public char[] firstValues = {'0', '0', '0', '0'};
    public int[][] firstMap = {};
    public int firstCount = 0;

    // Secondary masking pattern (2 chars)
    public char[] secondMask = {'0', '0'};
    public char[] secondValues = {'0', '0'};
    public int[][] secondMap = {};

    public int modeCode = 0;

    public int[][] leftMap = {};
    public int[][] rightMap = {};

    // Characters collected from the input, one per block slot
    public char[] leftValues = new char[blockSize];
    public char[] rightValues = new char[blockSize];
    public int leftHits = 0;
    public int rightHits = 0;

    public CipherState(long seed) {
        String context = LicenseSet.getContext();
        // The cast applies before %, so only the low 32 bits count and rem is -1, 0 or 1. Seed 7
        // gives 1 and mode 12, while seed -3 gives -1, which matches no branch and leaves modeCode
        // at 0.
        int rem = (int)seed % 2;
        if (rem == 0) {
            modeCode = 9;
            leftMap = new int[][]{};
            rightMap = new int[][]{};
        }
        if (rem == 1) {
            modeCode = 12;
            leftMap = new int[][]{};
            rightMap = new int[][]{};
        }
        if (rem == 2) {
            modeCode = 11;
            leftMap = new int[][]{};
            rightMap = new int[][]{};
        }
    }

    public String maskString(int pos, String data) {
        StringBuilder sb = new StringBuilder(data);
        String context = LicenseSet.getContext();
        // Row i of firstMap pairs with firstMask[i], and row i of secondMap with secondMask[i], so
        // the maps may hold no more rows than their masks (4 and 2). The loop runs to the longer
        // map and guards each index.
        for (int i = 0; i < firstMap.length || i < secondMap.length; i++) {
            if (i < firstMap.length && firstMap[i][0] == pos) {
                sb.setCharAt(firstMap[i][1], firstMask[i]);
            }
            if (i < secondMap.length && secondMap[i][0] == pos) {
                sb.setCharAt(secondMap[i][1], secondMask[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Works like maskString but reads instead of writing: each matched character goes into the
     * value slot at the same row index.
     */
    public void loadValues(int pos, String data) {
        String context = LicenseSet.getContext();
        for (int i = 0; i < firstMap.length || i < secondMap.length; i++) {
            if (i < firstMap.length && firstMap[i][0] == pos) {
                firstValues[i] = data.charAt(firstMap[i][1]);
            }
            if (i < secondMap.length && secondMap[i][0] == pos) {
                secondValues[i] = data.charAt(secondMap[i][1]);
            }
        }
    }

    public void loadSecondary(int pos, String data) {
        String context = LicenseSet.getContext();
        for (int i = 0; i < blockSize; i++) {
            if (leftMap[i][0] == pos) {
                leftValues[i] = data.charAt(leftMap[i][1]);
                // Hit counters only grow here, so they accumulate across calls.
                leftHits++;
            }
            if (rightMap[i][0] == pos) {
                rightValues[i] = data.charAt(rightMap[i][1]);
                rightHits++;
            }
        }
    }

    public static String buildShortKey(StatRecord r) {
        // Fields join in a fixed order and only key is uppercased; buildLongKey inserts updatedAt
        // and status after createdAt.
        return r.createdAt + "|" + r.name + "|" + r.code + "|" + r.label + "|" + r.kind + "|" + r.key.toUpperCase();
    }

    public static String buildLongKey(StatRecord r) {
        return r.createdAt + "|" + r.updatedAt + "|" + r.status + "|" + r.name + "|" + r.code + "|" + r.label + "|" + r.kind + "|" + r.key.toUpperCase();
    }
}
