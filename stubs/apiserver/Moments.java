// Stands in for the backend's moment and riding-circle service (dynamic/*, ridingCircle/*, club/getList, club/getAlbum, articles and ads).
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.Users.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.done;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.now;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;

class Moments {

    static class Moment {
        String id, uid, content, location, images, rid, is_pub_club = "0";
        long pub_date;
    }

    static class Like {
        String id, target_id, user_id;
        long pub_date;
    }

    /** A comment on a moment (status "0"), a reply to a comment (status "2", target_id = that comment) or on a route book. */
    static class Comment {
        String id, target_id, user_id, username, content, rep_user_id, status;
        Long pub_date;
    }

    private final ApiServer s;
    /** Oldest first; answers list them newest first. */
    private final List<Moment> moments = new ArrayList<>();
    private final List<Like> likes = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<JsonObject> articles = new ArrayList<>();

    Moments(ApiServer s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("id", s.id());
            a.addProperty("url", "http://203.0.113.10:6533/article/view?id=" + a.get("id").getAsString());
            articles.add(a);
        }
        articles.sort((a, b) -> Long.compare(b.get("pubdate").getAsLong(), a.get("pubdate").getAsLong()));
        s.on("dynamic/publish", r -> {
            Moment m = new Moment();
            m.id = s.id();
            m.uid = s.users.need(r.get("uid")).uid;
            m.content = r.get("content", "");
            m.location = r.get("location", "");
            m.rid = r.get("rid", "");
            List<String> names = values(r, "imageNames"), paths = new ArrayList<>();
            List<String> images = values(r, "images");
            for (int i = 0; i < images.size(); i++) {
                paths.add(s.saveUpload(Base64.getMimeDecoder().decode(images.get(i)), i < names.size() ? names.get(i) : null));
            }
            m.images = String.join(",", paths);
            m.pub_date = now();
            moments.add(m);
            return done("发布成功");
        });
        s.on("dynamic/delete", r -> {
            Moment m = moment(r.get("dynamic_id"));
            if (!m.uid.equals(r.get("uid"))) throw new ApiError(403, "只能删除自己的动态");
            moments.remove(m);
            likes.removeIf(l -> l.target_id.equals(m.id));
            comments.removeIf(c -> c.target_id.equals(m.id) && !"2".equals(c.status));
            return done("删除成功");
        });
        s.on("dynamic/like", r -> {
            Moment m = moment(r.get("dynamic_id"));
            String uid = s.users.need(r.get("uid")).uid;
            if (like(m.id, uid) == null) {
                Like l = new Like();
                l.id = s.id();
                l.target_id = m.id;
                l.user_id = uid;
                l.pub_date = now();
                likes.add(l);
            }
            return done("已赞");
        });
        s.on("dynamic/unlike", r -> {
            likes.remove(like(moment(r.get("dynamic_id")).id, r.get("uid")));
            return done("已取消");
        });
        // status "2": a reply, and dynamic_id is then the parent comment's id.
        s.on("dynamic/comment", r -> {
            Comment c = new Comment();
            c.status = r.get("status", "0");
            c.target_id = "2".equals(c.status) ? comment(r.get("dynamic_id")).id : moment(r.get("dynamic_id")).id;
            c.user_id = s.users.need(r.get("user_id")).uid;
            comments.add(fill(c, r));
            return done("评论成功");
        });
        s.on("dynamic/listReplyComment", r -> ok(rows(comments, r.get("target_id"), "2")));
        s.on("dynamic/deleteComment", r -> {
            Comment c = comment(r.get("cid"));
            if (!c.user_id.equals(r.get("uid"))) throw new ApiError(403, "只能删除自己的评论");
            comments.remove(c);
            return done("删除成功");
        });
        // A user's own moments, for the share history screen.
        s.on("dynamic/listByUser", r -> {
            List<Object> rows = new ArrayList<>();
            for (Moment m : newest()) if (m.uid.equals(r.get("uid"))) rows.add(row(m, r.get("uid")));
            return ok(page(rows, r, 10));
        });
        s.on("ridingCircle/index", r -> {
            List<Object> recommended = new ArrayList<>(), ads = new ArrayList<>();
            for (JsonObject a : articles) if ("1".equals(a.get("isrec").getAsString()) && recommended.size() < 5) recommended.add(a);
            for (JsonElement ad : s.data.getAsJsonArray("ads")) if ("1".equals(ad.getAsJsonObject().get("enabled").getAsString())) ads.add(ad);
            List<Clubs.Activity> acts = s.clubs.newest();
            return ok(map("moment", rows(page(newest(), r, 10), null), "activity", acts.subList(0, Math.min(5, acts.size())),
                    "article", recommended, "ad", ads));
        });
        s.on("ridingCircle/getMoreMoment", r -> ok(rows(page(newest(), r, 10), null)));
        s.on("ridingCircle/moment", r -> {
            Moment m = moment(r.get("id"));
            Map<String, Object> row = row(m, r.get("uid"));
            return ok(map("moment", row, "user", s.users.pubOf(m.uid), "like", row.get("likes"), "comment", row.get("comment")));
        });
        s.on("ridingCircle/comment", r -> ok(rows(comments, moment(r.get("id")).id, "0")));
        s.on("ridingCircle/article", r -> ok(page(articles, r, 10)));
        s.on("article/view", r -> {
            for (JsonObject a : articles) {
                if (!a.get("id").getAsString().equals(r.get("id"))) continue;
                a.addProperty("pageviews", String.valueOf(a.get("pageviews").getAsInt() + 1));
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString()
                        + "</title></head><body><h2>" + a.get("title").getAsString() + "</h2><p>" + a.get("author").getAsString()
                        + "</p>" + a.get("content").getAsString() + "</body></html>";
                return new ApiServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
            throw new ApiError(400, "文章不存在");
        });
        // Moments of the club's current members, and those of them with images as the album.
        s.on("club/getList", r -> {
            List<Object> rows = new ArrayList<>();
            for (Moment m : newest()) if (inClub(m, r.get("cid"))) rows.add(row(m, r.get("uid")));
            return ok(page(rows, r, 10));
        });
        s.on("club/getAlbum", r -> {
            List<Object> rows = new ArrayList<>();
            for (Moment m : newest()) {
                if (inClub(m, r.get("cid")) && !m.images.isEmpty()) rows.add(map("id", m.id, "uid", m.uid, "images", m.images, "pub_date", String.valueOf(m.pub_date)));
            }
            return ok(page(rows, r, 20));
        });
    }

