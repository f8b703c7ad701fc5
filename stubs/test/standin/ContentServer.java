package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the content server that ApiService.SERVICE_URL names and that can't be had here: a
 * small HTTP server on the loopback address serving stubs/data under the service path. Every answer
 * carries its Content-Length. The app's URLs stay as they are: the JVM's HTTP proxy setting, which
 * OkHttp and HttpURLConnection both honour, sends their requests here.
 */
public final class ContentServer {

    private static final String SERVICE_PATH = "/files/VRAvatarsPers/Plistuniversal/";
    private static HttpServer server;

    private ContentServer() {
    }

    /**
     * Starts the server once for this JVM and points the HTTP proxy setting at it.
     */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        Path root = Paths.get(System.getProperty("stubs.dir", "stubs"), "data").toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Other paths, and any climbing out of stubs/data, give 404.
            Path file = path.startsWith(SERVICE_PATH) ? root.resolve(path.substring(SERVICE_PATH.length())).normalize() : root;
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String name = file.getFileName().toString();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                    : name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Only plain HTTP is redirected; HTTPS reads https.proxyHost, which is not set here.
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
