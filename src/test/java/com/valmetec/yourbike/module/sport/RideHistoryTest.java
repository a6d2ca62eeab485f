/*
 * Covers ride history: the list on the My tab with paging and a failed load, a ride's detail with
 * its map line, picking a ride for a new post, and the riding result totals. Rides are seeded
 * through the save API with the same three-point route and a weight of 60. Screens are then built
 * from the intent that the My tab row started. The history list has two positions that are not
 * rides, one of them at 0, so row() shifts by one and item counts are written as rides + 2.
 */
package com.valmetec.yourbike.module.sport;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.main.MainActivity;
import com.valmetec.yourbike.module.main.PubDynamicActivity;
import com.valmetec.yourbike.module.main.fragment.MyFragment;
import com.valmetec.yourbike.module.personal.RouteHistoryActivity;
import com.valmetec.yourbike.module.personal.RouteHistoryDetailActivity;
import com.valmetec.yourbike.module.setting.RidingResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.ZoneId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ride history, a ride's detail, picking a ride for a post, and the riding results. */
public class RideHistoryTest extends AppTestCase {

    /**
     * Three points, so a ride's detail map must draw a polyline of 3 points.
     */
    static final String POINTS = "[{\"latitude\":22.5,\"longitude\":114.0},{\"latitude\":22.51,\"longitude\":114.01},{\"latitude\":22.52,\"longitude\":114.02}]";

    /** A ride the user saved earlier (as the ride screens post it), started at stime (epoch s), lasting seconds. */
    static void saved(String uid, String name, int metres, long stime, long seconds) throws Exception {
        // Both times are epoch seconds, with etime = stime + seconds; distance is in metres.
        api("routeHistory/save", "uid", uid, "name", name, "latlngs", POINTS, "distance", String.valueOf(metres),
                "stime", String.valueOf(stime), "etime", String.valueOf(stime + seconds), "weight", "60");
    }

    /** The main screen on the My tab; answers the started screen after clicking the row id there. */
    /** A new rider's history screen, opened from the My tab, over eleven saved rides (one more than a page). */
    static RouteHistoryActivity elevenRides(String rider) throws Exception {
        User me = newUser(rider);
        long now = System.currentTimeMillis() / 1000;
        // Ride i starts i + 1 days ago and lasts 600 s; names run from 第11次 for the newest to 第1次
        // for the oldest, and distances go from 1000 to 1010 m.
        for (int i = 0; i < 11; i++) saved(me.getUid(), "第" + (11 - i) + "次", 1000 + i, now - 86400 * (i + 1), 600);
        return Robolectric.buildActivity(RouteHistoryActivity.class, fromMyTab(R.id.rl_route_history)).setup().get();
    }

