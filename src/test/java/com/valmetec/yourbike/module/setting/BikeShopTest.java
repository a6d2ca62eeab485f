/*
 * Drives the nearby bike shop screens through Robolectric: the list opened from the main drawer,
 * its adapter on its own, and the detail screen. The list test creates a user, opens the list,
 * then feeds a simulated GPS fix so the screen can look up shops near that point. It then checks
 * the first row and the intent that a row click starts. The helpers build the main activity, push
 * the fix through the shadow LocationManager, and force a layout so row views exist before their
 * text is read.
 */
package com.valmetec.yourbike.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.Gson;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.BikeShopListAdapter;
import com.valmetec.yourbike.data.model.CarShopBaiduRes;
import com.valmetec.yourbike.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BikeShopTest extends AppTestCase {

    @Test
    public void nearbyShopsOpenFromDrawerAndRowOpensDetail() throws Exception {
        newUser("车友甲");
        Activity list = openFromDrawer(R.id.ll_car_shop);
        // One fix at 22.5140, 113.9470, counted as the first (n = 1); it is fed only after the
        // list screen is open, so the screen's location handling is already in place to receive
        // it.
        fix(22.5140, 113.9470, 1);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_bike_shop);
        // Four shops are expected near that fix; waiting on the count keeps the row reads below
        // from running before the load finishes.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("湾区骑行驿站", rowText(rv, 0, R.id.tv_title));
        assertEquals("南山区深圳湾公园内", rowText(rv, 0, R.id.tv_loc));
        assertEquals("0.08km", rowText(rv, 0, R.id.tv_distance));

        // A row click is expected to start the detail screen with the shop as a serializable
        // "content" extra and its position as a LatLng "location" extra, both checked below.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BikeShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("湾区骑行驿站", ((CarShopBaiduRes.ContentsBean) detail.getSerializableExtra("content")).getTitle());
        assertEquals(22.5140, ((LatLng) detail.getParcelableExtra("location")).latitude, 1e-9);
    }

    /**
     * A row first shows a real logo and is then rebound to a shop with no logo; the recycled view
     * must drop the old image for the default round avatar rather than keep it.
     */
    @Test
    public void recycledRowOfAShopWithoutLogoShowsTheDefault() throws Exception {
        Gson gson = new Gson();
        BikeShopListAdapter adapter = new BikeShopListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{title: '有标', logo: 'img/logo.png'}", CarShopBaiduRes.ContentsBean.class),
                gson.fromJson("{title: '无标'}", CarShopBaiduRes.ContentsBean.class)));
        // The parent is a bare FrameLayout with view type 0; one holder is created and reused for
        // both binds, which is what stands for recycling here.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView logo = (ImageView) row.itemView.findViewById(R.id.iv_logo);
        adapter.onBindViewHolder(row, 0);
        // Waits until the image load has replaced the drawable, so the second bind starts from a
        // view that really holds the first shop's logo.
        waitFor(() -> logo.getDrawable() instanceof GlideDrawable);
        adapter.onBindViewHolder(row, 1);
        // The condition holds at once; the call only gives the second bind's work one pass of
        // waitFor before the resource check.
        waitFor(() -> true);
        assertEquals(R.drawable.default_club_avatar_round, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shopDetailShowsTheShopsInfo() throws Exception {
        newUser("车友乙");
        // Fetches real nearby shops around 22.5431, 114.0579 through the api helper and hands the
        // first one to the detail screen, as the list would.
        CarShopBaiduRes res = new Gson().fromJson(api("shop/nearby", "lat", "22.5431", "lng", "114.0579"), CarShopBaiduRes.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BikeShopDetailActivity.class)
                .putExtra("content", res.contents.get(0));
        Activity detail = Robolectric.buildActivity(BikeShopDetailActivity.class, intent).setup().get();
        // The name is filled in asynchronously, so this wait must come before every text check.
        waitFor(() -> text(detail, R.id.tv_name).length() > 0);
        assertEquals("友骑单车福田店", text(detail, R.id.tv_name));
        assertEquals("整车销售,维修保养,配件", text(detail, R.id.tv_service));
        assertEquals("营业时间：09:00 - 21:00", text(detail, R.id.tv_hours));
        assertEquals("电话：0755-83330001", text(detail, R.id.tv_phone));
        assertEquals("地址：福田区深南大道6008号", text(detail, R.id.tv_address));
        // For this shop the about list must hold 2 entries and the auth list 4.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_about)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.rv_auth)).getAdapter().getItemCount());
    }

    /**
     * Clicks the given entry on a fresh main screen and opens whatever activity that click
     * started; entry must be a view id in the main layout.
     */
    private static Activity openFromDrawer(int entry) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** Feeds the n-th GPS fix (n counts from 1; fixes 6 s apart, over the 5 s scan span). */
    private static void fix(double lat, double lng, int n) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Each fix is stamped n × 6 s past the current elapsed clock, e.g. n = 1 gives +6 000 000
        // 000 ns; the long literal makes the product long, so large n cannot overflow int.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + n * 6_000_000_000L);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        // Gives the delivered fix a pass of waitFor before the caller goes on.
        waitFor(() -> true);
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        // Measuring and then laying out at 720 × 4000 px makes the RecyclerView bind holders for
        // its visible rows; without this, findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 4000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
