// Stand-in for Baidu Map SDK's MapStatusUpdate: a change of centre, zoom, or both (to fit bounds).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this update, for a map view of width x height pixels (Web Mercator, 256 px tiles). */
    MapStatus applyTo(MapStatus current, int width, int height) {
        if (bounds == null) {
            return new MapStatus(target != null ? target : current.target, zoom != null ? zoom : current.zoom);
        }
        LatLng ne = bounds.northeast, sw = bounds.southwest;
        LatLng centre = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
        if (width == 0 || height == 0) {
            return new MapStatus(centre, current.zoom);
        }
        double xFraction = (ne.longitude - sw.longitude) / 360;
        double yFraction = (mercatorY(ne.latitude) - mercatorY(sw.latitude)) / (2 * Math.PI);
        double fit = Math.min(log2(width / (256 * xFraction)), log2(height / (256 * yFraction)));
        return new MapStatus(centre, (float) Math.max(3, Math.min(21, fit)));
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
