import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

// Runs a tool's main in its own JVM, as the README's tool command does, and gives back what it printed.
class Tools {
    // The exit code of the last run (137 when it was stopped after its time).
    static int exit;

    static String run(String input, String mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                process.getInputStream().transferTo(out);
            } catch (Exception e) {
            }
        });
        reader.start();
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        reader.join(5000);
        exit = process.waitFor();
        return out.toString(StandardCharsets.UTF_8);
    }

    // Wraps Server.database so that the connections it hands to the calling thread are kept, to be checked closed.
    static List<Connection> connectionsHandedHere() {
        Database opened = Server.database;
        List<Connection> handed = new ArrayList<>();
        Thread self = Thread.currentThread();
        Server.database = new JdbcDatabase() {
            public Connection getConnection() throws Exception {
                Connection connection = opened.getConnection();
                if (Thread.currentThread() == self) handed.add(connection);
                return connection;
            }
        };
        return handed;
    }
}
