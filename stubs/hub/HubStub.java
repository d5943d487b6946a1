package hub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the content hub's gtxapi, which can't be had here. It serves appConfig and products
 * from the JSON files in its data folder (edit them to change what the hub serves) and records the
 * push tokens it is sent. Run alone, from the project's root:
 * java stubs/hub/HubStub.java [port] [collectionUrl] [data folder]
 */
public class HubStub {

    public final HttpServer server;
    public final Path dataDir;
    // phoneId -> the query of the last pushtoken request for it
    public final Map<String, Map<String, String>> pushTokens = new ConcurrentHashMap<>();

    public HubStub(int port, String collectionUrl, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(collectionUrl + "/gtxapi/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String collectionUrl = args.length > 1 ? args[1] : "/crossroads";
        HubStub hub = new HubStub(port, collectionUrl, Paths.get(args.length > 2 ? args[2] : "stubs/hub"));
        hub.server.start();
        System.out.println("hub listening on http://localhost:" + port + collectionUrl + "/gtxapi/");
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        System.out.println("hub: " + exchange.getRequestMethod() + " " + path + " " + query);
        Path file = dataDir.resolve(name + ".json");
        if ((name.equals("appConfig") || name.equals("products")) && Files.isRegularFile(file)) {
            reply(exchange, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } else if (name.equals("pushtoken")) {
            String phoneId = query.get("phoneId");
            String token = query.get("pushTokenId");
            if (phoneId == null || token == null) {
                reply(exchange, 400, body("ERROR", "pushTokenId and phoneId are required"));
                return;
            }
            pushTokens.put(phoneId, query);
            String recorded = "pushTokenId " + token + " recorded for phoneId " + phoneId
                    + (query.containsKey("subscriberId") ? " and subscriberId " + query.get("subscriberId") : "");
            System.out.println("hub: " + recorded);
            reply(exchange, 200, body("OK", recorded));
        } else {
            reply(exchange, 404, body("ERROR", "Not found " + path));
        }
    }

    public static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    public static String body(String status, String message) {
        return "{\"status\":\"" + status + "\",\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
