// Replacement of the app's ASP.NET android.asmx SOAP service: a JDK HTTP server on 127.0.0.1, tables in memory.
package asmx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class AsmxServer {

    /** One web method: takes the parameters by name and returns the inner XML of its {@code <XResult>} (see Reply). */
    interface WebMethod {
        String call(Map<String, String> p) throws Exception;
    }

    private AsmxServer() {
    }

    public static HttpServer start(int port) throws IOException {
        Store store = new Store();
        Map<String, WebMethod> methods = new HashMap<>();
        Accounts.register(methods, store);
        Masters.register(methods, store);
        Employees.register(methods, store);
        Attendance.register(methods, store);
        AccessControl.register(methods, store);
        Reports.register(methods, store);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serveSoap(exchange, methods, store));
        server.createContext("/UserPhoto/", exchange -> Employees.servePhoto(exchange, store));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
        start(port);
        System.out.println("android.asmx replacement listening on http://127.0.0.1:" + port + "/android.asmx");
    }

    private static void serveSoap(HttpExchange exchange, Map<String, WebMethod> methods, Store store) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/android.asmx")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int status = 200;
        String body;
        try {
            Element call = methodElement(exchange.getRequestBody());
            // The method is chosen by the local name of the first element inside soap Body, and
            // the SOAPAction header is read only when the body holds no element. ASP.NET, by
            // default, routes SOAP 1.1 calls by the SOAPAction header instead.
            String name = call != null ? call.getLocalName() : soapAction(exchange);
            WebMethod method = methods.get(name);
            if (method == null) {
                throw new IllegalArgumentException("Unknown web method: " + name);
            }
            Map<String, String> params = params(call);
            String result;
            synchronized (store) {
                result = method.call(params);
            }
            body = envelope("<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + result
                    + "</" + name + "Result></" + name + "Response>");
        } catch (Exception e) {
            status = 500;
            body = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + Reply.escape(String.valueOf(e)) + "</faultstring></soap:Fault>");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The first element inside soap Body, or null when the body holds none. */
    private static Element methodElement(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        for (Element e = firstChild(envelope); e != null; e = nextSibling(e)) {
            if ("Body".equals(e.getLocalName())) {
                return firstChild(e);
            }
        }
        return null;
    }

    private static String soapAction(HttpExchange exchange) {
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        return action.substring(action.lastIndexOf('/') + 1);
    }

    /** The method element's children by local name; an i:null one has no text, a missing one reads as "" (Params). */
    private static Map<String, String> params(Element call) {
        Map<String, String> params = new Params();
        for (Element e = call == null ? null : firstChild(call); e != null; e = nextSibling(e)) {
            params.put(e.getLocalName(), e.getTextContent());
        }
        return params;
    }

    private static Element firstChild(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextSibling(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String envelope(String inner) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + inner + "</soap:Body></soap:Envelope>";
    }

    /** Parameter map whose missing keys read as "". */
    private static final class Params extends HashMap<String, String> {
        @Override
        public String get(Object key) {
            String v = super.get(key);
            return v == null ? "" : v;
        }
    }
}
