/*
 * Binds a ClubAlbumViewHolder's image field to iv_img and sends clicks on that view to the
 * holder's click method. Clicks go through ButterKnife's DebouncingOnClickListener, so repeated
 * taps are debounced. Unbind clears only the field.
 */
package com.valmetec.yourbike.adapter.grid;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class ClubAlbumGridAdapter$ClubAlbumViewHolder$$ViewBinder<T extends ClubAlbumGridAdapter.ClubAlbumViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One required lookup serves both the field and the click method, so iv_img must exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'image' and method 'click'");
    target.image = finder.castView(view, R.id.iv_img, "field 'image'");
    // target is final so the anonymous listener can call its click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
