package backend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** One request to the backend stand-in: its path, query/form parameters, file part and session. */
public class Req {
    public String path;
    /** The "method" parameter of the query, as UrlConstants names it. */
    public String method;
    public final Map<String, String> p = new HashMap<>();
    /** The uploaded file part (multipart "file"), its name and content type. */
    public byte[] file;
    public String fileName;
    public String fileType;
    /** The account of the session_id sent, and the side it is logged in on ("user"/"translator"). */
    public JSONObject acc;
    public String side;
    public String sessionId;

    /** The parameter, trimmed; "" when absent or sent as the text "null". */
    public String get(String key) {
        String v = p.get(key);
        return v == null || "null".equals(v.trim()) ? "" : v.trim();
    }

    public String need(String key, String what) throws Fail {
        String v = get(key);
        if (v.isEmpty()) {
            throw new Fail("param_missing", what);
        }
        return v;
    }

    public int num(String key, int def) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean flag(String key) {
        return "true".equalsIgnoreCase(get(key));
    }

    public String uid() {
        return acc.optJSONObject("user").optString("uid");
    }

    public String tid() {
        JSONObject t = acc.optJSONObject("translator");
        return t == null ? "" : t.optString("tid");
    }
}
