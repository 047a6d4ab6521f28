/*
 * A never-ending thread checks two files in the server log directory every five minutes and
 * renames each one that has passed its size limit. The new name is a fixed prefix with the current
 * date parts appended. The static logPath is shared by all instances: the static block sets it,
 * the one-argument constructor overwrites it, and run does not read it.
 */
import java.io.File;
import java.util.GregorianCalendar;

class LogRotator
    extends Thread
{
    public static String logPath;
    private static final String[] STRINGS;

    /**
     * Uses two segments, the first with key 48 and initial length 17 and the second with key 83
     * and length 12. Each entry after the first in a segment takes its length from the preceding
     * character.
     */
    static
    {
        //Masked string table, stored in two segments with different keys.
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int length = packed.length();
        int size = 17;
        int pos = -1;
        int key = 48;
        boolean lastSegment = false;
        if (length != 0)
        while (true) {
            pos++;
            decoded[count++] = decode(key, unmask(packed.substring(pos, pos + size)));
            pos += size;
            if (pos < length) {
                size = packed.charAt(pos);
                continue;
            }
            if (lastSegment) {
                break;
            }
            packed = "";
            length = packed.length();
            size = 12;
            pos = -1;
            key = 83;
            lastSegment = true;
        }
        STRINGS = decoded;
        logPath = STRINGS[2];
    }

    public LogRotator(String rotateLog)
    {
        // Overwrites the static path for every instance, not just this one.
        logPath = rotateLog;

        UsageCounter.increment(STRINGS[0]);

    }
    public LogRotator()
    {
        UsageCounter.increment(STRINGS[1]);
    }

    /**
     * Synchronized on the instance, so its lock is held for as long as the endless loop runs.
     */
    public synchronized void run()
    {
        while (true) {
            File f = new File(Server.logDirectory + STRINGS[3]);

            // The limit is 5,000,000 bytes. File.length returns 0 for a missing file, so a missing
            // file is never renamed.
            if (f.length() >= 5000000) {
                GregorianCalendar gc = new GregorianCalendar();
                int year = gc.get(gc.YEAR);
                // Calendar months are zero-based, so 1 is added. The parts are appended unpadded
                // with no separators.
                int month = gc.get(gc.MONTH) + 1;
                int day = gc.get(gc.DAY_OF_MONTH);
                int hour = gc.get(gc.HOUR_OF_DAY);

                try {
                    // A failed rename is ignored, and the size is checked again after the next
                    // sleep.
                    FileUtils.renameFile(Server.logDirectory + STRINGS[3],
                    Server.logDirectory +
                    STRINGS[4] + year + "" + month + "" + day + "" + hour);
                }
                catch (Exception ex) {
                }
            }

            f = new File(Server.logDirectory + STRINGS[8]);

            // The second file uses a 1,000,000-byte limit and a name built from the year, the week
            // of the year and the day of the month.
            if (f.length() >= 1000000) {
                GregorianCalendar gc = new GregorianCalendar();
                int year = gc.get(gc.YEAR);
                int week = gc.get(gc.WEEK_OF_YEAR);
                int day = gc.get(gc.DAY_OF_MONTH);

                try {
                    FileUtils.renameFile(Server.logDirectory + STRINGS[7],
                    Server.logDirectory +
                    STRINGS[5] + year + "" + week + "" + day);
                }
                catch (Exception ex) {
                    // Unlike the first rename, a failure here is reported through the shared
                    // logger.
                    Logger2.report(STRINGS[1], STRINGS[9], ex,
                    STRINGS[6], false, false);
                }
            }

            try {
                // 300,000 ms is five minutes. An interrupt is swallowed, so the loop just starts
                // its next check early.
                sleep(300000);
            }
            catch (Exception ex) {
            }
        }
    }

    /**
     * Changes the character only when the text has exactly one; anything longer is returned
     * unchanged.
     */
    private static char[] unmask(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x56;
        }
        return chars;
    }

    /**
     * Each character is XORed with key ^ salt, where the salt is picked by index mod 7. Applying
     * the same mask twice restores the input.
     */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++) {
            int salt;
            switch (index % 7) {
                case 0:
                    salt = 64;
                    break;
                case 1:
                    salt = 70;
                    break;
                case 2:
                    salt = 43;
                    break;
                case 3:
                    salt = 69;
                    break;
                case 4:
                    salt = 10;
                    break;
                case 5:
                    salt = 103;
                    break;
                default:
                    salt = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ salt));
        }
        return new String(chars).intern();
    }

}
