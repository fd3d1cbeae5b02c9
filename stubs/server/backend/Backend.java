// Stand-in for the app's backend (every *.example host the app posts to): one JDK HTTP server on a free loopback
// port, routing by path, with in-memory state. Each area's paths are in its own *Routes class.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class Backend {

    /** One path's answer, computed from the request and the state. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A request as the routes see it: the form, business_data (decrypted when it is not JSON), the yid cookie. */
    public static class Call {
        public final String path;
        public final Map<String, String> form;
        public final JSONObject data;
        public final String body;
        public final String yid;

        Call(String path, Map<String, String> form, JSONObject data, String body, String yid) {
            this.path = path;
            this.form = form;
            this.data = data;
            this.body = body;
            this.yid = yid;
        }

        /** A parameter from business_data, else from the form. */
        public String param(String key) {
            if (data.has(key)) return data.optString(key);
            return form.get(key);
        }

        /** The caller's account, or null. */
        public State.User user(State state) {
            return yid == null ? null : state.users.get(yid);
        }
    }

    public final State state = new State();
    /** Paths in the order they were asked for. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    public Backend() {
        ConfigRoutes.register(this);
        AccountRoutes.register(this);
        LibRoutes.register(this);
        CardRoutes.register(this);
        TaskRoutes.register(this);
        DishRoutes.register(this);
        LotteryRoutes.register(this);
        PersonRoutes.register(this);
        VideoRoutes.register(this);
        PlayRoutes.register(this);
        DpRoutes.register(this);
    }

    public void on(String path, Route route) {
        routes.put(path, route);
    }

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public boolean asked(String path) {
        return requests.contains(path);
    }

    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 1).put("message", "success").put("data", data == null ? new JSONObject() : data);
    }

    public static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String body = read(exchange.getRequestBody());
        String reply;
        int status = 200;
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean json = type != null && type.startsWith("application/json");
            Map<String, String> form = json ? new HashMap<String, String>() : parseForm(body);
            JSONObject data = json ? new JSONObject(body.isEmpty() ? "{}" : body) : businessData(form.get("business_data"));
            Call call = new Call(path, form, data, body, cookie(exchange, "yid"));
            // A path shared by several areas is routed by its "type" parameter first ("/game/public_reward#task").
            Route route = routes.containsKey(path + "#" + call.param("type")) ? routes.get(path + "#" + call.param("type")) : routes.get(path);
            if (route == null) {
                status = 404;
                reply = fail(404, "no route " + path).toString();
            } else {
                Object answer;
                synchronized (state) {
                    answer = route.handle(call);
                }
                reply = String.valueOf(answer);
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"code\":-1,\"message\":\"" + e + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        String media = reply.startsWith("<") ? "text/html" : "application/json";
        exchange.getResponseHeaders().set("Content-Type", media + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (body.isEmpty()) return form;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** business_data is JSON, or that JSON in AES (the app's AesUtils key), base64. */
    static JSONObject businessData(String value) throws Exception {
        if (value == null || value.isEmpty()) return new JSONObject();
        if (value.trim().startsWith("{")) return new JSONObject(value);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                com.appbox.baseutils.AesUtils.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8));
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }
}
