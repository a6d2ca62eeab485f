/*
 * Assigns the content and date text views of an announcement row to a ClubAnnounceViewHolder and
 * nulls them on unbind. ButterKnife finds this class by the holder's class name plus $$ViewBinder.
 */
package com.valmetec.yourbike.adapter.list;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ClubAnnounceListAdapter$ClubAnnounceViewHolder$$ViewBinder<T extends ClubAnnounceListAdapter.ClubAnnounceViewHolder> implements ButterKnife.ViewBinder<T> {
  /** Finds and binds the views for the annotated fields. */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Throws, naming the field, if the row has no such id.
    target.content = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'content'"), R.id.tv_content, "field 'content'");
    target.date = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'date'"), R.id.tv_date, "field 'date'");
  }

  /** Unbinds all of the field views. */
  @Override public void unbind(T target) {
    target.content = null;
    target.date = null;
  }
}
