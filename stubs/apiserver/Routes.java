// Stands in for the backend's ride and route service (routeHistory/*, schedule/*, routePlan/*, club/getRouteList).
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.Moments.Comment;
import apiserver.Users.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.done;
import static apiserver.ApiServer.map;
import static apiserver.ApiServer.now;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.page;

class Routes {

    /** A saved ride: distance in metres, times in epoch seconds, hour in seconds, heat in kcal. */
    static class Ride {
        String rid, uid, name, latlngs, thumb;
        int distance, stime, etime, hour, heat;
        Long pub_date;
    }

    static class Plan {
        String id, uid, name, points, thumb, create_date;
        int distance;
    }

    private final ApiServer s;
    private final List<Ride> rides = new ArrayList<>();
    private final List<Plan> plans = new ArrayList<>();
    private final List<JsonObject> recommended = new ArrayList<>();
    /** Comments on recommended routes, newest first. */
    private final List<Comment> comments = new ArrayList<>();

    Routes(ApiServer s) {
        this.s = s;
        for (JsonElement e : s.data.getAsJsonArray("routes")) {
            JsonObject route = e.getAsJsonObject();
            route.addProperty("id", s.id());
            route.addProperty("points", route.get("points").toString());
            recommended.add(route);
        }
        // distance with a decimal point is km (SportActivity), else metres; an stime below 1e9 is the ride's length in seconds.
        s.on("routeHistory/save", r -> {
            User u = s.users.need(r.get("uid"));
            Ride ride = new Ride();
            ride.rid = s.id();
            ride.uid = u.uid;
            ride.name = r.get("name", "");
            ride.latlngs = r.get("latlngs", "");
            String distance = r.get("distance", "0");
            ride.distance = distance.contains(".") ? (int) Math.round(Double.parseDouble(distance) * 1000) : Integer.parseInt(distance);
            ride.etime = r.num("etime", (int) now());
            ride.stime = r.num("stime", ride.etime);
            if (ride.stime < 1000000000) ride.stime = ride.etime - ride.stime;
            ride.hour = ride.etime - ride.stime;
            int weight = r.num("weight", u.weight);
            ride.heat = (int) ((weight > 0 ? weight : 50) * ride.distance / 1000.0 * 1.05);
            String thumb = r.file("thumb");
            ride.thumb = thumb == null ? "img/route.png" : thumb;
            ride.pub_date = now();
            rides.add(ride);
            return done("保存成功");
        });
        s.on("routeHistory/listAll", r -> {
            List<Ride> rows = new ArrayList<>();
            for (Ride ride : rides) if (ride.uid.equals(r.get("uid"))) rows.add(ride);
            rows.sort((a, b) -> b.stime - a.stime);
            return ok(page(rows, r, 10));
        });
        s.on("routeHistory/currentResult", r -> {
            String uid = r.get("uid");
            LocalDate today = LocalDate.now();
            return map("retcode", 200, "message", "成功", "data", map("day", totals(uid, today, today.plusDays(1)),
                    "week", totals(uid, today.with(DayOfWeek.MONDAY), today.with(DayOfWeek.MONDAY).plusWeeks(1)),
                    "month", totals(uid, today.withDayOfMonth(1), today.withDayOfMonth(1).plusMonths(1))));
        });
        s.on("schedule/all", r -> ok(totals(r.get("uid"), 0, Long.MAX_VALUE)));
        s.on("schedule/year", r -> {
            LocalDate from = LocalDate.of(r.num("year", 0), 1, 1);
            return ok(totals(r.get("uid"), from, from.plusYears(1)));
        });
        s.on("schedule/month", r -> {
            LocalDate from = LocalDate.of(r.num("year", 0), r.num("month", 0), 1);
            return ok(totals(r.get("uid"), from, from.plusMonths(1)));
        });
        // week: any day of the week, "Y-M-D" padded or not; weeks start on Monday.
        s.on("schedule/week", r -> {
            String[] ymd = r.need("week").split("-");
            LocalDate from = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).with(DayOfWeek.MONDAY);
            return ok(totals(r.get("uid"), from, from.plusWeeks(1)));
        });
        s.on("schedule/day", r -> {
            LocalDate from = LocalDate.of(r.num("year", 0), r.num("month", 0), r.num("day", 0));
            return ok(totals(r.get("uid"), from, from.plusDays(1)));
        });
        s.on("routePlan/create", r -> {
            Plan p = new Plan();
            p.id = s.id();
            p.uid = s.users.need(r.get("uid")).uid;
            p.name = r.get("name", "");
            p.points = r.get("points", "[]");
            p.distance = (int) Math.round(Double.parseDouble(r.get("distance", "0")));
            String thumb = r.file("thumb");
            p.thumb = thumb == null ? "img/route.png" : thumb;
            p.create_date = String.valueOf(now());
            plans.add(p);
            return done("创建成功");
        });
        s.on("routePlan/listAll", r -> {
            List<Plan> rows = new ArrayList<>();
            for (int i = plans.size() - 1; i >= 0; i--) if (plans.get(i).uid.equals(r.get("uid"))) rows.add(plans.get(i));
            return ok(page(rows, r, 5));
        });
        // Route plans of the club's current members.
        s.on("club/getRouteList", r -> {
            List<Plan> rows = new ArrayList<>();
            for (int i = plans.size() - 1; i >= 0; i--) {
                User u = s.users.find(plans.get(i).uid);
                if (u != null && !"0".equals(u.cid) && u.cid.equals(r.get("cid"))) rows.add(plans.get(i));
            }
            return ok(page(rows, r, 5));
        });
        s.on("routePlan/getOne", r -> ok(plan(r.get("id"))));
        s.on("routePlan/delete", r -> {
            plans.remove(plan(r.get("id")));
            return done("删除成功");
        });
        s.on("routePlan/elevationWithPoints", r -> {
            List<Object> rows = new ArrayList<>();
            double travelled = 0, lat0 = 0, lng0 = 0;
            for (JsonElement e : ApiServer.GSON.fromJson(r.need("points"), JsonArray.class)) {
                JsonObject p = e.getAsJsonObject();
                double lat = (p.has("latitude") ? p.get("latitude") : p.get("lat")).getAsDouble();
                double lng = (p.has("longitude") ? p.get("longitude") : p.get("lng")).getAsDouble();
                if (!rows.isEmpty()) travelled += ApiServer.metres(lat0, lng0, lat, lng);
                rows.add(map("elevation", Math.round((10 + travelled / 100) * 10) / 10.0));
                lat0 = lat;
                lng0 = lng;
            }
            return ok(rows);
        });
        s.on("routePlan/listRec", r -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject route : page(recommended, r, 10)) {
                rows.add(map("id", route.get("id"), "name", route.get("name"), "ename", route.get("ename"),
                        "distance", route.get("distance"), "thumb", route.get("thumb"), "location", route.get("location")));
            }
            return ok(rows);
        });
        s.on("routePlan/getOneRec", r -> {
            JsonObject route = ApiServer.GSON.fromJson(recommended(r.get("id")), JsonObject.class);
            route.add("comment", ApiServer.GSON.toJsonTree(s.moments.rows(comments, route.get("id").getAsString(), "0")));
            return ok(route);
        });
        s.on("routePlan/comment", r -> {
            Comment c = new Comment();
            c.target_id = recommended(r.get("tid")).get("id").getAsString();
            c.user_id = s.users.need(r.get("uid")).uid;
            c.status = "0";
            comments.add(0, s.moments.fill(c, r));
            return done("评论成功");
        });
    }

    /** ScheBean sums of uid's rides that started in [from, to) epoch seconds. */
    Map<String, Object> totals(String uid, long from, long to) {
        int times = 0, hours = 0, distance = 0, heat = 0;
        for (Ride ride : rides) {
            if (!ride.uid.equals(uid) || ride.stime < from || ride.stime >= to) continue;
            times++;
            hours += ride.hour;
            distance += ride.distance;
            heat += ride.heat;
        }
        return map("times", String.valueOf(times), "heat", String.valueOf(heat), "hours", hours, "distance", distance);
    }

    private Map<String, Object> totals(String uid, LocalDate from, LocalDate to) {
        ZoneId zone = ZoneId.systemDefault();
        return totals(uid, from.atStartOfDay(zone).toEpochSecond(), to.atStartOfDay(zone).toEpochSecond());
    }

    private Plan plan(String id) {
        for (Plan p : plans) if (p.id.equals(id)) return p;
        throw new ApiError(400, "路线不存在");
    }

    private JsonObject recommended(String id) {
        for (JsonObject route : recommended) if (route.get("id").getAsString().equals(id)) return route;
        throw new ApiError(400, "路书不存在");
    }
}
