// Stand-in for the shop's web API (which can't be had): an HTTP proxy on 127.0.0.1 that answers the app's URLs itself.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Plain http arrives in absolute form, https as CONNECT host:443 followed by TLS on the same socket
 * (server side, key from the PKCS12 file named by javax.net.ssl.trustStore). Every host is served alike:
 * …/mobile/index.php?act=A&op=B goes to the handler registered as "A/B" (over https only; plain http is
 * refused with 403); GET /data/upload/… serves files either way.
 * Each answer closes its connection.
 */
public class WebApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final ServerSocket server;
    private final Db db = Db.load();
    private SSLContext tls;

    private WebApiServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts on a free port with a fresh store and points the http(s) proxy properties at itself. */
    public static WebApiServer start() {
        try {
            WebApiServer s = new WebApiServer();
            MemberApi.register(s);
            GoodsApi.register(s);
            MineApi.register(s);
            ChatApi.register(s);
            AuthComplainApi.register(s);
            StoreApi.register(s);
            MemberChatApi.register(s);
            VoiceStep1Api.register(s);
            ReplenishApi.register(s);
            HomeApi.register(s);
            AccidentApi.register(s);
            VoiceApi.register(s);
            Thread t = new Thread(s::acceptLoop, "stub-web-api-" + s.port());
            t.setDaemon(true);
            t.start();
            String port = String.valueOf(s.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().port());
        Thread.currentThread().join();
    }

    public void stop() {
        try { server.close(); } catch (IOException ignored) { }
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            for (String p : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) System.clearProperty(p);
        }
    }

    public int port() { return server.getLocalPort(); }

    public Db db() { return db; }

    /**
     * Registers "act/op" for …/mobile/index.php (answer wrapped as {"code":200,"datas":…}), or a path
     * starting with "/" (e.g. "/expandapi/vin.php") whose answer is sent as the whole JSON body.
     */
    public WebApiServer on(String key, Handler h) {
        handlers.put(key, h);
        return this;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "stub-web-api-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket sock) {
        Socket s = sock;
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            Map<String, String> headers = readHeaders(in);
            if (line.startsWith("CONNECT ")) {
                String target = line.split(" ")[1];
                int colon = target.lastIndexOf(':');
                String host = colon < 0 ? target : target.substring(0, colon);
                int port = colon < 0 ? 443 : Integer.parseInt(target.substring(colon + 1));
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls().getSocketFactory().createSocket(s, host, port, true);
                ssl.setUseClientMode(false);
                s = ssl;
                in = ssl.getInputStream();
                out = ssl.getOutputStream();
                line = readLine(in);
                if (line == null || line.isEmpty()) return;
                headers = readHeaders(in);
            }
            handle(line, headers, in, out, s instanceof SSLSocket);
        } catch (Exception e) {
            if (!server.isClosed()) System.err.println("stub web api: " + e);
        } finally {
            try { s.close(); } catch (IOException ignored) { }
        }
    }

    private synchronized SSLContext tls() throws Exception {
        if (tls == null) { // made at the first CONNECT only: one made earlier fails inside Robolectric
            String file = System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.p12");
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream f = new FileInputStream(file)) { ks.load(f, pass); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            tls = ctx;
        }
        return tls;
    }

    private void handle(String line, Map<String, String> headers, InputStream in, OutputStream out, boolean tls) throws IOException {
        String[] parts = line.split(" ");
        String method = parts[0], target = parts.length > 1 ? parts[1] : "/";
        String host = headers.containsKey("host") ? headers.get("host") : "";
        int scheme = target.indexOf("://");
        if (scheme >= 0) { // absolute form through the proxy
            int slash = target.indexOf('/', scheme + 3);
            host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        if (host.contains(":")) host = host.substring(0, host.indexOf(':'));
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        Req r = new Req(method, host, target, headers, readBody(in, headers), db);

        if (r.path().startsWith("/data/upload/")) {
            byte[] bytes = db.file(r.path());
            String lower = r.path().toLowerCase();
            if (bytes == null && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) bytes = png(r.path());
            if (bytes == null) send(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(out, 200, lower.endsWith(".png") || db.file(r.path()) == null ? "image/png" : "image/jpeg", bytes);
            return;
        }
        boolean api = r.path().endsWith("/mobile/index.php");
        String key = api ? r.param("act") + "/" + (r.param("op").isEmpty() ? "index" : r.param("op")) : r.path();
        Handler h = handlers.get(key);
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        int status = 200;
        if (api && !tls) { // the API is served over https only, so a login key never travels in clear
            status = 403;
            body.put("code", 403);
            body.put("datas", Reply.error("https only"));
        } else if (h == null) {
            status = 404;
            body.put("code", 404);
            body.put("datas", Reply.error("no such endpoint: " + key));
        } else {
            try {
                Object result = h.handle(r);
                if (result instanceof Reply && ((Reply) result).html != null) {
                    send(out, 200, "text/html; charset=UTF-8", ((Reply) result).html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                body.put("code", 200);
                if (result instanceof Reply) {
                    Reply rep = (Reply) result;
                    body.put("datas", rep.datas);
                    if (rep.hasmore != null) body.put("hasmore", rep.hasmore);
                    if (rep.pageTotal != null) body.put("page_total", rep.pageTotal);
                } else {
                    body.put("datas", result);
                }
            } catch (ApiError e) {
                body.put("code", e.code);
                body.put("datas", Reply.error(e.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                body.put("code", 500);
                body.put("datas", Reply.error(String.valueOf(e)));
            }
        }
        // a path handler (not index.php) answers its own whole body; its errors keep the envelope
        Object json = !api && h != null && Integer.valueOf(200).equals(body.get("code")) ? body.get("datas") : body;
        send(out, status, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String reason = status == 200 ? "OK" : status == 404 ? "Not Found" : status == 403 ? "Forbidden" : "Internal Server Error";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** A small solid PNG whose colour follows the path, so image loading works. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.UTF_8).replaceAll("\r$", "");
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new LinkedHashMap<String, String>();
        for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
            int colon = l.indexOf(':');
            if (colon > 0) h.put(l.substring(0, colon).trim().toLowerCase(), l.substring(colon + 1).trim());
        }
        return h;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (String l; (l = readLine(in)) != null; ) {
                int size = Integer.parseInt(l.split(";")[0].trim(), 16);
                if (size == 0) { readHeaders(in); break; } // trailers
                b.write(readFully(in, size));
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            b.write(readFully(in, Integer.parseInt(headers.get("content-length"))));
        }
        return b.toByteArray();
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        for (int off = 0, r; off < n; off += r) {
            if ((r = in.read(buf, off, n - off)) < 0) throw new IOException("body cut short");
        }
        return buf;
    }
}
