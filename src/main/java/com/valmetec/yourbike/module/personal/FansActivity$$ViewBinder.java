/*
 * Looks up the list with id rv_focus in FansActivity's layout, fails if it is absent, and stores
 * it in mRecyclerView; unbind sets the field back to null.
 */
package com.valmetec.yourbike.module.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class FansActivity$$ViewBinder<T extends FansActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_focus, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_focus, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
