/*
 * Stands in for the real waypoint group server, which can't be had. A plain HTTP server on
 * 127.0.0.1 that keeps the groups it is given in memory and answers the three calls the app makes
 * (paths as in res/values/strings_wp.xml):
 *   GET  /groups/checkifexists?groupname=G   {"success":2} if G exists, {"success":1} if it is free
 *   POST /groups/checkpasscode (form groupname, passcode)   {"success":1,"groups":[{"matches":1}]}
 *                                            when G's passcode is P, "matches":0 when it is not,
 *                                            {"success":0} for an unknown G; it never sends a passcode
 *   POST /groups/create (form groupname, passcode)   {"success":1} when created, {"success":0} when
 *                                            the group exists or a field is missing
 * Run: java stubs/java/stubs/groupserver/GroupServer.java   (listens on 127.0.0.1:18322 until killed)
 */
package stubs.groupserver;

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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupServer {
    public static final int DEFAULT_PORT = 18322;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, String> groups = new ConcurrentHashMap<>();

    private GroupServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/groups/checkifexists", ex -> {
            String name = params(ex).get("groupname");
            if (name == null || name.isEmpty()) {
                reply(ex, "{\"success\":0}");
            } else {
                reply(ex, groups.containsKey(name) ? "{\"success\":2}" : "{\"success\":1}");
            }
        });
        server.createContext("/groups/checkpasscode", ex -> {
            Map<String, String> p = params(ex);
            String name = p.get("groupname");
            String pass = name == null ? null : groups.get(name);
            reply(ex, pass == null ? "{\"success\":0}"
                    : "{\"success\":1,\"groups\":[{\"matches\":" + (pass.equals(p.get("passcode")) ? 1 : 0) + "}]}");
        });
        server.createContext("/groups/create", ex -> {
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, "{\"success\":0}");
                return;
            }
            Map<String, String> p = params(ex);
            String name = p.get("groupname");
            String pass = p.get("passcode");
            boolean ok = name != null && !name.isEmpty() && pass != null && !pass.isEmpty()
                    && groups.putIfAbsent(name, pass) == null;
            reply(ex, ok ? "{\"success\":1}" : "{\"success\":0}");
        });
        server.start();
    }

    public static GroupServer start(int port) throws IOException {
        return new GroupServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Query-string parameters, plus the form body of a POST. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        if ("POST".equals(ex.getRequestMethod())) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            parse(buf.toString(StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void parse(String s, Map<String, String> map) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        GroupServer s = start(DEFAULT_PORT);
        System.out.println("Group server stand-in on http://127.0.0.1:" + s.port() + " (Ctrl+C stops it)");
    }
}
