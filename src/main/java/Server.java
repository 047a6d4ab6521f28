import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Timer;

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
    static String logDirectory;

    // The database that the parts open through the Database plug-in.
    static String databaseClassName;
    static String databaseUrl;
    static String databaseUser;
    static String databasePassword;
    static String databaseName;
    static Database database;
    static boolean databaseReady;

    // Tables that the parts read.
    static CacheStore cache;
    static Hashtable<Integer, LicenseSet> licenseSets;
    static int[] storeModes;
    static Ranges primaryRanges;
    static Ranges secondaryRanges;

    // Copies by NIO channels in FileUtils.copyFile, and the folder that FileUtils' relative paths start in.
    static boolean L;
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

    // Loads the Database plug-in, opens the database and loads the licence sets from it.
    static void connect() throws Exception {
        Database plugin = (Database) new FileClassLoader("").loadClass(databaseClassName).newInstance();
        plugin.addRecord(databaseUrl, databaseUser, databasePassword, databaseName);
        plugin.getConnection().close();
        licenseSets = plugin.loadEntries("license_sets", true);
        database = plugin;
        databaseReady = true;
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
    }

    public static void main(String[] args) throws Exception {
        settings = config = new ConfigReader(args.length > 0 ? args[0] : "conf/server.conf");
        logDirectory = setting("log", "directory", "logs/");
        new File(logDirectory).mkdirs();
        loggingEnabled = setting("log", "enabled", true);
        showErrors = setting("log", "showerrors", true);
        debugEnabled = setting("log", "debug", false);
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
        L = setting("folders", "nio", false);
        reportFolder = setting("folders", "reports", "reports/");
        new File(reportFolder).mkdirs();
        init();
        storeModes[Dispatcher.rangeSetting] = Integer.parseInt(setting("server", "ranges", "1"));
        try {
            connect();
        } catch (Exception e) {
            Logger2.report("Server", "cannot open the database", e, databaseUrl, false, false);
        }
        ServerLogger.logEntry("Server", "started with " + settings.path);
        new LogRotator().start();
        new Timer("CleanupTask").schedule(new CleanupTask(), 0, 3600000);
        new ConsoleListener(setting("console", "address", "127.0.0.1"), Integer.parseInt(setting("console", "port", "4023"))).start();
    }
}
