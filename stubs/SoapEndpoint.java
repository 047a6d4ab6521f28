// A stand-in for the SOAP endpoint that MailSender.sendSoapRequest posts its message to: a small HTTP server on
// loopback that parses each posted request as XML and prints it. It answers a SOAP envelope with a SOAP envelope
// whose body holds the call of the request's body (its first element) renamed <call>Response, with the call's
// content (HTTP 200, text/xml), and anything else with a SOAP fault (HTTP 500).
// Run: java stubs/SoapEndpoint.java [port]   (port 0 or none: a free port). It prints the URL to post to first.
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapEndpoint {
    static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            synchronized (System.out) {
                System.out.println("received " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + " SOAPAction: " + exchange.getRequestHeaders().getFirst("SOAPAction"));
                System.out.println(new String(request, StandardCharsets.UTF_8));
                System.out.flush();
            }
            Element call = null;
            String reason = "not a SOAP envelope";
            try {
                Element root = builder.parse(new ByteArrayInputStream(request)).getDocumentElement();
                Node body = SOAP_ENV.equals(root.getNamespaceURI()) && "Envelope".equals(root.getLocalName())
                        ? root.getElementsByTagNameNS(SOAP_ENV, "Body").item(0) : null;
                for (Node node = body == null ? null : body.getFirstChild(); node != null && call == null; node = node.getNextSibling()) {
                    call = node instanceof Element ? (Element) node : null;
                }
                reason = body == null ? reason : "no call in the SOAP body";
            } catch (Exception e) {
                reason = String.valueOf(e.getMessage());
            }
            Document answer = builder.newDocument();
            Node body = answer.appendChild(answer.createElementNS(SOAP_ENV, "SOAP-ENV:Envelope"))
                    .appendChild(answer.createElementNS(SOAP_ENV, "SOAP-ENV:Body"));
            if (call != null) {
                body.appendChild(answer.renameNode(answer.importNode(call, true), call.getNamespaceURI(), call.getNodeName() + "Response"));
            } else {
                Node fault = body.appendChild(answer.createElementNS(SOAP_ENV, "SOAP-ENV:Fault"));
                fault.appendChild(answer.createElement("faultcode")).setTextContent("SOAP-ENV:Client");
                fault.appendChild(answer.createElement("faultstring")).setTextContent(reason);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(answer), new StreamResult(bytes));
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(call != null ? 200 : 500, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                bytes.writeTo(out);
            }
        });
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.flush();
    }
}
