package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the plugin update server (com.miui.zeus): a small HTTP server on this machine.
 * Its data folder holds the published plugins as &lt;name&gt;/&lt;x.y.z&gt;.apk, each with the MD5 its
 * publisher gave in &lt;x.y.z&gt;.apk.md5 (when that file is missing, the file's own MD5).
 * "POST /update" with the form fields pln (plugin name) and plv (the client's plugin version)
 * answers {"url", "v", "md5", "fs"} for the newest published version when it is newer than plv,
 * else 204 No Content; "GET /files/&lt;name&gt;/&lt;file&gt;" serves the file.
 */
public final class PluginUpdateServer {

    private final HttpServer server;
    private final File root;

    private PluginUpdateServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/update", this::update);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Starts a server over the data folder. */
    public static PluginUpdateServer start(File root) throws IOException {
        return new PluginUpdateServer(root);
    }

    /** The update check URL, for PluginUpdateParams. */
    public String getUpdateUrl() {
        return base() + "/update";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private void update(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange), StandardCharsets.UTF_8));
        String name = form.get("pln");
        File[] apks = name == null ? null : new File(root, name).listFiles((dir, n) -> n.endsWith(".apk"));
        String newest = null;
        for (File apk : apks == null ? new File[0] : apks) {
            String v = apk.getName().substring(0, apk.getName().length() - 4);
            if (newest == null || compare(v, newest) > 0) {
                newest = v;
            }
        }
        if (newest == null || compare(newest, form.get("plv")) <= 0) {
            send(exchange, 204, null, null);
            return;
        }
        File apk = new File(new File(root, name), newest + ".apk");
        File md5File = new File(apk.getPath() + ".md5");
        String md5 = md5File.exists() ? new String(Files.readAllBytes(md5File.toPath())).trim() : md5(apk);
        String json = "{\"url\":\"" + base() + "/files/" + name + "/" + apk.getName() + "\",\"v\":\"" + newest
                + "\",\"md5\":\"" + md5 + "\",\"fs\":0}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (file.isFile()) {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Compares dotted versions part by part; a missing or unreadable one is the oldest. */
    private static int compare(String a, String b) {
        int[] x = parse(a);
        int[] y = parse(b);
        for (int i = 0; i < 3; i++) {
            if (x[i] != y[i]) {
                return Integer.compare(x[i], y[i]);
            }
        }
        return 0;
    }

    private static int[] parse(String v) {
        int[] parts = {-1, -1, -1};
        try {
            String[] s = v.split("\\.");
            for (int i = 0; i < 3; i++) {
                parts[i] = Integer.parseInt(s[i]);
            }
        } catch (RuntimeException e) {
            // keeps the parts read so far
        }
        return parts;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

}
