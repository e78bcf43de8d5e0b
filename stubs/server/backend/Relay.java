// Part of the backend replacement (stubs/server): a stand-in for the app's own REST backend, which can't be had here.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Api.on;
import static backend.Store.money;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * The translation, call and IM relay paths of the backend stand-in.
 *
 * Translation: request.do charges the user and pushes the request to the translator's IM queue
 * (userData msgMode "translation", trans_type 1); reply.do pushes the reply to the user
 * (trans_type 2), or refuses with errorCode "translation_message_timeout" past the answer time.
 * Calls (v160831/voice.do): validate, begin, voiceData, live, over; a call is charged by its seconds.
 *
 * IM relay, the protocol the Ronglian stand-in calls (all POST, form-encoded, replies in the envelope):
 * /im/send.do queues a message for its "to" id; /im/poll.do hands over and clears an id's queue;
 * /im/call.do relays call events (make, accept, reject, release). IM ids are uids and tids.
 */
class Relay {

    private final Store s;

    Relay(Store s) {
        this.s = s;
    }

    void register(Map<String, BackendServer.Route> m) {
        on(m, "/rest/business/translation/request.do", "sendAudioMessage", this::request);
        on(m, "/rest/business/translation/reply.do", "sendAudioReply", this::reply);
        on(m, "/rest/business/translation/recordQuery.do", "", this::recordQuery);
        on(m, "/rest/business/v160831/voice.do", "validate", this::validate);
        on(m, "/rest/business/v160831/voice.do", "begin", this::begin);
        on(m, "/rest/business/v160831/voice.do", "voiceData", this::voiceData);
        on(m, "/rest/business/v160831/voice.do", "live", this::live);
        on(m, "/rest/business/v160831/voice.do", "over", this::over);
        on(m, "/im/send.do", "", this::send);
        on(m, "/im/poll.do", "", this::poll);
        on(m, "/im/call.do", "", this::call);
    }

    // ---- translation ----------------------------------------------------------------------

    private static void asUser(Req r) throws Fail {
        if (!"user".equals(r.side)) {
            throw new Fail("not_user", "请以用户身份登录");
        }
    }

    private Object request(Req r) throws Fail {
        asUser(r);
        JSONObject tAcc = s.byTid(r.get("tid"));
        if (tAcc == null) {
            throw new Fail("translator_not_found", "译员不存在");
        }
        String msgId = r.need("msgId", "缺少消息ID");
        JSONObject rec = s.records.get(msgId);
        if (rec != null) {
            if (!rec.optString("uid").equals(r.uid())) {
                throw new Fail("duplicate_message", "消息ID重复");
            }
            return obj("timestamp", rec.optLong("timestamp"), "price", rec.optDouble("price", 0));
        }
        String res = r.need("audioResId", "缺少语音");
        if (!s.files.containsKey(res)) {
            throw new Fail("resource_not_found", "语音文件不存在");
        }
        int length = r.num("audioLength", 0);
        if (length <= 0) {
            throw new Fail("bad_audio_length", "语音时长无效");
        }
        if (s.secondsLeft(r.acc) < length) {
            throw new Fail("balance_not_enough", "您的翻译时长不足，请先购买套餐");
        }
        long at = now();
        double price = money(length * s.config.optDouble("audioPricePerSecond", 0));
        rec = obj("messageId", msgId, "uid", r.uid(), "tid", r.get("tid"), "contentType", "audio",
                "resourceId", res, "audioLength", length, "charged", length, "price", price,
                "timestamp", at, "status", 1);
        s.records.put(msgId, rec);
        JSONObject data = pushData(rec, 1, r.acc.optJSONObject("user"));
        s.pushText(r.uid(), r.get("tid"), "【语音翻译】", data);
        return obj("timestamp", at, "price", price, "messageId", msgId);
    }

    private Object reply(Req r) throws Fail {
        JSONObject me = Api.me(r);
        s.expireRequests();
        JSONObject rec = s.records.get(r.get("msgId"));
        String tid = me.optJSONObject("translator").optString("tid");
        if (rec == null || !rec.optString("tid").equals(tid)) {
            throw new Fail("message_not_found", "翻译请求不存在");
        }
        if (rec.optInt("status") == 0) {
            throw new Fail("translation_message_timeout", "该翻译请求已超时");
        }
        if (rec.optInt("status") == 100) {
            return obj("timestamp", rec.optLong("replyTimestamp"), "during", rec.optInt("during"));
        }
        String res = r.need("audioResId", "缺少语音");
        if (!s.files.containsKey(res)) {
            throw new Fail("resource_not_found", "语音文件不存在");
        }
        long at = now();
        int during = (int) ((at - rec.optLong("timestamp")) / 1000);
        put(rec, "status", 100);
        put(rec, "replyResourceId", res);
        put(rec, "replyAudioLength", r.num("audioLength", 0));
        put(rec, "replyTimestamp", at);
        put(rec, "during", during);
        JSONObject data = pushData(rec, 2, me.optJSONObject("translator"));
        s.pushText(tid, rec.optString("uid"), "【语音翻译】", data);
        return obj("timestamp", at, "during", during, "price", rec.optDouble("price", 0));
    }

