/*
 * Binds a ClubApplyListFragment's mRecyclerView to the required view rv_club_apply_list, with
 * ButterKnife failing if that view is absent, and unbind sets the field back to null.
 */
package com.valmetec.yourbike.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ClubApplyListFragment$$ViewBinder<T extends com.valmetec.yourbike.ui.fragment.ClubApplyListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_club_apply_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_club_apply_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
