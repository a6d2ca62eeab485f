/*
 * Connects the activity's header views for ButterKnife. bind looks up each id inside source and
 * stores the background image and avatar into the target's fields. It also attaches debouncing
 * click listeners to five views that forward to the target's open methods, and unbind clears the
 * two fields again.
 */
package com.valmetec.yourbike.module.ridingcircle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class RecClubDetailActivity$$ViewBinder<T extends com.valmetec.yourbike.module.ridingcircle.RecClubDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {

    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every id used here must exist in the bound layout.
    target.imgBackground = finder.castView(finder.findRequiredView(source, R.id.iv_bg, "field 'imgBackground'"), R.id.iv_bg, "field 'imgBackground'");

      // The one local is reused: the avatar both fills a field and gets a listener, while the four
      // text ids only get listeners.
      View view;
        view = finder.findRequiredView(source, R.id.civ_club_avatar, "field 'avatar' and method 'openClubDetail'");
        target.avatar = finder.castView(view, R.id.civ_club_avatar, "field 'avatar'");
       view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openClubDetail();
      }
    });

      view = finder.findRequiredView(source, R.id.tv_member, "method 'openMembers'");
       view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openMembers();
      }
    });

      view = finder.findRequiredView(source, R.id.tv_activity, "method 'openActivity'");
       view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openActivity();
      }
    });

      view = finder.findRequiredView(source, R.id.tv_route_plan, "method 'openRoutePlan'");
       view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openRoutePlan();
      }
    });

      view = finder.findRequiredView(source, R.id.tv_group_chat, "method 'openGroupChat'");
       view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openGroupChat();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to their views.
    target.imgBackground = null;
    target.avatar = null;
  }
}
