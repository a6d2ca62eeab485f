// Stands in for the backend's user, follow and feedback service (user/*, userRelation/*, feedback/*).
package apiserver;

import apiserver.ApiServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static apiserver.ApiServer.done;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class Users {

    /** The login answer's User; cid "0" means no club, head_icon a relative path. */
    static class User {
        String uid, cid = "0", username, password, token, nickname, head_icon = "img/avatar.png", sign = "";
        int sex, height, weight;
    }

    private final ApiServer s;
    final List<User> list = new ArrayList<>();
    /** uid -> the uids that user follows, in follow order. */
    private final Map<String, Set<String>> focus = new java.util.HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();

    Users(ApiServer s) {
        this.s = s;
        s.on("user/register", r -> {
            String mobile = r.need("mobile");
            if (byName(mobile) != null) throw new ApiError(403, "该手机号已注册");
            User u = new User();
            u.uid = s.id();
            u.username = mobile;
            u.password = r.need("password");
            u.nickname = r.get("nickname", mobile);
            u.token = UUID.randomUUID().toString();
            list.add(u);
            return ok(u);
        });
        s.on("user/resetPassword", r -> {
            User u = byName(r.need("mobile"));
            if (u == null) throw new ApiError(403, "该手机号未注册");
            u.password = r.need("password");
            return done("密码已重置");
        });
        s.on("user/login", r -> {
            User u = byName(r.need("username"));
            if (u == null || !u.password.equals(r.get("password"))) throw new ApiError(403, "用户名或密码错误");
            u.token = UUID.randomUUID().toString();
            return map("retcode", 200, "msg", "登录成功", "data", u);
        });
        s.on("user/checkToken", r -> {
            for (User u : list) if (u.token.equals(r.get("token"))) return done("有效");
            return map("retcode", -1, "msg", "登录已过期");
        });
        s.on("user/info", r -> {
            String uid = need(r.get("uid")).uid;
            return ok(map("focusCount", String.valueOf(focusOf(uid).size()), "fansCount", String.valueOf(fansOf(uid).size()),
                    "recordCount", s.rides.totals(uid, 0, Long.MAX_VALUE)));
        });
        s.on("user/userInfo", r -> {
            User target = need(r.get("target_id", r.get("uid")));
            return map("retcode", 200, "info", pub(target),
                    "rel", map("focus", String.valueOf(focusOf(target.uid).size()), "fans", String.valueOf(fansOf(target.uid).size()),
                            "isFans", follows(r.get("uid"), target.uid)),
                    "sche", s.rides.totals(target.uid, 0, Long.MAX_VALUE));
        });
        s.on("user/update", r -> {
            User u = need(r.get("uid"));
            u.nickname = r.get("nickname", u.nickname);
            u.sign = r.get("sign", u.sign);
            u.sex = r.num("sex", u.sex);
            u.height = r.num("height", u.height);
            u.weight = r.num("weight", u.weight);
            String avatar = r.base64("avatar", "avatar.jpg");
            if (avatar != null) u.head_icon = avatar;
            return done("修改成功");
        });
        // The QR code's owner (u1) and the scanner (u2) follow each other.
        s.on("user/addFriend", r -> {
            User owner = need(r.get("u1")), me = need(r.get("u2"));
            follow(me.uid, owner.uid);
            follow(owner.uid, me.uid);
            return done("已添加" + owner.nickname + "为好友");
        });
        ApiServer.Handler interest = r -> {
            follow(need(r.get("user_id")).uid, need(r.get("target_id")).uid);
            return done("关注成功");
        };
        s.on("user/interestUser", interest);
        s.on("userRelation/interestUser", interest);
        s.on("userRelation/getFocus", r -> {
            List<Object> rows = new ArrayList<>();
            for (String uid : focusOf(need(r.get("uid")).uid)) rows.add(pub(find(uid)));
            return ok(rows);
        });
        s.on("userRelation/fans", r -> {
            String uid = need(r.get("uid")).uid;
            List<Object> rows = new ArrayList<>();
            for (User fan : fansOf(uid)) {
                Map<String, Object> row = pub(fan);
                row.put("isfans", follows(uid, fan.uid) ? 1 : 0);
                rows.add(row);
            }
            return ok(rows);
        });
        // Users to discover: everyone but uid and the users uid already follows, newest first.
        s.on("user/getUsers", r -> {
            String uid = r.get("uid");
            List<Object> rows = new ArrayList<>();
            for (int i = list.size() - 1; i >= 0; i--) {
                User u = list.get(i);
                if (!u.uid.equals(uid) && !follows(uid, u.uid)) rows.add(pub(u));
            }
            return ok(ApiServer.page(rows, r, 10));
        });
        s.on("user/search", r -> {
            String key = r.get("keyword", "").trim();
            List<Object> rows = new ArrayList<>();
            for (User u : list) {
                if (!key.isEmpty() && (u.nickname.contains(key) || u.username.contains(key))) rows.add(pub(u));
            }
            return ok(rows);
        });
        s.on("feedback/feedback", r -> {
            feedback.add(map("uid", need(r.get("uid")).uid, "content", r.need("content"), "pub_date", ApiServer.now()));
            return done("感谢您的反馈");
        });
    }

    User find(String uid) {
        for (User u : list) if (u.uid.equals(uid)) return u;
        return null;
    }

    User need(String uid) {
        User u = find(uid);
        if (u == null) throw new ApiError(400, "用户不存在");
        return u;
    }

    private User byName(String name) {
        for (User u : list) if (u.username.equals(name)) return u;
        return null;
    }

    /** The fields other users see (no password or token). */
    static Map<String, Object> pub(User u) {
        return map("uid", u.uid, "cid", u.cid, "username", u.username, "nickname", u.nickname, "head_icon", u.head_icon,
                "sign", u.sign, "sex", u.sex, "height", u.height, "weight", u.weight);
    }

    /** Embeds pub(user of uid), or null when no such user. */
    Map<String, Object> pubOf(String uid) {
        User u = find(uid);
        return u == null ? null : pub(u);
    }

    private void follow(String uid, String target) {
        if (uid.equals(target)) throw new ApiError(403, "不能关注自己");
        focus.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(target);
    }

    Set<String> focusOf(String uid) {
        Set<String> set = focus.get(uid);
        return set == null ? new LinkedHashSet<String>() : set;
    }

    boolean follows(String uid, String target) {
        return focusOf(uid).contains(target);
    }

    List<User> fansOf(String uid) {
        List<User> fans = new ArrayList<>();
        for (User u : list) if (follows(u.uid, uid)) fans.add(u);
        return fans;
    }

    /** The users whose cid is cid, in registration order. */
    List<User> members(String cid) {
        List<User> members = new ArrayList<>();
        for (User u : list) if (u.cid.equals(cid)) members.add(u);
        return members;
    }
}
