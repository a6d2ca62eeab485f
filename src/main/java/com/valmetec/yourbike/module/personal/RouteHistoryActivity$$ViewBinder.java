/*
 * Binds the route list by id into the activity's mRecyclerView field when ButterKnife.bind runs.
 * The lookup is required, so a layout without rv_route_history fails at bind time, and unbind sets
 * the field back to null.
 */
package com.valmetec.yourbike.module.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class RouteHistoryActivity$$ViewBinder<T extends com.valmetec.yourbike.module.personal.RouteHistoryActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_route_history, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_route_history, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
