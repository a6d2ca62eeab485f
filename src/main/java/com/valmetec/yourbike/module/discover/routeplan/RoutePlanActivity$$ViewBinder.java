/*
 * Binds the XRecyclerView with id rv_recommend_route into RoutePlanActivity's mRecyclerView field,
 * failing if it is missing or of another type, and unbind sets the field back to null.
 */
package com.valmetec.yourbike.module.discover.routeplan;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;

public class RoutePlanActivity$$ViewBinder<T extends RoutePlanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_recommend_route, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_recommend_route, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
