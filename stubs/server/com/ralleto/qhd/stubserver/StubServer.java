package com.ralleto.qhd.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers (the biz server, the Xinhu office server and the chat server's HTTP side),
 * which can't be had here. Plain JDK HTTP server on 127.0.0.1, state kept in memory. Each path is a
 * {@link Handler}; an unknown path answers 404. Params come from the query string or a form body,
 * whatever the method.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8092;

    /** One endpoint: gets the merged params, returns the response body (JSON), or null when it has answered itself. */
    public interface Handler {
        String handle(Map<String, String> params, HttpExchange exchange) throws IOException;
    }

    private final HttpServer server;
    /** The accounts and issued tokens, shared by the endpoint classes. */
    public final Accounts accounts = Accounts.load();
    /** The teams and the area tree (set by {@link #create}). */
    public TeamEndpoints teams;
    /** The applications, their images and surveys. */
    public final ApplicationStore applications = new ApplicationStore();
    /** The helped households' journals and the help requests (set by {@link #create}). */
    public HelpEndpoints help;
    /** The electronic application forms and the progress timelines (set by {@link #create}). */
    public MessageEndpoints messages;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
    }

    /** The server with every endpoint the app calls. */
    public static StubServer create(int port) throws IOException {
        StubServer server = new StubServer(port);
        AccountEndpoints.register(server);
        server.messages = MessageEndpoints.register(server);
        RegisterEndpoints.register(server);
        IconEndpoints.register(server);
        server.teams = TeamEndpoints.register(server);
        FormEndpoints.register(server);
        ShareEndpoints.register(server);
        server.help = HelpEndpoints.register(server);
        DataEndpoints.register(server, ReviewEndpoints.register(server));
        UploadEndpoints.register(server);
        return server;
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** A raw handler for every path under {@code prefix} (for answers that are not JSON). */
    public void context(String prefix, HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Handler handler = handlers.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                send(exchange, 404, "{\"msg\":\"not found\"}");
                return;
            }
            String body = handler.handle(params(exchange), exchange);
            if (body != null) {
                send(exchange, 200, body);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"msg\":\"" + e + "\"}");
        }
    }

    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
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

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("%PDF") ? "application/pdf" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = create(port).start();
        System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
    }
}
