/*
 * Wires the logo, title, location and distance views of a shop row into a CarShopViewHolder and
 * nulls them on unbind. ButterKnife finds this class by the holder class name with $$ViewBinder
 * appended, so it must stay named after the holder and remain in the holder's package.
 */
package com.valmetec.yourbike.adapter.list;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class BikeShopListAdapter$CarShopViewHolder$$ViewBinder<T extends BikeShopListAdapter.CarShopViewHolder> implements ButterKnife.ViewBinder<T> {
  /** Finds and binds the views for the annotated fields. */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Each lookup throws, naming the quoted field, if the row lacks the id.
    target.logo = finder.castView(finder.findRequiredView(source, R.id.iv_logo, "field 'logo'"), R.id.iv_logo, "field 'logo'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'title'"), R.id.tv_title, "field 'title'");
    target.loc = finder.castView(finder.findRequiredView(source, R.id.tv_loc, "field 'loc'"), R.id.tv_loc, "field 'loc'");
    target.distance = finder.castView(finder.findRequiredView(source, R.id.tv_distance, "field 'distance'"), R.id.tv_distance, "field 'distance'");
  }

  /** Unbinds all of the field views. */
  @Override public void unbind(T target) {
    target.logo = null;
    target.title = null;
    target.loc = null;
    target.distance = null;
  }
}
