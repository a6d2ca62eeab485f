/*
 * Binds the six views of MapActivity's layout into its package-visible fields and clears them
 * again. bind looks up each required view by resource id in the given source and casts it to the
 * field's type; unbind sets every field back to null.
 */
package com.valmetec.yourbike.module.sport;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.valmetec.yourbike.R;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup uses findRequiredView, so a view id missing from the source makes the bind fail
     * rather than leave a null field; the quoted field name goes into that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.tv_now_speed, "field 'mNowSpeed'");
        target.mNowSpeed = finder.castView(view, R.id.tv_now_speed, "field 'mNowSpeed'");
        view = finder.findRequiredView(source, R.id.tv_average_speed, "field 'mAverageSpeed'");
        target.mAverageSpeed = finder.castView(view, R.id.tv_average_speed, "field 'mAverageSpeed'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'mDistance'");
        target.mDistance = finder.castView(view, R.id.tv_distance, "field 'mDistance'");
        view = finder.findRequiredView(source, R.id.tv_altitude, "field 'mAltitude'");
        target.mAltitude = finder.castView(view, R.id.tv_altitude, "field 'mAltitude'");
        view = finder.findRequiredView(source, R.id.tv_used_time, "field 'mUsedTime'");
        target.mUsedTime = finder.castView(view, R.id.tv_used_time, "field 'mUsedTime'");
    }

    /**
     * Clears the same six fields so the target no longer holds references to the views.
     */
    @Override public void unbind(T target) {
        target.mMapView = null;
        target.mNowSpeed = null;
        target.mAverageSpeed = null;
        target.mDistance = null;
        target.mAltitude = null;
        target.mUsedTime = null;
    }
}
