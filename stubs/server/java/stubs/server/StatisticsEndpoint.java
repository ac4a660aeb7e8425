// Stand-in for the statistics data centre (HttpHelper's upload address) for tests; not part of the app.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Loopback HTTPS endpoint: takes {"data": Base64 of the JSON array of records}, checks
 * "Authorization: Bearer token" and answers like HttpResponseModel reads (rspcode, rspdesc, count).
 */
public class StatisticsEndpoint implements AutoCloseable {
    private static final char[] PASSWORD = "stubsecret".toCharArray();

    /** Every record accepted so far, in arrival order. */
    public final List<JsonObject> records = new CopyOnWriteArrayList<>();
    /** Authorization headers of every upload, accepted or not. */
    public final List<String> authorizations = new CopyOnWriteArrayList<>();
    /** When set, uploads are answered 503 and nothing is kept. */
    public volatile boolean refuse;

    private final String token;
    private final HttpsServer server;

    public StatisticsEndpoint(String token) throws Exception {
        this.token = token;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/appevent/track", this::handle);
        server.start();
    }

    /** The address to put into InitConfig.uploadUrl. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/appevent/track";
    }

    /**
     * Makes the JVM's default HttpsURLConnection trust this endpoint's certificate. Under Robolectric run
     * with @ConscryptMode(OFF): the JDK's TLS fails to start while Conscrypt is the first provider.
     */
    public static void trust() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext().getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "127.0.0.1".equals(host));
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = StatisticsEndpoint.class.getResourceAsStream("/stubs/statistics.jks")) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    private void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        authorizations.add(String.valueOf(auth));
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (refuse) {
                status = 503;
            } else if (!("Bearer " + token).equals(auth)) {
                status = 401;
            } else {
                // Base64.DEFAULT on the app side breaks lines every 76 chars: the MIME decoder skips them
                String data = JsonParser.parseString(body).getAsJsonObject().get("data").getAsString();
                byte[] json = Base64.getMimeDecoder().decode(data);
                int n = 0;
                for (JsonElement e : JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    records.add(e.getAsJsonObject());
                    n++;
                }
                reply.addProperty("count", n);
            }
        } catch (RuntimeException e) {
            status = 400;
        }
        reply.addProperty("rspcode", status);
        reply.addProperty("rspdesc", status == 200 ? "success" : status == 401 ? "bad token" : status == 503 ? "refused" : "bad request");
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
