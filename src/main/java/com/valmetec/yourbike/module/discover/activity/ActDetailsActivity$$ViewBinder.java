/*
 * Binds ten views of the activity-detail layout into ActDetailsActivity fields. tv_join serves as
 * both the mJoinButton field and the trigger for joinOrCancel. bind looks up each id as required
 * and casts it to the declared field type. unbind nulls every field so the activity stops
 * referencing the views.
 */
package com.valmetec.yourbike.module.discover.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class ActDetailsActivity$$ViewBinder<T extends ActDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair follows one pattern: findRequiredView locates the id and reports the description
    // if it is missing, and castView checks that the found view fits the field type.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.iv_cover, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.ttv_title, "field 'mActTitle'");
    target.mActTitle = finder.castView(view, R.id.ttv_title, "field 'mActTitle'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.tv_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.tv_location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.tv_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.tv_contact1, "field 'mContact1'");
    target.mContact1 = finder.castView(view, R.id.tv_contact1, "field 'mContact1'");
    view = finder.findRequiredView(source, R.id.tv_contact2, "field 'mContact2'");
    target.mContact2 = finder.castView(view, R.id.tv_contact2, "field 'mContact2'");
    view = finder.findRequiredView(source, R.id.rv_images, "field 'mImagesRecycle'");
    target.mImagesRecycle = finder.castView(view, R.id.rv_images, "field 'mImagesRecycle'");
    view = finder.findRequiredView(source, R.id.rv_joiner, "field 'mJoinerRecycler'");
    target.mJoinerRecycler = finder.castView(view, R.id.rv_joiner, "field 'mJoinerRecycler'");
    // The description names both the field and the method, so a missing tv_join is reported
    // against both uses.
    view = finder.findRequiredView(source, R.id.tv_join, "field 'mJoinButton' and method 'joinOrCancel'");
    target.mJoinButton = finder.castView(view, R.id.tv_join, "field 'mJoinButton'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls joinOrCancel
    // once. unbind clears only fields, and this listener stays on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.joinOrCancel();
      }
    });
  }

  /**
   * Clears references only; nulling in this order has no effect on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mCover = null;
    target.mActTitle = null;
    target.mDate = null;
    target.mLocation = null;
    target.mDesc = null;
    target.mContact1 = null;
    target.mContact2 = null;
    target.mImagesRecycle = null;
    target.mJoinerRecycler = null;
    target.mJoinButton = null;
  }
}
