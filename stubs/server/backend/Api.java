// Part of the backend replacement (stubs/server): a stand-in for the app's own REST backend, which can't be had here.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static backend.Store.arr;
import static backend.Store.find;
import static backend.Store.listOf;
import static backend.Store.money;
import static backend.Store.nameOf;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.page;
import static backend.Store.put;
import static backend.Store.time;

/**
 * The REST paths of the backend stand-in (common/network/UrlConstants and the literal paths of the
 * screens): accounts, base data, translators, favourites, comments, activities, orders and pay,
 * settlement, abroad data and uploads. Each answer is computed from the request and the {@link Store}.
 */
class Api {

    private final Store s;

    Api(Store s) {
        this.s = s;
    }

    void register(Map<String, BackendServer.Route> m) {
        on(m, "/rest/user/register.do", "sendLoginSMS", this::sendLoginSms);
        on(m, "/rest/user/register.do", "doRegister", this::register);
        on(m, "/rest/user/login.do", "", this::login);
        on(m, "/rest/user/logout.do", "", this::logout);
        on(m, "/rest/user/password.do", "sendResetPwdSMS", this::sendResetSms);
        on(m, "/rest/user/password.do", "resetPassword", this::resetPassword);
        on(m, "/rest/business/user/switchIdentity.do", "", this::switchIdentity);
        on(m, "/rest/business/user/profile.do", "getProfile", r -> s.userModel(r.acc, r.sessionId));
        on(m, "/rest/business/user/profile.do", "modifyProfile", this::modifyUser);
        on(m, "/rest/business/user/finance.do", "queryUserAssets", r -> s.assets(r.acc));
        on(m, "/rest/business/user/finance.do", "queryTranslationRecords", this::consumeRecords);

        on(m, "/rest/baseinfo.do", "getCountryList", r -> listOf(s.countries));
        on(m, "/rest/baseinfo.do", "getLanguageList", r -> listOf(s.languages));
        on(m, "/rest/baseinfo.do", "getOccupationList", r -> listOf(s.occupations));
        on(m, "/rest/baseinfo.do", "getTranslatorServiceList", r -> listOf(s.services));
        on(m, "/rest/baseinfo.do", "queryAudioSinglePrice",
                r -> obj("price", s.config.optDouble("audioPricePerSecond", 0)));
        on(m, "/rest/home/banner.do", "queryList", r -> listOf(s.banners));
        on(m, "/rest/home/banner.do", "queryBannerList", r -> listOf(s.banners));
        on(m, "/rest/translation/package.do", "queryPackageList", this::packages);
        on(m, "/rest/versionUpdate.do", "checkNewVersion", this::checkVersion);
        // Every download request fails with no_package in this stub, whereas the real backend's
        // download hands out the installer. checkNewVersion still reports hasNewVersion whenever
        // the stored versionCode is above the app's currentVersionCode, so the app can be told of
        // an update that it then can't fetch from here.
        on(m, "/rest/versionUpdate.do", "download", r -> {
            throw new Fail("no_package", "服务器上没有可下载的安装包");
        });

        on(m, "/rest/translator/query.do", "queryTranslators", this::queryTranslators);
        on(m, "/rest/translator/query.do", "queryTranslatorDetail", r -> s.introModel(translatorById(r.get("tid"))));
        on(m, "/rest/business/translator/profile.do", "getProfile", r -> s.translatorModel(me(r), r.sessionId));
        on(m, "/rest/business/translator/profile.do", "modifyProfile", this::modifyTranslator);
        on(m, "/rest/business/translator/profile.do", "getAlbumPics",
                r -> obj("list", me(r).optJSONObject("translator").optJSONArray("album")));
        on(m, "/rest/business/translator/profile.do", "saveAlbum", this::saveAlbum);
        on(m, "/rest/business/translator/profile.do", "queryServices",
                r -> obj("list", s.serviceList(me(r).optJSONObject("translator"))));
        on(m, "/rest/business/translator/profile.do", "modifyServices", this::modifyServices);
        on(m, "/rest/business/translator/userControl.do", "changeDutyState", this::changeDuty);
        on(m, "/rest/business/translator/apply.do", "queryLatestApplyInfo", r -> latestApplication(r.uid()));
        on(m, "/rest/business/translator/apply.do", "submitTranslatorApply", r -> apply(r, false));
        on(m, "/rest/business/translator/apply.do", "submitProfileChangeApply", r -> apply(r, true));

        on(m, "/rest/business/translator/finance.do", "getAccountBalance", this::accountBalance);
        on(m, "/rest/business/translator/finance.do", "getIncomingFlow", r -> page(s.incomes(me(r)), r));
        on(m, "/rest/business/translator/finance.do", "querySettleBindList", this::binds);
        on(m, "/rest/business/translator/finance.do", "createSettleBindInfo", r -> saveBind(r, null));
        on(m, "/rest/business/translator/finance.do", "modifySettleBindInfo", r -> saveBind(r, ownBind(r)));
        on(m, "/rest/business/translator/finance.do", "removeSettleBindInfo", this::removeBind);
        on(m, "/rest/business/translator/settleApply.do", "queryMinSettleAmount",
                r -> obj("minSettleApplyAmount", s.config.optDouble("minSettleAmount", 0)));
        on(m, "/rest/business/translator/settleApply.do", "submitApply", this::settleApply);
        on(m, "/rest/business/translator/settleApply.do", "queryRecords", this::settleRecords);

        on(m, "/rest/business/favorite.do", "addFavour", this::addFavour);
        on(m, "/rest/business/favorite.do", "removeFavour", this::removeFavour);
        on(m, "/rest/business/favorite.do", "isFavour", r -> obj("isFavour", favourite(r) != null));
        on(m, "/rest/business/favorite.do", "queryList", this::favourites);
        on(m, "/rest/business/comments.do", "createComment", this::createComment);
        on(m, "/rest/comments.do", "queryList", this::comments);
        on(m, "/rest/business/feedback.do", "postFeedback", this::feedback);
        on(m, "/rest/activity.do", "getActivityInfo", this::activityInfo);
        on(m, "/rest/business/activity.do", "userQueryList", this::activities);
        on(m, "/rest/business/activity.do", "addOneTask", this::addTask);

        on(m, "/rest/business/translation/package.do", "submitOrder", this::submitOrder);
        on(m, "/rest/business/translation/package.do", "cancelOrder", this::cancelOrder);
        on(m, "/rest/business/translation/package.do", "queryBuyRecords", this::buyRecords);
        on(m, "/rest/business/payment.do", "alipay", this::alipay);
        on(m, "/rest/business/payment.do", "upay", r -> {
            JSONObject o = unpaidOrder(r);
            return obj("orderNumber", o.optString("orderNumber"), "s", "tn" + o.optString("orderNumber"));
        });
        on(m, "/rest/business/payment.do", "queryPayResult", r -> {
            JSONObject o = ownOrder(r);
            return obj("orderNumber", o.optString("orderNumber"), "status", o.optInt("status"),
                    "result", o.optInt("status") == 100);
        });

        on(m, "/rest/foreigncountry/foreigncity.do", "queryNonEmptyCountries", this::nonEmptyCountries);
        on(m, "/rest/foreigncountry/foreigncity.do", "queryCityList", this::cities);
        on(m, "/rest/foreigncountry/scenicinfo.do", "queryScenicinfoList", r -> page(places(s.sights, r), r));
        on(m, "/rest/foreigncountry/scenicinfo.do", "queryScenicinfoEntity", r -> place(s.sights, r.get("id")));
        on(m, "/rest/foreigncountry/storeinfo.do", "queryStoreinfoList", r -> page(places(s.shops, r), r));
        on(m, "/rest/foreigncountry/storeinfo.do", "queryStoreinfoEntity", r -> place(s.shops, r.get("id")));

        on(m, "/resource/client.do", "upload", this::upload);
    }

