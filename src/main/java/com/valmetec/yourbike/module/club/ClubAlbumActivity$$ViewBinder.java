/*
 * Binds the view with id recycler_view to the activity's mRecyclerView field, using
 * findRequiredView so a missing view fails with the field named in the message, and sets the field
 * back to null on unbind.
 */
package com.valmetec.yourbike.module.club;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;

public class ClubAlbumActivity$$ViewBinder<T extends ClubAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
