// Stand-in for the shop's web API (which can't be had): one parsed request.
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Method, host, path, headers, query + form fields (UTF-8) and multipart file parts. */
public class Req {
    final String method, host, path;
    final Map<String, String> headers; // lower-case names
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> fileNames = new HashMap<String, String>();
    final Db db;

    Req(String method, String host, String target, Map<String, String> headers, byte[] body, Db db) {
        this.method = method;
        this.host = host;
        this.headers = headers;
        this.db = db;
        int q = target.indexOf('?');
        path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) parseForm(target.substring(q + 1));
        String type = header("content-type");
        if (type.toLowerCase().startsWith("multipart/form-data")) parseMultipart(body, type);
        else if (body.length > 0 && (type.isEmpty() || type.toLowerCase().contains("x-www-form-urlencoded")))
            parseForm(new String(body, StandardCharsets.UTF_8));
    }

    public String method() { return method; }

    public String host() { return host; }

    public String path() { return path; }

    public Db db() { return db; }

    public String header(String name) {
        String v = headers.get(name.toLowerCase());
        return v == null ? "" : v;
    }

    /** A query or form field, "" when missing. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public Map<String, String> params() { return params; }

    /** The bytes of a multipart file part, or null. */
    public byte[] file(String name) { return files.get(name); }

    /** The file name a multipart file part was sent with, or null. */
    public String fileName(String name) { return fileNames.get(name); }

    /** The member whose key matches the key param, else ApiError("请登录"). */
    public Map<String, Object> member() throws ApiError {
        String key = param("key");
        Map<String, Object> m = key.isEmpty() ? null : db.find("member", "key", key);
        if (m == null) throw new ApiError("请登录");
        return m;
    }

    private void parseForm(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (UnsupportedEncodingException | IllegalArgumentException e) { return s; }
    }

    private void parseMultipart(byte[] body, String type) {
        String b = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) b = p.substring(9).replace("\"", "");
        }
        if (b == null) return;
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary line
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0 || hdrEnd > end) { at = next; continue; }
            String hdrs = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            String name = attr(hdrs, "name"), filename = attr(hdrs, "filename");
            byte[] data = new byte[Math.max(0, end - (hdrEnd + 4))];
            System.arraycopy(body, hdrEnd + 4, data, 0, data.length);
            if (name != null) {
                if (filename != null) { files.put(name, data); fileNames.put(name, filename); }
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String hdrs, String attr) {
        for (String line : hdrs.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(attr + "=")) return p.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
