/*
 * Binds the background image and the title, meeting place, distance and date text views of an
 * activity row into an ActivityViewHolder, and clears all five on unbind. ButterKnife looks this
 * class up by the holder's class name plus $$ViewBinder, so renaming either side breaks the
 * binding. It must share the holder's package to set the holder's package-private fields.
 */
package com.valmetec.yourbike.adapter.list;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ClubActListAdapter$ActivityViewHolder$$ViewBinder<T extends ClubActListAdapter.ActivityViewHolder> implements ButterKnife.ViewBinder<T> {
  /** Finds and binds the views for the annotated fields. */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // A missing id throws, naming the field from the quoted text.
    target.background = finder.castView(finder.findRequiredView(source, R.id.iv_background, "field 'background'"), R.id.iv_background, "field 'background'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'title'"), R.id.tv_title, "field 'title'");
    target.location = finder.castView(finder.findRequiredView(source, R.id.tv_act_loc, "field 'location'"), R.id.tv_act_loc, "field 'location'");
    target.distance = finder.castView(finder.findRequiredView(source, R.id.tv_act_dis, "field 'distance'"), R.id.tv_act_dis, "field 'distance'");
    target.date = finder.castView(finder.findRequiredView(source, R.id.tv_act_date, "field 'date'"), R.id.tv_act_date, "field 'date'");
  }

  /** Unbinds all of the field views. */
  @Override public void unbind(T target) {
    target.background = null;
    target.title = null;
    target.location = null;
    target.distance = null;
    target.date = null;
  }
}
