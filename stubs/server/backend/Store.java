// Part of the backend replacement (stubs/server): a stand-in for the app's own REST backend, which can't be had here.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The backend stand-in's state, in memory, seeded from stubs/server/seed.json. Everything is
 * public so that tests can read it (an SMS code, a queue) and change it (an order's status: the
 * server itself has no path that marks an order paid). Balances are not stored but computed from
 * the seed figures, the paid orders, the translation records, the calls and the settle applications.
 * Lock on this object when touching it from outside the server.
 */
public class Store {

    public final String baseUrl;
    public final JSONObject config;
    public final JSONObject version;
    public final JSONObject descriptions;
    public final List<JSONObject> countries, languages, occupations, services, packages, banners,
            cities, sights, shops, activities;

    /** Accounts by login name: {account, password (MD5 hex), user:{uid,...}, translator:{tid,...}?}. */
    public final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** session_id -> {account, side ("user"|"translator")}. */
    public final Map<String, JSONObject> sessions = new LinkedHashMap<>();
    /** The last SMS/e-mail code sent to each account (also printed to the log). */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Orders by orderNumber; status 1 unpaid, 100 paid, -1 cancelled. Only tests set 100. */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public final List<JSONObject> favourites = new ArrayList<>();
    public final List<JSONObject> comments = new ArrayList<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    /** Translator applications, status 1 reviewing (nobody reviews here), 100 passed, 0 refused. */
    public final List<JSONObject> applications = new ArrayList<>();
    public final List<JSONObject> settleBinds = new ArrayList<>();
    /** Settle (cash-out) applications, status 1 waiting for review. */
    public final List<JSONObject> settleApplies = new ArrayList<>();
    public final List<JSONObject> tasks = new ArrayList<>();
    /** Translation records: status 1 waiting, 100 replied, 0 timed out (not charged). */
    public final Map<String, JSONObject> records = new LinkedHashMap<>();
    /** Voice calls of voice.do by vid: {vid, uid, tid, begin, live, sec, used, over}. */
    public final Map<String, JSONObject> calls = new LinkedHashMap<>();
    /** IM relay: entries waiting for each IM id (uid or tid), oldest first. */
    public final Map<String, List<JSONObject>> queues = new LinkedHashMap<>();
    /** The device of each IM id's newest login: an older device polling is told it was kicked off. */
    public final Map<String, String> imDevices = new HashMap<>();
    /** Relayed VoIP calls of /im/call.do by callId: {callId, from, to, callType, state}. */
    public final Map<String, JSONObject> imCalls = new LinkedHashMap<>();
    /** Uploaded and seeded files by resourceId, with their content types. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileTypes = new LinkedHashMap<>();
    /** "account / password" of every seeded account, for the log. */
    public final List<String> seedAccounts = new ArrayList<>();

    private final AtomicLong ids = new AtomicLong(50000);
    private final SecureRandom random = new SecureRandom();
    final long started = System.currentTimeMillis();

