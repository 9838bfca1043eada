/*
 * Stand-in for the ad server and the engine's config server: a small HTTP server on this machine
 * that answers from the data files in stubs/adserver/data (SDK config, one ad per slot, media
 * files, engine app config) and records the reports it receives.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StubAdServer {
    private static final File DATA = new File("stubs/adserver/data");

    private final HttpServer http;
    private final List<String> reports = new CopyOnWriteArrayList<>();

    private StubAdServer(HttpServer http) {
        this.http = http;
    }

    public static StubAdServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        StubAdServer server = new StubAdServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public List<String> reports() {
        return reports;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.equals("/sdk/config")) {
                File f = dataFile("sdkconfig", p.get("appId"), ".json");
                if (f == null) notFound(ex, "unknown appId");
                else json(ex, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":" + read(f) + "}");
            } else if (path.equals("/ad/get")) {
                File f = dataFile("slots", p.get("slotId"), ".json");
                if (f == null) notFound(ex, "unknown slotId");
                // Paths such as "/files/ad.png" in the slot data are answered as absolute URLs.
                else json(ex, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":"
                        + read(f).replace("\"/", "\"" + url() + "/") + "}");
            } else if (path.equals("/report")) {
                String report = ex.getRequestURI().getRawQuery();
                reports.add(report);
                System.out.println("[adserver] report " + report);
                json(ex, 200, "{\"code\":0,\"msg\":\"ok\"}");
            } else if (path.startsWith("/files/")) {
                File f = dataFile("files", path.substring(7), "");
                if (f == null) notFound(ex, "unknown file");
                else send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
            } else if (path.equals("/appInfo/getAppConfig")) {
                File f = dataFile("appconfig", p.get("appId"), ".json");
                if (f == null) notFound(ex, "unknown appId");
                else json(ex, 200, read(f));
            } else {
                notFound(ex, "unknown path");
            }
        } finally {
            ex.close();
        }
    }

    /** Query string and x-www-form-urlencoded body, decoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = part.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The data file for a plain name (no path separators), or null when there is none. */
    private static File dataFile(String dir, String name, String suffix) {
        if (name == null || !name.matches("[A-Za-z0-9_.-]+") || name.contains("..")) return null;
        File f = new File(new File(DATA, dir), name + suffix);
        return f.isFile() ? f : null;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void notFound(HttpExchange ex, String msg) throws IOException {
        json(ex, 404, "{\"code\":404,\"msg\":\"" + msg + "\"}");
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubAdServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[adserver] listening on " + server.url() + ", data " + DATA.getAbsolutePath());
    }
}
