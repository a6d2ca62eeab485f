// Stands in for the backend's club, announcement and activity service (club/*, announce/*, activity/*, ridingCircle/activities);
// it keeps each club's group in the chat stand-in's store, as the backend does on the chat server.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.Users.User;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.done;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.now;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;

class Clubs {

    static class Club {
        String cid, name, logo, notice, level = "1", group_id, location, owner_id;
        int is_recommend, is_official, create_time;
    }

    static class ApplyLog {
        String id, cid, uid;
        int pubdate, status;
    }

    /** Every field a String, as the app's Activity model has them. */
    static class Activity {
        String id, title, cover, cid, status = "1", click_count = "0", share_count = "0", description, like_count = "0",
                start_time, end_time, end_rep_time, images = "", originater, pub_date, line, mass_place, allow_not_club,
                cname1, cphone1, cname2, cphone2, max_player;
    }

    private final ApiServer s;
    final List<Club> clubs = new ArrayList<>();
    private final List<ApplyLog> logs = new ArrayList<>();
    private final List<Map<String, Object>> announces = new ArrayList<>();
    /** Oldest first: data.json's official activities, then the ones clubs publish. */
    final List<Activity> activities = new ArrayList<>();
    private final List<Map<String, Object>> joiners = new ArrayList<>();

