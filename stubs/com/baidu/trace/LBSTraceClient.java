// Stand-in for Baidu Trace SDK v2's LBSTraceClient (gathers, uploads and answers track queries in-process).
// While a trace runs it gathers GPS fixes from Android's LocationManager every gatherInterval seconds and uploads
// them, packInterval seconds' worth at a time, into an in-process store (the "server") kept per service and entity;
// queryHistoryTrack answers from that store, off the main thread, in the history-track JSON.
// Coordinates are not converted (bd09ll is treated as WGS84).
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {

    private static final Map<String, List<TrackPoint>> STORE = new HashMap<>();

    private final LocationManager locationManager;
    private final LocationListener gatherer = this::gather;
    private final List<TrackPoint> pending = new ArrayList<>();
    private int gatherInterval = 5;
    private int packInterval = 30;
    private Trace running;

    public LBSTraceClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Seconds between gathered fixes and between uploads. */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void startTrace(Trace trace, OnStartTraceListener listener) {
        running = trace;
        synchronized (STORE) {
            if (!STORE.containsKey(key(trace.serviceId, trace.entityName))) {
                STORE.put(key(trace.serviceId, trace.entityName), new ArrayList<TrackPoint>());
            }
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gatherInterval * 1000L, 0, gatherer,
                Looper.getMainLooper());
        listener.onTraceCallback(0, "success");
    }

    public void stopTrace(Trace trace, OnStopTraceListener listener) {
        if (trace == null || trace != running) {
            listener.onStopTraceFailed(1, "轨迹服务未开启");
            return;
        }
        onDestroy();
        listener.onStopTraceSuccess();
    }

    /** Stops gathering; what was gathered is uploaded first. */
    public void onDestroy() {
        locationManager.removeUpdates(gatherer);
        pack();
        running = null;
    }

    /**
     * Answers with the points of the entity gathered between startTime and endTime (unix seconds): sortType 1 gives
     * them oldest first, any other newest first; pageIndex counts pages of pageSize from 1. distance is the
     * great-circle length of the whole track in the time range, in metres.
     */
    public void queryHistoryTrack(final long serviceId, final String entityName, final int startTime, final int endTime,
                                  final int sortType, final int pageSize, final int pageIndex,
                                  final OnTrackListener listener) {
        new Thread(() -> listener.onQueryHistoryTrackCallback(
                historyTrack(serviceId, entityName, startTime, endTime, sortType, pageSize, pageIndex))).start();
    }

    private void gather(Location location) {
        pending.add(new TrackPoint(location, (int) (System.currentTimeMillis() / 1000)));
        if (pending.size() * gatherInterval >= packInterval) {
            pack();
        }
    }

    private void pack() {
        if (running == null) {
            return;
        }
        synchronized (STORE) {
            STORE.get(key(running.serviceId, running.entityName)).addAll(pending);
        }
        pending.clear();
    }

    private static String historyTrack(long serviceId, String entityName, int startTime, int endTime, int sortType,
                                       int pageSize, int pageIndex) {
        List<TrackPoint> points = new ArrayList<>();
        try {
            synchronized (STORE) {
                List<TrackPoint> all = STORE.get(key(serviceId, entityName));
                if (all == null) {
                    return new JSONObject().put("status", 3003).put("message", "entity不存在").toString();
                }
                for (TrackPoint point : all) {
                    if (point.locTime >= startTime && point.locTime <= endTime) {
                        points.add(point);
                    }
                }
            }
            float[] leg = new float[1];
            double distance = 0;
            for (int i = 1; i < points.size(); i++) {
                Location.distanceBetween(points.get(i - 1).latitude, points.get(i - 1).longitude,
                        points.get(i).latitude, points.get(i).longitude, leg);
                distance += leg[0];
            }
            if (sortType != 1) {
                Collections.reverse(points);
            }
            int from = Math.min(points.size(), Math.max(0, (pageIndex - 1) * pageSize));
            JSONArray page = new JSONArray();
            for (TrackPoint point : points.subList(from, Math.min(points.size(), from + pageSize))) {
                page.put(new JSONObject()
                        .put("location", new JSONArray().put(point.longitude).put(point.latitude))
                        .put("speed", point.speed)
                        .put("direction", point.direction)
                        .put("radius", point.radius)
                        .put("loc_time", point.locTime));
            }
            return new JSONObject().put("status", 0).put("message", "成功").put("entity_name", entityName)
                    .put("total", points.size()).put("size", page.length()).put("distance", distance)
                    .put("points", page).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(long serviceId, String entityName) {
        return serviceId + "/" + entityName;
    }

    private static final class TrackPoint {
        final double latitude;
        final double longitude;
        final double speed;
        final int direction;
        final int radius;
        final int locTime;

        TrackPoint(Location location, int locTime) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // km/h, as the trace service reports it.
            speed = location.getSpeed() * 3.6;
            direction = (int) location.getBearing();
            radius = (int) location.getAccuracy();
            this.locTime = locTime;
        }
    }
}
