package com.valmetec.yourbike.module.sport;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.event.Track;
import com.valmetec.yourbike.module.main.MainActivity;
import com.valmetec.yourbike.module.main.fragment.SportFragment;
import com.valmetec.yourbike.service.BikingService;
import com.valmetec.yourbike.service.SportService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a ride on the sport tab, the map, the ride screens. */
public class RideTest extends AppTestCase {

    private static long fixNanos;

    /** Feeds one GPS fix, later than the previous one by more than any scan span the app uses. */
    static void fix(double lat, double lng, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setSpeed(speed);
        l.setAltitude(42);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        fixNanos += 5_000_000_000L;
        l.setElapsedRealtimeNanos(fixNanos);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        shadowOf(getMainLooper()).idle();
    }

    /** Fixes i = from..to of a ride going north-east from (22.5, 114), about 144 m apart, one every 300 ms. */
    static void ride(int from, int to) throws Exception {
        for (int i = from; i <= to; i++) {
            fix(22.5 + i * 0.00095, 114 + i * 0.00095, 5f);
            Thread.sleep(300);
        }
    }

    /** Runs the service the app last asked to start, as the system would. */
    static <T extends Service> ServiceController<T> runStartedService(Class<T> cls) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildService(cls, started).create().startCommand(0, 1);
    }

    /** Lets the screens' one-second timers tick and runs what they posted. */
    static void tick() throws Exception {
        Thread.sleep(1100);
        shadowOf(getMainLooper()).idle();
    }

    static MainActivity main;
    static ActivityController<MainActivity> mainScreen;

    /** The main screen on tab 2; answers the sport fragment's view. */
    static View sportTab() {
        main = (mainScreen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        click(main, R.id.rb_sport);
        shadowOf(getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SportFragment) return f.getView();
        }
        throw new AssertionError("no sport tab");
    }

    /** A route book from (22.5, 114) to (22.52, 114.02), kept as the one to ride. */
    private static void saveRouteBook() {
        PoiInfo a = new PoiInfo(), b = new PoiInfo();
        a.location = new LatLng(22.5, 114);
        b.location = new LatLng(22.52, 114.02);
        PrefsUtils.putString("used_route_plan", new Gson().toJson(Arrays.asList(a, b)));
    }

    static JsonObject lastRide(User me) throws Exception {
        return api("routeHistory/listAll", "uid", me.getUid(), "page", "0").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void recordRideOnSportTab() throws Exception {
        User me = newUser("骑手一");
        View v = sportTab();
        click(v, R.id.iv_start);
        runStartedService(SportService.class);
        ride(0, 8);
        waitFor(() -> "1.15".equals(text(v, R.id.tv_distance)));   // the readouts change at the tab's one-second tick
        assertEquals("18.00", text(v, R.id.tv_now_speed));
        assertEquals("42.00", text(v, R.id.tv_altitude));
        assertNotEquals("00:00:00", text(v, R.id.tv_used_time));
        click(v, R.id.iv_stop);
        confirm();
        waitFor(() -> "保存骑迹成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject ride = lastRide(me);
        assertEquals(1150, ride.get("distance").getAsInt());
        assertEquals(9, new Gson().fromJson(ride.get("latlngs").getAsString(), LatLng[].class).length);
        waitFor(() -> v.findViewById(R.id.iv_start).getVisibility() == View.VISIBLE);
        assertEquals(SportService.class.getName(), lastStoppedService());
        // the next ride starts from nothing: stopped before its first fix, it is too short to save
        click(v, R.id.iv_start);
        tick();
        assertEquals("0.00", text(v, R.id.tv_distance));
        click(v, R.id.iv_stop);
        confirm();
        finishRequests();
        assertEquals(1, api("routeHistory/listAll", "uid", me.getUid(), "page", "0").getAsJsonArray("data").size());
    }

    @Test
    public void mapFollowsRideAndRouteBook() throws Exception {
        newUser("骑手二");
        saveRouteBook();
        View v = sportTab();
        click(v, R.id.iv_start);
        runStartedService(SportService.class);
        ride(0, 2);
        click(main, R.id.ib_menu);
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        ride(3, 3);
        waitFor(() -> "0.43".equals(text(map.getWindow().getDecorView(), R.id.tv_distance)));   // at the screen's next tick
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        assertEquals(22.5 + 3 * 0.00095, baiduMap.getLocationData().latitude, 1e-9);
        assertEquals(22.5 + 3 * 0.00095, baiduMap.getMapStatus().target.latitude, 1e-9);
        List<LatLng> book = ((Polyline) baiduMap.getOverlays().get(0)).getPoints();
        assertEquals(Arrays.asList(22.5, 22.52), Arrays.asList(book.get(0).latitude, book.get(1).latitude));
        Polyline track = lastLine(baiduMap);
        assertEquals(0xFFFF0000, track.getColor());
        assertEquals(4, track.getPoints().size());
        assertEquals("0.43", text(map.getWindow().getDecorView(), R.id.tv_distance));
    }

    @Test
    public void rideScreenRecordsAndSavesSnapshot() throws Exception {
        User me = newUser("骑手三");
        SportActivity screen = Robolectric.buildActivity(SportActivity.class).setup().get();
        click(screen, R.id.fl_start);
        runStartedService(SportService.class);
        ride(0, 8);
        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        View one = pages.get(0).getView(), two = pages.get(1).getView();
        waitFor(() -> "1.15".equals(text(two, R.id.tv_total_km)));   // the pages and the map change at the screen's tick
        assertEquals("1.15", text(one, R.id.tv_average_speed));
        assertEquals("18.00", text(one, R.id.tv_now_speed));
        assertEquals("1.15", text(two, R.id.tv_total_km));
        BaiduMap baiduMap = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        assertEquals(9, lastLine(baiduMap).getPoints().size());
        click(screen, R.id.iv_take_photo);
        assertEquals(com.valmetec.yourbike.module.main.PubDynamicActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.iv_complete);
        confirm();
        waitFor(() -> "保存骑迹成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        JsonObject ride = lastRide(me);
        assertEquals(1150, ride.get("distance").getAsInt());
        assertNotEquals("img/route.png", ride.get("thumb").getAsString());
    }

    @Test
    public void traceRideScreenQueriesTrackAndSaves() throws Exception {
        User me = newUser("骑手四");
        saveRouteBook();
        RidingActivity screen = Robolectric.buildActivity(RidingActivity.class).setup().get();
        runStartedService(com.valmetec.yourbike.service.RidingService.class);
        shadowOf(getMainLooper()).idle();
        click(screen, R.id.iv_start);
        ride(0, 8);
        BaiduMap baiduMap = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(1000);
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        waitFor(() -> lastLine(baiduMap).getPoints().size() == 9);
        // the route book drawn at the start stays under the refreshed track
        assertEquals(screen.getResources().getColor(R.color.base), ((Polyline) baiduMap.getOverlays().get(0)).getColor());
        View one = screen.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> "1.15km".equals(text(one, R.id.tv_average_speed)));
        assertNotEquals("00:00:00", text(one, R.id.tv_used_time));
        click(screen, R.id.iv_start);
        click(screen, R.id.iv_complete);
        confirm();
        waitFor(() -> "保存骑迹成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject ride = lastRide(me);
        assertEquals(1149, ride.get("distance").getAsInt());
        assertEquals(9, new Gson().fromJson(ride.get("latlngs").getAsString(), LatLng[].class).length);
        assertTrue(ride.get("hour").getAsInt() >= 10);
        assertNotEquals("img/route.png", ride.get("thumb").getAsString());
    }

    @Test
    public void rideUnder1000mIsDiscarded() throws Exception {
        User me = newUser("骑手九");
        View v = sportTab();
        click(v, R.id.iv_start);
        ServiceController<SportService> service = runStartedService(SportService.class);
        AppBaseApplication.getLocationClient().stop();   // as the ride map does when it closes; the service restarts it
        waitFor(() -> AppBaseApplication.getLocationClient().isStarted());
        ride(0, 5);
        waitFor(() -> "0.72".equals(text(v, R.id.tv_distance)));
        click(v, R.id.iv_stop);
        AlertDialog dialog = confirm();
        assertEquals("此次行程过短，结束将不保存行程，确定要结束此次行程么?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(SportService.class.getName(), lastStoppedService());
        assertEquals("0.00", text(v, R.id.tv_distance));
        assertEquals("00:00:00", text(v, R.id.tv_used_time));
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_start).getVisibility());
        Thread.sleep(500);
        assertEquals(0, api("routeHistory/listAll", "uid", me.getUid(), "page", "0").getAsJsonArray("data").size());
        // the ended service's location listener posts no more
        service.destroy();
        click(v, R.id.iv_start);
        fix(22.5, 114, 5f);
        tick();
        assertEquals("0.00", text(v, R.id.tv_now_speed));
    }

    @Test
    public void pauseStopsAccumulatingAndResumeGoesOn() throws Exception {
        newUser("骑手十");
        View v = sportTab();
        click(v, R.id.iv_start);
        ServiceController<SportService> service = runStartedService(SportService.class);
        ride(0, 3);
        waitFor(() -> "0.43".equals(text(v, R.id.tv_distance)));
        click(v, R.id.iv_pause);
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_start).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.iv_stop).getVisibility());
        String time = text(v, R.id.tv_used_time);
        fix(22.5 + 3.5 * 0.00095, 114 + 3.5 * 0.00095, 5f);
        tick();
        assertEquals("0.43", text(v, R.id.tv_distance));
        assertEquals(time, text(v, R.id.tv_used_time));
        assertEquals("0.00", text(v, R.id.tv_now_speed));
        click(v, R.id.iv_start);
        service.startCommand(0, 2);
        ride(4, 8);
        waitFor(() -> "1.15".equals(text(v, R.id.tv_distance)));
        assertNotEquals(time, text(v, R.id.tv_used_time));
    }

    @Test
    public void leavingWhileTheRideSavesStillEndsIt() throws Exception {
        User me = newUser("骑手十一");
        View v = sportTab();
        click(v, R.id.iv_start);
        runStartedService(SportService.class);
        ride(0, 8);
        waitFor(() -> "1.15".equals(text(v, R.id.tv_distance)));
        click(v, R.id.iv_stop);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (ShadowDialog.getLatestDialog() == ask) shadowOf(getMainLooper()).runOneTask();   // up to the save's start
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {   // the tab goes while the ride saves
            if (f instanceof SportFragment) main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        finishRequests();
        assertEquals(1150, lastRide(me).get("distance").getAsInt());
        assertEquals(SportService.class.getName(), lastStoppedService());
    }

    @Test
    public void closedScreensAndPausedRidesStopTheirTimers() throws Exception {
        newUser("骑手十二");
        Set<Thread> before = timers();
        ActivityController<SportActivity> sport = Robolectric.buildActivity(SportActivity.class).setup();
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
        sportTab();
        Set<Thread> screens = timersSince(before);
        assertEquals(4, screens.size());   // the ride screen and its first page, the map, the sport tab
        sport.pause().stop().destroy();
        map.pause().stop().destroy();
        mainScreen.pause().stop().destroy();
        ended(screens);
        before = timers();
        ActivityController<RidingActivity> riding = Robolectric.buildActivity(RidingActivity.class).setup();
        Set<Thread> pages = timersSince(before);
        click(riding.get(), R.id.iv_start);
        Set<Thread> queries = timersSince(before);
        queries.removeAll(pages);
        assertEquals(Arrays.asList(2, 1), Arrays.asList(pages.size(), queries.size()));
        click(riding.get(), R.id.iv_start);   // pause: the track queries stop
        ended(queries);
        riding.pause().stop().destroy();
        ended(pages);
    }

    private Track posted;

    @Subscribe
    public void onTrack(Track track) {
        posted = track;
    }

    @Test
    public void bikingServiceCountsOnAfterPauseAndStopsWithIt() throws Exception {
        Set<Thread> before = timers();
        ServiceController<BikingService> service = Robolectric.buildService(BikingService.class).create();
        EventBus.getDefault().register(this);
        try {
            ride(0, 1);   // the first fix comes before any Track label
            Track pause = new Track();
            pause.setLabel("pause");
            EventBus.getDefault().post(pause);
            fix(22.5 + 1.5 * 0.00095, 114 + 1.5 * 0.00095, 5f);
            Track resume = new Track();
            resume.setLabel("starting");
            EventBus.getDefault().post(resume);
            ride(2, 2);
            long seconds = posted.getElapsedSeconds();
            Thread.sleep(2100);
            ride(3, 3);
            assertTrue(posted.getElapsedSeconds() > seconds);   // they count on after the pause
        } finally {
            EventBus.getDefault().unregister(this);
        }
        Set<Thread> timers = timersSince(before);
        service.destroy();
        ended(timers);
    }

    /** The live threads of java.util.Timer, which names them "Timer-n". */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) timers.add(t);
        return timers;
    }

    private static Set<Thread> timersSince(Set<Thread> before) {
        Set<Thread> timers = timers();
        timers.removeAll(before);
        return timers;
    }

    private static void ended(Set<Thread> threads) throws Exception {
        waitFor(() -> threads.stream().noneMatch(Thread::isAlive));
    }

    static Polyline lastLine(BaiduMap baiduMap) {
        Polyline line = null;
        for (Overlay o : baiduMap.getOverlays()) if (o instanceof Polyline) line = (Polyline) o;
        return line;
    }

    static String lastStoppedService() {
        Intent stopped, last = null;
        while ((stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) last = stopped;
        return last.getComponent().getClassName();
    }
}
