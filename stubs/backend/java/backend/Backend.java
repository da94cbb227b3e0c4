// Stand-in for the app's REST server, which can't be had here: a small working replacement on the
// JDK's HTTP server, listening on 127.0.0.1 only. Its records live in memory, loaded at start from
// the files of stubs/backend/seed/; every reply is computed from the records and the request.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    /** One request as the routes see it: path groups, JSON body, query and the signed-in user. */
    public static final class Request {
        public final String method;
        public final String[] groups;
        public final JsonObject body;
        public final Map<String, String> query;
        public final JsonObject user;

        Request(String method, String[] groups, JsonObject body, Map<String, String> query, JsonObject user) {
            this.method = method;
            this.groups = groups;
            this.body = body;
            this.query = query;
            this.user = user;
        }

        public String group(int index) {
            return groups[index];
        }

        public int intGroup(int index) {
            return Integer.parseInt(groups[index]);
        }

        public String text(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }
    }

    /** A reply: the status code and its JSON body. */
    public static final class Reply {
        public final int code;
        public final JsonElement body;

        public Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Answers one route. */
    public interface Handler {
        Reply handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile("/+rest/V1/+" + pattern);
            this.open = open;
            this.handler = handler;
        }
    }

    private final JsonObject records;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ServerSocket front;

    public Backend(JsonObject records) {
        this.records = records;
        AuthRoutes.register(this);
        HomeRoutes.register(this);
        DashboardRoutes.register(this);
        ProfileRoutes.register(this);
        LookupRoutes.register(this);
        EnquiryRoutes.register(this);
        PdiRoutes.register(this);
        JobCardRoutes.register(this);
        EventRoutes.register(this);
        ContentRoutes.register(this);
        DealerRoutes.register(this);
        ServiceRequestRoutes.register(this);
    }

    /** Loads the seed data that ships beside this source: one file a table, named by the file. */
    public static Backend fromSeed() throws IOException {
        JsonObject records = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(
                Paths.get(System.getProperty("backend.seed", "stubs/backend/seed")), "*.json")) {
            for (Path file : files) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    records.add(file.getFileName().toString().replace(".json", ""), new JsonParser().parse(reader));
                }
            }
        }
        return new Backend(records);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!front.isClosed()) {
                Socket client = front.accept();
                daemon(() -> relay(client));
            }
        });
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    public void stop() throws IOException {
        front.close();
        server.stop(0);
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException closed) {
                // The connection or the front was closed.
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The JDK's HTTP server refuses a target that starts with "//" (as the loan detail's URL gives
     * it) before any handler runs, so each connection comes to this front first: it writes such a
     * target with one slash, asks the server to close after its one reply, and relays the rest.
     */
    private void relay(Socket client) throws IOException {
        try (client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
                line.append((char) c);
            }
            String target = line.toString().trim().replaceFirst("^(\\S+) //+", "$1 /");
            upstream.getOutputStream().write((target + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> in.transferTo(upstream.getOutputStream()));
            upstream.getInputStream().transferTo(client.getOutputStream());
        }
    }

    /** The records, live: tests read what the app's requests changed. */
    public JsonObject records() {
        return records;
    }

    public JsonArray table(String name) {
        if (!records.has(name)) {
            records.add(name, new JsonArray());
        }
        return records.getAsJsonArray(name);
    }

    /** Adds a route that needs a bearer token. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** Adds a route that answers without a token. */
    public void openRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    /** Issues a new 32-character token for the user. */
    public String issueToken(int userId) {
        StringBuilder token = new StringBuilder();
        while (token.length() < 32) {
            token.append(Integer.toHexString(random.nextInt(16)));
        }
        tokens.put(token.toString(), userId);
        return token.toString();
    }

    public void revokeToken(JsonObject user) {
        tokens.values().removeIf(id -> id == user.get("id").getAsInt());
    }

    /** The value under key as text; "" when the row, the value or a plain value is missing. */
    public static String text(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /** One past the highest number under key in the rows, and at least first. */
    public static int nextNumber(JsonArray rows, String key, int first) {
        int next = first;
        for (JsonElement element : rows) {
            String value = text(element.getAsJsonObject(), key);
            if (value.matches("\\d+")) {
                next = Math.max(next, Integer.parseInt(value) + 1);
            }
        }
        return next;
    }

    public JsonObject findBy(String table, String key, String value) {
        for (JsonElement element : table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The app's success shape: an array whose element 0 holds status 1, the message and the data. */
    public static Reply ok(String message, JsonObject data) {
        JsonObject result = data == null ? new JsonObject() : data.deepCopy();
        result.addProperty("status", 1);
        result.addProperty("message", message);
        JsonArray array = new JsonArray();
        array.add(result);
        return new Reply(200, array);
    }

    /** The app's refusal shape: status 0 with the message. */
    public static Reply refused(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", 0);
        result.addProperty("message", message);
        JsonArray array = new JsonArray();
        array.add(result);
        return new Reply(200, array);
    }

    /** An error: a JSON object with the message. */
    public static Reply error(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("message", message);
        return new Reply(code, result);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String method = exchange.getRequestMethod();
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!route.method.equals(method) || !matcher.matches()) {
                continue;
            }
            JsonObject user = null;
            if (!route.open) {
                String header = exchange.getRequestHeaders().getFirst("Authorization");
                Integer userId = header == null ? null : tokens.get(header.replaceFirst("^Bearer ", ""));
                if (userId == null) {
                    return error(401, "The consumer isn't authorized to access %resources.");
                }
                user = findBy("users", "id", String.valueOf(userId));
            }
            String[] groups = new String[matcher.groupCount()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = URLDecoder.decode(matcher.group(i + 1), StandardCharsets.UTF_8);
            }
            return route.handler.handle(new Request(method, groups, readBody(exchange.getRequestBody()),
                    query(exchange.getRequestURI().getRawQuery()), user));
        }
        return error(404, "Request does not match any route.");
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = new JsonParser().parse(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    /** Stand-alone start: `java backend.Backend [port]`, 8089 by default. */
    public static void main(String[] args) throws IOException {
        String base = fromSeed().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in at " + base);
    }
}
