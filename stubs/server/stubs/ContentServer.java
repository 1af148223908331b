package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's content servers (oss.example, media-bucket.example): a small static file
 * host on this machine over the data folder stubs/content, one sub-folder per host name.
 * It also answers as an HTTP proxy, so the app reaches it through the JVM's proxy setting
 * (http.proxyHost / http.proxyPort, which OkHttp and HttpURLConnection follow) with the URLs of
 * the code unchanged: "GET http://oss.example/data/a.json" is served from
 * stubs/content/oss.example/data/a.json. A missing file answers 404.
 */
public class ContentServer implements Runnable {

    private static ContentServer instance;

    private final ServerSocket socket;
    private final File root;

    private ContentServer(File root) throws IOException {
        this.root = root;
        this.socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this, "content-server");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the server once for this JVM and points the proxy setting at it. */
    public static synchronized ContentServer start() throws IOException {
        if (instance == null) {
            File dir = new File(System.getProperty("content.dir", "stubs/content")).getAbsoluteFile();
            instance = new ContentServer(dir);
        }
        // Only the http proxy properties are set, and there is no CONNECT handling, so https URLs
        // never reach this server; the JVM's default proxy selector reads https.proxyHost for
        // those.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.getPort()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
        return instance;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The file that answers a URL, whether or not it exists. */
    public File fileFor(String url) {
        URI uri = URI.create(url);
        return new File(new File(root, uri.getHost()), uri.getPath());
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "content-server-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket c = s; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            while (true) {
                String requestLine = readLine(in);
                if (requestLine == null || requestLine.isEmpty()) {
                    return;
                }
                String host = null;
                int length = 0;
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String name = line.substring(0, colon).trim().toLowerCase();
                    String value = line.substring(colon + 1).trim();
                    if (name.equals("host")) {
                        host = value;
                    } else if (name.equals("content-length")) {
                        length = Integer.parseInt(value);
                    }
                }
                for (int i = 0; i < length; i++) {
                    in.read();
                }
                String[] parts = requestLine.split(" ");
                String target = parts.length > 1 ? parts[1] : "/";
                String url = target.startsWith("http") ? target : "http://" + host + target;
                // The query string is dropped, so every query on one path gets the same file, for
                // example a.json?t=1 and a.json?t=2.
                int q = url.indexOf('?');
                File file = fileFor(q < 0 ? url : url.substring(0, q));
                // Any method other than HEAD gets the file's body, so a POST answers like a GET.
                boolean head = parts[0].equals("HEAD");
                if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    write(out, "200 OK", contentType(file.getName()), body, head);
                } else {
                    write(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8), head);
                }
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void write(OutputStream out, String status, String type, byte[] body, boolean head)
            throws IOException {
        // Only Content-Type and Content-Length are sent, and a Range header is never read, so
        // every fetch, video included, gets the whole file with 200 rather than a partial answer.
        String header = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + body.length + "\r\n\r\n";
        out.write(header.getBytes(StandardCharsets.ISO_8859_1));
        if (!head) {
            out.write(body);
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
