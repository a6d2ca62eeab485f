/*
 * Wires the five views of a route recommendation row into a RecommendViewHolder's fields by
 * resource id, and clears them again on unbind. ButterKnife.bind in the holder's constructor calls
 * bind with the row's root view as the source, so each lookup runs once per holder creation, not
 * once per row bind.
 */
package com.valmetec.yourbike.adapter.list;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class RouteRecommendListAdapter$RecommendViewHolder$$ViewBinder<T extends com.valmetec.yourbike.adapter.list.RouteRecommendListAdapter.RecommendViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the layout lacks the id, and
        // castView checks the found view against the field's declared type.
        target.distance = finder.castView(finder.findRequiredView(source, R.id.tv_total_km, "field 'distance'"), R.id.tv_total_km, "field 'distance'");
        target.location = finder.castView(finder.findRequiredView(source, R.id.tv_loc, "field 'location'"), R.id.tv_loc, "field 'location'");
        target.enName = finder.castView(finder.findRequiredView(source, R.id.tv_place_name_en, "field 'enName'"), R.id.tv_place_name_en, "field 'enName'");
        target.cnName = finder.castView(finder.findRequiredView(source, R.id.tv_place_name_cn, "field 'cnName'"), R.id.tv_place_name_cn, "field 'cnName'");
        target.thumb = finder.castView(finder.findRequiredView(source, R.id.iv_thumb, "field 'thumb'"), R.id.iv_thumb, "field 'thumb'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's view references; the fields must not be read again
        // until bind runs.
        target.distance = null;
        target.location = null;
        target.enName = null;
        target.cnName = null;
        target.thumb = null;
    }
}