    /** The userData TranslationMessageResolver reads: the sender's card and one side of the record. */
    private JSONObject pushData(JSONObject rec, int transType, JSONObject sender) {
        boolean reply = transType == 2;
        return obj("msgMode", "translation", "trans_type", transType, "messageId", rec.optString("messageId"),
                "senderName", sender.has("nickname") ? sender.optString("nickname") : sender.optString("person_name"),
                "avatar_id", sender.optString("avatar_id"), "sex", sender.optString("sex"),
                "price", rec.optDouble("price", 0), "contentType", rec.optString("contentType"),
                "resourceId", rec.optString(reply ? "replyResourceId" : "resourceId"),
                "audioLength", rec.optInt(reply ? "replyAudioLength" : "audioLength"),
                "timestamp", rec.optLong(reply ? "replyTimestamp" : "timestamp"),
                "during", reply ? rec.optInt("during") : null,
                "uid", rec.optString("uid"), "tid", rec.optString("tid"));
    }

    /** The request side of a record, carded with the asker's counterpart (as the resolver stores it). */
    private Object recordQuery(Req r) throws Fail {
        JSONObject rec = s.records.get(r.get("messageId"));
        if (rec == null || !(rec.optString("uid").equals(r.uid()) || rec.optString("tid").equals(r.tid()))) {
            throw new Fail("message_not_found", "翻译记录不存在");
        }
        boolean askerIsUser = "user".equals(r.side);
        JSONObject peer = askerIsUser ? s.byTid(rec.optString("tid")).optJSONObject("translator")
                : s.byUid(rec.optString("uid")).optJSONObject("user");
        JSONObject out = pushData(rec, 1, peer);
        put(out, "status", rec.optInt("status"));
        if (rec.optInt("status") == 100) {
            put(out, "replyResourceId", rec.optString("replyResourceId"));
            put(out, "replyAudioLength", rec.optInt("replyAudioLength"));
            put(out, "replyTimestamp", rec.optLong("replyTimestamp"));
            put(out, "during", rec.optInt("during"));
        }
        return out;
    }

    // ---- calls (voice.do) -----------------------------------------------------------------

    private boolean busy(String tid) {
        for (JSONObject c : s.calls.values()) {
            if (c.optString("tid").equals(tid) && !c.optBoolean("over") && now() - c.optLong("live") < 120000) {
                return true;
            }
        }
        return false;
    }

    /** TranslateFra's statuses: 200 fine, 101 no time left, 102 busy, 103 little time left, 104 off duty. */
    private Object validate(Req r) throws Fail {
        asUser(r);
        JSONObject tAcc = s.byTid(r.get("tid"));
        if (tAcc == null) {
            throw new Fail("translator_not_found", "译员不存在");
        }
        long left = s.secondsLeft(r.acc);
        if (!tAcc.optJSONObject("translator").optBoolean("online")) {
            return obj("status", "104", "text", "译员当前不在线，请稍后再拨");
        }
        if (busy(r.get("tid"))) {
            return obj("status", "102", "text", "译员正在通话中，请稍后再拨");
        }
        if (left <= 0) {
            return obj("status", "101", "text", "您的翻译时长已用完，请先购买套餐");
        }
        if (left < s.config.optLong("lowBalanceSeconds", 60)) {
            return obj("status", "103", "text", "您的翻译时长仅剩" + left + "秒，是否继续拨打？");
        }
        return obj("status", "200", "text", "可通话" + left / 60 + "分钟");
    }

    private Object begin(Req r) throws Fail {
        asUser(r);
        JSONObject v = (JSONObject) validate(r);
        String status = v.optString("status");
        if (!"200".equals(status) && !"103".equals(status)) {
            throw new Fail("call_refused", v.optString("text"));
        }
        long sec = s.secondsLeft(r.acc);
        String vid = s.newId("v");
        s.calls.put(vid, obj("vid", vid, "uid", r.uid(), "tid", r.get("tid"), "begin", now(), "live", now(),
                "sec", sec, "used", 0, "over", false));
        return obj("vid", vid, "sec", sec, "down", Math.min(sec, 60));
    }

