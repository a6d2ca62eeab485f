/*
 * Connects MyRouteDetailActivity's fields and click handlers to its layout. bind finds each view
 * by id, throwing through findRequiredView if one is missing, and casts it into the matching
 * field. The route-plan view also fills mUseRoutePlan and gets a debounced listener that calls
 * useRoutePlan. The delete view gets only a listener that calls delete. unbind nulls the eight
 * fields but leaves the listeners on the views.
 */
package com.valmetec.yourbike.module.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.valmetec.yourbike.R;

public class MyRouteDetailActivity$$ViewBinder<T extends MyRouteDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mapview, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.mapview, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'mDistance'");
        target.mDistance = finder.castView(view, R.id.tv_distance, "field 'mDistance'");
        view = finder.findRequiredView(source, R.id.tv_hour_count, "field 'mHour'");
        target.mHour = finder.castView(view, R.id.tv_hour_count, "field 'mHour'");
        view = finder.findRequiredView(source, R.id.tv_kalc, "field 'mKcal'");
        target.mKcal = finder.castView(view, R.id.tv_kalc, "field 'mKcal'");
        view = finder.findRequiredView(source, R.id.tv_altitude, "field 'mAltitude'");
        target.mAltitude = finder.castView(view, R.id.tv_altitude, "field 'mAltitude'");
        view = finder.findRequiredView(source, R.id.tv_route_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_route_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.rv_poi, "field 'mPointView'");
        target.mPointView = finder.castView(view, R.id.rv_poi, "field 'mPointView'");
        // The description names both the field and the method, so a missing view is reported for
        // both uses.
        view = finder.findRequiredView(source, R.id.tv_use_route_plan, "field 'mUseRoutePlan' and method 'useRoutePlan'");
        target.mUseRoutePlan = finder.castView(view, R.id.tv_use_route_plan, "field 'mUseRoutePlan'");
        // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double
        // tap calls useRoutePlan once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.useRoutePlan();
            }
        });
        // No field is kept for this view; it is looked up only to attach the delete listener.
        view = finder.findRequiredView(source, R.id.tv_delete, "method 'delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.delete();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mMapView = null;
        target.mDistance = null;
        target.mHour = null;
        target.mKcal = null;
        target.mAltitude = null;
        target.mTitle = null;
        target.mPointView = null;
        target.mUseRoutePlan = null;
    }
}
