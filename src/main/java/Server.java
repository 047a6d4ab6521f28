import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import com.quadetro.core.data.Resource;
import com.quadetro.digitoll.configuration.ConnectionFactory;
import com.quadetro.digitoll.routines.RoutineContext;
import com.quadetro.digitoll.routing.RouteQueries;

// The program's start: reads the settings, opens the logs and starts the server's parts.
class Server {
    // The settings file, read through ConfigReader.
    static ConfigReader settings;
    static ConfigReader config;

    // Logs: Logger2 writes reports to its file, ServerLogger writes the server's log through logWriter.
    static Logger2 logger;
    static ServerLogger serverLogger;
    static PrintWriter logWriter;
    static PrintStream console = System.out;
    static Object ui;
    static boolean loggingEnabled;
    static boolean showErrors;
    static boolean debugEnabled;
    static int debugTaskId;
    static Broadcaster broadcaster = new Broadcaster();
    static int debugLevel;
    // The address whose counting and usage are traced in the log at debugLevel 1 and up.
    static long traceCardId;
    static String logDirectory;

    // The database that the parts open through the Database plug-in.
    static String databaseClassName;
    static String databaseUrl;
    static String databaseUser;
    static String databasePassword;
    static String databaseName;
    static Database database;
    static boolean databaseReady;
    // What RecordCache writes with: its mode, schema, an option after its updates, the port, and who hears of a failed id.
    static String mode;
    static String schema;
    static String sqlOption;
    static int port;
    static SocketClient notifier;

    // The intake: files wait in pendingDirectory, go to processedDirectory, and are copied to mirrorDirectory when
    // mirrorFiles is set and its disk is used below usageLimit percent (plus 5).
    static String pendingDirectory;
    static String processedDirectory;
    static String mirrorDirectory;
    static boolean mirrorFiles;
    static int usageLimit;

    // FileSyncThread loads the files of inputDir into the month's tables and moves failures to errorDir (both with a
    // trailing separator); markerFile is the marker of the file it works on.
    static String inputDir;
    static String errorDir;
    static File markerFile;

    // Tables that the parts read.
    static CacheStore cache;
    static Hashtable<Integer, LicenseSet> licenseSets;
    static int[] storeModes;
    // The stores of the flow accounting, by address: rule loaders and page records, kept or archived (storeModes).
    static Map<Long, ItemSetLoader> itemCache;
    static Map<Long, ItemSetLoader> itemArchive;
    static RecordCache pageCache;
    static RecordCache pageArchive;
    static Map<String, Resource> statuses;
    static Map<Long, Record> updates;
    static Calendar serverTime;
    static long features;
    // What UsageRecord reads: the session of each address, the gaps back in time it takes (for states 5, 7 and 10 the
    // second), and texts of its line.
    static Map<Long, UsageSession> usageSessions;
    static long maxGap;
    static long maxStateGap;
    static String lineLabel = "";
    static String lineTail = "";
    static String traceLabel = "";
    static Ranges primaryRanges;
    static Ranges secondaryRanges;

    // The index built at start for the route look-ups, when routing is enabled.
    static boolean routingEnabled;
    static int routeCount;
    static RouteIndex routeIndex;

    // Copies by NIO channels in FileUtils.copyFile, and the folder that FileUtils' relative paths start in.
    static boolean nioCopies;
    static String basePath;

    // The folder that the report writers write a report in before they move it to its file; whether they draw charts.
    static String reportFolder;
    static boolean chartsEnabled;

    // The kind of server, which some of ResourceKey's entries depend on.
    static String serverType;

    // What a console session's trigger command starts: one run of the server's maintenance (CleanupTask), at once.
    static class Service {
        void trigger() {
            new Thread(new CleanupTask(), "CleanupTask").start();
        }
    }

    static Service service;

    // Devices: DevicePoller polls the licence sets' devices every pollInterval seconds and restarts
    // a worker whose uptime passes timeout seconds; ConnectionMonitor keeps the connections open.
    static int pollInterval;
    static long timeout;
    static boolean pollingSuspended;
    static boolean monitorEnabled;
    static Integer sessionConfig;
    static int state;
    static Hashtable<Integer, ThreadSupervisor> supervisors = new Hashtable<Integer, ThreadSupervisor>();
    static Vector<String> history = new Vector<String>();
    static Validator validator = new Validator();

    // The licence gate of DevicePoller: valid only while one of the licence sets that the server holds is active.
    static class Validator {
        boolean isValid() {
            for (LicenseSet set : licenseSets.values()) {
                if (set.isActive(new GregorianCalendar())) {
                    return true;
                }
            }
            return false;
        }
    }

    static boolean isReady() {
        return databaseReady;
    }

    // 1 while a worker of the device kind that DevicePoller singles out runs, 0 when it stops.
    static void setState(int value) {
        state = value;
        ServerLogger.logEntry("state", String.valueOf(value));
    }

