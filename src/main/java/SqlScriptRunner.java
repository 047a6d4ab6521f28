/*
 * Connects to a database using settings read from a config file in the working directory, then
 * runs a SQL script file one statement at a time over that connection. main builds a runner and
 * passes the Statement returned by connect into runScript with a script path from the table, then
 * ends the process. connect also keeps the URL, Connection and Statement in fields. Messages,
 * setting keys, driver class names and SQL fragments come from a string table filled once by the
 * static initializer through prepare and decode.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class SqlScriptRunner {
    /**
     * Created by connect and also returned from it, so main hands this same Statement to
     * runScript.
     */
    public Statement statement;
    String url;
    public Connection connection;
    private static final String[] strings;

    // decodes the string table
    static {
        // The chunks of both packed segments together must not exceed these 29 slots, or count++
        // runs past the array.
        String[] decoded = new String[29];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        // With 23 here the first chunk spans 0 to 22, the character at 23 gives the next length,
        // and index++ moves that chunk's start to 24.
        char chunkLength = '\u0017';
        int index = -1;
        // A zero length leaves nothing to split, so every slot stays null.
        if (length == 0) { strings = decoded; } else
        outer:
        while (true) {
            int key = 90;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, prepare(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        // End of the first segment, decoded with key 90; the second starts with a
                        // 25-character chunk and uses key 39.
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0019';
                        index = -1;
                        break;
                }
                key = 39;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    public Statement connect() throws Exception {
        String configFile = "";
        final String context = LicenseSet.getContext();
        if (configFile.equals("")) {
            configFile = SqlScriptRunner.strings[24];
        }
        // The path is resolved against the process working directory, so running from another
        // folder reads a different file.
        String basePath = new File("").getCanonicalPath();
        ConfigReader configReader = new ConfigReader(basePath + File.separator + configFile);
        final String databaseName = configReader.getString(SqlScriptRunner.strings[25], SqlScriptRunner.strings[14]);
        final String user = configReader.getString(SqlScriptRunner.strings[14], SqlScriptRunner.strings[18]);
        final String password = configReader.getString(SqlScriptRunner.strings[14], SqlScriptRunner.strings[9]);
        final String dbType = configReader.getString(SqlScriptRunner.strings[14], SqlScriptRunner.strings[1]);
        final String host = configReader.getString(SqlScriptRunner.strings[14], SqlScriptRunner.strings[13]);
        new FileClassLoader("");
        System.out.println(SqlScriptRunner.strings[8] + databaseName);
        String database;
        selectDriver: {
            // The matching type loads one driver and builds a URL carrying host, database, user
            // and password. With a null context it stops here; otherwise it falls through, and the
            // second branch overwrites database, driver and URL.
            if (dbType.equals(SqlScriptRunner.strings[19])) {
                database = SqlScriptRunner.strings[28];
                Class.forName(SqlScriptRunner.strings[0]);
                this.url = SqlScriptRunner.strings[2] + host + "" + database + SqlScriptRunner.strings[11] + user + SqlScriptRunner.strings[3] + password;
                // Echoes the same URL with asterisks in place of the password.
                System.out.println(SqlScriptRunner.strings[2] + host + "" + database + SqlScriptRunner.strings[11] + user + SqlScriptRunner.strings[3] + "****");
                if (context == null) {
                    break selectDriver;
                }
            }
            database = SqlScriptRunner.strings[5];
            Class.forName(SqlScriptRunner.strings[21]);
            this.url = SqlScriptRunner.strings[20] + database;
        }
        report: {
            try {
                System.out.println(SqlScriptRunner.strings[12] + database + SqlScriptRunner.strings[23]);
                this.connection = DriverManager.getConnection(this.url, user, password);
                this.statement = this.connection.createStatement();
                // equals(null) on an existing connection returns false, so this runs once
                // connected; with a null context the second message is skipped.
                if (!this.connection.equals(null)) {
                    System.out.println(SqlScriptRunner.strings[26]);
                    if (context == null) {
                        break report;
                    }
                }
            }
            catch (Exception ex) {
                // wrapException returns its argument, so the original exception propagates
                // unchanged.
                throw wrapException(ex);
            }
            try {
                System.out.println(SqlScriptRunner.strings[17]);
            }
            catch (Exception ex2) {
                throw wrapException(ex2);
            }
        }
        // Runs one update built from the configured database name placed between two table
        // fragments, before the Statement is handed back.
        this.statement.executeUpdate(SqlScriptRunner.strings[10] + databaseName + SqlScriptRunner.strings[6]);
        return this.statement;
    }

    public void runScript(final String path, final Statement statement) throws Exception {
        final BufferedReader bufferedReader = new BufferedReader(new FileReader(path));
        final String context = LicenseSet.getContext();
        String sql = "";
        int ch = bufferedReader.read();
        script:
        while (ch != -1) {
            int compared = 0;
            int expected = 0;
            boolean skipping;
            // collect characters up to ';' or the end of the file
            while (true) {
                if ((char) ch == ';') {
                    skipping = false;
                    break;
                }
                compared = ch;
                expected = -1;
                if (context != null) {
                    skipping = true;
                    break;
                }
                // End of file ends collection, so a last statement without a closing ';' still
                // runs.
                if (compared == expected) {
                    skipping = false;
                    break;
                }
                sql += (char) ch;
                ch = bufferedReader.read();
                if (context != null) {
                    skipping = false;
                    break;
                }
            }
            // For the text A;\r\nB this sends A, skips the CR and LF, then collects B and sends it
            // at end of file.
            while (true) {
                if (skipping) {
                    // skip line breaks and blanks between statements
                    boolean blank;
                    if (compared == expected) {
                        blank = ch != -1;
                    } else if (context != null) {
                        blank = ch != 13;
                    } else {
                        // Between statements only LF, CR and space are skipped; a tab or any other
                        // character starts the next statement.
                        blank = ch == 13 || ch == 32;
                    }
                    if (!blank) {
                        continue script;
                    }
                    ch = bufferedReader.read();
                    if (context != null) {
                        skipping = false;
                        continue;
                    }
                } else {
                    // Empty text, as from ;; or a trailing ';', sends nothing to the database.
                    if (!sql.equals("")) {
                        System.out.println(SqlScriptRunner.strings[4] + sql + "");
                        statement.executeUpdate(sql + "");
                    }
                    sql = "";
                    ch = bufferedReader.read();
                }
                compared = ch;
                expected = 10;
                skipping = true;
            }
        }
        System.out.println(SqlScriptRunner.strings[7]);
    }

    public static void main(final String[] args) {
        new BufferedReader(new InputStreamReader(System.in));
        System.out.println(SqlScriptRunner.strings[22]);
        final String scriptPath = SqlScriptRunner.strings[27];
        try {
            final SqlScriptRunner sqlScriptRunner = new SqlScriptRunner();
            sqlScriptRunner.runScript(scriptPath, sqlScriptRunner.connect());
            System.out.println(SqlScriptRunner.strings[16]);
            System.out.println(SqlScriptRunner.strings[15]);
            // Exits with status -1 after a run that succeeds, the same as on failure.
            System.exit(-1);
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            System.exit(-1);
        }
    }

    private static Exception wrapException(final Exception ex) {
        return ex;
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // One-character chunks get an extra XOR with 0x44 before decode.
            chars[0] ^= 0x44;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 21;
                    break;
                default:
                    mask = 68;
                    break;
            }
            // Each character is XORed with key ^ mask; positions 2 and 5 share mask 21, and at pos
            // 5 with key 39 that gives 39 ^ 21 = 50.
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
