/*
 * Finds the recycler view with id rv_rec_activity in the given source, casts it and assigns it to
 * the activity's mRecyclerView field; unbind later sets that field back to null.
 */
package com.valmetec.yourbike.module.ridingcircle;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class RecActivityActivity$$ViewBinder<T extends RecActivityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_rec_activity, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_rec_activity, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
