/*
 * Binds a LocClubFragment's mRecyclerView to the required view rv_loc_club, with ButterKnife
 * failing if it is absent, and unbind clears the field to null.
 */
package com.valmetec.yourbike.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class LocClubFragment$$ViewBinder<T extends com.valmetec.yourbike.ui.fragment.LocClubFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_loc_club, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_loc_club, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
