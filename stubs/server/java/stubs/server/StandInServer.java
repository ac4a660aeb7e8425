// Stand-in for the app's backend (not part of the app): a small HTTP server on the loopback port that
// the app's settings (res/raw/settings.properties, baseUrl) name. Each module's endpoints live in a
// class of this package (HomeEndpoints, UserEndpoints, LiveEndpoints, NewsEndpoints, SmallVideoEndpoints)
// with its data in
// resources/stubs/<module>.json; they answer in the envelope the app reads: code 200 with data, 202
// when there is nothing.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    private static final String[] MODULES = {"HomeEndpoints", "UserEndpoints", "LiveEndpoints", "NewsEndpoints", "SmallVideoEndpoints"};
    private static final Gson GSON = new Gson();
    private static StandInServer running;

    /** What a handler gets: the request's path, query and form (or raw) parameters, body and headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public String body = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String key) {
            return params.getOrDefault(key, "");
        }
    }

    /** An answer: HTTP status, content type and bytes. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public static Reply json(int code, String msg, Object data) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", code);
            envelope.addProperty("msg", msg);
            if (data != null) {
                envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            }
            return text(envelope.toString());
        }

        public static Reply ok(Object data) {
            return json(200, "success", data);
        }

        /** 202: nothing there */
        public static Reply none(String msg) {
            return json(202, msg, null);
        }

        public static Reply text(String text) {
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A module's endpoints; register adds its paths. */
    public interface Endpoints {
        void register(StandInServer server);
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Reply> overrides = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        for (String module : MODULES) {
            try {
                ((Endpoints) Class.forName("stubs.server." + module).getDeclaredConstructor().newInstance()).register(this);
            } catch (ClassNotFoundException absent) {
                // that module's endpoints are not written yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        http.start();
    }

    /**
     * Starts (once) on the port of the app's baseUrl setting; later calls reset state and return it. When
     * that port is taken (another run on this machine), it takes a free one and points the app's base URL
     * settings (System properties webtv.baseUrl, altBaseUrl, configBaseUrl) at it.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            try {
                running = new StandInServer(URI.create(setting("baseUrl")).getPort());
            } catch (java.net.BindException taken) {
                running = new StandInServer(0);
                for (String key : new String[]{"baseUrl", "altBaseUrl", "configBaseUrl"}) {
                    System.setProperty("webtv." + key, "http://127.0.0.1:" + running.http.getAddress().getPort() + "/");
                }
            }
        }
        running.overrides.clear();
        running.received.clear();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** A value of the app's settings (its file, or the System property webtv.<key> that overrides it). */
    public static String setting(String key) throws IOException {
        if (System.getProperty("webtv." + key) != null) return System.getProperty("webtv." + key);
        Properties p = new Properties();
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(
                Paths.get(System.getProperty("stubs.root", ".."), "src/main/res/raw/settings.properties")), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p.getProperty(key);
    }

    /** A module's data file, read anew so each start begins from it. */
    public static JsonObject data(String module) {
        InputStream in = StandInServer.class.getResourceAsStream("/stubs/" + module + ".json");
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Answers path with reply until the next start(), e.g. an error or a 202. */
    public void override(String path, Reply reply) {
        overrides.put(path, reply);
    }

    /** The requests that reached path, oldest first. */
    public List<Request> received(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(path)) out.add(r);
            }
        }
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Request request = new Request(exchange.getRequestMethod(), uri.getPath());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parse(uri.getRawQuery(), request.params);
        request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (request.headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
            parse(request.body, request.params);
        }
        received.add(request);
        Reply reply = overrides.get(request.path);
        Handler handler = handlers.get(request.path);
        try {
            if (reply == null) {
                reply = handler == null ? new Reply(404, "text/plain", "not found".getBytes()) : handler.handle(request);
            }
        } catch (Exception e) {
            reply = Reply.json(500, "server error: " + e, null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Runs the server alone until stopped (Ctrl-C). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + setting("baseUrl"));
        Thread.currentThread().join();
    }
}