    Store(File seedFile, String baseUrl) {
        this.baseUrl = baseUrl;
        JSONObject seed;
        try {
            seed = new JSONObject(BackendServer.readFile(seedFile));
        } catch (JSONException e) {
            throw new IllegalStateException("backend: bad seed " + seedFile, e);
        }
        config = seed.optJSONObject("config");
        // The merchant's RSA private key (PKCS#8, Base64), made at each start: the app signs the
        // Alipay order string with the key that payment.do alipay seals with the pay key.
        put(config.optJSONObject("merchant"), "private_key", merchantKey());
        version = seed.optJSONObject("version");
        descriptions = seed.optJSONObject("descriptions");
        countries = list(seed, "countries");
        languages = list(seed, "languages");
        occupations = list(seed, "occupations");
        services = list(seed, "services");
        packages = list(seed, "packages");
        banners = list(seed, "banners");
        cities = list(seed, "cities");
        sights = list(seed, "sights");
        shops = list(seed, "shops");
        activities = list(seed, "activities");
        JSONObject images = seed.optJSONObject("images");
        for (Iterator<String> it = images.keys(); it.hasNext(); ) {
            String id = it.next();
            files.put(id, png(Integer.parseInt(images.optString(id).substring(1), 16)));
            fileTypes.put(id, "image/png");
        }
        for (JSONObject a : list(seed, "accounts")) {
            String plain = a.optString("password");
            put(a, "password", md5(plain));
            accounts.put(a.optString("account"), a);
            seedAccounts.add(a.optString("account") + " / " + plain + (a.has("translator") ? " (translator)" : ""));
            JSONObject t = a.optJSONObject("translator");
            if (t != null) {
                JSONObject app = obj("id", newId("apply"), "uid", a.optJSONObject("user").optString("uid"),
                        "status", 100, "createTime", t.optString("register_time"));
                put(app, "authInfo", t.optJSONObject("authInfo"));
                applications.add(app);
                put(t, "onlineSince", t.optBoolean("online") ? started : 0);
            }
        }
        for (JSONObject o : list(seed, "orders")) {
            orders.put(o.optString("orderNumber"), o);
        }
        for (JSONObject c : list(seed, "comments")) {
            put(c, "id", newId("c"));
            // the commenter's name and avatar, as createComment stores them
            JSONObject u = byUid(c.optString("uid")).optJSONObject("user");
            put(c, "userPersonName", u.optString("person_name"));
            put(c, "userAvatar", u.optString("avatar_id"));
            comments.add(c);
        }
        for (JSONObject act : activities) {
            put(act, "endTime", started + act.optLong("days") * 86400000L);
        }
    }

    // ---- small helpers ------------------------------------------------------------------

    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    /** Builds an object from key, value pairs. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        if (value == null) {
            return o;
        }
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return o;
    }

    static JSONArray arr(List<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) {
            a.put(o);
        }
        return a;
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page of items: {"list":[..],"hasMore":..,"pageNum":..,"pageSize":..,"total":..}. */
    static JSONObject page(List<JSONObject> items, Req r) {
        int size = Math.max(1, r.num("pageSize", 10));
        int num = Math.max(1, r.num("pageNum", 1));
        int from = Math.min(items.size(), (num - 1) * size);
        int to = Math.min(items.size(), from + size);
        return obj("list", arr(items.subList(from, to)), "hasMore", to < items.size(),
                "pageNum", num, "pageSize", size, "total", items.size());
    }

    static JSONObject listOf(List<JSONObject> items) {
        return obj("list", arr(items));
    }

