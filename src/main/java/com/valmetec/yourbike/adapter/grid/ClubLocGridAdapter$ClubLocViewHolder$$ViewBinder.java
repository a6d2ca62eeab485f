/*
 * Binds the four views of a ClubLocViewHolder by id through ButterKnife's Finder and casts each to
 * its field's type: the background image iv_bg, the name text tv_name, the location text tv_loc
 * and the avatar image iv_avatar. Every lookup is required, so the item layout must contain all
 * four ids. Unbind sets all four fields back to null.
 */
package com.valmetec.yourbike.adapter.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ClubLocGridAdapter$ClubLocViewHolder$$ViewBinder<T extends ClubLocGridAdapter.ClubLocViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'imgBackground'");
    target.imgBackground = finder.castView(view, R.id.iv_bg, "field 'imgBackground'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_loc, "field 'loc'");
    target.loc = finder.castView(view, R.id.tv_loc, "field 'loc'");
    // Looked up last, but the order has no effect because each field is set on its own.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.imgBackground = null;
    target.name = null;
    target.loc = null;
    target.avatar = null;
  }
}
