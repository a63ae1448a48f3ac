// Stand-in for the shop's web API (which can't be had): the in-memory store, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables by name, each a list of records (field → value; seed scalars are loaded as strings).
 * Methods are synchronized; a write is seen by the next read. Uploaded files are kept by path.
 */
public class Db {
    private static String seedText;
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private int fileSeq;

    /** A fresh store from the class path resource /stubserver/seed.json. */
    public static Db load() {
        Db db = new Db();
        JsonObject root = JsonParser.parseString(seed()).getAsJsonObject();
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> t : root.entrySet()) {
            List<Map<String, Object>> rows = db.table(t.getKey());
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                Map<String, Object> rec = new LinkedHashMap<String, Object>();
                for (Map.Entry<String, JsonElement> f : row.getAsJsonObject().entrySet()) {
                    JsonElement v = f.getValue();
                    rec.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : gson.fromJson(v, Object.class));
                }
                rows.add(rec);
            }
        }
        return db;
    }

    private static synchronized String seed() {
        if (seedText == null) {
            try (InputStream in = Db.class.getResourceAsStream("/stubserver/seed.json")) {
                if (in == null) throw new IllegalStateException("/stubserver/seed.json not on the class path");
                seedText = new String(readAll(in), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return seedText;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The live list of a table (created empty if unknown); change it inside {@code synchronized (db)}. */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<Map<String, Object>>());
        return t;
    }

    /** The first record whose field equals value (compared as text), or null. */
    public synchronized Map<String, Object> find(String table, String field, Object value) {
        List<Map<String, Object>> all = findAll(table, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** All records whose field equals value (compared as text), in table order. */
    public synchronized List<Map<String, Object>> findAll(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> rec : table(table))
            if (String.valueOf(rec.get(field)).equals(String.valueOf(value))) out.add(rec);
        return out;
    }

    /** Adds the record, giving it {@code <table>_id} = next number when it has none; returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> record) {
        String idField = table + "_id";
        if (record.get(idField) == null || "".equals(record.get(idField))) record.put(idField, nextId(table));
        table(table).add(record);
        return record;
    }

    /** One more than the largest numeric {@code <table>_id}, as text. */
    public synchronized String nextId(String table) {
        long max = 0;
        for (Map<String, Object> rec : table(table)) {
            try { max = Math.max(max, Long.parseLong(String.valueOf(rec.get(table + "_id")))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    /** Sets fields on every record whose field equals value; returns how many changed. */
    public synchronized int update(String table, String field, Object value, Map<String, ?> changes) {
        List<Map<String, Object>> all = findAll(table, field, value);
        for (Map<String, Object> rec : all) rec.putAll(changes);
        return all.size();
    }

    /** Removes every record whose field equals value; returns how many. */
    public synchronized int delete(String table, String field, Object value) {
        List<Map<String, Object>> all = findAll(table, field, value);
        table(table).removeAll(all);
        return all.size();
    }

    /** Keeps uploaded bytes under /data/upload/{dir}/; returns the path (serve it at any shop host). */
    public synchronized String saveFile(String dir, String name, byte[] bytes) {
        String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "/data/upload/" + dir + "/" + System.currentTimeMillis() + "_" + (++fileSeq) + ext;
        files.put(path, bytes);
        return path;
    }

    /** Stored bytes at a path, or null. */
    public synchronized byte[] file(String path) { return files.get(path); }
}
