// Stand-in of the news content web API, not the product's server. A small HTTP server on localhost:PORT that the
// programs' endpoint settings point at (string resource Endpoint_Production...). It answers each program's paths from
// the data set it ships (data/, see DataSet), one handler per path family, and records the requests it receives. An
// HTTPS listener on localhost:SECURE_PORT serves the sign-in stand-in (SignInApi).
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ContentServer {

    public static final int PORT = 8765;
    /** the HTTPS listener (the sign-in stand-in), with the key and certificate of data/localhost.p12 */
    public static final int SECURE_PORT = 8766;
    private static final char[] PASSWORD = "contentserver".toCharArray();

    /*
     * Robolectric loads this class once per sandbox, so the running server and its request log are kept where every
     * class loader of the JVM finds them: in the system properties, under these keys (JDK types only).
     */
    private static final String SERVER = "contentserver.server", SECURE = "contentserver.secure", LOG = "contentserver.requests";
    private static final Map<Object, Object> SHARED = System.getProperties();
    /** the JVM's lock of start and stop: not the properties themselves, which the JDK locks while it waits for others */
    private static final Object LOCK = SHARED.computeIfAbsent("contentserver.lock", k -> new Object());
    private static ContentServer instance;

    final HttpServer server;

    private ContentServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server once per JVM; returns the running one. */
    public static synchronized ContentServer start() {
        synchronized (LOCK) {
            Object running = SHARED.get(SERVER);
            if (running == null) {
                running = create();
                SHARED.put(SERVER, running);
                SHARED.putIfAbsent(LOG, Collections.synchronizedList(new ArrayList<Object[]>()));
            }
            if (instance == null || instance.server != running) {
                instance = new ContentServer((HttpServer) running);
                trust();
            }
            return instance;
        }
    }

    /** The path families: a helper adding a program's paths adds its handler here. */
    private static HttpServer create() {
        DataSet data = new DataSet();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            throw new IllegalStateException("port " + PORT + " is taken: run the tests inside unshare -n (WORKFLOW)", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", new FuzzApi(data));
        server.createContext("/asset/", new Assets(data));
        server.createContext("/" + RoboApi.BASE, new RoboApi(data));
        server.createContext("/vr/", new VrPlatformApi(data));
        FeedappApi feedapp = new FeedappApi(data);
        for (String path : FeedappApi.PATHS) {
            server.createContext(path, feedapp);
        }
        server.createContext("/metrics/", new MetricsBeacons(data));
        server.createContext("/b/ss/", new MetricsBeacons(data));
        server.createContext("/choice/", new ChoiceApi(data));
        server.createContext("/push/", new PushPreferences(data));
        for (DataSet.Edition e : data.editions) {
            server.createContext("/" + e.id + "/popular/", new WidgetCards(data));
        }
        SHARED.put(SECURE, createSecure(data));
        return started(server);
    }

    private static HttpServer started(HttpServer server) {
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "contentserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /** The HTTPS listener: the sign-in stand-in (SignInApi). */
    private static HttpServer createSecure(DataSet data) {
        try {
            jdkTls();
            KeyManagerFactory keys = KeyManagerFactory.getInstance("PKIX", "SunJSSE");
            keys.init(keyStore(), PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(keys.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), SECURE_PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", new SignInApi(data));
            return started(server);
        } catch (IOException | GeneralSecurityException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The JDK's TLS (SunJSSE) serves and trusts the listener. Robolectric puts Conscrypt first among the security
     * providers, which can't describe every curve that the JDK's TLS lists once a JVM: that list is made without it.
     */
    private static void jdkTls() throws ClassNotFoundException {
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        try {
            Class.forName("sun.security.ssl.NamedGroup");
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
    }

    private static KeyStore keyStore() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new ByteArrayInputStream(DataSet.file("localhost.p12")), PASSWORD);
        return store;
    }

    /**
     * The clients of this JVM (the tests and the start) trust the HTTPS listener's certificate, as a device's network
     * security config would.
     */
    private static void trust() {
        try {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("localhost", keyStore().getCertificate("localhost"));
            TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trust.init(trusted);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        synchronized (LOCK) {
            for (Object running : new Object[]{SHARED.remove(SERVER), SHARED.remove(SECURE)}) {
                if (running != null) {
                    ((HttpServer) running).stop(0);
                }
            }
            instance = null;
        }
    }

    public static String url() {
        return "http://localhost:" + PORT + "/";
    }

    public static String secureUrl() {
        return "https://localhost:" + SECURE_PORT + "/";
    }

    /** The requests received since the start or the last clearRequests, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Request> requests() {
        List<Request> list = new ArrayList<>();
        List<Object[]> log = (List<Object[]>) SHARED.get(LOG);
        if (log != null) {
            synchronized (log) {
                for (Object[] r : log) {
                    list.add(new Request((String) r[0], (String) r[1], (Map<String, List<String>>) r[2], (String) r[3], (String) r[4]));
                }
            }
        }
        return list;
    }

    public static void clearRequests() {
        List<?> log = (List<?>) SHARED.get(LOG);
        if (log != null) {
            log.clear();
        }
    }

    @SuppressWarnings("unchecked")
    static Request record(HttpExchange exchange) throws IOException {
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(exchange.getRequestHeaders());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        Object[] r = {exchange.getRequestMethod(), exchange.getRequestURI().toString(), headers, body, address};
        ((List<Object[]>) SHARED.get(LOG)).add(r);
        return new Request(r[0].toString(), r[1].toString(), headers, body, address);
    }

    public static final class Request {
        public final String method;
        /** path and query, decoded: "/us/search?q=storm&device=android,small" */
        public final String path;
        /** by name, in any case */
        public final Map<String, List<String>> headers;
        public final String body;
        /** the client's IP address */
        public final String address;
        private final URI uri;

        Request(String method, String uri, Map<String, List<String>> headers, String body, String address) {
            this.method = method;
            this.uri = URI.create(uri);
            this.path = this.uri.getPath() + (this.uri.getQuery() == null ? "" : "?" + this.uri.getQuery());
            this.headers = headers;
            this.body = body;
            this.address = address;
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** The first value of a query parameter, decoded, or null. */
        public String param(String name) {
            String query = uri.getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                    return kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        /** The decoded path's segments: "/us/entry/10101" → [us, entry, 10101]. */
        public List<String> segments() {
            List<String> segments = new ArrayList<>();
            for (String s : uri.getPath().split("/")) {
                if (!s.trim().isEmpty()) {
                    segments.add(s);
                }
            }
            return segments;
        }
    }

    /** What a path family answers. */
    public static final class Answer {
        static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
        final int code;
        final String type;
        final byte[] body;
        /** more headers of the answer */
        final Map<String, String> headers = new TreeMap<>();

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Answer json(Object value) {
            return new Answer(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Answer html(String html) {
            return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer png(byte[] png) {
            return new Answer(200, "image/png", png);
        }
    }

    /**
     * One path family (a program's web API, the images...): records each request, then answers it from the data set;
     * no answer is a 404.
     */
    public abstract static class Family implements HttpHandler {
        protected final DataSet data;

        protected Family(DataSet data) {
            this.data = data;
        }

        protected abstract Answer answer(Request request, List<String> segments) throws IOException;

        @Override
        public final void handle(HttpExchange exchange) throws IOException {
            Answer answer;
            try {
                Request request = record(exchange);
                answer = answer(request, request.segments());
                if (answer == null) {
                    answer = new Answer(404, "text/plain", "not in the data set".getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", answer.type);
            answer.headers.forEach(exchange.getResponseHeaders()::set);
            if (answer.type.startsWith("image/")) {
                exchange.getResponseHeaders().set("Cache-Control", "max-age=3600");
            }
            exchange.sendResponseHeaders(answer.code, answer.code == 304 ? -1 : answer.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        }
    }

    /** Images of the data set (data/images/), by the last path segment: /asset/[ops/]name.png. */
    static final class Assets extends Family {
        Assets(DataSet data) {
            super(data);
        }

        @Override
        protected Answer answer(Request request, List<String> segments) {
            byte[] png = DataSet.file("images/" + segments.get(segments.size() - 1));
            return png == null ? null : Answer.png(png);
        }
    }
}