    /** The translator asks as it answers; the caller's begin, sent as the caller learns of it, may come a moment later. */
    private Object voiceData(Req r) throws Fail {
        String tid = Api.me(r).optJSONObject("translator").optString("tid");
        JSONObject found = null;
        for (long end = now() + 5000; found == null && now() < end; ) {
            for (JSONObject c : s.calls.values()) {
                if (c.optString("tid").equals(tid) && c.optString("uid").equals(r.get("uid")) && !c.optBoolean("over")) {
                    found = c;
                }
            }
            if (found == null) {
                try {
                    s.wait(100); // the store's lock, held around every route, is free meanwhile
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        if (found == null) {
            throw new Fail("call_not_found", "没有找到这次通话");
        }
        return obj("vid", found.optString("vid"), "sec", found.optLong("sec"), "uid", r.get("uid"), "tid", tid);
    }

    private JSONObject ownCall(Req r) throws Fail {
        JSONObject c = s.calls.get(r.get("vid"));
        if (c == null || !(c.optString("uid").equals(r.uid()) || c.optString("tid").equals(r.tid()))) {
            throw new Fail("call_not_found", "没有找到这次通话");
        }
        return c;
    }

    private Object live(Req r) throws Fail {
        JSONObject c = ownCall(r);
        if (c.optBoolean("over")) {
            throw new Fail("call_over", "通话已结束");
        }
        put(c, "live", now());
        return obj("vid", c.optString("vid"), "sec", (now() - c.optLong("begin")) / 1000);
    }

    private Object over(Req r) throws Fail {
        JSONObject c = ownCall(r);
        if (!c.optBoolean("over")) {
            long used = Math.min(c.optLong("sec"), (now() - c.optLong("begin") + 999) / 1000);
            put(c, "used", used);
            put(c, "price", money(used * s.config.optDouble("callPricePerSecond", 0)));
            put(c, "end", now());
            put(c, "over", true);
        }
        return obj("vid", c.optString("vid"), "sec", c.optLong("used"));
    }

    // ---- IM relay -------------------------------------------------------------------------

    private boolean known(String id) {
        return s.byUid(id) != null || s.byTid(id) != null;
    }

    private Object send(Req r) throws Fail {
        String from = r.need("from", "缺少发送方");
        String to = r.need("to", "缺少接收方");
        if (!known(to)) {
            throw new Fail("account_not_found", "对方账号不存在");
        }
        long at = now();
        String msgId = r.get("msgId").isEmpty() ? s.newId("m") : r.get("msgId");
        JSONObject e = obj("kind", "msg", "from", from, "to", to, "msgId", msgId, "type", r.get("type"), "time", at);
        for (String k : new String[]{"text", "fileUrl", "fileName", "fileExt", "duration", "userData"}) {
            if (r.p.containsKey(k)) {
                put(e, k, r.p.get(k));
            }
        }
        s.push(to, e);
        return obj("msgId", msgId, "time", at);
    }

    private Object poll(Req r) throws Fail {
        s.expireRequests();
        String userid = r.need("userid", "缺少账号");
        String device = r.get("device");
        if ("1".equals(r.get("login")) || !s.imDevices.containsKey(userid)) {
            s.imDevices.put(userid, device);
        } else if (device != null && !device.equals(s.imDevices.get(userid))) {
            return obj("list", new JSONArray().put(obj("kind", "kickoff")));
        }
        List<JSONObject> q = s.queues.remove(userid);
        return obj("list", Store.arr(q == null ? new ArrayList<JSONObject>() : q));
    }

    private Object call(Req r) throws Fail {
        String action = r.need("action", "缺少动作");
        String from = r.need("from", "缺少发送方");
        String callId = r.get("callId");
        JSONObject c = s.imCalls.get(callId);
        String to = r.get("to");
        if (c != null) {
            to = from.equals(c.optString("from")) ? c.optString("to") : c.optString("from");
        }
        if (!known(to)) {
            throw new Fail("account_not_found", "对方账号不存在");
        }
        String event;
        switch (action) {
            case "make":
                callId = s.newId("call");
                c = obj("callId", callId, "from", from, "to", to, "callType", r.get("callType"), "state", "alerting");
                s.imCalls.put(callId, c);
                s.push(from, callEvent("alerting", c, from, to, r));
                event = "incoming";
                break;
            case "accept":
                event = "answered";
                break;
            case "reject":
                event = "rejected";
                break;
            case "release":
                event = "released";
                break;
            default:
                throw new Fail("bad_action", "未知的动作: " + action);
        }
        if (c == null) {
            throw new Fail("call_not_found", "通话不存在");
        }
        put(c, "state", event);
        if (!"make".equals(action) && !"accept".equals(action)) {
            s.imCalls.remove(callId);
        }
        s.push(to, callEvent(event, c, from, to, r));
        return obj("callId", callId);
    }

    private static JSONObject callEvent(String event, JSONObject c, String from, String to, Req r) {
        return obj("kind", "call", "event", event, "callId", c.optString("callId"), "from", from, "to", to,
                "callType", c.optString("callType"), "reason", r.get("reason"), "time", now());
    }
}
