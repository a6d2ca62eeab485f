/*
 * Binds GroupChatActivity's title bar: bind finds the required R.id.title_bar view in the source
 * and assigns it to mTitleBar, and unbind clears the field.
 */
package com.valmetec.yourbike.module.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;
import com.valmetec.yourbike.easemob.widget.EaseTitleBar;

public class GroupChatActivity$$ViewBinder<T extends GroupChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the view is missing, rather
    // than leaving the field null.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
  }
}