    /**
     * Builds the main screen, switches to the My tab, clicks row inside MyFragment, and returns
     * the intent that the click started on the main activity.
     */
    static Intent fromMyTab(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_my);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) click(f.getView(), row);
        }
        return shadowOf(main).getNextStartedActivity();
    }

    static RecyclerView list(Activity screen) throws Exception {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_route_history);
        // A count above 2 means at least one ride has loaded; idling afterwards binds the rows so
        // row() can find their holders.
        waitFor(() -> rv.getAdapter().getItemCount() > 2);
        shadowOf(getMainLooper()).idle();
        return rv;
    }

    static View row(RecyclerView rv, int index) {
        // Adapter position 0 is not a ride, hence index + 1.
        return rv.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void historyListsRidesAndOpensDetail() throws Exception {
        User me = newUser("骑手五");
        long now = System.currentTimeMillis() / 1000;
        saved(me.getUid(), "环湖骑行", 2500, now - 5400, 5400);
        RouteHistoryActivity history = Robolectric.buildActivity(RouteHistoryActivity.class,
                fromMyTab(R.id.rl_route_history)).setup().get();
        RecyclerView rv = list(history);
        assertEquals("环湖骑行", text(row(rv, 0), R.id.tv_name));
        assertEquals("2.50公里", text(row(rv, 0), R.id.tv_distance));
        // 5400 s reads as 1小时30分钟 and 2500 m as 2.50公里.
        assertEquals("1小时30分钟", text(row(rv, 0), R.id.tv_date));
        row(rv, 0).performClick();
        Activity detail = Robolectric.buildActivity(RouteHistoryDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        View d = detail.getWindow().getDecorView();
        assertTrue(text(d, R.id.tv_route_title).endsWith("环湖骑行"));
        assertTrue(text(d, R.id.tv_used_time).endsWith("1:30"));
        assertTrue(text(d, R.id.tv_distance).endsWith("2.50km"));
        // 157Kcal is the figure this ride, saved with weight 60, must show.
        assertTrue(text(d, R.id.tv_heat).endsWith("157Kcal"));
        // The route is the first map overlay, with one point for each entry in POINTS.
        Polyline line = (Polyline) ((MapView) detail.findViewById(R.id.map_view)).getMap().getOverlays().get(0);
        assertEquals(3, line.getPoints().size());
    }

    @Test
    public void historyPagesUntilAnEmptyPage() throws Exception {
        RouteHistoryActivity history = elevenRides("骑手十一");
        RecyclerView rv = list(history);
        // The first page holds 10 rides; scrolling to the end loads the 11th and oldest, 第1次, at
        // row 10; a second scroll gets an empty page, shows the no-more text and adds nothing.
        assertEquals(10 + 2, rv.getAdapter().getItemCount());
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 11 + 2);
        assertEquals("第1次", text(row(rv, 10), R.id.tv_name));
        scrollToEnd(rv);
        waitFor(() -> text(rv, "没有更多了") != null);
        assertEquals(11 + 2, rv.getAdapter().getItemCount());
    }

    @Test
    public void historyGetsOverAFailedLoad() throws Exception {
        RouteHistoryActivity history = elevenRides("骑手十二");
        XRecyclerView rv = (XRecyclerView) list(history);
        // Even after the forced failures, scrolling must still bring in all 11 rides.
        failRefreshAndLoadMore(rv);
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 11 + 2);
    }

    @Test
    public void publishScreenPicksARide() throws Exception {
        User me = newUser("骑手六");
        saved(me.getUid(), "晚骑", 1800, System.currentTimeMillis() / 1000 - 600, 600);
        PubDynamicActivity pub = Robolectric.buildActivity(PubDynamicActivity.class).setup().get();
        click(pub, R.id.rl_add_route_history);
        Intent pick = shadowOf(pub).getNextStartedActivity();
        RouteHistoryActivity history = Robolectric.buildActivity(RouteHistoryActivity.class, pick).setup().get();
        // When history is opened to pick, a row click finishes it with a result instead of opening
        // the detail; that result is then fed back to the post screen.
        row(list(history), 0).performClick();
        assertTrue(history.isFinishing());
        shadowOf(pub).receiveResult(pick, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals(View.VISIBLE, pub.findViewById(R.id.rl_route_history).getVisibility());
        assertEquals("晚骑", text(pub.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void ridingResultsShowTheTotalsSent() throws Exception {
        User me = newUser("骑手七");
        // Starting 60 s after local midnight keeps the ride inside today at any hour; 12000 m
        // shows as 12.0 in the day total.
        saved(me.getUid(), "早", 12000, LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 60, 3600);
        Activity results = Robolectric.buildActivity(RidingResultActivity.class,
                fromMyTab(R.id.rl_riding_result)).setup().get();
        View r = results.getWindow().getDecorView();
        // Waits for the day totals to arrive before the distance is read.
        waitFor(() -> !text(r, R.id.tv_day_times).isEmpty());
        assertEquals("12.0", text(r, R.id.tv_day_distance));
    }
}
