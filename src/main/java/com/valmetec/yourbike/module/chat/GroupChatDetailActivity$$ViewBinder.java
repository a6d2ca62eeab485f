/*
 * Wires GroupChatDetailActivity's do-not-disturb toggle: bind finds the required
 * R.id.tb_disturb_message view, stores it in mDisturbMessage, and sets a click listener that calls
 * changeDisturbState; unbind clears the field.
 */
package com.valmetec.yourbike.module.chat;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class GroupChatDetailActivity$$ViewBinder<T extends GroupChatDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_disturb_message, "field 'mDisturbMessage' and method 'changeDisturbState'");
    target.mDisturbMessage = finder.castView(view, R.id.tb_disturb_message, "field 'mDisturbMessage'");
    // DebouncingOnClickListener swallows rapid repeat clicks, so a quick double tap calls
    // changeDisturbState once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.changeDisturbState();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listener stays on the view.
    target.mDisturbMessage = null;
  }
}
