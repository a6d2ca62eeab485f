/*
 * Binds the view with id rv_announce to the activity's mRecyclerView field, using findRequiredView
 * so a missing view fails with the field named in the message, and sets the field back to null on
 * unbind.
 */
package com.valmetec.yourbike.module.club;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;

public class ClubAnnounceActivity$$ViewBinder<T extends ClubAnnounceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_announce, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_announce, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
