/*
 * Wires HomeFragment's layout views into its fields and click callbacks, and later clears those
 * fields. bind looks each view up by resource id in the given source, casts it to the field's type
 * and assigns it. Five views also get click listeners that call back into the target. unbind only
 * nulls the fields, so the fragment stops holding views once its view is gone.
 */
package com.valmetec.yourbike.module.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

/**
 * Typed on the fragment, so every field and callback it touches is checked at compile time; T may
 * also be a subclass of HomeFragment.
 */
public class HomeFragment$$ViewBinder<T extends com.valmetec.yourbike.module.main.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Runs all lookups in one pass. A missing id or a wrong view type throws at that lookup, and the
   * fields assigned before it stay set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from source, and the quoted description is what
    // that error names. castView then casts to the declared field type, for example TextView for
    // mDayTab.
    target.mDayTab = finder.castView(finder.findRequiredView(source, R.id.tv_day, "field 'mDayTab'"), R.id.tv_day, "field 'mDayTab'");
    target.mWeekTab = finder.castView(finder.findRequiredView(source, R.id.tv_week, "field 'mWeekTab'"), R.id.tv_week, "field 'mWeekTab'");
    target.mMonthTab = finder.castView(finder.findRequiredView(source, R.id.tv_month, "field 'mMonthTab'"), R.id.tv_month, "field 'mMonthTab'");
    target.mYearTab = finder.castView(finder.findRequiredView(source, R.id.tv_year, "field 'mYearTab'"), R.id.tv_year, "field 'mYearTab'");
    target.mTotalTab = finder.castView(finder.findRequiredView(source, R.id.tv_total, "field 'mTotalTab'"), R.id.tv_total, "field 'mTotalTab'");
    // Reused holder for views that need a listener, with or without a field, so each such view is
    // looked up only once.
    View view;
    // One lookup serves both the mStartButton field and the startRiding callback, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.ib_start, "field 'mStartButton' and method 'startRiding'");
    target.mStartButton = finder.castView(view, R.id.ib_start, "field 'mStartButton'");
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a fast double tap starts riding once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.startRiding();
      }
    });
    // Same pattern as the start button: the avatar is stored and also opens the personal centre
    // through gotoPersonCenter.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar' and method 'gotoPersonCenter'");
    target.mAvatar = finder.castView(view, R.id.iv_avatar, "field 'mAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoPersonCenter();
      }
    });
    target.mNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'mNickname'"), R.id.tv_nickname, "field 'mNickname'");
    target.mFocusCount = finder.castView(finder.findRequiredView(source, R.id.tv_focus_count, "field 'mFocusCount'"), R.id.tv_focus_count, "field 'mFocusCount'");
    target.mFansCount = finder.castView(finder.findRequiredView(source, R.id.tv_fans_count, "field 'mFansCount'"), R.id.tv_fans_count, "field 'mFansCount'");
    target.mHourCount = finder.castView(finder.findRequiredView(source, R.id.tv_hour_count, "field 'mHourCount'"), R.id.tv_hour_count, "field 'mHourCount'");
    target.mTimeCount = finder.castView(finder.findRequiredView(source, R.id.tv_time_count, "field 'mTimeCount'"), R.id.tv_time_count, "field 'mTimeCount'");
    target.mKMCount = finder.castView(finder.findRequiredView(source, R.id.tv_km_count, "field 'mKMCount'"), R.id.tv_km_count, "field 'mKMCount'");
    target.mKalCount = finder.castView(finder.findRequiredView(source, R.id.tv_kal_count, "field 'mKalCount'"), R.id.tv_kal_count, "field 'mKalCount'");
    target.mPrePageButton = finder.castView(finder.findRequiredView(source, R.id.ll_pre_page, "field 'mPrePageButton'"), R.id.ll_pre_page, "field 'mPrePageButton'");
    target.mNextPageButton = finder.castView(finder.findRequiredView(source, R.id.ll_next_page, "field 'mNextPageButton'"), R.id.ll_next_page, "field 'mNextPageButton'");
    target.mPreImg = finder.castView(finder.findRequiredView(source, R.id.iv_pre, "field 'mPreImg'"), R.id.iv_pre, "field 'mPreImg'");
    target.mNextImg = finder.castView(finder.findRequiredView(source, R.id.iv_next, "field 'mNextImg'"), R.id.iv_next, "field 'mNextImg'");
    target.mPreTxt = finder.castView(finder.findRequiredView(source, R.id.tv_pre, "field 'mPreTxt'"), R.id.tv_pre, "field 'mPreTxt'");
    target.mNextTxt = finder.castView(finder.findRequiredView(source, R.id.tv_next, "field 'mNextTxt'"), R.id.tv_next, "field 'mNextTxt'");
    target.mUnReadTag = finder.castView(finder.findRequiredView(source, R.id.unread_msg_number, "field 'mUnReadTag'"), R.id.unread_msg_number, "field 'mUnReadTag'");
    // These three containers are looked up only to attach listeners; no field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_focus, "method 'listFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.listFocus();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fans, "method 'listFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.listFans();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_message, "method 'listMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.listMessage();
      }
    });
  }

  /**
   * Nulls exactly the fields bind assigned. The click listeners stay on the views and still
   * reference target, so they go away only with the view hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.mDayTab = null;
    target.mWeekTab = null;
    target.mMonthTab = null;
    target.mYearTab = null;
    target.mTotalTab = null;
    target.mStartButton = null;
    target.mAvatar = null;
    target.mNickname = null;
    target.mFocusCount = null;
    target.mFansCount = null;
    target.mHourCount = null;
    target.mTimeCount = null;
    target.mKMCount = null;
    target.mKalCount = null;
    target.mPrePageButton = null;
    target.mNextPageButton = null;
    target.mPreImg = null;
    target.mNextImg = null;
    target.mPreTxt = null;
    target.mNextTxt = null;
    target.mUnReadTag = null;
  }
}
