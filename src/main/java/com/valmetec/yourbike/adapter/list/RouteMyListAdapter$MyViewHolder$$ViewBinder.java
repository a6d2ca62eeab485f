/*
 * Connects the saved-route row's name, thumbnail, distance and use-button views to the holder;
 * each is found by id, failing if absent, and cast to its field type. The use button also gets a
 * click listener that calls useRoutePlan, through a ButterKnife listener that drops rapid repeat
 * clicks. unbind clears the four view fields.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import com.valmetec.yourbike.R;

public class RouteMyListAdapter$MyViewHolder$$ViewBinder<T extends RouteMyListAdapter.MyViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_route_plan_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_route_plan_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.iv_route_plan_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_route_plan_thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.tv_route_plan_km, "field 'distance'");
    target.distance = finder.castView(view, R.id.tv_route_plan_km, "field 'distance'");
    view = finder.findRequiredView(source, R.id.tv_use_route_plan, "field 'useButton' and method 'useRoutePlan'");
    target.useButton = finder.castView(view, R.id.tv_use_route_plan, "field 'useButton'");
    // Only the button view gets this listener; the click handler for the row itself is set in the
    // holder's constructor.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.useRoutePlan();
      }
    });
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.thumb = null;
    target.distance = null;
    target.useButton = null;
  }
}
