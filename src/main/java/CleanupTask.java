/*
 * Runs a daily database update and is meant to be invoked repeatedly: each call acts only during
 * the local 1 o'clock hour. It builds a cutoff date a configurable number of days back and appends
 * it to a stored SQL prefix. All its text comes from a table that a static block fills at class
 * load, using the XOR routines at the bottom.
 */
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimerTask;

class CleanupTask extends TimerTask {
    /**
     * Eight texts filled once by the static block and read by index in run.
     */
    private static final String[] strings;

    // decodes the string table from two encoded blocks
    static {
        String[] strs = new String[8];
        int current = 0;
        String string = "";
        int stringLength = "".length();
        char keyLength = '*';
        int offset = -1;
        // Segments are read one after another: the first length comes from keyLength, and each
        // later length from the char just before that segment. The first block decodes with phase
        // 8 and the second with 88. If the block is empty, the loop is skipped.
        if (stringLength != 0)
        outer:
        while (true) {
            int scrambler = 8;
            offset++;
            String substring = string.substring(offset, offset + keyLength);
            int phase = -1;
            while (true) {
                String deciphered = decodeString(scrambler, toKey(substring));
                switch (phase) {
                    case 0:
                        strs[current++] = deciphered;
                        if ((offset += keyLength) < stringLength) {
                            keyLength = string.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        strs[current++] = deciphered;
                        if ((offset += keyLength) < stringLength) {
                            keyLength = string.charAt(offset);
                            continue outer;
                        }
                        string = "";
                        stringLength = "".length();
                        keyLength = '>';
                        offset = -1;
                        break;
                }
                scrambler = 88;
                offset++;
                substring = string.substring(offset, offset + keyLength);
                phase = 0;
            }
        }
        strings = strs;
    }

@Override
public void run() {
    try {
        boolean performCleanup = true;
        GregorianCalendar now = new GregorianCalendar();
        // Calls in any other hour return at once, and every call made within that hour repeats the
        // update.
        performCleanup = (now.get(Calendar.HOUR_OF_DAY) == 1);
        if(!performCleanup) {
            return;
        }

        ServerLogger.logMessage(strings[0]);
        Connection con = Server.database.getConnection();
        Statement stmt = con.createStatement();

        int daysToKeep = 3;
        try{
            // If the setting is missing or unparsable, the exception is swallowed and the default
            // of 3 days stays.
            daysToKeep = Integer.parseInt(Server.settings.getString(strings[2], strings[4]));
        }catch(Exception e){}
        // With 3 days, the cutoff is the current time of day three days earlier.
        now.add(Calendar.DATE, -1*daysToKeep);
        SimpleDateFormat sdf = new SimpleDateFormat(strings[7]);
        String compDate = sdf.format(now.getTime());
        stmt.executeUpdate(strings[6] + compDate + "");

        stmt.close();
        con.close();
    } catch (Exception x) {
        // Catching everything here stops an exception from escaping run and ending the Timer
        // thread.
        Logger2.report(strings[1], strings[3], x, strings[5], false, false);
    }

}

    /**
     * A single-char segment gets an extra XOR with 102.
     */
    private static char[] toKey(String string) {
        char[] key = string.toCharArray();
        if (key.length < 2)
            key[0] ^= 102;
        return key;
    }

    private static String decodeString(int keyPhase, char[] key) {
        for (int i = 0; i < key.length; i++) {
            int rotationFactor = switch (i % 7) {
                case 0 -> 29;
                case 1 -> 80;
                case 2 -> 82;
                case 3 -> 87;
                case 4 -> 33;
                case 5 -> 24;
                default -> 102;
            };

            // Each position XORs with the phase combined with one of seven constants; for example,
            // index 8 uses 8 % 7 = 1, which selects 80.
            key[i] = (char) (key[i] ^ (keyPhase ^ rotationFactor));
        }
        return new String(key).intern();
    }
}
