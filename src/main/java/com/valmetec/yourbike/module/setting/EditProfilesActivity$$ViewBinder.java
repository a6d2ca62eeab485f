/*
 * Connects EditProfilesActivity to its layout: bind looks up six views into the activity's fields
 * and attaches click listeners that call the matching activity methods on six rows and the save
 * button, and unbind clears the field references. bind must run after the layout is set, because
 * every lookup is required and ButterKnife raises an error when an id is missing from source.
 */
package com.valmetec.yourbike.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class EditProfilesActivity$$ViewBinder<T extends EditProfilesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.iv_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'mNick'");
    target.mNick = finder.castView(view, R.id.tv_nick, "field 'mNick'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'mSign'");
    target.mSign = finder.castView(view, R.id.tv_sign, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mSex'");
    target.mSex = finder.castView(view, R.id.tv_sex, "field 'mSex'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'mHeight'");
    target.mHeight = finder.castView(view, R.id.tv_height, "field 'mHeight'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'mWeight'");
    target.mWeight = finder.castView(view, R.id.tv_weight, "field 'mWeight'");
    // Each row uses a DebouncingOnClickListener, which ignores further clicks until the main
    // thread has processed the previous one, so a double tap does not open the same picker or
    // editor twice.
    view = finder.findRequiredView(source, R.id.rl_avatar, "method 'updateAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.updateAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_nick, "method 'updateNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.updateNick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sign, "method 'updateSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.updateSign();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sex, "method 'updateSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.updateSex();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_height, "method 'updateHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.updateHeight();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weight, "method 'updateWeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.updateWeight();
      }
    });
    // The save button only calls save; whether anything is sent depends on the activity's modified
    // flag.
    view = finder.findRequiredView(source, R.id.tv_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAvatar = null;
    target.mNick = null;
    target.mSign = null;
    target.mSex = null;
    target.mHeight = null;
    target.mWeight = null;
  }
}
