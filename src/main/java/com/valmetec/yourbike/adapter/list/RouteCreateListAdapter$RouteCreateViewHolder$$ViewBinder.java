/*
 * Binds the three views of a route-point row to its holder: bind looks each one up by id in the
 * source view, failing if it is absent, and casts it into the matching field. unbind clears the
 * same three fields so the holder stops referencing the row's views.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import com.valmetec.yourbike.R;

public class RouteCreateListAdapter$RouteCreateViewHolder$$ViewBinder<T extends RouteCreateListAdapter.RouteCreateViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_delete_route_point, "field 'mDeleteRoutePoint'");
    target.mDeleteRoutePoint = finder.castView(view, R.id.iv_delete_route_point, "field 'mDeleteRoutePoint'");
    view = finder.findRequiredView(source, R.id.iv_flag, "field 'mFlagImage'");
    target.mFlagImage = finder.castView(view, R.id.iv_flag, "field 'mFlagImage'");
    view = finder.findRequiredView(source, R.id.tv_loc_name, "field 'mLocName'");
    target.mLocName = finder.castView(view, R.id.tv_loc_name, "field 'mLocName'");
  }

  @Override public void unbind(T target) {
    target.mDeleteRoutePoint = null;
    target.mFlagImage = null;
    target.mLocName = null;
  }
}
