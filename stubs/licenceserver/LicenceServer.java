// Stand-in for the auth (licence) server that RYIMUtils asks: it refuses every request.
package licenceserver;

import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Properties;

public class LicenceServer {
    /** Starts the server on the port of the auth.server setting in ryim.properties. */
    public static HttpServer start() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = LicenceServer.class.getResourceAsStream("/com/garviren/tencentim/ryim.properties")) {
            settings.load(in);
        }
        URI base = URI.create(settings.getProperty("auth.server"));
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"status\":false,\"msg\":\"refused\"}".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
    }
}
