/*
 * Wires SettingActivity's four display fields to their views and routes clicks on five rows to the
 * activity's handler methods. bind must find every listed id in source. unbind then clears only
 * the fields and leaves the click listeners on the views.
 */
package com.valmetec.yourbike.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and castView fails when the view's type does
    // not match the field. The quoted text names the member in that error.
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'mCacheSize'");
    target.mCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'mCacheSize'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.iv_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'mNick'");
    target.mNick = finder.castView(view, R.id.tv_nick, "field 'mNick'");
    view = finder.findRequiredView(source, R.id.iv_version_name, "field 'mVersionName'");
    target.mVersionName = finder.castView(view, R.id.iv_version_name, "field 'mVersionName'");
    view = finder.findRequiredView(source, R.id.rl_profiles, "method 'profilesSetting'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap calls profilesSetting only once. The four rows below follow
    // the same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.profilesSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_update, "method 'update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.update();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "method 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feed, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.feedback();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.logout();
      }
    });
  }

  /**
   * Only the four fields are set to null; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mCacheSize = null;
    target.mAvatar = null;
    target.mNick = null;
    target.mVersionName = null;
  }
}