    Clubs(ApiServer s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("activities")) {
            Activity a = ApiServer.GSON.fromJson(e, Activity.class);
            a.id = s.id();
            activities.add(a);
        }
        s.on("club/create", r -> {
            User u = s.users.need(r.get("uid"));
            if (!"0".equals(u.cid)) throw new ApiError(403, "你已经加入了俱乐部");
            Club c = new Club();
            c.cid = s.id();
            c.name = r.need("name");
            c.location = r.get("location", "");
            c.notice = r.get("desc", "");
            String logo = r.file("logo");
            c.logo = logo == null ? "img/logo.png" : logo;
            c.owner_id = u.uid;
            c.group_id = "group" + c.cid;
            c.create_time = (int) now();
            clubs.add(c);
            u.cid = c.cid;
            EMClient.getInstance().groupManager().createGroup(c.group_id, c.name, u.username);
            return done(c.cid);
        });
        s.on("club/updateInfo", r -> {
            Club c = owned(r);
            c.name = r.get("name", c.name);
            c.notice = r.get("desc", c.notice);
            String logo = r.base64("image", "logo.jpg");
            if (logo != null) c.logo = logo;
            String announce = r.get("announce");
            if (announce != null && !announce.isEmpty()) {
                announces.add(map("id", s.id(), "cid", c.cid, "content", announce, "create_date", String.valueOf(now()), "status", "1"));
            }
            return done("保存成功");
        });
        s.on("club/delete", r -> {
            Club c = owned(r);
            for (User m : s.users.members(c.cid)) {
                m.cid = "0";
                EMClient.getInstance().groupManager().removeUserFromGroup(c.group_id, m.username);
            }
            clubs.remove(c);
            return done("俱乐部已解散");
        });
        s.on("club/quit", r -> {
            User u = s.users.need(r.get("uid"));
            Club c = need(r.get("cid"));
            if (!c.cid.equals(u.cid)) throw new ApiError(403, "你不是该俱乐部成员");
            if (c.owner_id.equals(u.uid)) throw new ApiError(403, "会长不能退出，请解散俱乐部");
            u.cid = "0";
            EMClient.getInstance().groupManager().removeUserFromGroup(c.group_id, u.username);
            return done("已退出俱乐部");
        });
        s.on("club/apply", r -> {
            User u = s.users.need(r.get("uid"));
            Club c = need(r.get("cid"));
            if (!"0".equals(u.cid)) throw new ApiError(403, "你已经加入了俱乐部");
            for (ApplyLog l : logs) {
                if (l.uid.equals(u.uid) && l.cid.equals(c.cid) && l.status == 0) throw new ApiError(403, "已经申请过了，请等待审核");
            }
            ApplyLog l = new ApplyLog();
            l.id = s.id();
            l.cid = c.cid;
            l.uid = u.uid;
            l.pubdate = (int) now();
            logs.add(l);
            return done("申请已提交");
        });
        s.on("club/getApplyLogs", r -> {
            List<Object> rows = new ArrayList<>();
            for (int i = logs.size() - 1; i >= 0; i--) {
                ApplyLog l = logs.get(i);
                if (!l.cid.equals(r.get("cid"))) continue;
                User u = s.users.find(l.uid);
                rows.add(map("id", l.id, "cid", l.cid, "uid", l.uid, "pubdate", l.pubdate, "status", l.status,
                        "nickname", u.nickname, "username", u.username, "sign", u.sign, "head_icon", u.head_icon));
            }
            return ok(rows);
        });
        // The applicant joins unless the log was handled already or they joined a club meanwhile (then it expires).
        s.on("club/accept", r -> {
            ApplyLog log = null;
            for (ApplyLog l : logs) if (l.id.equals(r.get("id"))) log = l;
            if (log == null || log.status != 0 || !log.cid.equals(r.get("cid")) || find(log.cid) == null) throw new ApiError(403, "申请已失效");
            User u = s.users.need(log.uid);
            if (!"0".equals(u.cid)) {
                log.status = 3;
                throw new ApiError(403, "申请已失效");
            }
            log.status = 1;
            u.cid = log.cid;
            EMClient.getInstance().groupManager().addUserToGroup(find(log.cid).group_id, u.username);
            return done("已接受");
        });
        s.on("club/getInfo", r -> ok(need(r.get("cid"))));
        // All clubs, the recommended ones first, then the newest; a page past the last club has data null (the lists' end).
        s.on("club/getListWithRecommend", r -> clubPage(ranked(""), r));
        s.on("club/getListWithLocation", r -> clubPage(ranked(r.get("location", "")), r));
        s.on("club/search", r -> {
            String key = r.get("keyword", "").trim();
            List<Club> rows = new ArrayList<>();
            for (Club c : clubs) if (!key.isEmpty() && c.name.contains(key)) rows.add(c);
            return ok(rows);
        });
        s.on("club/getUsers", r -> {
            Club c = need(r.get("cid"));
            List<Object> rows = new ArrayList<>();
            rows.add(Users.pub(s.users.need(c.owner_id)));
            for (User m : s.users.members(c.cid)) if (!m.uid.equals(c.owner_id)) rows.add(Users.pub(m));
            return ok(page(rows, r, 50));
        });
        s.on("announce/listAll", r -> {
            List<Object> rows = new ArrayList<>();
            for (int i = announces.size() - 1; i >= 0; i--) if (announces.get(i).get("cid").equals(r.get("cid"))) rows.add(announces.get(i));
            return ok(page(rows, r, 10));
        });
        s.on("activity/publish", r -> {
            User u = s.users.need(r.get("uid"));
            Activity a = new Activity();
            a.id = s.id();
            a.cid = r.get("cid", u.cid);
            a.originater = u.uid;
            a.title = r.need("name");
            a.start_time = r.get("stime");
            a.end_time = r.get("etime");
            a.mass_place = r.get("place");
            a.description = r.get("desc");
            a.cname1 = r.get("cname1");
            a.cphone1 = r.get("cphone1");
            String cover = r.file("cover");
            a.cover = cover == null ? "img/banner.png" : cover;
            List<String> images = new ArrayList<>();
            for (int i = 0; i < 3; i++) if (r.files.containsKey("image" + i)) images.add(r.file("image" + i));
            a.images = String.join(",", images);
            a.pub_date = String.valueOf(now());
            activities.add(a);
            return done("发布成功");
        });
        s.on("activity/listByClub", r -> {
            List<Activity> rows = new ArrayList<>();
            for (Activity a : newest()) if (a.cid != null && a.cid.equals(r.get("cid"))) rows.add(a);
            return ok(page(rows, r, 10));
        });
        s.on("ridingCircle/activities", r -> ok(page(newest(), r, 12)));
        s.on("activity/detail", r -> {
            Activity a = activity(r.get("id"));
            a.click_count = String.valueOf(Integer.parseInt(a.click_count) + 1);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> j : joiners) {
                if (!j.get("aid").equals(a.id)) continue;
                Map<String, Object> row = new java.util.LinkedHashMap<>(j);
                row.put("avatar", s.users.need((String) j.get("uid")).head_icon);
                rows.add(row);
            }
            return map("retcode", 200, "msg", "成功", "detail", a, "joiner", rows);
        });
        s.on("activity/joinAct", r -> {
            Activity a = activity(r.get("aid"));
            String uid = s.users.need(r.get("uid")).uid;
            if (joiner(a.id, uid) != null) throw new ApiError(403, "你已经报名了");
            joiners.add(map("id", s.id(), "aid", a.id, "uid", uid, "join_date", String.valueOf(now())));
            return done("报名成功");
        });
        s.on("activity/quit", r -> {
            Map<String, Object> j = joiner(activity(r.get("aid")).id, r.get("uid"));
            if (j == null) throw new ApiError(403, "你没有报名该活动");
            joiners.remove(j);
            return done("已退出活动");
        });
    }

    Club find(String cid) {
        for (Club c : clubs) if (c.cid.equals(cid)) return c;
        return null;
    }

    private Club need(String cid) {
        Club c = find(cid);
        if (c == null) throw new ApiError(400, "俱乐部不存在");
        return c;
    }

    /** The club cid when uid owns it. */
    private Club owned(ApiServer.Req r) {
        Club c = need(r.get("cid"));
        if (!c.owner_id.equals(r.get("uid"))) throw new ApiError(403, "只有会长可以这样做");
        return c;
    }

    private static Map<String, Object> clubPage(List<Club> all, ApiServer.Req r) {
        List<Club> rows = page(all, r, 10);
        return ok(rows.isEmpty() && r.num("page", 0) > 0 ? null : rows);
    }

    /** Clubs whose city matches location loosely ("深圳" = "深圳市"), recommended first, then newest. */
    private List<Club> ranked(String location) {
        String city = location.trim().replaceAll("市$", "");
        List<Club> rows = new ArrayList<>();
        for (int i = clubs.size() - 1; i >= 0; i--) {
            Club c = clubs.get(i);
            String at = c.location == null ? "" : c.location.replaceAll("市$", "");
            if (city.isEmpty() || at.contains(city) || (!at.isEmpty() && city.contains(at))) rows.add(c);
        }
        rows.sort((a, b) -> b.is_recommend - a.is_recommend);
        return rows;
    }

    List<Activity> newest() {
        List<Activity> rows = new ArrayList<>(activities);
        Collections.reverse(rows);
        return rows;
    }

    private Activity activity(String id) {
        for (Activity a : activities) if (a.id.equals(id)) return a;
        throw new ApiError(400, "活动不存在");
    }

    private Map<String, Object> joiner(String aid, String uid) {
        for (Map<String, Object> j : joiners) if (j.get("aid").equals(aid) && j.get("uid").equals(uid)) return j;
        return null;
    }
}
