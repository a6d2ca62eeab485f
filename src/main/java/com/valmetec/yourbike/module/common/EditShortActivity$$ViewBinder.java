/*
 * Connects EditShortActivity to its layout. bind looks up the required et_edit view, casts it to
 * EditText and stores it in mEditText. unbind sets that field back to null so the activity no
 * longer holds the view.
 */
package com.valmetec.yourbike.module.common;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class EditShortActivity$$ViewBinder<T extends EditShortActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.et_edit, "field 'mEditText'");
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
  }
}
