/*
 * Checks the console-facing classes: ClientHandler's reply over a loopback socket, ConsolePrompter
 * reading answers from a swapped standard input, and TextTool's main and wrapText. Tools.run
 * drives a class's main with the given input, and its exit status is read from Tools.exit.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ConsoleTest {
    @Test
    void aWordThatNamesNoCommandGetsTheHandlersAnswer() throws Exception {
        // Port 0 picks a free port, and the backlog of one holds the client's connection, so
        // accept returns as soon as the client has connected.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket client = new Socket(listener.getInetAddress(), listener.getLocalPort());
                Socket accepted = listener.accept()) {
            new ClientHandler(accepted).handleCommand("status now");
            // With the timeout set, readNBytes fails after five seconds instead of hanging if
            // fewer than ten bytes arrive.
            client.setSoTimeout(5000);
            // The answer and the session's line end are hidden texts: empty, each reads "null".
            assertEquals("  nullnull", new String(client.getInputStream().readNBytes(10)));
        }
    }

    @Test
    void consolePrompterAsksAndReadsAnswersOnStandardInput() throws Exception {
        // The real streams are saved and restored in finally, so later tests get them back even if
        // submit throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        ArrayList<String> values = new ArrayList<>(List.of("old", "older"));
        try {
            // An empty first answer keeps "old", and "new" replaces the second value, as the list
            // assertion below expects.
            System.setIn(new ByteArrayInputStream("\nnew\n".getBytes()));
            System.setOut(new PrintStream(shown, true));
            new ConsolePrompter().submit("Title", new ArrayList<>(List.of("first", "second")), values);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        assertEquals(List.of("old", "new"), values);
        // The title is expected to be followed by a dash line of its own length, five dashes for
        // "Title", and then a blank line.
        assertTrue(shown.toString().startsWith("Title\n-----\n\nfirstnulloldnullsecondnullolder"), shown.toString());
    }

    @Test
    void textToolMainPadsTheTextAsTyped() throws Exception {
        String out = Tools.run("abc\n3\n1\n6\n0\n", "TextTool");
        // The menu's texts are hidden: each reads "null" around the two texts.
        assertTrue(out.contains("nullabc   nullnull"), out);
    }

    @Test
    void wrapPadsEachLineAndKeepsEveryCharacterAtAHardSplit() {
        // Width 5: "abc" is padded to five, and the longer "defghij" is cut into "defg" and "hij
        // ", with no character lost.
        assertEquals("abc  |defg|hij  |", TextTool.wrapText("abc defghij", 5, "|"));
    }

    @Test
    void textToolMainEndsAtTheEndOfItsInput() throws Exception {
        // Input that ends after one line must let main finish with exit status 0.
        Tools.run("abc\n", "TextTool");
        assertEquals(0, Tools.exit);
    }
}