    static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject o : items) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The name of a code in one of the seed lists, or the value itself when it names none. */
    static String nameOf(List<JSONObject> items, String code) {
        JSONObject o = find(items, "code", code);
        return o == null ? code : o.optString("name");
    }

    /** The text of every strings*.xml under src/main/res/values (the app's settings). */
    static String readResValues() {
        StringBuilder sb = new StringBuilder();
        File[] files = new File("src/main/res/values").listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".xml")) {
                    sb.append(BackendServer.readFile(f));
                }
            }
        }
        return sb.toString();
    }

    // ---- accounts and sessions ------------------------------------------------------------

    JSONObject byUid(String uid) {
        for (JSONObject a : accounts.values()) {
            if (a.optJSONObject("user").optString("uid").equals(uid)) {
                return a;
            }
        }
        return null;
    }

    JSONObject byTid(String tid) {
        for (JSONObject a : accounts.values()) {
            JSONObject t = a.optJSONObject("translator");
            if (t != null && t.optString("tid").equals(tid)) {
                return a;
            }
        }
        return null;
    }

    List<JSONObject> translatorAccounts() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : accounts.values()) {
            if (a.has("translator")) {
                out.add(a);
            }
        }
        return out;
    }

    void resolveSession(Req r) {
        String sid = r.get("session_id");
        JSONObject s = sessions.get(sid);
        if (s != null) {
            r.sessionId = sid;
            r.acc = accounts.get(s.optString("account"));
            r.side = s.optString("side");
        }
    }

    String openSession(JSONObject acc, String side) {
        String sid = md5(acc.optString("account") + now() + code(8));
        sessions.put(sid, obj("account", acc.optString("account"), "side", side));
        return sid;
    }

    /** CustomerModel's fields. */
    JSONObject userModel(JSONObject acc, String sessionId) {
        JSONObject u = acc.optJSONObject("user");
        return obj("session_id", sessionId, "uid", u.optString("uid"), "loginName", acc.optString("account"),
                "person_name", u.optString("person_name"), "avatar_id", u.optString("avatar_id"),
                "sex", u.optString("sex"), "birthday", u.optString("birthday"),
                "country", nameOf(countries, u.optString("country")), "occupation", u.optString("occupation"),
                "register_time", u.optString("register_time"), "isTranslator", acc.has("translator"),
                "vipIcon", u.optString("vipIcon"));
    }

    /** TranerModel's fields. */
    JSONObject translatorModel(JSONObject acc, String sessionId) {
        JSONObject t = acc.optJSONObject("translator");
        JSONObject m = listItem(acc);
        put(m, "session_id", sessionId);
        put(m, "loginName", acc.optString("account"));
        put(m, "register_time", t.optString("register_time"));
        put(m, "comment_count", commentsOf(t.optString("tid")).size());
        put(m, "online_time", onlineTime(t));
        put(m, "location", t.optString("location"));
        put(m, "signature", t.optString("signature"));
        put(m, "services", serviceList(t).toString());
        put(m, "dutyState", t.optBoolean("online"));
        return m;
    }

    /** The fields of a row of the translator list. */
    JSONObject listItem(JSONObject acc) {
        JSONObject t = acc.optJSONObject("translator");
        JSONObject auth = t.optJSONObject("authInfo");
        return obj("tid", t.optString("tid"), "nickname", t.optString("nickname"),
                "avatar_id", t.optString("avatar_id"), "vipIcon", t.optString("vipIcon"),
                "sex", t.optString("sex"), "level", t.optInt("level"), "city", t.optString("city"),
                "language", auth.optJSONArray("languages").toString(), "occupation", auth.optString("occupation"),
                "online", t.optBoolean("online"),
                "translate_record_count", recordCount(t), "speed", speed(t), "score", score(t));
    }

    /** TranerIntroModel's fields; auth_info and services and pics are JSON text. */
    JSONObject introModel(JSONObject acc) {
        JSONObject t = acc.optJSONObject("translator");
        JSONObject a = t.optJSONObject("authInfo");
        JSONObject auth = obj("person_name", a.optString("personName"), "country", a.optJSONObject("country"),
                "city", a.optString("city"), "birthday", a.optString("birthday"), "sex", a.optString("sex"),
                "occupation", a.optString("occupation"), "language", a.optJSONArray("languages"),
                "specialty", a.optString("specialty"), "work_time", a.optString("workTime"));
        JSONObject m = listItem(acc);
        put(m, "auth_info", auth.toString());
        put(m, "signature", t.optString("signature"));
        put(m, "comment_count", commentsOf(t.optString("tid")).size());
        put(m, "online_time", onlineTime(t));
        put(m, "translate_voice_count", voiceSeconds(t));
        put(m, "frozen", t.optBoolean("frozen"));
        put(m, "services", serviceList(t).toString());
        put(m, "pics", t.optJSONArray("album").toString());
        return m;
    }

    JSONArray serviceList(JSONObject t) {
        JSONArray out = new JSONArray();
        JSONArray codes = t.optJSONArray("services");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            JSONObject s = find(services, "code", codes.optString(i));
            if (s != null) {
                out.put(s);
            }
        }
        return out;
    }

    List<JSONObject> commentsOf(String target) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments) {
            if (c.optString("target").equals(target)) {
                out.add(0, c);
            }
        }
        return out;
    }

    long onlineTime(JSONObject t) {
        long since = t.optLong("onlineSince");
        return t.optLong("online_time") + (t.optBoolean("online") && since > 0 ? (now() - since) / 1000 : 0);
    }

    List<JSONObject> repliedRecords(String tid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rec : records.values()) {
            if (rec.optInt("status") == 100 && rec.optString("tid").equals(tid)) {
                out.add(rec);
            }
        }
        return out;
    }

    long recordCount(JSONObject t) {
        return t.optLong("translate_record_count") + repliedRecords(t.optString("tid")).size();
    }

    long voiceSeconds(JSONObject t) {
        long sum = t.optLong("translate_voice_count");
        for (JSONObject rec : repliedRecords(t.optString("tid"))) {
            sum += rec.optLong("audioLength");
        }
        return sum;
    }

    /** Mean seconds to reply: the seed figure weighed with the replies made here. */
    int speed(JSONObject t) {
        List<JSONObject> done = repliedRecords(t.optString("tid"));
        long seedCount = t.optLong("translate_record_count");
        int seedSpeed = t.optInt("speed", Integer.MAX_VALUE);
        if (done.isEmpty()) {
            return seedSpeed;
        }
        long sum = 0;
        for (JSONObject rec : done) {
            sum += rec.optLong("during");
        }
        if (seedSpeed == Integer.MAX_VALUE) {
            seedCount = 0;
        }
        return (int) ((sum + (long) seedSpeed * seedCount) / (done.size() + seedCount));
    }

    /** The mean level of the comments on a translator, or the seed score when there are none. */
    double score(JSONObject t) {
        List<JSONObject> cs = commentsOf(t.optString("tid"));
        if (cs.isEmpty()) {
            return t.optDouble("score", 0);
        }
        double sum = 0;
        for (JSONObject c : cs) {
            sum += c.optInt("level");
        }
        return Math.round(sum / cs.size() * 10) / 10.0;
    }

    // ---- money ----------------------------------------------------------------------------

    /** AccountModel's fields: translation seconds bought, used, left, and the money paid. */
    JSONObject assets(JSONObject acc) {
        String uid = acc.optJSONObject("user").optString("uid");
        long bought = 0;
        double paid = 0;
        for (JSONObject o : orders.values()) {
            if (o.optString("uid").equals(uid) && o.optInt("status") == 100) {
                bought += o.optLong("secondsAmount");
                paid += o.optDouble("price", 0);
            }
        }
        long used = 0;
        for (JSONObject rec : records.values()) {
            if (rec.optString("uid").equals(uid) && rec.optInt("status") != 0) {
                used += rec.optLong("charged");
            }
        }
        for (JSONObject c : calls.values()) {
            if (c.optString("uid").equals(uid)) {
                used += c.optLong("used");
            }
        }
        long rewards = 0;
        for (JSONObject task : tasks) {
            if (task.optString("uid").equals(uid) && done(task)) {
                rewards += task.optLong("rewardTime");
            }
        }
        long left = acc.optJSONObject("user").optLong("balance") + bought + rewards - used;
        return obj("purchaseTotal", money(paid), "audioMsgAvailableBalance", left,
                "audioMsgPurchaseAmount", bought, "audioMsgConsumeAmount", used);
    }

    long secondsLeft(JSONObject acc) {
        return assets(acc).optLong("audioMsgAvailableBalance");
    }

    boolean done(JSONObject task) {
        return task.optInt("hasSpreadNum") >= task.optInt("spreadNum");
    }

    /** A translator's income entries: replied translations and finished calls. */
    List<JSONObject> incomes(JSONObject acc) {
        String tid = acc.optJSONObject("translator").optString("tid");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rec : repliedRecords(tid)) {
            out.add(0, incomeEntry("translation", rec.optString("uid"), rec.optDouble("price", 0),
                    rec.optLong("audioLength"), rec.optLong("replyTimestamp"), rec.optString("messageId")));
        }
        for (JSONObject c : calls.values()) {
            if (c.optString("tid").equals(tid) && c.optBoolean("over")) {
                out.add(0, incomeEntry("call", c.optString("uid"), c.optDouble("price", 0),
                        c.optLong("used"), c.optLong("end"), c.optString("vid")));
            }
        }
        for (JSONObject task : tasks) {
            if (task.optString("uid").equals(acc.optJSONObject("user").optString("uid")) && done(task)
                    && task.optDouble("rewardMoney", 0) > 0) {
                out.add(0, incomeEntry("activity", "", task.optDouble("rewardMoney", 0), 0,
                        task.optLong("doneTime"), task.optString("taskId")));
            }
        }
        return out;
    }

    private JSONObject incomeEntry(String type, String uid, double price, long seconds, long at, String id) {
        JSONObject user = byUid(uid);
        JSONObject u = user == null ? new JSONObject() : user.optJSONObject("user");
        return obj("id", id, "type", type, "price", money(price), "seconds", seconds, "time", time(at),
                "user_nickname", u.optString("person_name"), "user_avatar_id", u.optString("avatar_id"));
    }

    /** Money a translator may still cash out: seed balance + incomes - settle applications not refused. */
    double balance(JSONObject acc) {
        double sum = acc.optJSONObject("translator").optDouble("balance", 0);
        for (JSONObject in : incomes(acc)) {
            sum += in.optDouble("price", 0);
        }
        String tid = acc.optJSONObject("translator").optString("tid");
        for (JSONObject a : settleApplies) {
            if (a.optString("tid").equals(tid) && a.optInt("status") != 0) {
                sum -= a.optDouble("apply_amount", 0);
            }
        }
        return money(sum);
    }

    // ---- IM queues ------------------------------------------------------------------------

    void push(String to, JSONObject entry) {
        List<JSONObject> q = queues.get(to);
        if (q == null) {
            q = new ArrayList<>();
            queues.put(to, q);
        }
        q.add(entry);
    }

    /** Queues a text message from the server (a translation push or a notice) to an IM id. */
    void pushText(String from, String to, String text, JSONObject userData) {
        push(to, obj("kind", "msg", "from", from, "to", to, "msgId", newId("m"), "type", "TXT",
                "text", text, "userData", userData.toString(), "time", now()));
    }

    /** A system notice (chat/entities/SysNotice) for one IM id. */
    void notice(String to, String type, String targetId, String content) {
        notice(to, type, targetId, content, null);
    }

    /** A notice about one translation record also names its messageId (the app marks that row). */
    void notice(String to, String type, String targetId, String content, String messageId) {
        pushText("system", to, content, obj("msgMode", "sysNotice", "id", newId("n"), "type", type,
                "targetId", targetId, "createTime", time(now()), "content", content, "messageId", messageId));
    }

    /** Marks waiting translation requests past the answer time as timed out, and tells both sides. */
    void expireRequests() {
        long limit = config.optLong("answerSeconds", 300) * 1000;
        for (JSONObject rec : records.values()) {
            if (rec.optInt("status") == 1 && now() - rec.optLong("timestamp") > limit) {
                put(rec, "status", 0);
                String uid = rec.optString("uid");
                String tid = rec.optString("tid");
                notice(uid, "translation_timeout", tid, "您的翻译请求已超时，未扣除时长", rec.optString("messageId"));
                notice(tid, "translation_timeout", uid, "一条翻译请求已超时", rec.optString("messageId"));
            }
        }
    }

    // ---- the pay key and images -------------------------------------------------------------

    /** A new RSA private key, PKCS#8 in Base64, the form the app's AlipayMent signs with. */
    static String merchantKey() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The AES key of the pay protocol: string pay_aes_key of the app's resources, else a default. */
    static String payKey() {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("name=\"pay_aes_key\"[^>]*>([^<]*)<").matcher(readResValues());
        return m.find() ? m.group(1).trim() : "gt-pay-aes-key16";
    }

    /** A 48x48 PNG of one colour, for the seed pictures. */
    static byte[] png(int rgb) {
        int w = 48;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, i = 0; y < w; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0}, 13);
        chunk(out, "IDAT", buf, n);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, len);
        int[] ints = {len, (int) crc.getValue()};
        writeInt(out, ints[0]);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        writeInt(out, ints[1]);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
