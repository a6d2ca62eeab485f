/*
 * Binds the route-plan list view into mRecyclerView by id and clears that field on unbind. No
 * click handlers are attached.
 */
package com.valmetec.yourbike.module.club;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ClubRoutePlanActivity$$ViewBinder<T extends ClubRoutePlanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_route_plan, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_route_plan, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
