/*
 * Connects CreateClubActivity's layout to the activity. bind looks up four views by id and stores
 * them in the target's fields, then attaches click listeners to five row views that forward to the
 * target's setAvatar, setName, setLoc, setDesc and createClub handlers. unbind clears only the
 * four view fields, and the listeners stay on the views. bind must run after the activity's layout
 * is set, because every lookup is required.
 */
package com.valmetec.yourbike.module.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class CreateClubActivity$$ViewBinder<T extends CreateClubActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that failure's message.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar'");
    target.mAvatar = finder.<ImageView>castView(view, R.id.iv_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.<TextView>castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_loc, "field 'mLoc'");
    target.mLoc = finder.<TextView>castView(view, R.id.tv_loc, "field 'mLoc'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mDesc'");
    target.mDesc = finder.<TextView>castView(view, R.id.tv_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.rl_avatar, "method 'setAvatar'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been processed, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_name, "method 'setName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setName();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_loc, "method 'setLoc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLoc();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_desc, "method 'setDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDesc();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_create, "method 'createClub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createClub();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mLoc = null;
    target.mDesc = null;
  }
}
