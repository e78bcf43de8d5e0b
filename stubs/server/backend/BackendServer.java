package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own REST backend, which can't be had here. A small HTTP server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver, JSON through org.json) that serves every path the
 * app calls, keeps its state in memory ({@link Store}, seeded from stubs/server/seed.json) and
 * computes each answer from the request and that state. It also relays the IM messages and call
 * events of the Ronglian stand-in ({@link Relay}) and serves the web pages the WebViews load
 * ({@link Pages}).
 *
 * Replies use the envelope the app's ResponseEntity reads:
 * {"success":..,"data":..,"errorMsg":..,"errorCode":..}; pages of lists are {"list":[..],"hasMore":..}.
 */
public class BackendServer {

    /** A route: answers the request with the reply's data, or throws {@link Fail}. */
    interface Route {
        Object answer(Req r) throws Exception;
    }

    private static BackendServer running;

    /** The server's whole state: tests read SMS codes from it and change orders in it. */
    public final Store store;
    public final int port;
    public final String baseUrl;
    private final Map<String, Route> routes = new HashMap<>();
    private final Api api;
    private final Relay relay;
    private final Pages pages;
    private HttpServer http;
    private ExecutorService pool;

    private BackendServer(int port) throws IOException {
        this.port = port;
        this.baseUrl = "http://127.0.0.1:" + port;
        this.store = new Store(new File("stubs/server/seed.json"), baseUrl);
        this.api = new Api(store);
        this.relay = new Relay(store);
        this.pages = new Pages(store);
        api.register(routes);
        relay.register(routes);
    }

    /** Starts the server once per class loader on 127.0.0.1:port; later calls return the running one. */
    public static synchronized BackendServer start(int port) {
        if (running != null) {
            return running;
        }
        stopOtherLoaders();
        try {
            BackendServer s = new BackendServer(port);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.pool = Executors.newFixedThreadPool(6, run -> {
                Thread t = new Thread(run, "backend-http");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::handle);
            s.http.start();
            running = s;
            System.getProperties().put(BackendServer.class.getName(), s);
            System.out.println("[backend] listening on " + s.baseUrl);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot start on port " + port, e);
        }
    }

    /**
     * A server started by another class loader of this JVM (another Robolectric sandbox) holds the
     * port and a state this loader can't reach: stop it, so that this loader runs its own.
     */
    private static void stopOtherLoaders() {
        Object other = System.getProperties().get(BackendServer.class.getName());
        if (other != null && other.getClass() != BackendServer.class) {
            try {
                other.getClass().getMethod("stop").invoke(other);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("backend: cannot stop the server of another class loader", e);
            }
        }
    }

    /** Starts on the port of the app's server setting (string app_server_url in src/main/res/values). */
    public static BackendServer start() {
        return start(portOfSetting());
    }

    static int portOfSetting() {
        String xml = Store.readResValues();
        Matcher m = Pattern.compile("name=\"app_server_url\"[^>]*>\\s*https?://127\\.0\\.0\\.1:(\\d+)").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException("backend: no app_server_url on 127.0.0.1 in src/main/res/values");
        }
        return Integer.parseInt(m.group(1));
    }

    public static synchronized BackendServer running() {
        return running;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
        synchronized (BackendServer.class) {
            if (running == this) {
                running = null;
            }
            System.getProperties().remove(BackendServer.class.getName(), this);
        }
    }

    public static void main(String[] args) {
        BackendServer s = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("[backend] seed accounts: " + s.store.seedAccounts);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            String path = r.path;
            if (path.startsWith("/resource/client.do") && !"upload".equals(r.method)) {
                byte[] bytes;
                String type;
                synchronized (store) {
                    bytes = store.files.get(r.get("resourceId"));
                    type = store.fileTypes.get(r.get("resourceId"));
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no such resource".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type, bytes);
                }
                return;
            }
            String html;
            synchronized (store) {
                html = pages.page(r);
            }
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path + "|" + (r.method == null ? "" : r.method));
            JSONObject reply = new JSONObject();
            if (route == null) {
                reply.put("success", false).put("errorMsg", "未知的接口: " + path).put("errorCode", "not_found");
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        store.resolveSession(r);
                        if (path.startsWith("/rest/business/") && r.acc == null) {
                            throw new Fail("session_invalid", "登录已失效，请重新登录");
                        }
                        data = route.answer(r);
                    }
                    reply.put("success", true);
                    if (data != null) {
                        reply.put("data", data);
                    }
                } catch (Fail f) {
                    reply.put("success", false).put("errorMsg", f.getMessage());
                    if (f.code != null) {
                        reply.put("errorCode", f.code);
                    }
                }
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads the query and the body: form-encoded UTF-8, or multipart with one file part. */
    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype != null && ctype.startsWith("multipart/")) {
            Multipart.parse(body, ctype, r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        r.method = r.p.get("method");
        return r;
    }

    static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String readFile(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read " + f.getAbsolutePath(), e);
        }
    }
}
