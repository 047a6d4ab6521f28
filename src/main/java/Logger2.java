import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

class Logger2 {

    private static final String[] STRINGS;

    protected void finalize () {
        UsageCounter.decrement(STRINGS[0x000]);
    }

    public Logger2 (String logFile) {
        logPath = logFile;
        UsageCounter.increment(STRINGS[0x005]);
    }

    public static void log (String message) {
        try {
            String[] strings = Logger2.STRINGS;
            writeLine(
                strings[0x020] +
                new Date().toString() +
                strings[0x027] +
                message +
                strings[0x01E]
            );
        }
        catch (Exception exception) {
            String[] strings = Logger2.STRINGS;
            String failure =
                strings[0x022] +
                message +
                "\n" +
                strings[0x018] +
                exception +
                "\n" +
                strings[0x019];
            System.out.println(failure);
            Server.console.print(failure);
        }
    }

    public static void report (int source, String application, String error, boolean show, boolean quit) {
        String strings[] = Logger2.STRINGS;
        report(application, error, new Exception(strings[0x013]), strings[0x029] + Integer.toString(source), show, quit);
    }

    public static void report (int source, String application, String error, boolean show, boolean quit, Exception throwable) {
        report(application, error, throwable, Logger2.STRINGS[0x008] + Integer.toString(source), show, quit);
    }

    public static void report (String application, String error, Exception e, String context, boolean show, boolean quit) {
        String message;
        String messageForUser;
        String strings[] = Logger2.STRINGS;
        String licenseContext = LicenseSet.getContext();
        if (Server.showErrors) {
            messageForUser =
                strings[0x00E] +
                strings[0x015] +
                strings[0x02C] +
                strings[0x014] +
                application +
                "\n" +
                strings[0x01C] +
                error +
                "\n";
            if (e == null)
                messageForUser += strings[0x030];
            if ((e != null) || (licenseContext != null))
                messageForUser +=
                    strings[0x02D] +
                    e +
                    "\n";
            if (
                (e != null) &&
                (Server.ui != null) &&
                (Server.ui.getClass().getName().length() > 5)
            )
                e.printStackTrace();
            messageForUser +=
                strings[0x028] +
                context +
                "\n" +
                strings[0x011];
            if (Server.console != null)
                Server.console.print(messageForUser);
            if (quit) {
                messageForUser +=
                    strings[0x009] +
                    strings[0x006];
                if (Server.console != null)
                    Server.console.print(messageForUser);
            }
        }
        try {
            message =
                strings[0x01F] +
                new Date().toString() +
                strings[0x00A] +
                application +
                strings[0x003] +
                error +
                strings[0x01A] +
                e +
                strings[0x001] +
                context +
                strings[0x007];
            writeLine(message);
            ByteArrayOutputStream stackTraceOutput = new ByteArrayOutputStream();
            PrintStream stackTracePrinter = new PrintStream(stackTraceOutput);
            e.printStackTrace(stackTracePrinter);
            message =
                stackTraceOutput.toString() +
                strings[0x007];
            writeLine(message);
        }
        catch (Exception e2) {
            messageForUser =
                strings[0x010] +
                application +
                "\n" +
                strings[0x00F] +
                error +
                "\n" +
                strings[0x01D] +
                e2 +
                "\n" +
                strings[0x023];
        }
        if (! quit)
            return;
        if (enabled) {
            Exception traceFinder = new Exception(strings[0x017]);
            traceFinder.printStackTrace();
            System.out.println(strings[0x004]);
        }
        else {
            System.exit(0);
        }
    }

    public static void report (String application, String error, Throwable throwable, String context, boolean show, boolean quit) {
        String strings[] = Logger2.STRINGS;
        String licenseContext = LicenseSet.getContext();
        if (Server.showErrors) {
            String messageForUser =
                strings[0x02C] +
                strings[0x016] +
                strings[0x02C] +
                strings[0x021] +
                application +
                "\n" +
                strings[0x024] +
                error +
                "\n";
            if (throwable == null)
                messageForUser += strings[0x02E];
            if ((throwable != null) || (licenseContext != null))
                messageForUser +=
                    strings[0x002] +
                    throwable +
                    "\n";
            if (
                (throwable != null) &&
                (Server.ui != null) &&
                (Server.ui.getClass().getName().length() > 5)
            )
                throwable.printStackTrace();
            messageForUser +=
                strings[0x031] +
                context +
                "\n" +
                strings[0x006];
            if (Server.console != null)
                Server.console.print(messageForUser);
            if (quit) {
                messageForUser +=
                    strings[0x00D] +
                    strings[0x006];
                if (Server.console != null)
                    Server.console.print(messageForUser);
            }
        }
        String message;
        try {
            message =
                strings[0x01F] +
                new Date().toString() +
                strings[0x026] +
                application +
                strings[0x02A] +
                error +
                strings[0x01B] +
                throwable +
                strings[0x012] +
                context +
                strings[0x007];
            writeLine(message);
            ByteArrayOutputStream stackTraceOutput = new ByteArrayOutputStream();
            PrintStream stackTracePrinter = new PrintStream(stackTraceOutput);
            throwable.printStackTrace(stackTracePrinter);
            message =
                stackTraceOutput.toString() +
                strings[0x007];
            writeLine(message);
        }
        catch (Exception e2) {
            message =
                strings[0x00C] +
                application +
                "\n" +
                strings[0x02B] +
                error +
                "\n" +
                strings[0x01D] +
                e2 +
                "\n" +
                strings[0x023];
        }
        if (! quit)
            return;
        if (enabled) {
            Exception traceFinder = new Exception(strings[0x00B]);
            traceFinder.printStackTrace();
            System.out.println(strings[0x025]);
        }
        else {
            System.exit(0);
        }
    }

    public static void writeLine (String line) throws Exception {
        FileOutputStream fileStream = new FileOutputStream(logPath, true);
        fileStream.write(line.getBytes());
        fileStream.write('\n');
        fileStream.close();
    }

    public static void writeStackTrace (Exception traceable) {
        try {
            FileOutputStream fileStream = new FileOutputStream(logPath, true);
            PrintStream printer = new PrintStream(fileStream, true);
            traceable.printStackTrace(printer);
            printer.close();
        }
        catch (Exception ignored) {
            // Silent failure
        }
    }

    public static void writeStackTrace (Throwable throwable) {
        try {
            FileOutputStream fileStream = new FileOutputStream(logPath, true);
            PrintStream printer = new PrintStream(fileStream, true);
            throwable.printStackTrace(printer);
            printer.close();
        }
        catch (Exception ignored) {
            // Silent failure
        }
    }

    public static String logPath;
    public static boolean enabled;

    // Decodes the string table; it is stored in two packed parts,
    // each a sequence of length-prefixed chunks with its own key
    static {
        String decoded[] = new String[0x032];
        int count = 0x0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\f';
        int offset = -0x1;
        int key = 49;
        boolean lastPart = false;
        if (packedLength != 0)
        while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            if (chars.length < 0x2)
                chars[0x0] = (char) (chars[0x0] ^ '0');
            for (int j = 0x0; chars.length > j; j++) {
                int mask;
                switch (j % 0x7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 95;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            decoded[count++] = (new String(chars)).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart)
                break;
            packed = "";
            packedLength = packed.length();
            chunkLength = '!';
            offset = -1;
            key = 75;
            lastPart = true;
        }
        STRINGS = decoded;
        enabled = false;
        logPath = Logger2.STRINGS[0x02f];
    }

}
