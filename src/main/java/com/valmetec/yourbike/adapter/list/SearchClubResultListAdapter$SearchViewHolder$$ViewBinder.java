/*
 * Binds the avatar, name and notice views of a club search result row to a SearchViewHolder's
 * fields by resource id, and clears them on unbind.
 */
package com.valmetec.yourbike.adapter.list;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class SearchClubResultListAdapter$SearchViewHolder$$ViewBinder<T extends com.valmetec.yourbike.adapter.list.SearchClubResultListAdapter.SearchViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with the quoted field text if the inflated row lacks the id or holds a
        // view of a different type.
        target.avatar = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'"), R.id.iv_avatar, "field 'avatar'");
        target.name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'name'"), R.id.tv_name, "field 'name'");
        target.text = finder.castView(finder.findRequiredView(source, R.id.tv_text, "field 'text'"), R.id.tv_text, "field 'text'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the view references the holder keeps.
        target.avatar = null;
        target.name = null;
        target.text = null;
    }
}
