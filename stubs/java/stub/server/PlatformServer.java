package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform server that the SDKs call (the real one cannot be had here). A plain
 * local HTTP server on this machine, on the port that assets/config.json points the SDKs at. Each
 * routes class (AccountRoutes, FairRoutes, PayRoutes, ChannelRoutes) registers its /api paths with
 * {@link #route}; answers use the server's JSON shape
 * {statusCode, message, clientMessage, data}.
 */
public class PlatformServer {

    /** The port that assets/config.json's fairBaseUrl names (the setting that points the SDKs here). */
    public static int port() throws IOException {
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), StandardCharsets.UTF_8);
        return URI.create(JSON.parseObject(config).getString("fairBaseUrl")).getPort();
    }

    /** One path: gets the request's fields (query, form or JSON body) and headers, gives the body. */
    public interface Route {
        Object handle(JSONObject req, Map<String, List<String>> headers) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Routes.registerAll();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        server.createContext("/", PlatformServer::serve);
        server.start();
    }

    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("statusCode", 1);
        o.put("message", "成功");
        o.put("clientMessage", "成功");
        o.put("data", data == null ? new JSONObject() : data);
        return o;
    }

    public static JSONObject fail(String message) {
        JSONObject o = new JSONObject(true);
        o.put("statusCode", 0);
        o.put("message", message);
        o.put("clientMessage", message);
        return o;
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        try {
            JSONObject req = new JSONObject();
            parseForm(ex.getRequestURI().getRawQuery(), req);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                req.putAll(JSON.parseObject(body));
            } else {
                parseForm(body, req);
            }
            Route route = ROUTES.get(ex.getRequestURI().getPath());
            Object answer = route == null ? null : route.handle(req, ex.getRequestHeaders());
            if (answer == null) {
                status = 404;
                answer = fail("not found: " + ex.getRequestURI().getPath());
            }
            out = (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = fail(String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String form, JSONObject into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }
}
