// Part of the backend replacement server (stubs/server): a reply (JSON object, HTML page or file).
package netschool.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    /** Keeps non-ASCII text and HTML characters unescaped, and writes null values. */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public static final String JSON_TYPE = "application/json; charset=utf-8";
    public static final String HTML_TYPE = "text/html; charset=utf-8";

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** A JSON reply with status 200. {@code value} must serialise to a JSON object. */
    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply json(int status, Object value) {
        return new Reply(status, JSON_TYPE, GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String page) {
        return new Reply(200, HTML_TYPE, page.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, contentType, data);
    }

    /** An ordered JSON object from key, value pairs: {@code map("success", "True", "message", "")}. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return m;
    }

    /** The envelope for requests that match no action or fail inside one. */
    static Reply error(int status, String text) {
        return json(status, map("success", "False", "result", false, "msg", text, "message", text));
    }
}
