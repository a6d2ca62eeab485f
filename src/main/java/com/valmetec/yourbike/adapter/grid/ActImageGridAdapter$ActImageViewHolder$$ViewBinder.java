/*
 * Binds an ActImageViewHolder's image field to the ImageView with id iv_img through ButterKnife's
 * Finder and clears that field again on unbind.
 */
package com.valmetec.yourbike.adapter.grid;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ActImageGridAdapter$ActImageViewHolder$$ViewBinder<T extends ActImageGridAdapter.ActImageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so the item layout must contain iv_img or binding throws with the
    // description given.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'image'");
    target.image = finder.castView(view, R.id.iv_img, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
