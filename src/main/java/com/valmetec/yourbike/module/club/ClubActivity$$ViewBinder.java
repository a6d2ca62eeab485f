/*
 * Binds the club screen's frame layout and its two tab text views into the target's fields, and
 * attaches debounced click listeners: tv_rec calls listRecClub, tv_loc calls listLocClub and
 * iv_search calls search. All four ids are required, so binding fails if any of them is absent
 * from the source.
 */
package com.valmetec.yourbike.module.club;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class ClubActivity$$ViewBinder<T extends com.valmetec.yourbike.module.club.ClubActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_club, "field 'mlayout'");
    target.mlayout = finder.castView(view, R.id.fl_club, "field 'mlayout'");
    view = finder.findRequiredView(source, R.id.tv_rec, "field 'mRecButton' and method 'listRecClub'");
    target.mRecButton = finder.castView(view, R.id.tv_rec, "field 'mRecButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.listRecClub();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_loc, "field 'mLocButton' and method 'listLocClub'");
    target.mLocButton = finder.castView(view, R.id.tv_loc, "field 'mLocButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.listLocClub();
      }
    });
    // iv_search is bound only for its click; no field holds it, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
  }

  /**
   * Clears the three view fields; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mlayout = null;
    target.mRecButton = null;
    target.mLocButton = null;
  }
}
