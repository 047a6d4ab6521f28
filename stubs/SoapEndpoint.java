// A stand-in for the SOAP endpoint that MailSender.sendSoapRequest posts its message to: a small HTTP server on
// loopback that takes each posted SOAP envelope, prints it, and answers with a SOAP envelope (HTTP 200, text/xml).
// Run: java stubs/SoapEndpoint.java [port]   (port 0 or none: a free port). It prints the URL to post to first.
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SoapEndpoint {
    static final String ANSWER = "<?xml version='1.0' encoding='UTF-8'?>\n"
            + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
            + "<SOAP-ENV:Body><Response><Status>OK</Status></Response></SOAP-ENV:Body>\n"
            + "</SOAP-ENV:Envelope>\n";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String envelope = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean soap = "POST".equals(exchange.getRequestMethod()) && envelope.contains("Envelope");
            synchronized (System.out) {
                System.out.println("received " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + " SOAPAction: " + exchange.getRequestHeaders().getFirst("SOAPAction"));
                System.out.println(envelope);
                System.out.flush();
            }
            byte[] answer = (soap ? ANSWER : "not a SOAP envelope\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", soap ? "text/xml; charset=utf-8" : "text/plain");
            exchange.sendResponseHeaders(soap ? 200 : 400, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.flush();
    }
}
