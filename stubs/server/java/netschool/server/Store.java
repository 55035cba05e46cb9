// Part of the backend replacement server (stubs/server): the in-memory store and its seed data.
package netschool.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Tables of rows (name → list of ordered maps) and uploaded files (path → bytes), seeded at start
 * from every {@code netschool/server/seed/*.json} on the class path (files beside this class in
 * stubs/server/java/netschool/server/seed/). Each seed file is a JSON object of tables
 * ({@code {"users": [{...}, ...], ...}}); tables of the same name in several files are joined,
 * and keys starting with "_" are comments.
 * An area adds its data by adding its own seed file there, nothing else.
 * <p>
 * The server calls actions while holding this object's lock; code outside the server (tests)
 * that walks a table should do so inside {@code synchronized (store) { ... }}.
 */
public final class Store {
    static final String SEED_DIR = "netschool/server/seed";

    /** A stored file served by the server under its path. */
    public static final class Blob {
        public final byte[] data;
        public final String contentType;

        Blob(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Blob> files = new HashMap<>();

    /** A store holding the class path's seed data. */
    public static Store seeded() {
        Store store = new Store();
        ClassLoader loader = Store.class.getClassLoader();
        for (String name : seedNames(loader)) {
            try (InputStream in = loader.getResourceAsStream(SEED_DIR + "/" + name);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                store.load(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("bad seed file " + name, e);
            }
        }
        return store;
    }

    /** Adds each table of {@code seed} (a JSON object of arrays of objects; "_" keys skipped). */
    public synchronized void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().startsWith("_")) {
                continue;
            }
            List<Map<String, Object>> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) toJava(row);
                rows.add(map);
            }
        }
    }

    /** The live rows of a table; an unknown table is created empty. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** The first row whose {@code field} equals {@code value} as text, or null. */
    public synchronized Map<String, Object> find(String table, String field, Object value) {
        String want = str(value);
        for (Map<String, Object> row : table(table)) {
            if (want.equals(str(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose {@code field} equals {@code value} as text, in table order (a copy). */
    public synchronized List<Map<String, Object>> findAll(String table, String field, Object value) {
        String want = str(value);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (want.equals(str(row.get(field)))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Appends {@code row} to the table and returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    /** One more than the largest integer in {@code field} of the table ("1" for an empty one). */
    public synchronized String nextId(String table, String field) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row.get(field))));
            } catch (NumberFormatException ignored) {
                // not a numeric id
            }
        }
        return String.valueOf(max + 1);
    }

    /** Stores a file to be served at {@code path} (e.g. "/upload/a.jpg"). */
    public synchronized void putFile(String path, byte[] data, String contentType) {
        files.put(path, new Blob(data, contentType));
    }

    /** The file stored at {@code path}, or null. */
    public synchronized Blob file(String path) {
        return files.get(path);
    }

    /** A value as text: "" for null, integers without a fraction. */
    public static String str(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }

    /** The time now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The time now as "yyyy-MM-dd HH:mm". */
    public static String nowToMinute() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A value as an int, 0 when it is not one. */
    public static int intOf(Object value) {
        try {
            return Integer.parseInt(str(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A value as a long, 0 when it is not one. */
    public static long longOf(Object value) {
        try {
            return Long.parseLong(str(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A value as a number, 0 when it is not one. */
    public static double number(Object value) {
        try {
            return Double.parseDouble(str(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Page {@code page} (from 1) of {@code rows}, {@code size} rows a page: a view of the list. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = (int) Math.min(rows.size(), (long) (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** How many pages of {@code size} rows {@code rows} rows fill (0 for none). */
    public static int pageCount(int rows, int size) {
        return (rows + size - 1) / size;
    }

    /** JSON to plain Java: maps, lists, strings, booleans, Integer/Long/Double, null. */
    static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                m.put(en.getKey(), toJava(en.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) {
                list.add(toJava(item));
            }
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isString()) {
            return p.getAsString();
        }
        BigDecimal n = p.getAsBigDecimal();
        try {
            long l = n.longValueExact();
            return l == (int) l ? (Object) Integer.valueOf((int) l) : (Object) Long.valueOf(l);
        } catch (ArithmeticException notIntegral) {
            return n.doubleValue();
        }
    }

    /** The names of the seed files on the class path (directories and jars), sorted. */
    static List<String> seedNames(ClassLoader loader) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(SEED_DIR);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File[] list = new File(root.toURI()).listFiles();
                    if (list != null) {
                        for (File f : list) {
                            if (f.isFile() && f.getName().endsWith(".json")) {
                                names.add(f.getName());
                            }
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        if (n.startsWith(SEED_DIR + "/") && n.endsWith(".json")
                                && n.indexOf('/', SEED_DIR.length() + 1) < 0) {
                            names.add(n.substring(SEED_DIR.length() + 1));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot list " + SEED_DIR, e);
        }
        return new ArrayList<>(names);
    }
}
