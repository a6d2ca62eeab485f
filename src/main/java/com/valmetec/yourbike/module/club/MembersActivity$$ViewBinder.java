/*
 * Binds the members list view. bind looks up rv_members in source and stores it in the target's
 * mRecyclerView, failing if the id is missing, and unbind sets the field back to null.
 */
package com.valmetec.yourbike.module.club;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class MembersActivity$$ViewBinder<T extends MembersActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_members, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.rv_members, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
