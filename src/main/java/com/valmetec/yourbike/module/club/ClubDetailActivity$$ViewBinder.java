/*
 * Connects the club detail screen's six views to their fields and click handlers. bind looks up
 * each required view by id in the source, casts it into the matching target field and attaches a
 * debouncing listener that calls the target's handler method. unbind nulls the same six fields.
 * bind must therefore run before any field or handler is used, and unbind releases the view
 * references once the screen is done.
 */
package com.valmetec.yourbike.module.club;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class ClubDetailActivity$$ViewBinder<T extends ClubDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method, for ButterKnife's error if the id is
    // missing. The single view variable is reused for all six lookups.
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'mSettingLayout' and method 'setting'");
    target.mSettingLayout = finder.castView(view, R.id.rl_setting, "field 'mSettingLayout'");
    // DebouncingOnClickListener ignores clicks that come right after another click, so a quick
    // double tap calls setting only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_announcement, "field 'mAnnouncementLayout' and method 'history'");
    target.mAnnouncementLayout = finder.castView(view, R.id.rl_announcement, "field 'mAnnouncementLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.history();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_apply, "field 'mApplyLayout' and method 'apply'");
    target.mApplyLayout = finder.castView(view, R.id.rl_apply, "field 'mApplyLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_album, "field 'mAlbumLayout' and method 'album'");
    target.mAlbumLayout = finder.castView(view, R.id.rl_album, "field 'mAlbumLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.album();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_invite, "field 'mInviteLayout' and method 'invite'");
    target.mInviteLayout = finder.castView(view, R.id.rl_invite, "field 'mInviteLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
    // castView takes its result type from the field, so tv_option comes back as a TextView, while
    // the other five are RelativeLayouts.
    view = finder.findRequiredView(source, R.id.tv_option, "field 'mOptionButton' and method 'option'");
    target.mOptionButton = finder.castView(view, R.id.tv_option, "field 'mOptionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.option();
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mSettingLayout = null;
    target.mAnnouncementLayout = null;
    target.mApplyLayout = null;
    target.mAlbumLayout = null;
    target.mInviteLayout = null;
    target.mOptionButton = null;
  }
}
