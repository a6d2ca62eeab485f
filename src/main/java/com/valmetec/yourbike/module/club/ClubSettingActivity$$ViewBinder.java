/*
 * Connects ClubSettingActivity's view fields and click handlers to the views in its inflated
 * layout. bind looks up each required view by id and casts it into the matching field. For the
 * avatar, the three editable rows and the save bar, it also attaches a click listener that calls
 * the activity's handler. unbind clears only the fields, so bind must run after the layout is set
 * and before any field is read.
 */
package com.valmetec.yourbike.module.club;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ClubSettingActivity$$ViewBinder<T extends com.valmetec.yourbike.module.club.ClubSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message for a missing id. findRequiredView
    // throws instead of returning null, so every field assigned below is non-null after bind.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar' and method 'setAvatar'");
    target.mAvatar = finder.castView(view, R.id.iv_avatar, "field 'mAvatar'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens one picker or
    // editor and sends one save request.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_name, "field 'mNameBtn' and method 'setName'");
    target.mNameBtn = finder.castView(view, R.id.rl_name, "field 'mNameBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setName();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_desc, "field 'mDescBtn' and method 'setDesc'");
    target.mDescBtn = finder.castView(view, R.id.rl_desc, "field 'mDescBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setDesc();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_announce, "field 'mAnnounceBtn' and method 'setAnnounce'");
    target.mAnnounceBtn = finder.castView(view, R.id.rl_announce, "field 'mAnnounceBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setAnnounce();
      }
    });
    // The three text views only receive fields; they have no click handlers of their own.
    target.mNameTxt = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mNameTxt'"), R.id.tv_name, "field 'mNameTxt'");
    target.mDescTxt = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'mDescTxt'"), R.id.tv_desc, "field 'mDescTxt'");
    target.mAnnounceTxt = finder.castView(finder.findRequiredView(source, R.id.tv_announce, "field 'mAnnounceTxt'"), R.id.tv_announce, "field 'mAnnounceTxt'");
    // The save bar is bound only to a method, so no field holds it and unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.ll_save, "method 'save'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.save();
      }
    });
  }

  /**
   * Nulls the seven fields so they are no longer held; the click listeners set in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mNameBtn = null;
    target.mDescBtn = null;
    target.mAnnounceBtn = null;
    target.mNameTxt = null;
    target.mDescTxt = null;
    target.mAnnounceTxt = null;
  }
}
