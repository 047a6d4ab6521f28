import java.util.Date;

// The file-mover plug-in: a device worker that holds one mover's settings (section "mover" and its
// index in the settings file) and runs its sync (local folders, FTP or S3) every pass on its own thread.
public class FileMover implements Renderable {
    // Folders: where files come from (a local or FTP folder), where they go, the temp folder that
    // holds a copy or a download on the way, the FTP archive folder and the S3 error folder.
    public String sourceDir, targetDir, tempDir, archiveDir, errorFolder, pathPrefix;
    // What is done: the local action, the FTP mode, what is done with the source afterwards.
    public String action, mode, afterAction;
    public boolean decompress;
    public int maxFiles;
    // A name passes when it ends with an include filter (or none is set) and with no exclude filter.
    public String[] includeFilters, excludeFilters;
    // The FTP server.
    public String host, user, password;
    public int port;
    // The S3 server: its region, an endpoint that replaces Amazon's (e.g. a server on loopback), the bucket.
    public String regionName, endpoint, bucketName;
    public Credentials credentials = new Credentials();
    public long interval = 60;

    private int index;
    private volatile int count;
    private Date lastActive;
    private Thread thread;

    public static class Credentials {
        public String accessKeyId, secretAccessKey;
    }

    public boolean matchesFilter(String name) {
        boolean included = includeFilters == null || includeFilters.length == 0;
        for (int i = 0; !included && i < includeFilters.length; i++)
            included = new NameMatchFilter(includeFilters[i], 1).accept(null, name);
        for (int i = 0; included && excludeFilters != null && i < excludeFilters.length; i++)
            included = !new NameMatchFilter(excludeFilters[i], 1).accept(null, name);
        return included;
    }

    public void markActive() {
        lastActive = new Date();
    }

    // Stops this mover's thread.
    public void stopThreads() {
        close();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // The files that the passes have moved.
    public int getCount() {
        return count;
    }

    public void reset() {
        count = 0;
    }

    // Reads the mover's settings and starts its passes.
    public void render() {
        String section = "mover" + index;
        sourceDir = Server.setting(section, "source", sourceDir);
        targetDir = Server.setting(section, "target", targetDir);
        tempDir = Server.setting(section, "temp", tempDir);
        archiveDir = Server.setting(section, "archive", archiveDir);
        errorFolder = Server.setting(section, "errors", errorFolder);
        pathPrefix = Server.setting(section, "prefix", pathPrefix);
        action = Server.setting(section, "action", action);
        mode = Server.setting(section, "mode", mode);
        afterAction = Server.setting(section, "after", afterAction);
        decompress = Server.setting(section, "decompress", decompress);
        maxFiles = Integer.parseInt(Server.setting(section, "maxfiles", String.valueOf(maxFiles)));
        String include = Server.setting(section, "include", null);
        String exclude = Server.setting(section, "exclude", null);
        if (include != null)
            includeFilters = include.isEmpty() ? null : include.split(",");
        if (exclude != null)
            excludeFilters = exclude.isEmpty() ? null : exclude.split(",");
        host = Server.setting(section, "host", host);
        port = Integer.parseInt(Server.setting(section, "port", String.valueOf(port)));
        user = Server.setting(section, "user", user);
        password = Server.setting(section, "password", password);
        regionName = Server.setting(section, "region", regionName);
        endpoint = Server.setting(section, "endpoint", endpoint);
        bucketName = Server.setting(section, "bucket", bucketName);
        credentials.accessKeyId = Server.setting(section, "accesskey", credentials.accessKeyId);
        credentials.secretAccessKey = Server.setting(section, "secretkey", credentials.secretAccessKey);
        interval = Long.parseLong(Server.setting(section, "interval", String.valueOf(interval)));
        thread = new Thread(this::runPasses, getTitle() + index);
        thread.setDaemon(true);
        thread.start();
    }

    // A bucket makes an S3 mover, a host an FTP mover, else it moves files between local folders.
    private void runPasses() {
        Syncable sync = bucketName != null ? new S3Sync(this) : host != null ? new FtpMirror(this) : new FileSyncer(this);
        while (!Thread.currentThread().isInterrupted()) {
            try {
                count += Math.max(sync.sync(), 0);
            } catch (Exception e) {
                Logger2.report(getTitle(), "cannot sync", e, "mover " + index, false, false);
            }
            try {
                Thread.sleep(interval * 1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void attach(BoxWriter box) {
        box.appendPair(getTitle() + index, count + " " + lastActive);
    }

    public String getTitle() {
        return getClass().getName();
    }

    public String[] getLabels() {
        return new String[0];
    }

    public void close() {
        if (thread != null)
            thread.interrupt();
    }
}
