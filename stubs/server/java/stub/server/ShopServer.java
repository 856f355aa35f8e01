package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's web API, which the app calls as https://host/app/?url=/path with form fields
 * (most calls post one field "json"). It keeps users, sessions and the shop's data in memory, computes
 * every reply from the request and that state, and answers in the envelope the app's beans read:
 * {"status":{"succeed":1|0,"error_code":N,"error_desc":"..."},"data":...,"paginated":{...}}.
 * It listens on the address that www.shop.example resolves to (stubs/hosts): port 443 with TLS, for the API,
 * and port 80, for the images and pages of the shop's site. Its key and certificate are the JVM's default key
 * store (javax.net.ssl.keyStore: target/stub-tls.p12, which the build makes and the tests trust).
 */
public final class ShopServer {

    /** One API path. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A refused call: its code and description go into the status. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** A reply that carries paging information beside its data. */
    public static final class Paged {
        final Object data;
        final JsonObject paginated;

        public Paged(Object data, JsonObject paginated) {
            this.data = data;
            this.paginated = paginated;
        }
    }

    /** A reply that is not the JSON envelope: a page or an image. */
    public static final class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: its form fields and, parsed, the "json" field. */
    public final class Call {
        public final Map<String, String> form;
        private JsonObject json;

        Call(Map<String, String> form) {
            this.form = form;
        }

        public JsonObject json() {
            if (json == null) {
                String text = form.containsKey("json") ? form.get("json") : form.get("body");
                JsonElement parsed = text == null ? null : JsonParser.parseString(text);
                json = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** A string member of the json field, or "" when absent. */
        public String str(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The user of the session the call carries, or null. */
        public JsonObject userOrNull() {
            JsonObject session = json().has("session") && json().get("session").isJsonObject()
                    ? json().getAsJsonObject("session") : new JsonObject();
            return users.bySession(Json.str(session, "sid"), Json.str(session, "uid"));
        }

        /** The user of the session the call carries; error 100 without a valid one. */
        public JsonObject user() {
            JsonObject user = userOrNull();
            if (user == null) {
                throw new ApiError(100, "请先登录");
            }
            return user;
        }

        /** One page of the list, as the call's pagination {page, count} asks (page 1 of 10 by default). */
        public Paged page(List<? extends JsonElement> list) {
            JsonObject pagination = json().has("pagination") && json().get("pagination").isJsonObject()
                    ? json().getAsJsonObject("pagination") : new JsonObject();
            int page = Math.max(1, number(Json.str(pagination, "page"), 1));
            int count = Math.max(1, number(Json.str(pagination, "count"), 10));
            int from = Math.min(list.size(), (page - 1) * count);
            int to = Math.min(list.size(), from + count);
            return new Paged(Json.array(list.subList(from, to)),
                    Json.obj("total", list.size(), "count", to - from, "more", to < list.size() ? 1 : 0));
        }
    }

    /** A whole number, or the default when the text is none. */
    public static int number(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static ShopServer sInstance;

    /** What every image path of the shop host shows. */
    private static final byte[] PLACEHOLDER = readSeed("placeholder.png");

    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();

    public UserApi users;
    public CatalogApi catalog;
    public CollectApi collects;
    public AdApi ads;
    public CartApi carts;
    public OrderApi orders;
    public CommentApi comments;
    public AddressApi addresses;
    public FlowApi flows;
    public BonusApi bonuses;

    private ShopServer() {
    }

    /** Starts the server once per JVM and brings its state back to the seed data. */
    public static synchronized ShopServer start() throws IOException, GeneralSecurityException {
        if (sInstance == null) {
            ShopServer server = new ShopServer();
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("www.shop.example"), 80), 0);
            http.createContext("/", server::serve);
            http.start();
            HttpsServer https = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getByName("www.shop.example"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            https.createContext("/", server::serve);
            https.start();
            sInstance = server;
        }
        sInstance.reset();
        return sInstance;
    }

    /** Forgets every change: the state is the seed data again. */
    public synchronized void reset() {
        routes.clear();
        users = new UserApi(this);
        catalog = new CatalogApi(this);
        collects = new CollectApi(this);
        ads = new AdApi(this);
        carts = new CartApi(this);
        orders = new OrderApi(this);
        comments = new CommentApi(this);
        addresses = new AddressApi(this);
        flows = new FlowApi(this);
        bonuses = new BonusApi(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public Handler handler(String path) {
        return routes.get(path);
    }

    /** A seed data file of stubs/server/data. */
    public static JsonElement seed(String file) {
        return JsonParser.parseString(new String(readSeed(file), StandardCharsets.UTF_8));
    }

    private static byte[] readSeed(String file) {
        try (InputStream in = ShopServer.class.getResourceAsStream("/" + file)) {
            if (in == null) {
                throw new IllegalStateException("no seed file " + file);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        String path = form.getOrDefault("url", "").replaceFirst("^/+", "");
        JsonObject reply = new JsonObject();
        JsonObject status = new JsonObject();
        Raw raw = null;
        synchronized (this) {
            // The API answers over TLS alone; plain http serves the site's images and pages.
            Handler handler = exchange.getRequestURI().getPath().startsWith("/app")
                    && exchange instanceof HttpsExchange ? routes.get(path) : null;
            try {
                if (!exchange.getRequestURI().getPath().startsWith("/app")) {
                    handler = call -> new Raw("image/png", PLACEHOLDER);
                }
                if (handler == null) {
                    throw new ApiError(404, "未知接口 " + path);
                }
                Object data = handler.handle(new Call(form));
                if (data instanceof Raw) {
                    raw = (Raw) data;
                }
                if (data instanceof Paged) {
                    reply.add("paginated", ((Paged) data).paginated);
                    data = ((Paged) data).data;
                }
                status.addProperty("succeed", 1);
                reply.add("status", status);
                if (data != null) {
                    reply.add("data", gson.toJsonTree(data));
                }
            } catch (ApiError e) {
                status.addProperty("succeed", 0);
                status.addProperty("error_code", e.code);
                status.addProperty("error_desc", e.getMessage());
                reply.add("status", status);
            }
        }
        byte[] body = raw != null ? raw.body : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? raw.contentType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Starts the server alone and keeps it running. */
    public static void main(String[] args) throws IOException, GeneralSecurityException {
        start();
        System.out.println("shop server listening on " + InetAddress.getByName("www.shop.example").getHostAddress() + ":443 and :80");
    }
}
