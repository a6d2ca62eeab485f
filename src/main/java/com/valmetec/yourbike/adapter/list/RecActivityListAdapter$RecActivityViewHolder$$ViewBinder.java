/*
 * Connects the three views of an activity row to the image, title and desc fields of a
 * RecActivityListAdapter.RecActivityViewHolder by looking up, casting and assigning each one by
 * id. unbind clears those three fields again.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import com.valmetec.yourbike.R;

public class RecActivityListAdapter$RecActivityViewHolder$$ViewBinder<T extends RecActivityListAdapter.RecActivityViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_rec_activity, "field 'image'");
    target.image = finder.castView(view, R.id.iv_rec_activity, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.tv_desc, "field 'desc'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.desc = null;
  }
}
