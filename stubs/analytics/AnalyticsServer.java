/*
 * Stand-in for the maker's analytics server, which can't be reached from here. It takes the JSON
 * records that the app POSTs to /app_analytics/app_analytics.php, stores each as one line in a
 * file and prints it, and answers {"status":"1"} once the record is stored, {"status":"0"} for an
 * empty body.
 *
 * Start: java stubs/analytics/AnalyticsServer.java <records file> [port, 8089 by default]
 */
package analytics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class AnalyticsServer {

    private final HttpServer server;
    private final Path records;

    public AnalyticsServer(int port, Path records) throws IOException {
        this.records = records;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app_analytics/app_analytics.php", this::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String record = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String status = "0";
        if (!record.isEmpty()) {
            Files.writeString(records, record + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            System.out.println(record);
            status = "1";
        }
        byte[] reply = ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        new AnalyticsServer(port, Paths.get(args[0]));
        System.out.println("Analytics stand-in on http://localhost:" + port + "/app_analytics/app_analytics.php");
    }
}
