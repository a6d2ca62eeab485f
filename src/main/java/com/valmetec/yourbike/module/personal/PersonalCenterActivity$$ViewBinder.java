/*
 * Connects PersonalCenterActivity's views and click handlers to its layout. bind looks up each id,
 * casts the view into the matching field and attaches click listeners, while unbind sets the
 * eleven stored fields to null. bind must run before the activity reads any of these fields. Every
 * id is required, so a layout that lacks one fails during binding rather than later. The string
 * passed with each lookup names the field or method and appears in the message of that failure.
 */
package com.valmetec.yourbike.module.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class PersonalCenterActivity$$ViewBinder<T extends com.valmetec.yourbike.module.personal.PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The count and statistic text views are plain field bindings; loadUserInfo fills them later.
    view = finder.findRequiredView(source, R.id.tv_focus_number, "field 'mFocusNumber'");
    target.mFocusNumber = finder.castView(view, R.id.tv_focus_number, "field 'mFocusNumber'");
    view = finder.findRequiredView(source, R.id.tv_fans_number, "field 'mFansNumber'");
    target.mFansNumber = finder.castView(view, R.id.tv_fans_number, "field 'mFansNumber'");
    view = finder.findRequiredView(source, R.id.tv_total_hour, "field 'mHours'");
    target.mHours = finder.castView(view, R.id.tv_total_hour, "field 'mHours'");
    view = finder.findRequiredView(source, R.id.tv_total_km, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.tv_total_km, "field 'mDistance'");
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'mTimes'");
    target.mTimes = finder.castView(view, R.id.tv_total_count, "field 'mTimes'");
    view = finder.findRequiredView(source, R.id.tv_total_kcal, "field 'mHeat'");
    target.mHeat = finder.castView(view, R.id.tv_total_kcal, "field 'mHeat'");
    // civ_head is the only view that is both stored in a field and made clickable, which is why
    // its description names both a field and a method.
    view = finder.findRequiredView(source, R.id.civ_head, "field 'mHeadIcon' and method 'viewAvatar'");
    target.mHeadIcon = finder.castView(view, R.id.civ_head, "field 'mHeadIcon'");
    // The click reaches doClick, which calls viewAvatar; DebouncingOnClickListener drops repeated
    // clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mNickname'");
    target.mNickname = finder.castView(view, R.id.tv_nickname, "field 'mNickname'");
    view = finder.findRequiredView(source, R.id.iv_edit_profile, "field 'ivEditProfile'");
    target.ivEditProfile = finder.castView(view, R.id.iv_edit_profile, "field 'ivEditProfile'");
    view = finder.findRequiredView(source, R.id.tv_edit_profile, "field 'tvEditProfile'");
    target.tvEditProfile = finder.castView(view, R.id.tv_edit_profile, "field 'tvEditProfile'");
    view = finder.findRequiredView(source, R.id.ll_black_rail, "field 'mBlackRailLayout'");
    target.mBlackRailLayout = finder.castView(view, R.id.ll_black_rail, "field 'mBlackRailLayout'");
    // From here on, views are looked up only to attach listeners and are not stored. rl_focus,
    // rl_fans, rl_msgs, ll_edit, rl_riding_result, rl_route_history and rl_share_history therefore
    // have no field for unbind to clear.
    view = finder.findRequiredView(source, R.id.rl_focus, "method 'focus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focus();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_fans, "method 'fans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fans();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_msgs, "method 'messages'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messages();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_edit, "method 'editProfiles'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfiles();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_riding_result, "method 'ridingResult'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ridingResult();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_route_history, "method 'routeHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.routeHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share_history, "method 'shareHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareHistory();
      }
    });
  }

  /**
   * Only the stored fields are cleared; the listeners set in bind are left on their views.
   */
  @Override
  public void unbind(T target) {
    target.mFocusNumber = null;
    target.mFansNumber = null;
    target.mHours = null;
    target.mDistance = null;
    target.mTimes = null;
    target.mHeat = null;
    target.mHeadIcon = null;
    target.mNickname = null;
    target.ivEditProfile = null;
    target.tvEditProfile = null;
    target.mBlackRailLayout = null;
  }
}