    /** Sets the comment's id, author name, content, replied user and date from r. */
    Comment fill(Comment c, ApiServer.Req r) {
        c.id = s.id();
        c.username = r.get("username", s.users.need(c.user_id).nickname);
        c.content = r.need("content");
        c.rep_user_id = r.get("rep_user_id", "0");
        c.pub_date = now();
        return c;
    }

    /** The comments of list on target with status ("0" also matches a missing one), each with its author. */
    List<Object> rows(List<Comment> list, String target, String status) {
        List<Object> rows = new ArrayList<>();
        for (Comment c : list) {
            if (!c.target_id.equals(target) || !status.equals(c.status == null ? "0" : c.status)) continue;
            User rep = s.users.find(c.rep_user_id);
            rows.add(map("id", c.id, "target_id", c.target_id, "content", c.content, "user_id", c.user_id,
                    "pub_date", c.pub_date, "status", c.status, "user", s.users.pubOf(c.user_id), "username", c.username,
                    "rep_user_id", c.rep_user_id, "repusername", rep == null ? null : rep.nickname));
        }
        return rows;
    }

    /** One moment in every shape the app reads (Dynamic, MomentListData, DynamicRel rows). */
    private Map<String, Object> row(Moment m, String viewer) {
        User author = s.users.need(m.uid);
        List<Object> likeRows = new ArrayList<>();
        for (Like l : likes) {
            if (!l.target_id.equals(m.id)) continue;
            User u = s.users.need(l.user_id);
            likeRows.add(map("id", l.id, "target_id", l.target_id, "user_id", u.uid, "uid", u.uid, "pub_date", l.pub_date,
                    "username", u.username, "nickname", u.nickname, "head_icon", u.head_icon, "user", Users.pub(u)));
        }
        List<Object> commentRows = rows(comments, m.id, "0");
        return map("id", m.id, "uid", m.uid, "content", m.content, "location", m.location, "images", m.images, "rid", m.rid,
                "is_pub_club", m.is_pub_club, "pub_date", m.pub_date, "nickname", author.nickname, "head_icon", author.head_icon,
                "isFans", s.users.follows(viewer, m.uid), "likeCount", String.valueOf(likeRows.size()),
                "commentCount", String.valueOf(commentRows.size()), "likes", likeRows, "comment", commentRows, "comments", commentRows);
    }

    private List<Object> rows(List<Moment> list, String viewer) {
        List<Object> rows = new ArrayList<>();
        for (Moment m : list) rows.add(row(m, viewer));
        return rows;
    }

    private List<Moment> newest() {
        List<Moment> rows = new ArrayList<>(moments);
        java.util.Collections.reverse(rows);
        return rows;
    }

    private boolean inClub(Moment m, String cid) {
        User u = s.users.find(m.uid);
        return u != null && !"0".equals(u.cid) && u.cid.equals(cid);
    }

    /** The values of key, key[] and key[n] params, in the order they came. */
    private static List<String> values(ApiServer.Req r, String key) {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            if (e.getKey().matches(key + "(\\[\\d*])?")) values.addAll(e.getValue());
        }
        return values;
    }

    private Moment moment(String id) {
        for (Moment m : moments) if (m.id.equals(id)) return m;
        throw new ApiError(400, "动态不存在");
    }

    private Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        throw new ApiError(400, "评论不存在");
    }

    private Like like(String target, String uid) {
        for (Like l : likes) if (l.target_id.equals(target) && l.user_id.equals(uid)) return l;
        return null;
    }
}