    // After a plug-in's threads stop: collects what they held and, when asked, says so in the log.
    static void cleanup(boolean collect, boolean log, Object owner) {
        if (collect) {
            System.gc();
        }
        if (log) {
            ServerLogger.logEntry("cleanup", String.valueOf(owner));
        }
    }

    static void recordEvent(String event) {
        recordEvent(event, new String[0], new String[0]);
    }

    // The modes that a console session switches.
    static boolean demoMode;
    static boolean productionMode;

    // Address ranges, as pairs [Long min, Long max], that LicenseSet.allows checks.
    static class Ranges {
        private final Set<ArrayList<Long>> ranges = new HashSet<ArrayList<Long>>();

        Set getRanges() {
            return ranges;
        }
    }

    static boolean isPoolAvailable() {
        return databaseReady;
    }

    static boolean isConfigured() {
        return databaseReady;
    }

    static void configure(String url) {
        databaseUrl = url;
    }

    // Loads the Database plug-in, opens the database and loads the licence sets from it; a failure of the sets leaves it open.
    static void connect() throws Exception {
        Database plugin = (Database) new FileClassLoader("").loadClass(databaseClassName).newInstance();
        plugin.addRecord(databaseUrl, databaseUser, databasePassword, databaseName);
        plugin.getConnection().close();
        database = plugin;
        databaseReady = true;
        try {
            licenseSets = plugin.loadEntries("license_sets", true);
        } catch (Exception e) {
            Logger2.report("Server", "cannot load the licence sets", e, databaseUrl, false, false);
        }
    }

    // Builds the route index from the route tables of the database.
    static void loadRoutes() throws Exception {
        RouteIndex index = new RouteIndex();
        try (Connection connection = database.getConnection()) {
            RoutineContext context = new RoutineContext();
            context.setAttribute(RouteQueries.CONNECTION, connection);
            index.load(context);
        }
        routeIndex = index;
    }

    static boolean isEnabled(int feature) {
        return (features & feature) != 0;
    }

    // Block reads of a text file: state[0] keeps a byte read ahead (-1 for none).
    static void resetReadState(int[] state, int[] marks, int value) {
        Arrays.fill(state, value);
        Arrays.fill(marks, value);
    }