    static void on(Map<String, BackendServer.Route> m, String path, String method, BackendServer.Route route) {
        m.put(path + "|" + method, route);
    }

    // ---- accounts -------------------------------------------------------------------------

    private Object sendLoginSms(Req r) throws Fail {
        String account = r.need("account", "请输入手机号或邮箱");
        if (s.accounts.containsKey(account)) {
            throw new Fail("account_exists", "该账号已注册");
        }
        return sendCode(account);
    }

    private Object sendResetSms(Req r) throws Fail {
        String account = r.need("accountName", "请输入账号");
        if (!s.accounts.containsKey(account)) {
            throw new Fail("account_not_found", "该账号不存在");
        }
        return sendCode(account);
    }

    private JSONObject sendCode(String account) {
        String code = s.code(6);
        s.smsCodes.put(account, code);
        // In this stub the verification code only goes to the server's standard output, printed
        // next to the account it was made for. No text message or mail is sent, unlike the real
        // backend behind sendLoginSMS and sendResetPwdSMS. Whoever tests registration or a
        // password reset therefore reads the six-digit code off the console. checkCode then
        // accepts that code once and removes it.
        System.out.println("[backend] verification code for " + account + ": " + code);
        return obj("account", account);
    }

    private void checkCode(String account, String code) throws Fail {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(account))) {
            throw new Fail("verify_code_error", "验证码错误");
        }
        s.smsCodes.remove(account);
    }

    private Object register(Req r) throws Fail {
        String account = r.need("account", "请输入手机号或邮箱");
        String password = r.need("password", "请输入密码");
        if (s.accounts.containsKey(account)) {
            throw new Fail("account_exists", "该账号已注册");
        }
        checkCode(account, r.get("verifyCode"));
        String uid = s.newId("");
        JSONObject acc = obj("account", account, "password", password.toLowerCase(),
                "system", r.get("system"), "imei", r.get("imei"),
                "user", obj("uid", uid, "person_name", account, "avatar_id", "", "sex", "male",
                        "birthday", "", "country", "", "occupation", "", "register_time", time(now()), "balance", 0));
        s.accounts.put(account, acc);
        JSONObject task = find(s.tasks, "taskId", r.get("invite"));
        if (task != null && !s.done(task)) {
            put(task, "hasSpreadNum", task.optInt("hasSpreadNum") + 1);
            if (s.done(task)) {
                put(task, "doneTime", now());
            }
        }
        return obj("uid", uid, "account", account);
    }

    private Object login(Req r) throws Fail {
        JSONObject acc = s.accounts.get(r.get("account"));
        if (acc == null || !acc.optString("password").equalsIgnoreCase(r.get("password"))) {
            throw new Fail("login_failed", "账号或密码错误");
        }
        if ("translator".equals(r.get("identity"))) {
            if (!acc.has("translator")) {
                throw new Fail("not_translator", "您还不是译员，请先申请成为译员");
            }
            goOnDuty(acc.optJSONObject("translator"), true, r.get("location"));
            return s.translatorModel(acc, s.openSession(acc, "translator"));
        }
        return s.userModel(acc, s.openSession(acc, "user"));
    }

    private Object logout(Req r) {
        if (r.sessionId != null) {
            s.sessions.remove(r.sessionId);
            if ("translator".equals(r.side)) {
                goOnDuty(r.acc.optJSONObject("translator"), false, "");
            }
        }
        return null;
    }

    private Object resetPassword(Req r) throws Fail {
        String account = r.need("accountName", "请输入账号");
        JSONObject acc = s.accounts.get(account);
        if (acc == null) {
            throw new Fail("account_not_found", "该账号不存在");
        }
        checkCode(account, r.get("verifyCode"));
        put(acc, "password", r.need("password", "请输入新密码").toLowerCase());
        return null;
    }

    private Object switchIdentity(Req r) throws Fail {
        JSONObject session = s.sessions.get(r.sessionId);
        if ("translator".equals(r.side)) {
            goOnDuty(r.acc.optJSONObject("translator"), false, "");
            put(session, "side", "user");
            return s.userModel(r.acc, r.sessionId);
        }
        if (!r.acc.has("translator")) {
            throw new Fail("not_translator", "您还不是译员，请先申请成为译员");
        }
        put(session, "side", "translator");
        goOnDuty(r.acc.optJSONObject("translator"), true, r.get("location"));
        return s.translatorModel(r.acc, r.sessionId);
    }

    private void goOnDuty(JSONObject t, boolean online, String location) {
        if (t.optBoolean("online") && !online) {
            put(t, "online_time", s.onlineTime(t));
        }
        if (online != t.optBoolean("online")) {
            put(t, "onlineSince", online ? now() : 0);
        }
        put(t, "online", online);
        if (!location.isEmpty()) {
            put(t, "location", location);
        }
    }

    private Object modifyUser(Req r) throws Fail {
        JSONObject u = r.acc.optJSONObject("user");
        String[][] fields = {{"avatarId", "avatar_id"}, {"personName", "person_name"}, {"country", "country"},
                {"birthday", "birthday"}, {"sex", "sex"}, {"occupation", "occupation"}};
        for (String[] f : fields) {
            String v = r.get(f[0]);
            if (!v.isEmpty()) {
                put(u, f[1], v);
            }
        }
        return s.userModel(r.acc, r.sessionId);
    }

    private Object consumeRecords(Req r) {
        String uid = r.uid();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rec : s.records.values()) {
            if (rec.optString("uid").equals(uid) && rec.optInt("status") != 0) {
                out.add(0, consumeEntry(rec.optString("messageId"), "translation", rec.optString("tid"),
                        rec.optLong("charged"), rec.optLong("replyTimestamp")));
            }
        }
        for (JSONObject c : s.calls.values()) {
            if (c.optString("uid").equals(uid) && c.optBoolean("over")) {
                out.add(0, consumeEntry(c.optString("vid"), "call", c.optString("tid"), c.optLong("used"), c.optLong("end")));
            }
        }
        return page(out, r);
    }

    private JSONObject consumeEntry(String id, String type, String tid, long seconds, long at) {
        JSONObject t = s.byTid(tid).optJSONObject("translator");
        return obj("id", id, "type", type, "tid", tid, "translator_nickname", t.optString("nickname"),
                "translator_avatar_id", t.optString("avatar_id"), "sendCount", seconds,
                "replyTime", at > 0 ? time(at) : "");
    }

    // ---- base data ------------------------------------------------------------------------

    private Object packages(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : s.packages) {
            if (!r.flag("isRecommanded") || p.optBoolean("isRecommanded")) {
                out.add(p);
            }
        }
        return listOf(out);
    }

    private Object checkVersion(Req r) {
        int latest = s.version.optInt("versionCode");
        return obj("hasNewVersion", latest > r.num("currentVersionCode", 0), "versionCode", latest,
                "versionName", s.version.optString("versionName"), "desc", s.version.optString("desc"));
    }

    // ---- translators ----------------------------------------------------------------------

    JSONObject translatorById(String tid) throws Fail {
        JSONObject acc = s.byTid(tid);
        if (acc == null) {
            throw new Fail("translator_not_found", "译员不存在");
        }
        return acc;
    }

    /** The account of a session logged in on the translator side. */
    static JSONObject me(Req r) throws Fail {
        if (!"translator".equals(r.side) || !r.acc.has("translator")) {
            throw new Fail("not_translator", "请以译员身份登录");
        }
        return r.acc;
    }

    private Object queryTranslators(Req r) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray wanted = r.get("services").isEmpty() ? new JSONArray() : new JSONArray(r.get("services"));
        double[] here = point(r.get("location"));
        for (JSONObject acc : s.translatorAccounts()) {
            JSONObject t = acc.optJSONObject("translator");
            if (r.flag("isOnline") && !t.optBoolean("online") || r.flag("isRecommanded") && !t.optBoolean("isRecommanded")) {
                continue;
            }
            if (!r.get("language").isEmpty()
                    && find(Store.list(t.optJSONObject("authInfo"), "languages"), "code", r.get("language")) == null) {
                continue;
            }
            boolean all = true;
            for (int i = 0; i < wanted.length(); i++) {
                all &= t.optJSONArray("services").toString().contains("\"" + wanted.optString(i) + "\"");
            }
            if (!all) {
                continue;
            }
            JSONObject row = s.listItem(acc);
            put(row, "online_time", s.onlineTime(t));
            double[] there = point(t.optString("location"));
            if (here != null && there != null) {
                put(row, "distance", money(km(here, there)));
            }
            rows.add(row);
        }
        rows.sort(order(r.get("sort")));
        return page(rows, r);
    }

    private static Comparator<JSONObject> order(String sort) {
        switch (sort) {
            case "good_comment":
                return Comparator.comparingDouble((JSONObject o) -> -o.optDouble("score", 0));
            case "speed_fast":
                return Comparator.comparingInt(o -> o.optInt("speed"));
            case "senior":
                return Comparator.comparingLong(o -> -o.optLong("online_time"));
            case "high_level":
                return Comparator.comparingInt(o -> -o.optInt("level"));
            case "distance":
                return Comparator.comparingDouble(o -> o.optDouble("distance", Double.MAX_VALUE));
            default:
                return Comparator.comparing((JSONObject o) -> !o.optBoolean("online"))
                        .thenComparingInt(o -> -o.optInt("level"));
        }
    }

    /** "longitude,latitude" as the app sends it. */
    static double[] point(String location) {
        String[] p = location.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double km(double[] a, double[] b) {
        double x = Math.toRadians(b[0] - a[0]) * Math.cos(Math.toRadians((a[1] + b[1]) / 2));
        double y = Math.toRadians(b[1] - a[1]);
        return Math.sqrt(x * x + y * y) * 6371;
    }

    private Object modifyTranslator(Req r) throws Fail {
        JSONObject t = me(r).optJSONObject("translator");
        put(t, "nickname", r.need("nickName", "昵称不能为空"));
        put(t, "signature", r.get("signature"));
        if (!r.get("avatarId").isEmpty()) {
            put(t, "avatar_id", r.get("avatarId"));
        }
        return s.translatorModel(r.acc, r.sessionId);
    }

    private Object saveAlbum(Req r) throws Exception {
        JSONArray pics = new JSONArray(r.get("pics").isEmpty() ? "[]" : r.get("pics"));
        for (int i = 0; i < pics.length(); i++) {
            if (!s.files.containsKey(pics.optString(i)) && !pics.optString(i).startsWith("http")) {
                throw new Fail("resource_not_found", "图片不存在: " + pics.optString(i));
            }
        }
        put(me(r).optJSONObject("translator"), "album", pics);
        return obj("list", pics);
    }

    private Object modifyServices(Req r) throws Exception {
        JSONArray codes = new JSONArray(r.get("services").isEmpty() ? "[]" : r.get("services"));
        JSONArray kept = new JSONArray();
        for (int i = 0; i < codes.length(); i++) {
            if (find(s.services, "code", codes.optString(i)) != null) {
                kept.put(codes.optString(i));
            }
        }
        JSONObject t = me(r).optJSONObject("translator");
        put(t, "services", kept);
        return obj("list", s.serviceList(t));
    }

    private Object changeDuty(Req r) throws Fail {
        JSONObject t = me(r).optJSONObject("translator");
        if (t.optBoolean("frozen")) {
            throw new Fail("account_frozen", "账户已被冻结");
        }
        goOnDuty(t, r.flag("online"), r.get("location"));
        return obj("online", t.optBoolean("online"));
    }

    private JSONObject latestApplication(String uid) {
        JSONObject last = null;
        for (JSONObject a : s.applications) {
            if (a.optString("uid").equals(uid)) {
                last = a;
            }
        }
        return last;
    }

    private Object apply(Req r, boolean change) throws Fail {
        JSONObject last = latestApplication(r.uid());
        if (last != null && last.optInt("status") == 1) {
            throw new Fail("apply_reviewing", "您的申请正在审核中，请耐心等待");
        }
        if (!change && r.acc.has("translator")) {
            throw new Fail("already_translator", "您已经是译员了");
        }
        if (change && last == null) {
            throw new Fail("no_apply", "您还没有提交过译员申请");
        }
        JSONArray langs = new JSONArray();
        for (int i = 0; !r.get("languages[" + i + "].code").isEmpty(); i++) {
            String code = r.get("languages[" + i + "].code");
            langs.put(obj("code", code, "name", nameOf(s.languages, code)));
        }
        if (langs.length() == 0) {
            throw new Fail("param_missing", "请选择语言");
        }
        JSONObject auth = obj("personName", r.need("personName", "请填写姓名"), "contactPhone", r.get("contactPhone"),
                "sex", r.get("sex"), "nationality", r.get("nationality"), "birthday", r.get("birthday"),
                "city", r.get("city"), "certType", r.get("certType"), "certNumber", r.need("certNumber", "请填写证件号码"),
                "certPics", arr(java.util.Arrays.asList(r.get("certPics[0]"), r.get("certPics[1]"))),
                "specialty", r.get("specialty"), "workTime", r.get("workTime"), "occupation", r.get("occupation"),
                "country", obj("code", r.get("country.code"), "name", nameOf(s.countries, r.get("country.code"))),
                "languages", langs);
        JSONObject app = obj("id", s.newId("apply"), "uid", r.uid(), "status", 1, "type", change ? "change" : "new",
                "createTime", time(now()), "authInfo", auth);
        s.applications.add(app);
        return app;
    }

    // ---- settlement -----------------------------------------------------------------------

    private Object accountBalance(Req r) throws Fail {
        return obj("balance", s.balance(me(r)), "minSettleApplyAmount", s.config.optDouble("minSettleAmount", 0));
    }

    private List<JSONObject> bindsOf(String tid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : s.settleBinds) {
            if (b.optString("tid").equals(tid)) {
                out.add(b);
            }
        }
        return out;
    }

    private Object binds(Req r) throws Fail {
        return listOf(bindsOf(me(r).optJSONObject("translator").optString("tid")));
    }

    private JSONObject ownBind(Req r) throws Fail {
        JSONObject b = find(bindsOf(me(r).optJSONObject("translator").optString("tid")), "id", r.get("id"));
        if (b == null) {
            throw new Fail("bind_not_found", "提现账号不存在");
        }
        return b;
    }

    private Object saveBind(Req r, JSONObject bind) throws Fail {
        String type = bind == null ? r.get("type") : bind.optString("type");
        String[] keys;
        if ("alipay".equals(type)) {
            keys = new String[]{"personName", "account"};
        } else if ("bankcard".equals(type) && "domestic".equals(r.get("bankcardType"))) {
            keys = new String[]{"personName", "bankName", "cardNumber"};
        } else if ("bankcard".equals(type) && "international".equals(r.get("bankcardType"))) {
            keys = new String[]{"personName", "bankName", "cardNumber", "homeAddress", "birthday",
                    "phoneNumber", "country", "city", "idNumber", "swiftCode"};
        } else {
            throw new Fail("bad_bind_type", "不支持的提现账号类型");
        }
        JSONObject detail = new JSONObject();
        for (String k : keys) {
            // the foreign card's form leaves the ID number optional
            put(detail, k, "idNumber".equals(k) ? r.get(k) : r.need(k, "请填写完整的账号信息"));
        }
        if (bind == null) {
            bind = obj("id", s.newId("bind"), "tid", me(r).optJSONObject("translator").optString("tid"), "type", type);
            s.settleBinds.add(bind);
        }
        put(bind, "bankcardType", "alipay".equals(type) ? "" : r.get("bankcardType"));
        put(bind, "detail", detail.toString());
        return bind;
    }

    private Object removeBind(Req r) throws Fail {
        s.settleBinds.remove(ownBind(r));
        return null;
    }

    private Object settleApply(Req r) throws Fail {
        JSONObject acc = me(r);
        double amount;
        try {
            amount = Double.parseDouble(r.get("applyAmount"));
        } catch (NumberFormatException e) {
            throw new Fail("bad_amount", "请输入提现金额");
        }
        if (find(bindsOf(acc.optJSONObject("translator").optString("tid")), "id", r.get("settleBindId")) == null) {
            throw new Fail("bind_not_found", "请绑定提现账号");
        }
        double min = s.config.optDouble("minSettleAmount", 0);
        if (amount < min) {
            throw new Fail("amount_too_low", "提现金额不得小于限额(" + min + ")");
        }
        if (amount > s.balance(acc)) {
            throw new Fail("balance_not_enough", "提现金额不能超过账户余额");
        }
        double commission = money(amount * s.config.optDouble("commissionRate", 0));
        JSONObject a = obj("id", s.newId("settle"), "tid", acc.optJSONObject("translator").optString("tid"),
                "settleBindId", r.get("settleBindId"), "apply_amount", money(amount), "commission_amount", commission,
                "settle_amount", money(amount - commission), "status", 1, "create_time", time(now()),
                "review_time", "", "finish_time", "", "reject_reason", "");
        s.settleApplies.add(a);
        return a;
    }

    private Object settleRecords(Req r) throws Fail {
        String tid = me(r).optJSONObject("translator").optString("tid");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : s.settleApplies) {
            if (a.optString("tid").equals(tid)) {
                out.add(0, a);
            }
        }
        return page(out, r);
    }

    // ---- favourites, comments, feedback, activities ------------------------------------------

    /** The favourite's target: a translator account, a sight or a shop. */
    private JSONObject target(String type, String id) throws Fail {
        JSONObject t = null;
        if ("translator".equals(type)) {
            JSONObject acc = s.byTid(id);
            t = acc == null ? null : acc.optJSONObject("translator");
        } else if ("scenic".equals(type)) {
            t = find(s.sights, "id", id);
        } else if ("store".equals(type)) {
            t = find(s.shops, "id", id);
        }
        if (t == null) {
            throw new Fail("target_not_found", "对象不存在");
        }
        return t;
    }

    private JSONObject favourite(Req r) {
        for (JSONObject f : s.favourites) {
            if (f.optString("uid").equals(r.uid()) && f.optString("type").equals(r.get("type"))
                    && f.optString("target").equals(r.get("target"))) {
                return f;
            }
        }
        return null;
    }

    private Object addFavour(Req r) throws Fail {
        target(r.get("type"), r.get("target"));
        if (favourite(r) == null) {
            s.favourites.add(obj("id", s.newId("fav"), "uid", r.uid(), "type", r.get("type"),
                    "target", r.get("target"), "createTime", time(now())));
        }
        return obj("isFavour", true);
    }

    private Object removeFavour(Req r) throws Fail {
        JSONObject f = favourite(r);
        if (f == null) {
            throw new Fail("not_favour", "尚未收藏");
        }
        s.favourites.remove(f);
        return obj("isFavour", false);
    }

    private Object favourites(Req r) throws Fail {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : s.favourites) {
            if (f.optString("uid").equals(r.uid()) && f.optString("type").equals(r.get("type"))) {
                JSONObject t = target(f.optString("type"), f.optString("target"));
                JSONObject row = obj("id", f.optString("id"), "type", f.optString("type"), "target", f.optString("target"),
                        "createTime", f.optString("createTime"), "vipIcon", t.optString("vipIcon"));
                if ("translator".equals(f.optString("type"))) {
                    put(row, "name", t.optString("nickname"));
                    put(row, "pics", t.optString("avatar_id"));
                } else {
                    put(row, "name", t.optString("name"));
                    put(row, "pics", t.optJSONArray("pics").toString());
                }
                out.add(0, row);
            }
        }
        return page(out, r);
    }

    private Object createComment(Req r) throws Fail {
        target(r.get("type"), r.get("target"));
        int level = r.num("level", 0);
        if (level < 1 || level > 5) {
            throw new Fail("bad_level", "请选择评分");
        }
        JSONObject u = r.acc.optJSONObject("user");
        JSONObject c = obj("id", s.newId("c"), "type", r.get("type"), "target", r.get("target"), "uid", u.optString("uid"),
                "userAvatar", u.optString("avatar_id"), "userPersonName", u.optString("person_name"),
                "level", level, "content", r.need("content", "请输入评价内容"), "createTime", time(now()));
        s.comments.add(c);
        return c;
    }

    /** A page of the comments on a target, each with its writer's name and avatar as they are now (CommentModel). */
    private Object comments(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.commentsOf(r.get("targetId"))) {
            JSONObject row = Store.copy(c);
            JSONObject a = s.byUid(c.optString("uid"));
            if (a != null) {
                put(row, "userPersonName", a.optJSONObject("user").optString("person_name"));
                put(row, "userAvatar", a.optJSONObject("user").optString("avatar_id"));
            }
            out.add(row);
        }
        return page(out, r);
    }

    private Object feedback(Req r) throws Fail {
        JSONObject f = obj("id", s.newId("fb"), "uid", r.uid(), "content", r.need("content", "请输入反馈内容"),
                "category", r.get("category"), "createTime", time(now()));
        s.feedbacks.add(f);
        return f;
    }

    private JSONObject task(String uid, String activityId) {
        for (JSONObject t : s.tasks) {
            if (t.optString("uid").equals(uid) && t.optString("activityId").equals(activityId)) {
                return t;
            }
        }
        return null;
    }

    /** MyActivitiesModel's fields, with the caller's task when there is one. */
    private JSONObject activityView(JSONObject act, Req r) {
        JSONObject v = Store.copy(act);
        long left = act.optLong("endTime") - now();
        put(v, "remainDays", left <= 0 ? 0 : (int) Math.ceil(left / 86400000.0));
        if (left <= 0) {
            put(v, "status", 2);
        }
        JSONObject task = r.acc == null ? null : task(r.uid(), act.optString("activityId"));
        put(v, "hasSpreadNum", task == null ? 0 : task.optInt("hasSpreadNum"));
        if (task != null) {
            put(v, "task", task);
        }
        return v;
    }

    private Object activityInfo(Req r) throws Fail {
        JSONObject act = find(s.activities, "activityId", r.get("activityId"));
        if (act == null) {
            throw new Fail("activity_not_found", "活动不存在");
        }
        return activityView(act, r);
    }

    private Object activities(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject act : s.activities) {
            if (act.optString("userType").equals(r.get("userType"))) {
                out.add(activityView(act, r));
            }
        }
        return page(out, r);
    }

    private Object addTask(Req r) throws Fail {
        JSONObject act = find(s.activities, "activityId", r.get("activityId"));
        if (act == null) {
            throw new Fail("activity_not_found", "活动不存在");
        }
        JSONObject task = task(r.uid(), act.optString("activityId"));
        if (task != null) {
            return task;
        }
        if (activityView(act, r).optInt("status") != 1) {
            throw new Fail("activity_over", "活动已结束");
        }
        task = obj("taskId", s.newId("task"), "uid", r.uid(), "activityId", act.optString("activityId"),
                "rewardType", r.need("rewardType", "请选择奖励"), "rewardTime", act.optInt("rewardTime"),
                "rewardMoney", act.optInt("rewardMoney"), "time", act.optInt("rewardTime"),
                "spreadNum", act.optInt("spreadNum"), "hasSpreadNum", 0, "createTime", time(now()));
        s.tasks.add(task);
        return task;
    }

    // ---- orders and pay -------------------------------------------------------------------

    private Object submitOrder(Req r) throws Fail {
        JSONObject p = find(s.packages, "id", r.get("packageId"));
        if (p == null) {
            throw new Fail("package_not_found", "套餐不存在");
        }
        String number = now() + s.code(4);
        JSONObject o = obj("orderNumber", number, "uid", r.uid(), "packageId", p.optString("id"),
                "packageName", p.optString("name"), "packageDesc", p.optString("desc"),
                "price", p.optDouble("price", 0), "secondsAmount", p.optLong("secondsAmount"),
                "firstGift", p.optString("firstGift"), "status", 1, "time", time(now()));
        s.orders.put(number, o);
        return o;
    }

    private JSONObject ownOrder(Req r) throws Fail {
        JSONObject o = s.orders.get(r.get("orderNumber"));
        if (o == null || !o.optString("uid").equals(r.uid())) {
            throw new Fail("order_not_found", "订单不存在");
        }
        return o;
    }

    private JSONObject unpaidOrder(Req r) throws Fail {
        JSONObject o = ownOrder(r);
        if (o.optInt("status") == 100) {
            throw new Fail("order_paid", "订单已支付");
        }
        if (o.optInt("status") != 1) {
            throw new Fail("order_cancelled", "订单已取消");
        }
        return o;
    }

    private Object cancelOrder(Req r) throws Fail {
        JSONObject o = unpaidOrder(r);
        put(o, "status", -1);
        return o;
    }

    private Object buyRecords(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.orders.values()) {
            if (o.optString("uid").equals(r.uid())
                    && (r.get("status").isEmpty() || r.get("status").equals(o.optString("status")))) {
                out.add(0, o);
            }
        }
        return page(out, r);
    }

    private Object alipay(Req r) throws Exception {
        JSONObject o = unpaidOrder(r);
        JSONObject m = s.config.optJSONObject("merchant");
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Store.payKey().getBytes(StandardCharsets.UTF_8), "AES"));
        String sealed = Base64.getEncoder().encodeToString(c.doFinal(m.toString().getBytes(StandardCharsets.UTF_8)));
        return obj("orderNumber", o.optString("orderNumber"), "orderName", o.optString("packageName"),
                "orderDesc", o.optString("packageDesc"), "price", String.format("%.2f", o.optDouble("price", 0)),
                "notify_url", s.baseUrl + "/rest/payment/alipayNotify.do", "s", sealed);
    }

    // ---- abroad ---------------------------------------------------------------------------

    private Object nonEmptyCountries(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.countries) {
            if (find(s.cities, "country", c.optString("code")) != null) {
                out.add(c);
            }
        }
        return listOf(out);
    }

    private Object cities(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.cities) {
            if (r.flag("isRecommanded") && !c.optBoolean("isRecommanded")
                    || !r.get("country").isEmpty() && !r.get("country").equals(c.optString("country"))) {
                continue;
            }
            JSONObject row = Store.copy(c);
            put(row, "country", find(s.countries, "code", c.optString("country")).toString());
            out.add(row);
        }
        return page(out, r);
    }

    private List<JSONObject> places(List<JSONObject> all, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : all) {
            if (r.get("city").isEmpty() || r.get("city").equals(p.optString("city"))) {
                out.add(placeView(p));
            }
        }
        return out;
    }

    private JSONObject place(List<JSONObject> all, String id) throws Fail {
        JSONObject p = find(all, "id", id);
        if (p == null) {
            throw new Fail("not_found", "不存在");
        }
        return placeView(p);
    }

    private JSONObject placeView(JSONObject p) {
        JSONObject v = Store.copy(p);
        put(v, "pics", p.optJSONArray("pics").toString());
        put(v, "cityName", nameOf(s.cities, p.optString("city")));
        put(v, "commentCount", s.commentsOf(p.optString("id")).size());
        return v;
    }

    // ---- uploads --------------------------------------------------------------------------

    private Object upload(Req r) throws Fail {
        if (r.file == null || r.file.length == 0) {
            throw new Fail("no_file", "没有收到文件");
        }
        String id = s.newId("res");
        s.files.put(id, r.file);
        String type = r.fileType;
        if ("audio".equals(r.get("fileType")) && (type == null || type.startsWith("application/"))) {
            type = "audio/amr";
        }
        s.fileTypes.put(id, type);
        return obj("resourceId", id, "url", s.baseUrl + "/resource/client.do?method=readStream&resourceId=" + id);
    }
}
