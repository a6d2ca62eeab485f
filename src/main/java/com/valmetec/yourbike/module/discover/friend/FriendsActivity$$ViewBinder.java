/*
 * Binds the friends screen's list, empty view and search bar to the target's fields, and wires a
 * click on the search bar to target.openSearch. unbind nulls the three fields but does not remove
 * the click listener from the view.
 */
package com.valmetec.yourbike.module.discover.friend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class FriendsActivity$$ViewBinder<T extends FriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_friends, "field 'mRecyclerView'"), R.id.rv_friends, "field 'mRecyclerView'");
    target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.rl_empty, "field 'mEmptyView'"), R.id.rl_empty, "field 'mEmptyView'");
    // The view is looked up once and used for both the field and the listener, so the failure
    // message names both uses.
    View view = finder.findRequiredView(source, R.id.ll_search, "field 'mSearchView' and method 'openSearch'");
    target.mSearchView = finder.castView(view, R.id.ll_search, "field 'mSearchView'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap opens the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSearch();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mSearchView = null;
  }
}
