/*
 * Stand-in for the app's backend server (client settings, playlist, accounts, favourites, EPG,
 * v4 config / promo codes / mute mode, the info host's tech-connect, YooKassa-style billing, ad
 * config and VAST, tracking URLs and HLS streams), which cannot be had here. It runs on this
 * machine over HTTPS with a certificate made at start; the app reaches it through the JVM system
 * property "stb.server" = "127.0.0.1:PORT". Billing answers unpaid: nothing shipped makes an
 * account paid (see Store). README.md in this folder tells how to start it.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The server: TLS set-up, request recording and dispatch by path. */
public final class StubServer implements AutoCloseable {
    private final HttpsServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Store store = new Store();
    private final Api api = new Api(store);
    private final Streams streams = new Streams(store);
    private final Ads ads = new Ads(store);
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Path dir;
    private final String password;

    private StubServer(int port) throws Exception {
        String[] made = keyMaterial();
        dir = Path.of(made[0]);
        password = made[1];
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stub server could not start", e);
        }
    }

    public String hostPort() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public String url(String path) {
        return "https://" + hostPort() + (path.startsWith("/") ? path : "/" + path);
    }

    /** Points this JVM's default trust store at one holding the server's certificate. */
    public void trustInThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", dir.resolve("trust.p12").toString());
        System.setProperty("javax.net.ssl.trustStorePassword", password);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The requests served so far, as "METHOD path?query" lines, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The server's in-memory data and state (nothing here grants a pack or adds a promo code). */
    public Store state() {
        return store;
    }

    @Override
    public void close() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Starts on the port given as the first argument (default: a free port) and serves until killed. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        System.out.println(server.hostPort());
        System.out.println("trust store: " + server.dir.resolve("trust.p12") + " (PKCS12, password " + server.password + ")");
        System.out.flush();
        Thread.currentThread().join();
    }

    /**
     * The folder and password of the key stores, made once per JVM (kept in a system property, which
     * every class loader of a test run sees) so that every server of a run has the same certificate and a
     * client that trusted one trusts the next; the files go when the JVM exits.
     */
    private static synchronized String[] keyMaterial() throws Exception {
        String made = System.getProperty("stubs.server.keys");
        if (made != null) return made.split("\n");
        Path dir = Files.createTempDirectory("stub-server");
        byte[] pw = new byte[12];
        new SecureRandom().nextBytes(pw);
        String password = java.util.HexFormat.of().formatHex(pw);
        makeKeyStore(dir, password);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            for (String f : new String[]{"server.p12", "trust.p12"}) dir.resolve(f).toFile().delete();
            dir.toFile().delete();
        }));
        System.setProperty("stubs.server.keys", dir + "\n" + password);
        return new String[]{dir.toString(), password};
    }

    /** A self-signed certificate for IP 127.0.0.1 and "localhost", made with the JDK's keytool. */
    private static void makeKeyStore(Path dir, String password) throws Exception {
        Path server = dir.resolve("server.p12");
        Path keytool = Path.of(System.getProperty("java.home"), "bin", "keytool");
        Process p = new ProcessBuilder(keytool.toString(), "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=127.0.0.1, O=stub-server",
                "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", server.toString(),
                "-storepass", password, "-keypass", password).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(server)) {
            keys.load(in, password.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stub", keys.getCertificate("stub"));
        try (OutputStream o = Files.newOutputStream(dir.resolve("trust.p12"))) {
            trust.store(o, password.toCharArray());
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req(ex, hostPort());
        requests.add(r.method + " " + r.path + (r.rawQuery == null ? "" : "?" + r.rawQuery));
        Resp resp;
        try {
            resp = dispatch(r);
        } catch (RuntimeException e) {
            resp = Resp.text(500, "server error: " + e);
        }
        if (resp == null) resp = Resp.text(404, "not found: " + r.path);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (r.method.equals("HEAD")) {
            ex.sendResponseHeaders(resp.status, -1);
        } else {
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(resp.body);
            }
        }
        ex.close();
    }

    private Resp dispatch(Req r) {
        String p = r.path;
        if (p.equals("/")) return api.techConnect(r);
        if (p.startsWith("/api/v1/")) return api.v1(p.substring(8), r);
        if (p.startsWith("/api/v4/")) return api.v4(p.substring(8), r);
        if (p.startsWith("/hls/") || p.startsWith("/media/")) return streams.serve(p, r);
        if (p.startsWith("/ads/") || p.startsWith("/vitrina/") || p.startsWith("/rum/")
                || p.startsWith("/track/") || p.startsWith("/V13a")) return ads.serve(p, r);
        return api.page(p, r);
    }

    /** One request: method, path, query, form fields (urlencoded bodies), body, token and host. */
    static final class Req {
        final String method, path, rawQuery, body, host, remoteIp;
        final Map<String, String> query, form;
        private final HttpExchange ex;

        Req(HttpExchange ex, String ownHost) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            rawQuery = ex.getRequestURI().getRawQuery();
            query = parse(rawQuery);
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String ct = header("Content-Type");
            form = ct != null && ct.startsWith("application/x-www-form-urlencoded") ? parse(body) : Map.of();
            String h = header("Host");
            host = h != null && !h.isEmpty() ? h : ownHost;
            remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The X-Token header; the app sends the literal "null" when logged out. */
        String token() {
            String t = header("X-Token");
            return t == null || t.isEmpty() || t.equals("null") ? null : t;
        }

        String q(String name) {
            return query.get(name);
        }

        long qLong(String name, long dflt) {
            try {
                return Long.parseLong(query.get(name).trim());
            } catch (RuntimeException e) {
                return dflt;
            }
        }

        /** A form field, else a query parameter of that name. */
        String field(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        /** The base URL the client used to reach this server, e.g. "https://127.0.0.1:4443". */
        String base() {
            return "https://" + host;
        }

        private static Map<String, String> parse(String s) {
            Map<String, String> m = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return m;
        }
    }

    /** One answer: status, content type and body. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(JsonElement e) {
            return json(200, e);
        }

        static Resp json(int status, JsonElement e) {
            return new Resp(status, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(int status, String s) {
            return new Resp(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }
}
