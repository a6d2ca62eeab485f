/*
 * Binds the four views of a RecMomentsViewHolder to its fields by resource id and clears them
 * again. bind looks up each view with findRequiredView, which throws an exception naming the field
 * if the id is missing from the layout, and then casts the view to the field's type. unbind sets
 * all four fields to null so the holder no longer holds the views.
 */
package com.valmetec.yourbike.adapter.grid;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class RecMomentsGridAdapter$RecMomentsViewHolder$$ViewBinder<T extends RecMomentsGridAdapter.RecMomentsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'like'");
    target.like = finder.castView(view, R.id.tv_like, "field 'like'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.tv_comment, "field 'comment'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.like = null;
    target.comment = null;
  }
}
