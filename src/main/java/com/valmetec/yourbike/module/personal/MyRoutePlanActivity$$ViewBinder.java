/*
 * Binds the XRecyclerView with id rv_my_route into MyRoutePlanActivity.mRecyclerView on bind and
 * sets that field back to null on unbind.
 */
package com.valmetec.yourbike.module.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class MyRoutePlanActivity$$ViewBinder<T extends com.valmetec.yourbike.module.personal.MyRoutePlanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_my_route, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_my_route, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
