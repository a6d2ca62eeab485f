/*
 * Robolectric tests that drive the route-book screens end to end against a live backend:
 * recommended routes, personal and club lists, creating a route on the map or by search, detail
 * pages, comments, paging and failed loads. Each test creates its own user and data through api
 * and createPlan, builds activities, then waits for async results with waitFor before it asserts
 * on views, toasts and PrefsUtils. The keys used_route_plan_id and used_route_plan hold the single
 * route in use and are checked across screens. geocoderKnows and addPoint steer the shadowed
 * geocoder and map so that each confirmed point lands at a known LatLng.
 */
package com.valmetec.yourbike.module.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.club.ClubRoutePlanActivity;
import com.valmetec.yourbike.module.discover.routeplan.RecommendRouteDetailActivity;
import com.valmetec.yourbike.module.discover.routeplan.RoutePlanActivity;
import com.valmetec.yourbike.module.discover.routeplan.RoutePlanCommentsActivity;
import com.valmetec.yourbike.ui.fragment.RoutePlanFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RouteBookTest extends AppTestCase {

    /**
     * Three fixed points in order: start, via and end. Both createPlan and the map-based tests use
     * them, so distances computed here match what the screens show.
     */
    private static final LatLng BAY = new LatLng(22.5133, 113.9467);
    private static final LatLng PARK = new LatLng(22.5120, 113.9530);
    private static final LatLng MANGROVE = new LatLng(22.5250, 114.0120);
    private static final String POINTS = "[" + point("深圳湾公园", BAY) + "," + point("人才公园", PARK) + "," + point("红树林", MANGROVE) + "]";

    @Test
    public void recommendedRouteBook() throws Exception {
        newUser("路书甲");
        // Opens the recommended list, which loads asynchronously; the row lookup is polled until
        // the seeded route appears.
        Activity list = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        waitFor(() -> row(list, R.id.rv_recommend_route, "梧桐山盘山公路") != null);
        click(row(list, R.id.rv_recommend_route, "梧桐山盘山公路"));
        // Robolectric records the intent instead of starting the activity, so the detail screen is
        // built by hand from that intent.
        Intent open = shadowOf(list).getNextStartedActivity();
        String id = open.getStringExtra("id");
        Activity detail = Robolectric.buildActivity(RecommendRouteDetailActivity.class, open).setup().get();
        // Seeded recommended-route values: 24.00km distance and ratings of 4 and 3.5.
        waitFor(() -> "24.00km".equals(text(detail, R.id.tv_distance)));
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.rb_one)).getRating(), 0.01);
        assertEquals(3.5f, ((RatingBar) detail.findViewById(R.id.rb_third)).getRating(), 0.01);

        // newMobile adds a per-run unique suffix, so the comment text identifies this run's
        // comment both on screen and in the API reply.
        String content = "坡很陡 " + newMobile();
        ((EditText) detail.findViewById(R.id.et_input)).setText(content);
        // Sending asks for confirmation first, and the comment is posted only after the positive
        // button is pressed.
        click(detail, R.id.tv_send);
        ((android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row(detail, R.id.rv_comment, content) != null);
        // Index 0 must be the comment just posted, which relies on getOneRec listing the newest
        // comment first.
        JsonArray comments = api("routePlan/getOneRec", "id", id).getAsJsonObject("data").getAsJsonArray("comment");
        assertEquals(content, comments.get(0).getAsJsonObject().get("content").getAsString());

        click(detail, R.id.ll_use_route);
        assertEquals(id, PrefsUtils.getString("used_route_plan_id", ""));
        assertEquals("仙湖植物园", new JsonParser().parse(PrefsUtils.getString("used_route_plan", ""))
                .getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("已使用", text(detail, R.id.tv_use));

        // The full comment list is a separate activity fed by the recorded intent.
        click(detail, R.id.tv_show_all);
        Activity all = Robolectric.buildActivity(RoutePlanCommentsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> row(all, R.id.rv_comments, content) != null);
    }

    @Test
    public void myRouteBooks() throws Exception {
        User me = newUser("路书丙");
        // Stores 30000 metres, which km and the list show as 30.00km.
        String id = createPlan(me.getUid(), "湾区-红树林", 30000);
        Activity list = Robolectric.buildActivity(MyRoutePlanActivity.class).setup().get();
        waitFor(() -> row(list, R.id.rv_my_route, "湾区-红树林") != null);
        assertNotNull(find(row(list, R.id.rv_my_route, "湾区-红树林"), "30.00km"));

        click(row(list, R.id.rv_my_route, "湾区-红树林").findViewById(R.id.tv_use_route_plan));
        assertEquals(id, PrefsUtils.getString("used_route_plan_id", ""));
        // The stored points are the exact POINTS string that createPlan sent.
        assertEquals(POINTS, PrefsUtils.getString("used_route_plan", ""));
        waitFor(() -> find(row(list, R.id.rv_my_route, "湾区-红树林"), "已使用") != null);

        click(row(list, R.id.rv_my_route, "湾区-红树林"));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MyRouteDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));
        // The right title button starts route creation.
        click(list, R.id.tv_right_btn);
        assertEquals(CreateRoutePlanActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createRouteBookOnTheMap() throws Exception {
        User me = newUser("路书乙");
        Activity create = Robolectric.buildActivity(CreateRoutePlanActivity.class).setup().get();
        MapView map = (MapView) create.findViewById(R.id.mapview);
        addPoint(create, BAY, "深圳湾公园");
        addPoint(create, PARK, "人才公园");
        addPoint(create, MANGROVE, "红树林");
        // The expected total is the sum of the two legs, start to via and via to end, rounded to
        // whole metres. km then formats it like the screen does.
        int metres = (int) Math.round(DistanceUtil.getDistance(BAY, PARK) + DistanceUtil.getDistance(PARK, MANGROVE));
        waitFor(() -> km(metres).equals(text(create, R.id.tv_total_km)));
        // At least one overlay (the drawn route) must be on the map once points exist.
        assertFalse(map.getMap().getOverlays().isEmpty());
        assertNotNull(row(create, R.id.rv_route_create, "人才公园"));

        // Saving must show the success toast and then finish the activity.
        click(create, R.id.tv_save_route);
        waitFor(() -> "创建路书成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(create.isFinishing());
        JsonObject plan = api("routePlan/listAll", "uid", me.getUid()).getAsJsonArray("data").get(0).getAsJsonObject();
        // The saved name joins the first and last point names with a hyphen; the via point is left
        // out.
        assertEquals("深圳湾公园-红树林", plan.get("name").getAsString());
        assertEquals(metres, plan.get("distance").getAsInt());
        // The thumbnail is uploaded on save, and its path comes back under upload/.
        assertTrue(plan.get("thumb").getAsString().startsWith("upload/"));
        // points is stored as a JSON string, so it is parsed again before its entries are checked.
        JsonArray points = new JsonParser().parse(plan.get("points").getAsString()).getAsJsonArray();
        assertEquals(3, points.size());
        assertEquals(PARK.latitude, points.get(1).getAsJsonObject().getAsJsonObject("location").get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void searchRoutePointByKeyword() throws Exception {
        User me = newUser("路书丁");
        Activity create = Robolectric.buildActivity(CreateRoutePlanActivity.class).setup().get();
        // Search is opened after a start point already exists, so the found place becomes the
        // second point.
        addPoint(create, BAY, "深圳湾公园");
        click(create, R.id.ll_search);
        Intent open = shadowOf(create).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(SearchRoutePointActivity.class, open).setup().get();
        // The answer is set before typing, so the search results come from this geocoder reply.
        geocoderKnows("人才公园", PARK);
        ((EditText) search.findViewById(R.id.et_search)).setText("人才公园");
        waitFor(() -> row(search, R.id.rv_search, "人才公园") != null);
        click(row(search, R.id.rv_search, "人才公园"));
        assertTrue(search.isFinishing());
        // Robolectric does not send results back on its own, so the search activity's result is
        // handed to the create screen by hand.
        shadowOf(create).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // With two points, the total is the single leg from start to via.
        waitFor(() -> km((int) Math.round(DistanceUtil.getDistance(BAY, PARK))).equals(text(create, R.id.tv_total_km)));
        assertNotNull(row(create, R.id.rv_route_create, "人才公园"));

        click(create, R.id.tv_save_route);
        waitFor(() -> "创建路书成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject plan = api("routePlan/listAll", "uid", me.getUid()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("深圳湾公园-人才公园", plan.get("name").getAsString());
        JsonArray points = new JsonParser().parse(plan.get("points").getAsString()).getAsJsonArray();
        // The saved route holds only the two points, and the second carries the searched place's
        // coordinates.
        assertEquals(2, points.size());
        assertEquals(PARK.longitude, points.get(1).getAsJsonObject().getAsJsonObject("location").get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void routeBookDetail() throws Exception {
        User me = newUser("路书戊");
        String id = createPlan(me.getUid(), "湾区-红树林", 30000);
        Activity detail = Robolectric.buildActivity(MyRouteDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        MapView map = (MapView) detail.findViewById(R.id.mapview);
        // The detail screen formats distance without the km suffix and with one decimal, so 30000
        // metres shows as 30.0.
        waitFor(() -> "30.0".equals(text(detail, R.id.tv_distance)));
        assertEquals("湾区-红树林", text(detail, R.id.tv_route_title));
        assertEquals("2:00", text(detail, R.id.tv_hour_count));
        assertEquals("1575", text(detail, R.id.tv_kalc));
        // Expected top altitude is 10 plus the route length in metres divided by 100, rounded. For
        // example, a 7000 m route would show 80.
        long highest = Math.round(10 + (DistanceUtil.getDistance(BAY, PARK) + DistanceUtil.getDistance(PARK, MANGROVE)) / 100);
        waitFor(() -> String.valueOf(highest).equals(text(detail, R.id.tv_altitude)));
        waitFor(() -> !map.getMap().getOverlays().isEmpty());
        assertNotNull(row(detail, R.id.rv_poi, "人才公园"));

        // On this screen the use button toggles: once the route is in use its label reads 取消使用.
        click(detail, R.id.tv_use_route_plan);
        assertEquals(id, PrefsUtils.getString("used_route_plan_id", ""));
        assertEquals("取消使用", text(detail, R.id.tv_use_route_plan));

        // Deleting the route that is in use must also clear used_route_plan_id to empty.
        click(detail, R.id.tv_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals(0, api("routePlan/listAll", "uid", me.getUid()).getAsJsonArray("data").size());
        assertEquals("", PrefsUtils.getString("used_route_plan_id", ""));
    }

    @Test
    public void clubRouteBooks() throws Exception {
        String mobile = newMobile();
        String owner = register("会长", mobile);
        // club/create returns the new club's id in msg rather than in data.
        String cid = api("club/create", "uid", owner, "name", "湾区骑行团" + mobile).get("msg").getAsString();
        String member = register("会员", newMobile());
        api("club/apply", "uid", member, "cid", cid);
        // The member joins by applying; the owner then accepts the first application log for the
        // club.
        api("club/accept", "cid", cid, "id", api("club/getApplyLogs", "cid", cid).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
        String outsider = register("路人", newMobile());
        createPlan(owner, "会长的路线", 12000);
        String memberPlan = createPlan(member, "会员的路线", 8000);
        // The outsider's route must not appear in the club list, since the outsider never joins.
        createPlan(outsider, "路人的路线", 5000);
        // Logging in as the owner makes the club list load for that account.
        logIn(mobile, "secret1");

        Activity list = Robolectric.buildActivity(ClubRoutePlanActivity.class).setup().get();
        waitFor(() -> row(list, R.id.rv_route_plan, "会员的路线") != null);
        assertNotNull(row(list, R.id.rv_route_plan, "会长的路线"));
        assertNull(row(list, R.id.rv_route_plan, "路人的路线"));

        // A club member's route can be used and opened like one of the user's own. Opening it
        // starts MyRouteDetailActivity with the route id.
        click(row(list, R.id.rv_route_plan, "会员的路线").findViewById(R.id.tv_use_route_plan));
        assertEquals(memberPlan, PrefsUtils.getString("used_route_plan_id", ""));
        waitFor(() -> find(row(list, R.id.rv_route_plan, "会员的路线"), "已使用") != null);
        click(row(list, R.id.rv_route_plan, "会员的路线"));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MyRouteDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(memberPlan, open.getStringExtra("id"));
    }

    @Test
    public void routePlanFragmentSwapsPagers() throws Exception {
        User me = newUser("路书己");
        createPlan(me.getUid(), "我的第一条路线", 9000);
        // A bare FragmentActivity hosts RoutePlanFragment so the fragment's pager swapping can be
        // tested without its normal activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RoutePlanFragment()).commitNow();
        // fl_content is the fragment's container, where the current list lives; row searches only
        // under it.
        View content = host.findViewById(R.id.fl_content);
        waitFor(() -> row(content, R.id.rv_recommend_route, "深圳湾滨海骑行道") != null);
        host.findViewById(R.id.rb_my_route).performClick();
        // Switching to my routes removes the recommended list from the view tree, so its lookup
        // returns null instead of a hidden view.
        assertNull(content.findViewById(R.id.rv_recommend_route));
        waitFor(() -> row(content, R.id.rv_my_route, "我的第一条路线") != null);
        host.findViewById(R.id.rb_recommend_route).performClick();
        // Switching back shows the recommended list's rows again, and no waitFor is used before
        // this check.
        assertNotNull(row(content, R.id.rv_recommend_route, "梧桐山盘山公路"));
    }

    @Test
    public void oneRouteInUseAtATime() throws Exception {
        User me = newUser("路书庚");
        String first = createPlan(me.getUid(), "第一条", 3000);
        String second = createPlan(me.getUid(), "第二条", 4000);
        Activity list = Robolectric.buildActivity(MyRoutePlanActivity.class).setup().get();
        waitFor(() -> row(list, R.id.rv_my_route, "第一条") != null && row(list, R.id.rv_my_route, "第二条") != null);
        // Using the second route replaces the first, because only one id is ever stored.
        click(row(list, R.id.rv_my_route, "第一条").findViewById(R.id.tv_use_route_plan));
        click(row(list, R.id.rv_my_route, "第二条").findViewById(R.id.tv_use_route_plan));
        assertEquals(second, PrefsUtils.getString("used_route_plan_id", ""));
        assertNotNull(find(row(list, R.id.rv_my_route, "第一条"), "使用"));
        assertNotNull(find(row(list, R.id.rv_my_route, "第二条"), "已使用"));

        // Both detail screens read the same pref, so only the route in use shows the cancel label.
        Activity detail = Robolectric.buildActivity(MyRouteDetailActivity.class, new Intent().putExtra("id", second)).setup().get();
        assertEquals("取消使用", text(detail, R.id.tv_use_route_plan));
        Activity other = Robolectric.buildActivity(MyRouteDetailActivity.class, new Intent().putExtra("id", first)).setup().get();
        assertEquals("使用路书", text(other, R.id.tv_use_route_plan));

        // Tapping the in-use route's button again clears both keys to empty strings.
        click(row(list, R.id.rv_my_route, "第二条").findViewById(R.id.tv_use_route_plan));
        assertEquals("", PrefsUtils.getString("used_route_plan_id", ""));
        assertEquals("", PrefsUtils.getString("used_route_plan", ""));
        assertNotNull(find(row(list, R.id.rv_my_route, "第二条"), "使用"));
    }

    @Test
    public void routePointsEditAndLimit() throws Exception {
        newUser("路书辛");
        Activity create = Robolectric.buildActivity(CreateRoutePlanActivity.class).setup().get();
        // With no points yet, tapping edit leaves the label at 编辑; only after points exist does it
        // switch to 完成.
        click(create, R.id.tv_edit_route);
        assertEquals("编辑", text(create, R.id.tv_edit_route));
        addPoint(create, BAY, "深圳湾公园");
        addPoint(create, PARK, "人才公园");
        addPoint(create, MANGROVE, "红树林");

        // edit mode shows a delete button per point; deleting the via point redraws the route without it
        click(create, R.id.tv_edit_route);
        assertEquals("完成", text(create, R.id.tv_edit_route));
        // Removes the via point; the total drops to the direct start-to-end leg.
        click(row(create, R.id.rv_route_create, "人才公园").findViewById(R.id.iv_delete_route_point));
        waitFor(() -> km((int) Math.round(DistanceUtil.getDistance(BAY, MANGROVE))).equals(text(create, R.id.tv_total_km)));
        assertNull(row(create, R.id.rv_route_create, "人才公园"));
        // Leaving edit mode hides the per-row delete buttons again, which makes them GONE.
        click(create, R.id.tv_edit_route);
        assertEquals(View.GONE, row(create, R.id.rv_route_create, "红树林").findViewById(R.id.iv_delete_route_point).getVisibility());

        // start, end and up to 8 via points: the 11th point is refused
        for (int i = 2; i < 10; i++) click(create, R.id.tv_confirm);
        // After the deletion 2 points remain. The loop runs i = 2..9, eight confirms, each adding
        // the current map centre, which gives 10 points.
        assertEquals(10, ((RecyclerView) create.findViewById(R.id.rv_route_create)).getAdapter().getItemCount());
        click(create, R.id.tv_confirm);
        assertEquals("最多只能添加8个途径点", ShadowToast.getTextOfLatestToast());
        // The refused point leaves the count at 10.
        assertEquals(10, ((RecyclerView) create.findViewById(R.id.rv_route_create)).getAdapter().getItemCount());
    }

    @Test
    public void noPointOrSaveBeforeAPlaceIsFound() throws Exception {
        User me = newUser("路书丑");
        Activity create = Robolectric.buildActivity(CreateRoutePlanActivity.class).setup().get();
        // No place has been found yet, so confirm adds nothing and the list stays empty.
        click(create, R.id.tv_confirm);
        assertEquals(0, ((RecyclerView) create.findViewById(R.id.rv_route_create)).getAdapter().getItemCount());
        click(create, R.id.tv_save_route);
        // Lets any pending requests complete, so the check that save did nothing is not racing a
        // save still in flight.
        finishRequests();
        assertFalse(create.isFinishing());
        assertEquals(0, api("routePlan/listAll", "uid", me.getUid()).getAsJsonArray("data").size());
    }

    @Test
    public void deleteAsksFirstAndCommentNeedsText() throws Exception {
        User me = newUser("路书壬");
        String id = createPlan(me.getUid(), "留着的路线", 6000);
        Activity detail = Robolectric.buildActivity(MyRouteDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> "留着的路线".equals(text(detail, R.id.tv_route_title)));
        click(detail, R.id.tv_delete);
        // Cancelling the delete dialog must keep the screen open and the route on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Flushes the main looper so any work queued by the dialog button has run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isFinishing());
        assertEquals(1, api("routePlan/listAll", "uid", me.getUid()).getAsJsonArray("data").size());

        // Uses the first seeded recommended route and records its comment count, so the cancelled
        // send can be shown to add nothing.
        String rec = api("routePlan/listRec").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        int before = api("routePlan/getOneRec", "id", rec).getAsJsonObject("data").getAsJsonArray("comment").size();
        Activity route = Robolectric.buildActivity(RecommendRouteDetailActivity.class, new Intent().putExtra("id", rec)).setup().get();
        // An empty input is refused with a toast before any confirmation dialog appears.
        click(route, R.id.tv_send);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) route.findViewById(R.id.et_input)).setText("再想想");
        click(route, R.id.tv_send);
        ((android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling keeps the typed text in the input and posts nothing.
        assertEquals("再想想", text(route, R.id.et_input));
        assertEquals(before, api("routePlan/getOneRec", "id", rec).getAsJsonObject("data").getAsJsonArray("comment").size());
    }

    @Test
    public void nothingToUseUntilTheRouteLoads() throws Exception {
        User me = newUser("路书寅");
        Intent open = new Intent().putExtra("id", createPlan(me.getUid(), "没载入的路线", 5000));
        Activity[] detail = new Activity[1];
        // Building the screen inside offline means its detail load fails. The array lets the
        // lambda hand the activity out.
        offline(() -> detail[0] = Robolectric.buildActivity(MyRouteDetailActivity.class, open).setup().get());
        click(detail[0], R.id.tv_use_route_plan);
        // With no loaded route, the use button does nothing and keeps its 使用路书 label.
        assertEquals("使用路书", text(detail[0], R.id.tv_use_route_plan));

        // An id the server does not know gives a detail screen with no route, so using it must
        // store nothing.
        Activity route = Robolectric.buildActivity(RecommendRouteDetailActivity.class, new Intent().putExtra("id", "撤下的路书")).setup().get();
        finishRequests();
        click(route, R.id.ll_use_route);
        assertEquals("", PrefsUtils.getString("used_route_plan_id", ""));
    }

    @Test
    public void myRouteBooksPageByFive() throws Exception {
        User me = newUser("路书癸");
        // Six plans are created in order; the list pages by five, newest first, so the first page
        // holds 路线6 to 路线2.
        for (int i = 1; i <= 6; i++) createPlan(me.getUid(), "路线" + i, 1000 * i);
        Activity list = Robolectric.buildActivity(MyRoutePlanActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_my_route);
        waitFor(() -> row(list, R.id.rv_my_route, "路线2") != null);
        assertNull(row(list, R.id.rv_my_route, "路线1"));
        // Scrolling to the end loads the next page, which holds only 路线1.
        scrollToEnd(rv);
        waitFor(() -> row(list, R.id.rv_my_route, "路线1") != null);
        // A second scroll at the true end must not fetch rows again; the sleep and idle give any
        // such load time to land before the count is checked.
        scrollToEnd(rv);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, rv.getAdapter().getItemCount()); // header + 6 rows + footer, no row twice
    }

    @Test
    public void listsGetOverAFailedLoad() throws Exception {
        User me = newUser("路书子");
        for (int i = 1; i <= 6; i++) createPlan(me.getUid(), "路线" + i, 1000 * i);
        Activity recommended = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        waitFor(() -> row(recommended, R.id.rv_recommend_route, "梧桐山盘山公路") != null);
        // After failRefreshAndLoadMore, the same lists are checked again to show they still load
        // pages, both as activities and inside the fragment.
        failRefreshAndLoadMore((XRecyclerView) recommended.findViewById(R.id.rv_recommend_route));
        Activity mine = Robolectric.buildActivity(MyRoutePlanActivity.class).setup().get();
        waitFor(() -> row(mine, R.id.rv_my_route, "路线2") != null);
        failRefreshAndLoadMore((XRecyclerView) mine.findViewById(R.id.rv_my_route));
        // Reaching 路线1 shows load-more still works after the failed attempt.
        scrollToEnd((RecyclerView) mine.findViewById(R.id.rv_my_route));
        waitFor(() -> row(mine, R.id.rv_my_route, "路线1") != null);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RoutePlanFragment()).commitNow();
        View content = host.findViewById(R.id.fl_content);
        waitFor(() -> row(content, R.id.rv_recommend_route, "梧桐山盘山公路") != null);
        failRefreshAndLoadMore((XRecyclerView) content.findViewById(R.id.rv_recommend_route));
        host.findViewById(R.id.rb_my_route).performClick();
        waitFor(() -> row(content, R.id.rv_my_route, "路线2") != null);
        failRefreshAndLoadMore((XRecyclerView) content.findViewById(R.id.rv_my_route));
        scrollToEnd((RecyclerView) content.findViewById(R.id.rv_my_route));
        waitFor(() -> row(content, R.id.rv_my_route, "路线1") != null);
    }

    /**
     * Creates a route with the shared POINTS and returns its id. It reads index 0 of listAll,
     * which holds only if the newest route is listed first.
     */
    private static String createPlan(String uid, String name, int distance) throws Exception {
        api("routePlan/create", "uid", uid, "name", name, "distance", String.valueOf(distance), "points", POINTS);
        return api("routePlan/listAll", "uid", uid).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /**
     * Builds one point object in the name, address, location form that the app stores and the
     * tests parse.
     */
    private static String point(String name, LatLng at) {
        return "{\"name\":\"" + name + "\",\"address\":\"深圳市" + name + "\",\"location\":{\"latitude\":" + at.latitude + ",\"longitude\":" + at.longitude + "}}";
    }

    private static String km(int metres) {
        // Locale.CHINA fixes '.' as the decimal separator. For example, 30000 gives 30.00km and
        // 1234 gives 1.23km.
        return String.format(Locale.CHINA, "%.2fkm", metres / 1000.0);
    }

    /** The geocoder answers every look-up with one place called name, lying at at. */
    private static void geocoderKnows(String name, LatLng at) {
        // Only one address is set up, so every reverse or forward look-up returns this single
        // place until the next call replaces it.
        Address place = new Address(Locale.CHINA);
        place.setFeatureName(name);
        place.setLatitude(at.latitude);
        place.setLongitude(at.longitude);
        place.setAddressLine(0, "深圳市" + name);
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(place));
    }

    /** Pans the map to at, where the geocoder knows a place called name, and confirms it as the next point. */
    private static void addPoint(Activity create, LatLng at, String name) throws Exception {
        // The geocoder answer must be set before panning, because the pan triggers the look-up
        // whose result names the point.
        geocoderKnows(name, at);
        ((MapView) create.findViewById(R.id.mapview)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(at));
        // Waiting for the toast naming the place makes sure confirm adds this place and not the
        // one from the previous pan.
        waitFor(() -> name.equals(ShadowToast.getTextOfLatestToast()));
        click(create, R.id.tv_confirm);
    }


    /**
     * Searches from the window's decor view, so any list anywhere in the activity can be found by
     * id.
     */
    private static View row(Activity a, int listId, String text) {
        return row(a.getWindow().getDecorView(), listId, text);
    }

    /** The row of list listId under root showing text, or null. */
    private static View row(View root, int listId, String text) {
        RecyclerView rv = (RecyclerView) root.findViewById(listId);
        // Returns null when the list is absent from the tree, which lets tests assert that a
        // swapped-out list is gone.
        return rv == null ? null : row(rv, text);
    }
}
