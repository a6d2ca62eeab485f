/*
 * Looks up the avatar, name and sign views of a search-result row by id and stores them in the
 * holder's fields, and routes taps on the tv_focus view to the holder's focus(); unbind clears the
 * three fields again.
 */
package com.valmetec.yourbike.module.discover.friend.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class FriendSearchResultAdapter$SearchResultViewHolder$$ViewBinder<T extends FriendSearchResultAdapter.SearchResultViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops with an error naming the quoted field when the id is missing from the
    // row layout, and castView gives the view the field's own type.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'sign'");
    target.sign = finder.castView(view, R.id.tv_sign, "field 'sign'");
    view = finder.findRequiredView(source, R.id.tv_focus, "method 'focus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.focus();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.sign = null;
  }
}