    // The next line of the stream, without its end (LF, CR or CR LF), in blocks of at most size bytes; null at the end.
    static byte[] readChunk(InputStream in, int size, int[] state, int[] marks) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b = state[0] >= 0 ? state[0] : in.read();
        state[0] = -1;
        if (b < 0)
            return null;
        while (b >= 0 && b != '\n' && b != '\r' && line.size() < size) {
            line.write(b);
            b = line.size() < size ? in.read() : -2;
        }
        if (b == '\r') {
            b = in.read();
            if (b != '\n')
                state[0] = b;
        }
        return line.toByteArray();
    }

    static String setting(String section, String key, String fallback) {
        try {
            return settings.getString(section, key);
        } catch (Exception e) {
            return fallback;
        }
    }

    static boolean setting(String section, String key, boolean fallback) {
        return Boolean.parseBoolean(setting(section, key, String.valueOf(fallback)));
    }

    // Writes an event with its attributes (names and values, in pairs) to the server's log.
    static void recordEvent(String event, String[] names, String[] values) {
        String attributes = "";
        for (int i = 0; i < names.length; i++) {
            attributes += " " + names[i] + "=" + values[i];
        }
        ServerLogger.logEntry(event, attributes.trim());
    }

    // Switches the demo and production modes for a console session and shows them there.
    static void setMode(boolean demo, boolean production, BoxWriter session) {
        demoMode = demo;
        productionMode = production;
        session.appendIndented("demo " + demo + ", production " + production);
        session.flush();
    }

    // The tables and stores that the parts share, empty until the parts load them.
    static void init() {
        cache = new SettingsStore();
        licenseSets = new Hashtable<Integer, LicenseSet>();
        storeModes = new int[3];
        primaryRanges = new Ranges();
        secondaryRanges = new Ranges();
        serverLogger = new ServerLogger();
        service = new Service();
        itemCache = new Hashtable<Long, ItemSetLoader>();
        itemArchive = new Hashtable<Long, ItemSetLoader>();
        pageCache = new RecordCache(1000);
        pageArchive = new RecordCache(1000);
        statuses = new Hashtable<String, Resource>();
        updates = new Hashtable<Long, Record>();
        usageSessions = new Hashtable<Long, UsageSession>();
        serverTime = new GregorianCalendar();
    }

    public static void main(String[] args) throws Exception {
        settings = config = new ConfigReader(args.length > 0 ? args[0] : "conf/server.conf");
        logDirectory = setting("log", "directory", "logs/");
        new File(logDirectory).mkdirs();
        loggingEnabled = setting("log", "enabled", true);
        showErrors = setting("log", "showerrors", true);
        debugEnabled = setting("log", "debug", false);
        debugLevel = Integer.parseInt(setting("log", "level", "0"));
        traceCardId = Long.parseLong(setting("log", "traceaddress", "0"));
        debugTaskId = Integer.parseInt(setting("log", "tracetask", "0"));
        logger = new Logger2(logDirectory + setting("log", "reports", "reports.log"));
        Logger2.enabled = setting("log", "keeprunning", false);
        logWriter = new PrintWriter(new FileWriter(logDirectory + setting("log", "file", "server.log"), true)) {
            public void write(String text) {
                super.write(String.valueOf(text));
                super.write(System.lineSeparator());
                flush();
            }
        };
        databaseClassName = setting("database", "class", null);
        databaseUrl = setting("database", "url", null);
        databaseUser = setting("database", "user", null);
        databasePassword = setting("database", "password", null);
        databaseName = setting("database", "name", null);
        basePath = setting("folders", "base", ".");
        nioCopies = setting("folders", "nio", false);
        reportFolder = setting("folders", "reports", "reports/");
        new File(reportFolder).mkdirs();
        chartsEnabled = setting("reports", "charts", false);
        init();
        storeModes[Dispatcher.rangeSetting] = Integer.parseInt(setting("server", "ranges", "1"));
        storeModes[Dispatcher.pageStoreSlot] = Integer.parseInt(setting("server", "pages", "1"));
        storeModes[Dispatcher.itemStoreSlot] = Integer.parseInt(setting("server", "items", "1"));
        mode = setting("server", "mode", "");
        serverType = setting("server", "type", "");
        features = Long.parseLong(setting("server", "features", "0"));
        schema = setting("records", "schema", "");
        sqlOption = setting("records", "sqloption", "");
        port = Integer.parseInt(setting("records", "port", "0"));
        String notifyHost = setting("records", "notifyhost", "");
        int notifyPort = Integer.parseInt(setting("records", "notifyport", "0"));
        maxGap = Long.parseLong(setting("usage", "maxgap", "0"));
        maxStateGap = Long.parseLong(setting("usage", "maxstategap", "0"));
        pendingDirectory = setting("intake", "pending", "pending/");
        processedDirectory = setting("intake", "processed", "processed/");
        mirrorDirectory = setting("intake", "mirror", "mirror/");
        mirrorFiles = setting("intake", "copy", false);
        usageLimit = Integer.parseInt(setting("intake", "limit", "90"));
        long intakePeriod = 1000L * Integer.parseInt(setting("intake", "period", "60"));
        for (String folder : new String[] {pendingDirectory, processedDirectory, mirrorDirectory})
            new File(folder).mkdirs();
        inputDir = setting("filesync", "input", "filesync/input/");
        errorDir = setting("filesync", "errors", "filesync/errors/");
        long filesyncPeriod = 1000L * Integer.parseInt(setting("filesync", "period", "60"));
        new File(inputDir).mkdirs();
        new File(errorDir).mkdirs();
        routingEnabled = setting("routing", "enabled", false);
        pollInterval = Integer.parseInt(setting("devices", "pollinterval", "60"));
        timeout = Long.parseLong(setting("devices", "timeout", "86400"));
        pollingSuspended = setting("devices", "suspended", false);
        monitorEnabled = setting("sessions", "monitor", true);
        sessionConfig = Integer.valueOf(setting("sessions", "idle", "3600"));
        // Every setting is read and the console's socket is open before the first thread starts.
        ConsoleListener listener = new ConsoleListener(setting("console", "address", "127.0.0.1"), Integer.parseInt(setting("console", "port", "4023")));
        try {
            connect();
        } catch (Exception e) {
            Logger2.report("Server", "cannot open the database", e, databaseUrl, false, false);
        }
        if (routingEnabled) {
            try {
                loadRoutes();
            } catch (Exception e) {
                Logger2.report("Server", "cannot load the routes", e, databaseUrl, false, false);
            }
        }
        if (!notifyHost.isEmpty()) {
            try {
                notifier = new SocketClient(notifyHost, notifyPort, 3000);
            } catch (Exception e) {
                Logger2.report("Server", "cannot reach the notifier", e, notifyHost, false, false);
            }
        }
        ServerLogger.logEntry("Server", "started with " + settings.path);
        new LogRotator().start();
        new Timer("CleanupTask").schedule(new CleanupTask(), 0, 3600000);
        ConnectionFactory.opener = () -> database.getConnection();
        new DevicePoller().start();
        new DeviceHealthChecker().start();
        new ConnectionMonitor().start();
        listener.start();
        // A ProcessPendingFiles makes one pass; a new one starts each period.
        new Timer("ProcessPendingFiles").schedule(new TimerTask() {
            public void run() {
                new ProcessPendingFiles().start();
            }
        }, 0, intakePeriod);
        // A FileSyncThread makes one pass over the input folder; a new one starts each period.
        new Timer("FileSyncThread").schedule(new TimerTask() {
            public void run() {
                new FileSyncThread().start();
            }
        }, 0, filesyncPeriod);
    }
}
