// Part of the backend replacement (stubs/server): a stand-in for the app's own REST backend, which can't be had here.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Store.find;

/**
 * The web pages the app's WebViews load, built as plain HTML from the {@link Store}: the
 * description files, the map of translators near a location (links action://showTransInfo/&lt;tid&gt;),
 * the sight/shop page (navigates to action://stoploading once loaded), and the activity pages
 * (promoter.html calls action:onReady, and offers action:join&amp;&lt;rewardType&gt; and
 * action:share&amp;&lt;taskId&gt;&amp;&lt;time&gt;; bePromoted.html shows an invitation).
 */
class Pages {

    private final Store s;

    Pages(Store s) {
        this.s = s;
    }

    /** The page of a request, or null when the path is not a page. */
    String page(Req r) {
        switch (r.path) {
            case "/descriptionFile.do":
                return description(r.get("type"));
            case "/gmap/sightMap.html":
                return map(r.get("location"));
            case "/gmap/sightShop.html":
                return place(r.get("type"), r.get("id"));
            case "/sActivity/promoter/promoter.html":
                return PROMOTER;
            case "/sActivity/bePromoted/bePromoted.html":
            case "/sActivity2/bePromoted/bePromoted.html":
                return invitation(r.get("taskId"));
            default:
                return null;
        }
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}"
                + "a.row{display:block;padding:10px;margin:6px 0;background:#f2f6fb;color:#235;text-decoration:none}"
                + "img{width:96px;height:96px;margin:2px}.c{border-top:1px solid #ddd;padding:6px 0}"
                + "a.btn{display:inline-block;padding:8px 14px;margin:6px 6px 0 0;background:#2d8cf0;color:#fff;text-decoration:none}"
                + "</style></head><body>" + body + "</body></html>";
    }

    private static String img(String id) {
        return "<img src=\"/resource/client.do?method=readImageThumb&amp;resourceId=" + esc(id) + "\">";
    }

    private String description(String type) {
        JSONObject d = s.descriptions.optJSONObject(type);
        if (d == null) {
            return html("未找到", "<p>没有这份说明。</p>");
        }
        StringBuilder b = new StringBuilder("<h2>" + esc(d.optString("title")) + "</h2>");
        JSONArray body = d.optJSONArray("body");
        for (int i = 0; i < body.length(); i++) {
            b.append("<p>").append(esc(body.optString(i))).append("</p>");
        }
        if ("settle_rules".equals(type)) {
            b.append("<p>最低提现金额：").append(s.config.optDouble("minSettleAmount")).append("元；手续费率：")
                    .append(s.config.optDouble("commissionRate") * 100).append("%。</p>");
        }
        return html(d.optString("title"), b.toString());
    }

    /** The translators on duty, nearest first, each linking to its profile. */
    private String map(String location) {
        double[] here = Api.point(location);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject acc : s.translatorAccounts()) {
            JSONObject t = acc.optJSONObject("translator");
            double[] there = Api.point(t.optString("location"));
            if (t.optBoolean("online")) {
                JSONObject row = s.listItem(acc);
                Store.put(row, "km", here == null || there == null ? -1 : Api.km(here, there));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Double.compare(a.optDouble("km"), b.optDouble("km")));
        StringBuilder b = new StringBuilder("<h3>在线译员</h3>");
        for (JSONObject row : rows) {
            b.append("<a class=\"row\" href=\"action://showTransInfo/").append(esc(row.optString("tid"))).append("\">")
                    .append(esc(row.optString("nickname"))).append(" · ").append(esc(row.optString("city")));
            if (row.optDouble("km") >= 0) {
                b.append(" · ").append(String.format("%.1f", row.optDouble("km"))).append("km");
            }
            b.append("</a>");
        }
        if (rows.isEmpty()) {
            b.append("<p>附近暂无在线译员。</p>");
        }
        return html("附近的译员", b.toString());
    }

    private String place(String type, String id) {
        JSONObject p = find("store".equals(type) ? s.shops : s.sights, "id", id);
        if (p == null) {
            return html("未找到", "<p>没有找到这个地方。</p><script>location.href='action://stoploading';</script>");
        }
        StringBuilder b = new StringBuilder("<h2>" + esc(p.optString("name")) + "</h2><div>");
        JSONArray pics = p.optJSONArray("pics");
        for (int i = 0; i < pics.length(); i++) {
            b.append(img(pics.optString(i)));
        }
        b.append("</div><p>").append(esc(p.optString("desc"))).append("</p><p>地址：")
                .append(esc(p.optString("address"))).append("</p><h4>评价</h4>");
        for (JSONObject c : s.commentsOf(id)) {
            JSONObject u = s.byUid(c.optString("uid"));
            String name = c.has("userPersonName") ? c.optString("userPersonName")
                    : u == null ? "" : u.optJSONObject("user").optString("person_name");
            b.append("<div class=\"c\">").append(esc(name)).append(" ").append(c.optInt("level")).append("星<br>")
                    .append(esc(c.optString("content"))).append("</div>");
        }
        b.append("<script>window.onload=function(){location.href='action://stoploading';};</script>");
        return html(p.optString("name"), b.toString());
    }

    private String invitation(String taskId) {
        JSONObject task = find(s.tasks, "taskId", taskId);
        if (task == null) {
            return html("邀请", "<p>这个邀请已失效。</p>");
        }
        JSONObject inviter = s.byUid(task.optString("uid"));
        String name = inviter == null ? "" : inviter.optJSONObject("user").optString("person_name");
        return html("邀请", "<h3>" + esc(name) + "送给你" + task.optInt("time") + "秒语音翻译时长</h3>"
                + "<p>下载应用并注册，注册时填写邀请码：<b>" + esc(taskId) + "</b></p>"
                + "<p>已有" + task.optInt("hasSpreadNum") + "位好友接受邀请。</p>");
    }

    /** The activity page: MyActDetailActivity hands it the activity (onReadyLoad) and the task (refresh). */
    private static final String PROMOTER = html("活动详情",
            "<div id=\"act\"></div><div id=\"task\"></div><script>"
                    + "function e(t){return String(t).replace(/&/g,'&amp;').replace(/</g,'&lt;');}"
                    + "function onReadyLoad(t){var a=JSON.parse(t);var h='<h2>'+e(a.title)+'</h2><p>'+e(a.desc||'')+'</p>'"
                    + "+'<p>分享'+a.spreadNum+'位好友，剩余'+a.remainDays+'天</p>';"
                    + "if(a.task){document.getElementById('act').innerHTML=h;refresh(JSON.stringify(a.task));return;}"
                    + "if(a.status!=1){h+='<p>活动已结束</p>';}else{"
                    + "if(a.rewardTime>0)h+='<a class=\"btn\" href=\"action:join&1\">参加，奖励'+a.rewardTime+'秒</a>';"
                    + "if(a.rewardMoney>0)h+='<a class=\"btn\" href=\"action:join&2\">参加，奖励'+a.rewardMoney+'元</a>';}"
                    + "document.getElementById('act').innerHTML=h;}"
                    + "function refresh(t){var k=JSON.parse(t);document.getElementById('task').innerHTML="
                    + "'<p>邀请码：'+e(k.taskId)+'</p><p>已邀请'+k.hasSpreadNum+'/'+k.spreadNum+'</p>'"
                    + "+'<a class=\"btn\" href=\"action:share&'+e(k.taskId)+'&'+k.time+'\">分享给好友</a>';}"
                    + "window.onload=function(){location.href='action:onReady';};</script>");
}
