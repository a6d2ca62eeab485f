/*
 * Finds the required rv_activity view in the source, casts it into the target's mRecyclerView
 * field, and sets that field back to null on unbind.
 */
package com.valmetec.yourbike.module.club;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ClubActActivity$$ViewBinder<T extends com.valmetec.yourbike.module.club.ClubActActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_activity, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_activity, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
