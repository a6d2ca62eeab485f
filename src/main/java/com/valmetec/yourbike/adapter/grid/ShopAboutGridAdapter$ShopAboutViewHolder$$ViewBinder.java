/*
 * Binds the single image view of a ShopAboutViewHolder by id, throwing an exception if the layout
 * lacks it, and clears the field again on unbind.
 */
package com.valmetec.yourbike.adapter.grid;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ShopAboutGridAdapter$ShopAboutViewHolder$$ViewBinder<T extends ShopAboutGridAdapter.ShopAboutViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_about, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_about, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
