/*
 * Tests outgoing mail and messaging against a GreenMail SMTP server on a free local port with one
 * user account. thread() builds a MailSendThread with two recipients and that account's login. The
 * tests then check a plain send with an attachment, a send to a port nobody listens on, and
 * MailSender's direct SMTP path. Other tests post a SOAP request to an endpoint started as a
 * separate Java process, feed the SocketClient tool input through Tools.run, and run
 * MailTaskThread with no task. Tests that change Server.console or System.out put the old stream
 * back in a finally block.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class MailTest {
    /**
     * dynamicPort lets the system pick the SMTP port, which port() reads back. The user account
     * matches the login that thread() passes, so authentication succeeds.
     */
    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort())
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("sender@example.test", "mailer", "secret"));

    @TempDir
    Path dir;

    int port() {
        return smtp.getSmtp().getPort();
    }

    MailSendThread thread(int port, ArrayList<String> attachments) {
        // The port is passed as text, and the attachments list is the caller's.
        return new MailSendThread(7, "127.0.0.1", new ArrayList<>(Arrays.asList("one@example.test", "two@example.test")),
                attachments, "sender@example.test", null, "Monthly report", "The report is attached.", "text/plain",
                "mailer", "secret", "smtp", String.valueOf(port), "UTF-8", null, 7);
    }

    @Test
    void mailSenderStopsAtTheHiddenHeloCommand() throws Exception {
        // The SMTP port is the setting [mail] port; the SMTP commands are hidden texts: HELO is null, so nothing is
        // sent after the greeting, no reply comes, and the send gives up after ten polls.
        Path conf = dir.resolve("server.conf");
        Files.writeString(conf, "[mail]\nport=" + port() + "\n");
        // Server.settings is replaced by a file holding only the mail port, so MailSender connects
        // to the test server.
        Server.settings = new ConfigReader(conf.toString());
        // sendMessage reports failure with false rather than throwing.
        assertFalse(MailSender.sendMessage("127.0.0.1", "sender@example.test",
                new String[] {"one@example.test", "two@example.test"}, "Monthly report", "The report."));
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    void mailSendThreadSendsAMailWithAnAttachment() throws Exception {
        Path report = dir.resolve("report.csv");
        Files.writeString(report, "month;bytes\n2025-01;42\n");
        MailSendThread thread = thread(port(), new ArrayList<>(Arrays.asList(report.toString())));
        thread.start();
        // The 20-second limit on join keeps a stuck send from hanging the test.
        thread.join(20000);
        // Phase 2 is the value the thread reaches after a successful send.
        assertEquals(2, thread.getPhase());
        MimeMessage[] received = smtp.getReceivedMessages();
        // The test server stores one copy for each of the two recipients.
        assertEquals(2, received.length);
        assertEquals("Monthly report", received[0].getSubject());
        Multipart parts = (Multipart) received[0].getContent();
        assertEquals("The report is attached.", GreenMailUtil.getBody(parts.getBodyPart(0)));
        assertEquals("report.csv", parts.getBodyPart(1).getFileName());
        // The attachment comes back with CRLF line endings.
        assertEquals("month;bytes\r\n2025-01;42\r\n", new String(parts.getBodyPart(1).getInputStream().readAllBytes()));
    }

    @Test
    void mailSendThreadTellsTheConsoleWhenNoServerAnswers() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket is closed right after its port is read, so nothing listens there and the
            // connection is refused.
            closed = socket.getLocalPort();
        }
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream old = Server.console;
        // The console is swapped for a buffer to capture what the thread broadcasts, and restored
        // in finally.
        Server.console = new PrintStream(console, true);
        try {
            MailSendThread thread = thread(closed, new ArrayList<>());
            thread.start();
            thread.join(20000);
            // Phase 4 is the value the thread ends in when the connection fails.
            assertEquals(4, thread.getPhase());
        } finally {
            Server.console = old;
        }
        // The broadcast's prefix is a hidden text (null); the exception's message follows it.
        assertTrue(console.toString().contains("port: " + closed), console.toString());
    }

    @Test
    void soapMessageReachesTheStandIn() throws Exception {
        // The endpoint runs in its own JVM from a source file with port 0. stderr is merged into
        // stdout, so every line is read from one stream.
        Process endpoint = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
                + "java", "stubs/SoapEndpoint.java", "0").redirectErrorStream(true).start();
        try {
            java.io.BufferedReader out = new java.io.BufferedReader(new java.io.InputStreamReader(endpoint.getInputStream()));
            // The endpoint's first output line is the URL to post to.
            String url = out.readLine();
            Path request = dir.resolve("request.xml");
            Files.writeString(request, "<?xml version=\"1.0\"?>\n"
                    + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<SOAP-ENV:Body><Send><mobile>0123</mobile><text>disk full</text></Send></SOAP-ENV:Body>"
                    + "</SOAP-ENV:Envelope>\n");
            PrintStream old = System.out;
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // sendSoapRequest prints the reply to standard output, so System.out is captured while
            // it runs.
            System.setOut(new PrintStream(answer, true));
            try {
                assertTrue(MailSender.sendSoapRequest(url, request.toFile()));
            } finally {
                System.setOut(old);
            }
            // The stand-in answers the body's call, renamed <call>Response, with the call's content.
            assertTrue(answer.toString().contains("<SendResponse><mobile>0123</mobile><text>disk full</text></SendResponse>"), answer.toString());
            // The endpoint logs the request line, then echoes the envelope, which is read up to
            // its closing tag.
            assertTrue(out.readLine().startsWith("received POST /"));
            StringBuilder envelope = new StringBuilder();
            for (String line; !(line = out.readLine()).contains("</SOAP-ENV:Envelope>"); ) {
                envelope.append(line);
            }
            assertTrue(envelope.toString().contains("<Send><mobile>0123</mobile><text>disk full</text></Send>"), envelope.toString());
        } finally {
            // destroy in finally stops the endpoint process even when an assertion fails.
            endpoint.destroy();
        }
    }

    @Test
    void socketClientConnectsAndStopsAtItsHiddenCommands() throws Exception {
        // Server, port and time-out are read; the command prefixes are hidden texts (null), so the first command
        // ends the tool with a NullPointerException once it has connected; the greeting is never asked for.
        String out = Tools.run("127.0.0.1\n" + port() + "\n3000\nrecv\n", "SocketClient");
        assertTrue(out.contains("java.lang.NullPointerException") && out.contains("at SocketClient.main"), out);
        // No ConnectException means the tool did connect before it failed.
        assertFalse(out.contains("ConnectException"), out);
    }

    @Test
    void aMailTaskThreadWithNoTaskReportsItAndEnds() {
        java.io.StringWriter log = new java.io.StringWriter();
        // write(String) passes its text through String.valueOf, so a null line is written as
        // "null" instead of making PrintWriter throw.
        Server.logWriter = new java.io.PrintWriter(log) {
            public void write(String text) {
                super.write(String.valueOf(text));
            }
        };
        // run is called directly, not start, so the log is complete when the assertion reads it.
        new MailTaskThread(null).run();
        // The server log's line is a hidden text: it reads "null".
        assertEquals("null", log.toString());
    }
}
