// Stand-in for the app's backend (http://backend.example/Customers.svc/Register), which can't be
// reached from here: a plain-HTTP server on this machine that records each registration it gets.
// The app keeps its URL; point the JVM's http.proxyHost and http.proxyPort at this server.
// Run on its own: java -cp target/classes example.backend.RegisterServer [port]
package example.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers POST /Customers.svc/Register with {"RegisterADSLUserResult":"success"} when the body's
 * register object has a gcmid, and with "failure" otherwise.
 */
public class RegisterServer implements HttpHandler {

    private final HttpServer server;
    /** The register objects received, in order. */
    public final List<JSONObject> registrations = new CopyOnWriteArrayList<JSONObject>();

    public RegisterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Customers.svc/Register", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String result = "failure";
        try {
            JSONObject register = new JSONObject(read(exchange.getRequestBody()))
                    .getJSONObject("register");
            registrations.add(register);
            if (register.optString("gcmid", "").length() > 0) {
                result = "success";
            }
        } catch (Exception e) {
            // not JSON, or no register object: the result stays "failure"
        }
        byte[] body = ("{\"RegisterADSLUserResult\":\"" + result + "\"}").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        RegisterServer server = new RegisterServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Register backend on http://127.0.0.1:" + server.port());
    }
}
