/*
 * Binds the single image view of a ShopAuthViewHolder by id, throwing an exception if the layout
 * lacks it, and clears the field again on unbind.
 */
package com.valmetec.yourbike.adapter.grid;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ShopAuthGridAdapter$ShopAuthViewHolder$$ViewBinder<T extends ShopAuthGridAdapter.ShopAuthViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_auth, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_auth, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
