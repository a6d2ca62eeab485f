/*
 * Wires a route-plan row holder to its layout. bind finds the name, thumbnail, distance and use
 * views by id, stores them in the holder, and sends debounced taps on the use view to
 * useRoutePlan. unbind clears the four fields again.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class ClubRoutePlanListAdapter$ClubRouteViewHolder$$ViewBinder<T extends ClubRoutePlanListAdapter.ClubRouteViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_route_plan_name, "field 'name'");
        target.name = finder.castView(view, R.id.tv_route_plan_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.iv_route_plan_thumb, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.iv_route_plan_thumb, "field 'thumb'");
        view = finder.findRequiredView(source, R.id.tv_route_plan_km, "field 'distance'");
        target.distance = finder.castView(view, R.id.tv_route_plan_km, "field 'distance'");
        // Only the use view gets a listener here; the listener for a tap on the whole row is set
        // in the holder's constructor.
        view = finder.findRequiredView(source, R.id.tv_use_route_plan, "field 'useButton' and method 'useRoutePlan'");
        target.useButton = finder.castView(view, R.id.tv_use_route_plan, "field 'useButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.useRoutePlan();
            }
        });
    }

    /**
     * After unbind the holder's view fields are null, so nothing may touch them until bind runs
     * again.
     */
    @Override
    public void unbind(T target) {
        target.name = null;
        target.thumb = null;
        target.distance = null;
        target.useButton = null;
    }
}
