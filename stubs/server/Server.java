// Stand-in for the courier app's backend: a small HTTP server on loopback, data in memory seeded from stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * HTTP plumbing: routes POST paths to the handler classes, wraps answers in the
 * {"errCode","errDesc","result"} envelope and keeps the log-in sessions (cookie "token").
 */
public class Server {
    public static final String OK = "000000";
    public static final String NOT_LOGGED_IN = "10001";
    public static final String BAD_LOGIN = "10002";
    public static final String BAD_REQUEST = "40000";
    public static final String NOT_FOUND = "40004";
    public static final String BAD_STATE = "40009";
    public static final String NEED_REAL_NAME = "50006";
    public static final String SERVER_ERROR = "50000";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static volatile Server current;

    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    /** A business error: the envelope carries its code and text. */
    static class ApiException extends RuntimeException {
        final String code;

        ApiException(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Route> routes = new HashMap<>();

    private Server(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        UserApi.register(this);
        OrderApi.register(this);
        AddressApi.register(this);
        DispatchApi.register(this);
        PayApi.register(this);
        MiscApi.register(this);
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. The seed file is read from system property server.seed or stubs/server/seed.json. */
    public static Server start(int port) throws IOException {
        String seed = System.getProperty("server.seed", "stubs/server/seed.json");
        Server server = new Server(port, Store.load(Paths.get(seed)));
        server.http.start();
        current = server;
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getProperty("server.port", "0");
        Server server = start(Integer.parseInt(port.trim()));
        System.out.println("server listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** The last verification code sent to this phone by the most recently started server, or null. */
    public static String verificationCode(String phone) {
        Server s = current;
        if (s == null) {
            return null;
        }
        synchronized (s.store) {
            return s.store.codeOf(phone);
        }
    }

    /** The customer scans the trade's code on the most recently started server; returns the trade status. */
    public static String scan(String outTradeNo) {
        Server s = current;
        if (s == null) {
            throw new IllegalStateException("server not started");
        }
        synchronized (s.store) {
            return PayApi.scan(s.store, outTradeNo);
        }
    }

    /** Pays the trade (as the customer would) on the most recently started server; returns the trade status. */
    public static String pay(String outTradeNo) {
        Server s = current;
        if (s == null) {
            throw new IllegalStateException("server not started");
        }
        synchronized (s.store) {
            return PayApi.pay(s.store, outTradeNo);
        }
    }

    void on(String path, boolean auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    private Route find(String path) {
        Route route = routes.get(path);
        if (route == null) {
            // A base URL with a path prefix puts relative paths (e.g. "user/findCouriers") under it.
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (path.endsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return route;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.contains("/gridfs/file/") || path.contains("/h5/")) {
                synchronized (store) {
                    MiscApi.sendFile(ex, store, path.substring(path.lastIndexOf('/') + 1), path.contains("/h5/"));
                }
                return;
            }
            if (path.endsWith("/gridfs/find")) {
                synchronized (store) {
                    MiscApi.sendFile(ex, store, new Req(ex, new byte[0]).query.getOrDefault("fileId", ""), false);
                }
                return;
            }
            Route route = find(path);
            JsonObject answer = new JsonObject();
            if (route == null) {
                answer.addProperty("errCode", NOT_FOUND);
                answer.addProperty("errDesc", "接口不存在: " + path);
            } else {
                byte[] raw = readAll(ex.getRequestBody());
                Req r = null;
                JsonElement result;
                try {
                    r = new Req(ex, raw);
                    synchronized (store) {
                        r.db = store;
                        r.user = store.userOfToken(r.token());
                        if (route.auth && r.user == null) {
                            throw new ApiException(NOT_LOGGED_IN, "登录已失效，请重新登录");
                        }
                        result = route.handler.handle(r);
                    }
                    answer.addProperty("errCode", OK);
                    answer.addProperty("errDesc", "成功");
                    if (result != null) {
                        answer.add("result", result);
                    }
                } catch (ApiException e) {
                    answer.addProperty("errCode", e.code);
                    answer.addProperty("errDesc", e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    answer.addProperty("errCode", SERVER_ERROR);
                    answer.addProperty("errDesc", "服务器错误: " + e);
                }
                if (r != null && r.setCookie != null) {
                    ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    static ApiException error(String code, String desc) {
        return new ApiException(code, desc);
    }

    /** One uploaded part of a multipart body. */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /** The request as the handlers see it: the JSON body (or multipart parts), query, session user and base URL. */
    static class Req {
        JsonObject body = new JsonObject();
        final List<Part> parts = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final String baseUrl;
        private final String cookie;
        private final String tokenHeader;
        Store db;
        JsonObject user;
        String setCookie;

        Req(HttpExchange ex, byte[] raw) {
            String host = ex.getRequestHeaders().getFirst("Host");
            baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            cookie = ex.getRequestHeaders().getFirst("Cookie");
            tokenHeader = ex.getRequestHeaders().getFirst("token");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                    }
                }
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(type, raw);
            } else if (raw.length > 0) {
                try {
                    JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) {
                        body = e.getAsJsonObject();
                    } else if (!e.isJsonNull()) {
                        body.add("object", e);
                    }
                } catch (RuntimeException e) {
                    throw error(BAD_REQUEST, "请求体不是合法的JSON");
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        String token() {
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("token")) {
                        return kv[1];
                    }
                }
            }
            return tokenHeader != null ? tokenHeader : Store.s(body, "token");
        }

        JsonObject me() {
            if (user == null) {
                throw error(NOT_LOGGED_IN, "请先登录");
            }
            return user;
        }

        String s(String key) {
            return Store.s(body, key);
        }

        /** The "object" value as text ("" when absent or not a plain value). */
        String object() {
            JsonElement e = body.get("object");
            return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
        }

        /** The model the app posted: "object" when it holds a JSON object (nested wrappers unwrapped), else the body itself. */
        JsonObject payload() {
            JsonObject p = body;
            while (p.get("object") != null && p.get("object").isJsonObject()) {
                p = p.getAsJsonObject("object");
            }
            return p;
        }

        String required(String key, String what) {
            String v = s(key);
            if (v.isEmpty()) {
                throw error(BAD_REQUEST, what + "不能为空");
            }
            return v;
        }

        int intOf(String key, int def) {
            String v = s(key);
            try {
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A page of items as the app's ServerListBean: {totalRow, pageRow, startPage, list}; pageRow 0 means all. */
        <T> JsonObject page(List<T> items, Function<T, JsonElement> map) {
            int pageRow = intOf("pageRow", 0);
            int startPage = Math.max(1, intOf("startPage", 1));
            int from = pageRow > 0 ? Math.min(items.size(), (startPage - 1) * pageRow) : 0;
            int to = pageRow > 0 ? Math.min(items.size(), from + pageRow) : items.size();
            JsonObject o = new JsonObject();
            o.addProperty("totalRow", items.size());
            o.addProperty("pageRow", pageRow > 0 ? pageRow : items.size());
            o.addProperty("startPage", startPage);
            o.add("list", Store.array(items.subList(from, to), map));
            return o;
        }

        String fileUrl(String id) {
            return baseUrl + "/gridfs/file/" + id;
        }

        private void parseMultipart(String type, byte[] raw) {
            int bi = type.indexOf("boundary=");
            if (bi < 0) {
                throw error(BAD_REQUEST, "multipart缺少boundary");
            }
            String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(raw, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(raw, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attr(line, "name");
                        part.fileName = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                int end = Math.max(headEnd + 4, next - 2); // CRLF before the next delimiter
                part.bytes = java.util.Arrays.copyOfRange(raw, headEnd + 4, end);
                parts.add(part);
                pos = next;
            }
        }

        private static String attr(String header, String name) {
            for (String piece : header.split(";")) {
                String[] kv = piece.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(name)) {
                    return kv[1].trim().replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
