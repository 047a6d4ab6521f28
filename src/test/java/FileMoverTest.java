/*
 * Checks FileMover and its helpers. Local movers are started with render and stopped with
 * stopThreads. FtpMirror runs against an embedded FTP server on loopback, and S3Sync against
 * S3Proxy over an in-memory jclouds "transient" store. NameMatchFilter runs as a program.
 * FileUtils zip helpers and FileManager moves are checked directly. folder creates a subfolder of
 * the temporary folder and returns its path ending in the separator, so callers can append file
 * names. names returns a folder's entries sorted, so assertions do not depend on listing order.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileMoverTest {
    @TempDir
    Path dir;

    String folder(String name) throws Exception {
        return Files.createDirectories(dir.resolve(name)).toString() + File.separator;
    }

    String[] names(String folder) {
        // File.list gives null for a folder that does not exist, so names needs an existing
        // folder.
        String[] names = new File(folder).list();
        Arrays.sort(names);
        return names;
    }

    @Test
    void localMoverFindsTwoFilesButItsActionsAreHidden() throws Exception {
        String source = folder("in");
        String target = folder("out");
        Files.writeString(Path.of(source, "a.csv"), "1");
        Files.writeString(Path.of(source, "b.csv"), "2");
        Path conf = dir.resolve("server.conf");
        // The section is named for index 7, which is set on the mover below. The include filter
        // ".csv" matches both files.
        Files.writeString(conf, "[mover7]\nsource=" + source + "\ntarget=" + target
                + "\naction=any\nafter=any\nmaxfiles=10\ninclude=.csv\n");
        Server.settings = new ConfigReader(conf.toString());
        FileMover mover = new FileMover();
        mover.setIndex(7);
        mover.render();
        // Waits up to about five seconds for both files to be counted.
        for (int i = 0; i < 100 && mover.getCount() < 2; i++)
            Thread.sleep(50);
        mover.stopThreads();
        // FileSyncer matched both files, but no value matches the hidden action words.
        assertEquals(2, mover.getCount());
        assertArrayEquals(new String[] {"a.csv", "b.csv"}, names(source));
        // Both files stay in the source and nothing reaches the target.
        assertEquals(0, names(target).length);
    }

    @Test
    void stoppingAMoverStopsItsOwnThreadOnly() throws Exception {
        // Indices 21 and 22 give the two movers' threads the names FileMover21 and FileMover22,
        // which the assertions look for.
        FileMover first = new FileMover(), second = new FileMover();
        first.sourceDir = second.sourceDir = folder("empty");
        first.setIndex(21);
        second.setIndex(22);
        first.render();
        second.render();
        first.stopThreads();
        // Waits until the first mover's thread is gone, then checks that the second one is still
        // running.
        for (int i = 0; i < 100 && threads().contains("FileMover21"); i++)
            Thread.sleep(50);
        assertFalse(threads().contains("FileMover21"));
        assertTrue(threads().contains("FileMover22"));
        second.stopThreads();
    }

    @Test
    void aMoverPassThatFailsIsReportedAndTheNextIntervalRuns() throws Exception {
        Logger2.logPath = dir.resolve("reports.log").toString();
        Files.writeString(Path.of(folder("in"), "a.csv"), "1");
        FileMover mover = new FileMover();
        mover.sourceDir = folder("in");
        mover.targetDir = folder("out");
        // An interval of 1 makes passes repeat quickly.
        mover.interval = 1;
        // No action is set: FileSyncer's pass throws on it.
        mover.render();
        String reports = "";
        // Splitting with limit -1 gives one piece more than the number of matches, so 3 pieces
        // means two failed passes were reported: the pass after a failure still ran.
        for (int i = 0; i < 100 && reports.split("at FileSyncer.sync", -1).length < 3; i++, Thread.sleep(50))
            reports = Files.exists(dir.resolve("reports.log")) ? Files.readString(dir.resolve("reports.log")) : "";
        mover.stopThreads();
        assertEquals(3, reports.split("at FileSyncer.sync", -1).length, reports);
    }

    Set<String> threads() {
        // Names of all live threads in the JVM.
        return Thread.getAllStackTraces().keySet().stream().map(Thread::getName).collect(Collectors.toSet());
    }

    @Test
    void ftpMirrorDownloadsAndDeletesTwoFilesKeepsOneThatFailedAndEntersNoMissingFolder() throws Exception {
        String remote = folder("remote");
        for (String name : new String[] {"a.csv", "b.csv", "bad.csv"})
            Files.writeString(Path.of(remote, name), name);
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        // Port 0 and a loopback passive address keep both the control and data connections local.
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("mover");
        user.setPassword("secret");
        user.setHomeDirectory(remote);
        // WritePermission lets the mover delete remote files after downloading them.
        user.setAuthorities(List.of(new WritePermission()));
        // A user manager created without a properties file, into which the one test user is saved.
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        factory.setFtplets(new HashMap<>(Map.of("fail", new DefaultFtplet() {
            public FtpletResult onDownloadStart(FtpSession session, FtpRequest request) throws org.apache.ftpserver.ftplet.FtpException, java.io.IOException {
                if (!request.getArgument().endsWith("bad.csv"))
                    return FtpletResult.DEFAULT;
                // A download of bad.csv gets reply 550, and SKIP stops the server from sending it.
                // Every other file goes through.
                session.write(new DefaultFtpReply(550, "refused"));
                return FtpletResult.SKIP;
            }
        })));
        FtpServer server = factory.createServer();
        server.start();
        try {
            FileMover mover = new FileMover();
            mover.host = "127.0.0.1";
            // The real port is read from the started listener, since 0 was requested.
            mover.port = factory.getListener("default").getPort();
            mover.user = "mover";
            mover.password = "secret";
            // "/" is the user's home, the remote folder.
            mover.sourceDir = "/";
            mover.tempDir = folder("download");
            mover.targetDir = folder("target");
            mover.afterAction = "any";
            mover.mode = "any";
            mover.maxFiles = 10;
            FtpMirror mirror = new FtpMirror(mover);
            // The mode keywords that choose fetching are hidden texts: a sync does nothing.
            assertEquals(0, mirror.sync());
            assertEquals(3, names(remote).length);
            // Only a.csv and b.csv arrive: each reaches the target with its content and is deleted
            // on the server. The refused bad.csv stays remote, and the temp folder ends empty.
            assertEquals(2, mirror.fetchFiles());
            assertArrayEquals(new String[] {"a.csv", "b.csv"}, names(mover.targetDir));
            assertEquals("a.csv", Files.readString(Path.of(mover.targetDir, "a.csv")));
            assertArrayEquals(new String[] {"bad.csv"}, names(remote));
            assertEquals(0, names(mover.tempDir).length);
            // A source folder that cannot be entered: no pass lists the home folder, each one connects again.
            mover.sourceDir = "/missing";
            // A source folder that cannot be entered makes fetchFiles return -1.
            assertEquals(-1, new FtpMirror(mover).fetchFiles());
        } finally {
            server.stop();
        }
    }

    @Test
    void s3SyncDownloadsObjectsAndSendsThemToErrorsWhenUnpacking() throws Exception {
        BlobStore store = ContextBuilder.newBuilder("transient").credentials("key", "secret")
                .build(BlobStoreContext.class).getBlobStore();
        // An in-memory container "bucket" holds three objects, each containing its own name.
        store.createContainerInLocation(null, "bucket");
        for (String name : new String[] {"a.csv", "b.dat", "c.txt"})
            store.putBlob("bucket", store.blobBuilder(name).payload(name.getBytes()).build());
        // Port 0 picks a free port, and the proxy checks signatures with the same key and secret
        // given to the mover.
        S3Proxy proxy = S3Proxy.builder().blobStore(store).endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "key", "secret")
                .ignoreUnknownHeaders(true).build();
        proxy.start();
        try {
            FileMover mover = new FileMover();
            mover.regionName = "us-east-1";
            mover.endpoint = "http://127.0.0.1:" + proxy.getPort();
            mover.credentials.accessKeyId = "key";
            mover.credentials.secretAccessKey = "secret";
            mover.bucketName = "bucket";
            mover.maxFiles = 10;
            // With the filters ".csv" and ".dat", c.txt is skipped, so each sync handles two
            // objects.
            mover.includeFilters = new String[] {".csv", ".dat"};
            mover.tempDir = folder("temp");
            mover.targetDir = folder("target");
            mover.errorFolder = folder("errors");
            assertEquals(2, new S3Sync(mover).sync());
            assertArrayEquals(new String[] {"a.csv", "b.dat"}, names(mover.targetDir));
            assertEquals("a.csv", Files.readString(Path.of(mover.targetDir, "a.csv")));
            // Unpacking tests the name against the hidden suffixes: each download goes to the error folder.
            mover.decompress = true;
            mover.targetDir = folder("unpacked");
            assertEquals(2, new S3Sync(mover).sync());
            assertEquals(0, names(mover.targetDir).length);
            assertArrayEquals(new String[] {"a.csv", "b.dat"}, names(mover.errorFolder));
            // All three objects remain in the bucket: syncing downloads without deleting.
            assertEquals(3, store.countBlobs("bucket"));
        } finally {
            proxy.stop();
        }
    }

    @Test
    void nameMatchFilterListsTheMatchingFilesOfAFolder() throws Exception {
        String full = folder("full");
        for (String name : new String[] {"a.csv", "b.csv", "c.txt"})
            Files.writeString(Path.of(full, name), name);
        // One matching name per line, in no fixed order, so the lines are sorted before comparing.
        List<String> lines = Arrays.asList(Tools.run("", "NameMatchFilter", full, ".csv").trim().split("\n"));
        lines.sort(null);
        assertEquals(List.of("a.csv", "b.csv"), lines);
        // An empty folder prints nothing at all.
        assertEquals("", Tools.run("", "NameMatchFilter", folder("empty"), ".csv"));
    }

    @Test
    void zippedFilesUnzipIntoTheirFoldersAndNoFolderIsMadeUnasked() throws Exception {
        String in = folder("in"), out = folder("out");
        Files.writeString(Path.of(folder("in/sub"), "a.csv"), "1");
        String zip = dir.resolve("a.zip").toString();
        FileUtils.zipFiles(zip, new ArrayList<>(List.of(in + "sub" + File.separator + "a.csv")), true, "sub", "");
        FileUtils.unzipFile(zip, out);
        // The entry comes back under "sub" inside the output folder.
        assertEquals("1", Files.readString(Path.of(out, "sub", "a.csv")));
        try (ZipOutputStream folders = new ZipOutputStream(Files.newOutputStream(dir.resolve("b.zip")))) {
            folders.putNextEntry(new ZipEntry("d/"));
            // This zip holds an explicit folder entry before its file, and unzipping must create
            // "d" as a folder rather than fail on that entry.
            folders.putNextEntry(new ZipEntry("d/b.csv"));
            folders.write('2');
        }
        FileUtils.unzipFile(dir.resolve("b.zip").toString(), out);
        assertEquals("2", Files.readString(Path.of(out, "d", "b.csv")));
        // ensureDirectory called with these switches returns false and must not create the folder.
        assertFalse(FileUtils.ensureDirectory(out + "none", true, false));
        assertFalse(new File(out + "none").exists());
    }

    @Test
    void fileManagerMovesATreeGivenByARelativePath() throws Exception {
        Files.writeString(Path.of(folder("tree/sub"), "a.csv"), "1");
        // The source is given relative to the working directory, so moveRecursively must resolve
        // it from there.
        String source = Path.of("").toAbsolutePath().relativize(dir.resolve("tree")).toString();
        new FileManager().moveRecursively(source, dir.resolve("copy").toString());
        assertEquals("1", Files.readString(dir.resolve("copy/sub/a.csv")));
    }
}
