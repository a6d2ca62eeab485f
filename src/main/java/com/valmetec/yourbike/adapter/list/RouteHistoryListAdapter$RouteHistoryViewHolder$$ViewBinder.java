/*
 * Wires the history row's name, time and distance text views into the holder: each is looked up by
 * id, failing if missing, and cast to its field type. unbind clears the three fields so the holder
 * releases those views.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import com.valmetec.yourbike.R;

public class RouteHistoryListAdapter$RouteHistoryViewHolder$$ViewBinder<T extends RouteHistoryListAdapter.RouteHistoryViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    // The field named usedTime is bound to the tv_date view.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'usedTime'");
    target.usedTime = finder.castView(view, R.id.tv_date, "field 'usedTime'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.tv_distance, "field 'distance'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.usedTime = null;
    target.distance = null;
  }
}
