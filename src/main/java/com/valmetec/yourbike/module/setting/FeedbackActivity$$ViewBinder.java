/*
 * Connects FeedbackActivity to its layout: bind stores the required content EditText in mContent
 * and makes the ib_menu view call feedback on click, and unbind clears mContent.
 */
package com.valmetec.yourbike.module.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.et_content, "field 'mContent'");
    // The debouncing listener ignores a second tap until the first has been processed, so one tap
    // opens one confirmation dialog.
    view = finder.findRequiredView(source, R.id.ib_menu, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.feedback();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mContent = null;
  }
}
