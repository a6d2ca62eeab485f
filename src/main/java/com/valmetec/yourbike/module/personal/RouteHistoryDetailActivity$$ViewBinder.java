package com.valmetec.yourbike.module.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

/**
 * Binds the map and four text views by id. Every lookup is required, so a layout missing any id
 * fails at bind time. The names must match the activity's fields.
 */
public class RouteHistoryDetailActivity$$ViewBinder<T extends com.valmetec.yourbike.module.personal.RouteHistoryDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.tv_route_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_route_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tv_used_time, "field 'mHour'");
        target.mHour = finder.castView(view, R.id.tv_used_time, "field 'mHour'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'mDistance'");
        target.mDistance = finder.castView(view, R.id.tv_distance, "field 'mDistance'");
        view = finder.findRequiredView(source, R.id.tv_heat, "field 'mHeat'");
        target.mHeat = finder.castView(view, R.id.tv_heat, "field 'mHeat'");
    }

    @Override
    public void unbind(T target) {
        // Clears every bound view so the activity keeps no view references after unbinding.
        target.mMapView = null;
        target.mTitle = null;
        target.mHour = null;
        target.mDistance = null;
        target.mHeat = null;
    }
}
