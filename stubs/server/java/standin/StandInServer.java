package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the servers the SDK calls (combine, passport, sandbox platform, config, log and
 * report endpoints). Not the real servers: one plain HTTP server on 127.0.0.1, on a port chosen at
 * start, whose endpoints answer what the SDK's code reads, computed from each request. What each
 * part's endpoints keep (accounts, tokens, orders, reports) lives in memory while it runs.
 */
public class StandInServer {

    /** One endpoint: answers a request. */
    public interface Endpoint {
        Response answer(Request request) throws Exception;
    }

    /** A request as the endpoints see it: the query and the form body merged into params. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> params = new LinkedHashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public byte[] body;

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /** An answer: a status and a body. */
    public static class Response {
        public final int status;
        public final byte[] body;
        public final String contentType;

        public Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Response json(Map<String, ?> body) {
            return text(200, new JSONObject(body).toString());
        }

        /** The servers' answer: status, message and, when given, data. */
        public static Response answer(int status, String message, Map<String, ?> data) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", status);
            body.put("message", message);
            if (data != null) {
                body.put("data", data);
            }
            return json(body);
        }

        public static Response text(int status, String body) {
            return new Response(status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, List<Request>> received = new ConcurrentHashMap<>();
    /** What the endpoints keep while the server runs, by name (accounts, tokens, orders...). */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 with every part's endpoints. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        CombineEndpoints.register(standIn);
        CoreEndpoints.register(standIn);
        OverseaEndpoints.register(standIn);
        ReportEndpoints.register(standIn);
        DebuggerEndpoints.register(standIn);
        SandboxEndpoints.register(standIn);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The SDK's dev URL map (FYCUrlService.setDevURLMap) with every server it calls at its
     * endpoints here, so that no request leaves for the hosts the code names.
     */
    public Map<String, String> devURLMap() {
        Map<String, String> devURLMap = new HashMap<>();
        devURLMap.put("FY_COMBINE_URL", url(""));
        devURLMap.put("FYPO_PLATFORM_LOGIN_URL", url("/passport"));
        devURLMap.put("FYSP_PLATFORM_URL", url(""));
        devURLMap.put("FY_CORE_URL", url("/open/getConfig"));
        devURLMap.put("FY_LOG_TRACE_URL", url("/mt"));
        devURLMap.put("FY_POINT_REPORT_URL", url("/point"));
        devURLMap.put("FY_DEBUGER_URL", url("/debug/open"));
        return devURLMap;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Every request received on a path, oldest first. */
    public List<Request> received(String path) {
        List<Request> list = received.get(path);
        return list == null ? Collections.<Request>emptyList() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String contentType = request.headers.get("content-type");
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        received.computeIfAbsent(request.path, k -> Collections.synchronizedList(new ArrayList<>())).add(request);

        Response response;
        Endpoint endpoint = endpoints.get(request.path);
        try {
            response = endpoint == null ? Response.text(404, "{\"code\":404,\"message\":\"no endpoint\"}")
                    : endpoint.answer(request);
        } catch (Exception e) {
            response = Response.text(500, "{\"code\":500,\"message\":\"" + e + "\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
