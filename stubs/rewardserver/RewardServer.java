// Stand-in for the reward server that the SDK talks to (the maker's service, not available): a small HTTP
// server on 127.0.0.1 with a free port, holding per-user state that the requests change. The SDK reaches it
// only through its base-URL setting (ILuckyCatNetworkConfig.getHost). Each area registers its paths as a
// RouteSet (see ROUTE_SETS); answers are {"err_no":0,"err_tips":"success","data":{...}}, a route's
// Failure gives {"err_no":n,"err_tips":"..."} (the /reward/customer/ API answers "code":"RC<n>" and "message"
// instead), and an unknown path answers 404 with an empty body.
package rewardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RewardServer {
    /** The route sets every server serves; each area adds its own here. */
    static final RouteSet[] ROUTE_SETS = {
            new FoundationRoutes(),
            new DeviceRoutes(),
            new SigninRoutes(),
            new WebInfraRoutes(),
            new RedPacketRoutes(),
            new TaskRoutes(),
            new PendantRoutes(),
            new WechatRoutes(),
    };

    /** Keys shared with the SDK (placeholders, like the SDK's own). */
    static final String[] TOKEN_KEYS = {"YOUR_TOKEN_KEY", "YOUR_ALT_TOKEN_KEY"};
    static final String PARAM_KEY = "YOUR_PARAM_KEY";
    /** Set on a client's first answer; later requests carry it back. */
    static final String SESSION_COOKIE = "lc_session";

    public interface RouteSet {
        void register(RewardServer server);
    }

    /** Answers one call with the data object of a success answer. */
    public interface Route {
        JSONObject handle(Call call) throws Exception;
    }

    /** A route that answers with a file's bytes in place of the JSON envelope (null: 404), typed by its name. */
    public interface FileRoute extends Route {
        byte[] file(Call call) throws Exception;

        default JSONObject handle(Call call) {
            return null;
        }
    }

    /** An error answer: err_no and err_tips, no data. */
    public static class Failure extends Exception {
        final int errNo;

        public Failure(int errNo, String tips) {
            super(tips);
            this.errNo = errNo;
        }
    }

    /** One user's state, changed only while holding the user's lock. */
    public static final class User {
        public final String key;
        public final long uid;
        public final String did;
        public final JSONObject state = new JSONObject();

        User(String key, long uid, String did) {
            this.key = key;
            this.uid = uid;
            this.did = did;
        }

        /** A signed-out user (uid 0) is refused with 10001. */
        public void requireLogin() throws Failure {
            if (uid <= 0) {
                throw new Failure(10001, "not login");
            }
        }

        public synchronized int add(String field, int delta) throws Exception {
            int value = state.optInt(field) + delta;
            state.put(field, value);
            return value;
        }
    }

    public static final class Call {
        public final String method;
        public final String path;
        /** The part of the path after a prefix route's "*". */
        public final String tail;
        public final Map<String, String> query;
        public final JSONObject body;
        public final User user;
        /** The session cookie the request carried, or null. */
        public final String session;
        public final long nowSeconds = System.currentTimeMillis() / 1000;

        Call(String method, String path, String tail, Map<String, String> query, JSONObject body, User user, String session) {
            this.method = method;
            this.path = path;
            this.tail = tail;
            this.query = query;
            this.body = body;
            this.user = user;
            this.session = session;
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    /** Starts a server with every route set on a free port of 127.0.0.1. */
    public static RewardServer start() throws Exception {
        RewardServer server = new RewardServer();
        for (RouteSet set : ROUTE_SETS) {
            set.register(server);
        }
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.executor = Executors.newCachedThreadPool();
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    /** The base URL to give the SDK, e.g. "http://127.0.0.1:40123". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers a route; a path ending in "*" serves every path under it. */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    public User user(String key) {
        return users.get(key);
    }

    private void serve(HttpExchange exchange) {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String tail = "";
            Route route = routes.get(method + " " + path);
            if (route == null) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    String k = e.getKey();
                    String prefix = k.substring(k.indexOf(' ') + 1, k.length() - 1);
                    if (k.endsWith("*") && k.startsWith(method + " ") && path.startsWith(prefix)
                            && path.length() > prefix.length()) {
                        route = e.getValue();
                        tail = path.substring(prefix.length());
                    }
                }
            }
            if (route == null) {
                reply(exchange, 404, "");
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String text = readAll(exchange.getRequestBody());
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            User user = identify(exchange.getRequestHeaders().getFirst("x-tt-luckycat-token"), query);
            String session = sessionOf(exchange.getRequestHeaders().getFirst("Cookie"));
            if (session == null) {
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + Integer.toHexString(user.key.hashCode()) + "; Path=/");
            }
            Call call = new Call(method, path, tail, query, body, user, session);
            if (route instanceof FileRoute) {
                byte[] file = ((FileRoute) route).file(call);
                String type = URLConnection.guessContentTypeFromName(path);
                reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, type == null ? "application/octet-stream" : type);
                return;
            }
            JSONObject answer;
            try {
                JSONObject data = route.handle(call);
                answer = head(path, 0, "success").put("data", data);
            } catch (Failure f) {
                answer = head(path, f.errNo, f.getMessage());
            }
            reply(exchange, 200, answer.toString());
        } catch (Exception e) {
            reply(exchange, 500, "");
        }
    }

    /** An answer's head: {"err_no","err_tips"}, or on the customer API {"code":"RC<n>","message"}. */
    private static JSONObject head(String path, int code, String tips) throws Exception {
        return path.startsWith("/reward/customer/") ? new JSONObject().put("code", "RC" + code).put("message", tips)
                : new JSONObject().put("err_no", code).put("err_tips", tips);
    }

    private static String sessionOf(String cookieHeader) {
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** The user of a call: from the SDK's token, else from the query's ids. */
    private User identify(String token, Map<String, String> query) {
        long uid = 0;
        String did = query.getOrDefault("device_id", "");
        JSONObject data = token == null ? null : decryptToken(token);
        if (data != null) {
            uid = data.optLong("uid");
            did = data.optString("luckycat_rap_id", did);
        } else {
            try {
                uid = Long.parseLong(query.getOrDefault("user_id", "0"));
            } catch (NumberFormatException ignored) {
                uid = 0;
            }
        }
        String key = uid > 0 ? "uid:" + uid : "did:" + did;
        final long id = uid;
        final String device = did;
        return users.computeIfAbsent(key, k -> new User(k, id, device));
    }

    private static JSONObject decryptToken(String token) {
        for (String key : TOKEN_KEYS) {
            try {
                return new JSONObject(aes(Cipher.DECRYPT_MODE, key, Base64.getUrlDecoder().decode(token)));
            } catch (Exception ignored) {
                // try the next key
            }
        }
        return null;
    }

    /** A value protected the way the SDK's ParamDecoder reads it. */
    static String protect(String plain) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, PARAM_KEY);
        return Base64.getUrlEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static String aes(int mode, String key, byte[] in) throws Exception {
        return new String(cipher(mode, key).doFinal(in), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }

    private static Map<String, String> parseQuery(String raw) throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int code, String body) {
        reply(exchange, code, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void reply(HttpExchange exchange, int code, byte[] bytes, String contentType) {
        try {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(bytes);
                }
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            exchange.close();
        }
    }
}
